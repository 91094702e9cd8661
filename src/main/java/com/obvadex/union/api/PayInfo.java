/*
 * Mutable order description that the game fills and EgSDK.invokePay hands to the plugin. Only some
 * fields have getters: priceUnit, serverId, serverName, roleLevel, roleName and ext2 can be set
 * but not read back here.
 */
package com.obvadex.union.api;

public class PayInfo {

    /**
     * RulesTest expects money 600 in the pay JSON to arrive here as 600.
     */
    private int price;
    private int priceUnit;
    /**
     * In RulesTest a pay without apporderid fails, while one with it reaches the channel and sets
     * this field.
     */
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String ext1;
    private String ext2;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }
}

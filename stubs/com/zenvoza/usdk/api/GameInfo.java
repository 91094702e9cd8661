// Stand-in for the usdk host program, which loads the plug-in and can't be had here: not the product.
package com.zenvoza.usdk.api;

/** The role that the game submits. */
public class GameInfo {

    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;

    public GameInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoldName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}

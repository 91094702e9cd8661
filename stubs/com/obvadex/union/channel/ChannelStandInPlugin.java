// Stand-in for the union SDK's channel, whose sign-in and billing service can't be had here: not
// the product. It signs in the account set on it, answers every pay as unpaid, confirms exit at
// once, logs role calls, and raises a logout when the player switches account.
package com.obvadex.union.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.util.LogUtil;

public class ChannelStandInPlugin extends AbsSdkPlugin {

    private String userId = "";
    private String userName = "";
    private String token = "";

    /** The account that the next sign-in signs in, as the player would type it. */
    public void setAccount(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    /** The billing service is not reached: nothing is paid. */
    protected boolean paid(PayInfo payInfo) {
        return false;
    }

    /** The player switches account. */
    public void switchAccount() {
        notifyLogout();
    }

    @Override
    public String getSdkId() {
        return "standin";
    }

    @Override
    public String getSDKParams() {
        return "{}";
    }

    @Override
    public void onUSDKInit() {
        LogUtil.d("--channel inited");
    }

    @Override
    public void login(Activity activity) {
        if (TextUtils.isEmpty(userId)) {
            notifyLoginFailed("登录失败，账号为空.");
        } else {
            notifyLoginSuccess(new UserInfo(userId, userName, token));
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        if (paid(payInfo)) {
            notifyPaySuccess(payInfo.getOrderId());
        } else {
            notifyPayFailed("支付未完成.");
        }
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        listener.onSdkExit();
    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        LogUtil.d("--onEnterGame roleId=" + roleInfo.getRoleId() + " roleName=" + roleInfo.getRoleName() + " level=" + roleInfo.getRoleLevel() + " server=" + roleInfo.getServerId() + "/" + roleInfo.getServerName());
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        LogUtil.d("--onRoleInfoChange roleId=" + roleInfo.getRoleId() + " roleName=" + roleInfo.getRoleName() + " level=" + roleInfo.getRoleLevel() + " server=" + roleInfo.getServerId() + "/" + roleInfo.getServerName());
    }
}

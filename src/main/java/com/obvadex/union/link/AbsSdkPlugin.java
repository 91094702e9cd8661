/*
 * Base for channel plugins. Subclasses implement the abstract login, pay, exit and role calls,
 * then report outcomes through the protected notify helpers. Those helpers read the game's
 * listeners from SdkState, so a result reaches whichever listener EgSDK stored last. By default
 * the lifecycle hooks write a debug line under the EgSDK tag, and the tests look for those exact
 * lines.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.core.SdkState;
import com.obvadex.union.util.LogUtil;

/**
 * A channel's plugin. EgSDK hands each call to the active plugin, and the plugin reports its
 * results through the notify helpers to the listeners kept in SdkState.
 */
public abstract class AbsSdkPlugin {

    public abstract String getSdkId();

    public abstract String getSDKParams();

    public abstract void onUSDKInit();

    public abstract void login(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    /**
     * Implementations must call listener.onSdkExit for the activity to finish, because EgSDK
     * finishes it only from that callback.
     */
    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public abstract void onEnterGame(RoleInfo roleInfo);

    public abstract void onRoleInfoChange(RoleInfo roleInfo);

    public void onActivityStart(Activity activity) {
        LogUtil.d("--onActivityStart");
    }

    public void onActivityResume(Activity activity) {
        LogUtil.d("--onActivityResume");
    }

    public void onActivityRestart(Activity activity) {
        LogUtil.d("--onActivityRestart");
    }

    public void onActivityBackPressed(Activity activity) {
        LogUtil.d("--onActivityBackPressed");
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        LogUtil.d("--onActivityNewIntent");
    }

    public void onActivityPause(Activity activity) {
        LogUtil.d("--onActivityPause");
    }

    public void onActivityStop(Activity activity) {
        LogUtil.d("--onActivityStop");
    }

    public void onActivityDestroy(Activity activity) {
        LogUtil.d("--onActivityDestroy");
    }

    /**
     * resultCode is logged as a number, so RESULT_OK appears as -1, as JobsTest expects.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("--onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    /**
     * The user is stored before the listener is told, so it can read the user inside the callback.
     */
    protected void notifyLoginSuccess(UserInfo user) {
        SdkState.setCurrentUser(user);
        Bundle data = new Bundle();
        // These keys match OnLoginListener's contract; userName is not passed on.
        data.putString("key_user_id", user.getUserId());
        data.putString("key_token", user.getTokenInner());
        // With a null listener the result is dropped, not queued.
        OnLoginListener listener = SdkState.getLoginListener();
        if (null != listener) {
            listener.onLoginSuccess(data);
        }
    }

    protected void notifyLoginFailed(String errorMsg) {
        OnLoginListener listener = SdkState.getLoginListener();
        if (null != listener) {
            listener.onLoginFailed(errorMsg);
        }
    }

    /**
     * Unlike login success, pay success stores no state; orderId goes into the bundle as given.
     */
    protected void notifyPaySuccess(String orderId) {
        Bundle data = new Bundle();
        data.putString("key_order_id", orderId);
        OnPayListener listener = SdkState.getPayListener();
        if (null != listener) {
            listener.onPaySuccess(data);
        }
    }

    protected void notifyPayFailed(String errorMsg) {
        OnPayListener listener = SdkState.getPayListener();
        if (null != listener) {
            listener.onPayFailed(errorMsg);
        }
    }

    protected void notifyPayCancel() {
        OnPayListener listener = SdkState.getPayListener();
        if (null != listener) {
            listener.onPayCancel();
        }
    }

    /**
     * The current user is cleared before the logout listener is told.
     */
    protected void notifyLogout() {
        SdkState.setCurrentUser(null);
        OnLogoutListener listener = SdkState.getLogoutListener();
        if (null != listener) {
            // A new empty bundle each time; no user data goes with it.
            listener.onLogout(new Bundle());
        }
    }
}

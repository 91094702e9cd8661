/*
 * Static entry points the game calls. onApplicationCreate records the application in SdkState, and
 * onActivityCreate records the activity and runs SdkState.initSdk only while the SDK is not yet
 * inited. Every other call looks up SdkState's active plugin and forwards to it. Login and pay
 * store their listener in SdkState before that lookup, so a plugin that reports later through
 * AbsSdkPlugin's notify helpers reaches that listener. With no active plugin, login and pay fail
 * at once with NOT_INITED, exit still finishes the activity, and the remaining calls do nothing.
 */
package com.obvadex.union.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obvadex.union.core.SdkState;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.util.LogUtil;

/**
 * The union SDK's entry points. Each call is handed on to SdkState's active plugin.
 */
public class EgSDK {

    /**
     * Failure message given to the login and pay listeners when getActivePlugin returns null.
     */
    private static final String NOT_INITED = "SDK未初始化.";

    /**
     * Must run before onActivityCreate, because RulesTest shows initSdk throwing
     * IllegalArgumentException while the application-created flag is false.
     */
    public static void onApplicationCreate(Application app) {
        SdkState.setAppContext(app);
        SdkState.setApplicationCreated(true);
        LogUtil.d("--onApplicationCreate");
    }

    /**
     * Keeps the activity and initializes the SDK, once.
     */
    public static void onActivityCreate(Activity activity) {
        SdkState.setActivity(activity);
        if (!SdkState.isSdkInited()) {
            SdkState.initSdk();
        }
    }

    public static void setOnLogoutListener(OnLogoutListener listener) {
        SdkState.setLogoutListener(listener);
    }

    public static void invokeLogin(Activity activity, OnLoginListener listener) {
        // Stored before the plugin lookup because the plugin's notifyLoginSuccess and
        // notifyLoginFailed read the listener back from SdkState instead of receiving it; each
        // call replaces the earlier listener.
        SdkState.setLoginListener(listener);
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null == plugin) {
            listener.onLoginFailed(NOT_INITED);
            return;
        }
        plugin.login(activity);
    }

    public static void invokePay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        // Same pattern as login: notifyPaySuccess, notifyPayFailed and notifyPayCancel read this
        // stored listener.
        SdkState.setPayListener(listener);
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null == plugin) {
            listener.onPayFailed(NOT_INITED);
            return;
        }
        plugin.pay(activity, payInfo);
    }

    /**
     * Forwarded only when a plugin is active; otherwise the role is dropped without any callback.
     */
    public static void onEnterGame(RoleInfo roleInfo) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onEnterGame(roleInfo);
        }
    }

    public static void onRoleInfoChange(RoleInfo roleInfo) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onRoleInfoChange(roleInfo);
        }
    }

    /**
     * The activity is finished after the listener's onSdkExit. Without a plugin the exit is at once.
     */
    public static void invokeExit(final Activity activity, RoleInfo roleInfo, final OnExitListener listener) {
        // Wraps the game's listener so the activity finishes right after the game is told, on both
        // the plugin path and the no-plugin path.
        OnExitListener exitListener = new OnExitListener() {
            @Override
            public void onSdkExit() {
                listener.onSdkExit();
                activity.finish();
            }
        };
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            // The plugin decides when to call exitListener, and the activity finishes only when it
            // does.
            plugin.exit(activity, roleInfo, exitListener);
        } else {
            exitListener.onSdkExit();
        }
    }

    /**
     * Each lifecycle forward below has this shape: nothing happens without an active plugin, and
     * AbsSdkPlugin's default only logs.
     */
    public static void onActivityStart(Activity activity) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityStart(activity);
        }
    }

    public static void onActivityResume(Activity activity) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityResume(activity);
        }
    }

    public static void onActivityRestart(Activity activity) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityRestart(activity);
        }
    }

    public static void onActivityBackPressed(Activity activity) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityBackPressed(activity);
        }
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityNewIntent(activity, intent);
        }
    }

    public static void onActivityPause(Activity activity) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityPause(activity);
        }
    }

    public static void onActivityStop(Activity activity) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityStop(activity);
        }
    }

    public static void onActivityDestroy(Activity activity) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityDestroy(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AbsSdkPlugin plugin = SdkState.getActivePlugin();
        if (null != plugin) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}

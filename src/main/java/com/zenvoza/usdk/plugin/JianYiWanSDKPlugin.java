/*
 * Adapts the EgSDK channel to the AbsSDKPlugin bridge. Login, payment, role reporting, exit and
 * activity lifecycle calls go to the matching EgSDK call, and EgSDK callbacks come back as the
 * bridge's notify methods. Login runs in two stages, EgSDK sign-in and then a server token check
 * on a worker thread, before the user is stored. Role data from onSubmitGameInfo is cached in
 * fields and reused by pay and exit. isEntered, which login resets, decides whether a role report
 * counts as entering the game or as a change.
 */
package com.zenvoza.usdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.UserInfo;
import com.zenvoza.usdk.bridge.AbsSDKPlugin;
import com.obvadex.union.api.EgSDK;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class JianYiWanSDKPlugin extends AbsSDKPlugin {

    /**
     * Last reported role and server details. They stay null until onSubmitGameInfo first gets a
     * non-null GameInfo, and are then sent unchanged with every payment and exit.
     */
    private String serverName;
    private String roleName;
    private String serverId;
    private String roleId;
    private String roleLevel;

    /**
     * Set false by each login call, and true once the first role report has gone to EgSDK as
     * onEnterGame.
     */
    private boolean isEntered;

    public JianYiWanSDKPlugin(Context context) {
        super(context);
    }


    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // EgSDK is told about the activity before the logout listener is registered.
        EgSDK.onActivityCreate(activity);
        EgSDK.setOnLogoutListener(mOnLogoutListener);
    }

    @Override
    public void login(Activity activity) {
        isEntered = false;
        EgSDK.invokeLogin(activity, mOnLoginListener);
    }

    /**
     * Any logout reported by EgSDK restarts the app with the plugin's context instead of notifying
     * the game of a logout.
     */
    private OnLogoutListener mOnLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout(Bundle data) {
            restartApp(mContext);
        }
    };

    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        // Success here only starts server verification; the game hears of the login only after
        // tokenCheck finishes.
        @Override
        public void onLoginSuccess(Bundle data) {
            // Either value is null if EgSDK's bundle lacks the key; both are passed to tokenCheck
            // as they are.
            String userId = data.getString("key_user_id");
            String userToken = data.getString("key_token");
            tokenCheck(userId, userToken);
        }

        @Override
        public void onLoginFailed(String errorMsg) {
            notifyLoginFailed(errorMsg);
        }
    };

    /**
     * Verifies the channel uid and token with the server on a new thread, so every login result
     * from here is delivered on that thread. A null response, a failed response and any exception
     * all end in notifyLoginFailed.
     */
    private void tokenCheck(final String uid, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String usdkUserId = createUSDKUserId(uid);
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("userid", uid);
                    params.put("token", token);
                    TokenVerifyResponse resp = tokenVerify(getCurrentActivity(), usdkUserId, params);
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            UserInfo u;
                            // The stored id prefers the server's uSdkUniqueKey. Only when that is
                            // empty or null is the locally built id used: for uid 42 with no key,
                            // the id is createUSDKUserId("42").
                            if (TextUtils.isEmpty(resp.uSdkUniqueKey)) {
                                u = new UserInfo(usdkUserId, resp.uSdkToken);
                            } else {
                                u = new UserInfo(resp.uSdkUniqueKey, resp.uSdkToken);
                            }
                            // The user is stored before the listeners are notified, so they can
                            // already read it.
                            JianYiWanSDKPlugin.this.setCurrentUser(u);
                            notifyLoginSuccess(u);

                        } else {
                            notifyLoginFailed(resp.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败.");
                }
            }
        }).start();

    }

    @Override
    public void onSubmitGameInfo(GameInfo gameInfo) {
        if (gameInfo != null) {
            serverName = gameInfo.getServerName();
            roleName = gameInfo.getRoldName();
            serverId = gameInfo.getServerId();
            roleId = gameInfo.getRoleId();
            roleLevel = gameInfo.getRoleLevel();
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setRoleId(roleId);
            roleInfo.setRoleName(roleName);
            roleInfo.setRoleLevel(roleLevel);
            roleInfo.setServerId(serverId);
            roleInfo.setServerName(serverName);
            // The first report after login enters the game; later reports, such as a level change,
            // only update the role.
            if (!isEntered) {
                EgSDK.onEnterGame(roleInfo);
                isEntered = true;
            } else {
                EgSDK.onRoleInfoChange(roleInfo);
            }
        }
    }

    /**
     * Expects serverPayData to be JSON with an int money plus apporderid and ext. A missing key or
     * malformed JSON throws and is reported as a failed payment. An empty or null payload makes
     * the call return without any notification.
     */
    @Override
    public void pay(Activity activity, PayParams payParams) {
        String payJString = payParams.getServerPayData();
        if (!TextUtils.isEmpty(payJString)) {
            try {
                JSONObject payJObj = new JSONObject(payJString);
                int money = payJObj.getInt("money");
                String appOrderId = payJObj.getString("apporderid");
                String ext = payJObj.getString("ext");
                PayInfo payInfo = new PayInfo();
                payInfo.setPrice(money);
                payInfo.setPriceUnit(0);
                payInfo.setOrderId(appOrderId);
                payInfo.setServerId(serverId);
                payInfo.setServerName(serverName);
                payInfo.setRoleId(roleId);
                payInfo.setRoleLevel(roleLevel);
                payInfo.setRoleName(roleName);
                payInfo.setExt1(ext);
                payInfo.setExt2("ext2");
                EgSDK.invokePay(activity, payInfo, mOnPayListener);
            } catch (Exception e) {
                e.printStackTrace();
                notifyPayFailed("支付失败.");
            }
        }
    }

    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPaySuccess(Bundle data) {
            notifyPaySuccess();
        }

        @Override
        public void onPayFailed(String errorMsg) {
            notifyPayFailed(errorMsg);
        }

        @Override
        public void onPayCancel() {
            notifyPayCancel();
        }
    };

    /**
     * gameInfo is not read; the role sent is built from the fields cached by the last
     * onSubmitGameInfo. listener.onExit runs only if EgSDK calls onSdkExit.
     */
    @Override
    public void exit(Activity activity, GameInfo gameInfo, final IExitGameListener listener) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);

        EgSDK.invokeExit(activity, roleInfo, new OnExitListener() {
            @Override
            public void onSdkExit() {
                listener.onExit();
            }
        });

    }

    /**
     * Each lifecycle hook calls the base implementation first, then passes the same arguments to
     * the matching EgSDK method.
     */
    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        EgSDK.onActivityStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        EgSDK.onActivityResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        EgSDK.onActivityRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        EgSDK.onActivityBackPressed(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        EgSDK.onActivityNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        EgSDK.onActivityPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        EgSDK.onActivityStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        EgSDK.onActivityDestroy(activity);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        EgSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

}

// Stand-in for the usdk host program, which loads the plug-in and can't be had here: not the product.
// It keeps the current activity, stands in for the usdk login server's token check, keeps and prints
// each result that the plug-in hands to the game, and restarts the game's activity.
package com.zenvoza.usdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvoza.usdk.api.GameInfo;
import com.zenvoza.usdk.api.IExitGameListener;
import com.zenvoza.usdk.api.PayParams;
import com.zenvoza.usdk.api.UserInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The host's base for a channel plug-in: the host calls it, the plug-in overrides its jobs. */
public abstract class AbsSDKPlugin {

    protected Context mContext;
    private Activity currentActivity;
    private UserInfo currentUser;
    /** What the plug-in handed to the game, one line a result, in order. */
    public final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    public AbsSDKPlugin(Context context) {
        mContext = context;
    }

    public void onApplicationCreate(Application app) {
    }

    public void onCreate(Activity activity) {
        currentActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        currentActivity = activity;
    }

    public void onRestart(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract void login(Activity activity);

    public abstract void onSubmitGameInfo(GameInfo gameInfo);

    public abstract void pay(Activity activity, PayParams payParams);

    public abstract void exit(Activity activity, GameInfo gameInfo, IExitGameListener listener);

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The host's own id for a channel's user. */
    public String createUSDKUserId(String uid) {
        return "usdk_" + uid;
    }

    /**
     * Stands in for the usdk login server: the channel's user id and token must both be present,
     * and the usdk token is a digest of them.
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String usdkUserId, Hashtable<String, Object> params) {
        TokenVerifyResponse resp = new TokenVerifyResponse();
        Object uid = params.get("userid");
        Object token = params.get("token");
        if (null == uid || null == token || TextUtils.isEmpty(uid.toString()) || TextUtils.isEmpty(token.toString())) {
            resp.respMsg = "token verify failed: userid and token are required";
            return resp;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest((uid + ":" + token).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            resp.success = true;
            resp.uSdkUniqueKey = usdkUserId;
            resp.uSdkToken = hex.toString();
        } catch (Exception e) {
            resp.respMsg = "token verify failed: " + e.getMessage();
        }
        return resp;
    }

    public void setCurrentUser(UserInfo user) {
        currentUser = user;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public void notifyLoginSuccess(UserInfo user) {
        result("loginSuccess userId=" + user.getUserId() + " token=" + user.getToken());
    }

    public void notifyLoginFailed(String msg) {
        result("loginFailed " + msg);
    }

    public void notifyPaySuccess() {
        result("paySuccess");
    }

    public void notifyPayFailed(String msg) {
        result("payFailed " + msg);
    }

    public void notifyPayCancel() {
        result("payCancel");
    }

    /** Starts the current activity's class anew as a new task and finishes the old one. */
    public void restartApp(Context context) {
        Activity old = currentActivity;
        if (null == old) {
            return;
        }
        Intent intent = new Intent(context, old.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        old.finish();
        result("restartApp " + old.getClass().getName());
    }

    private void result(String line) {
        System.out.println("[usdk] " + line);
        results.add(line);
    }

    /** The usdk login server's answer. */
    public static class TokenVerifyResponse {

        private boolean success;
        private String respMsg;
        public String uSdkUniqueKey;
        public String uSdkToken;

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }
    }
}

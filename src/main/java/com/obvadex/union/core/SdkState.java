/*
 * Holds the union SDK's process-wide state in static fields: the host application context, the
 * main and sub plugins, the listeners, the signed-in user, the current activity and the
 * configuration read from the manifest. A host calls setApplicationCreated(true) and
 * setAppContext, registers sdkPlugin, then calls initSdk, which builds sdkConfig and starts the
 * plugins. Until initSdk has built sdkConfig, the config getters return fixed placeholder values.
 * Every member is static, so all callers share one copy, and nothing here is synchronized.
 */
package com.obvadex.union.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.SdkConfig;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.util.AppUtils;
import com.obvadex.union.util.LogUtil;
import com.obvadex.union.util.ResUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SdkState {

    // 接入平台app初始化是否完成
    private static boolean applicationCreated;
    /**
     * Only when this is true and subPlugin is set does getActivePlugin return subPlugin instead of
     * sdkPlugin.
     */
    private static boolean useSubPlugin;
    private static AbsSdkPlugin sdkPlugin;
    private static AbsSdkPlugin subPlugin;
    private static String extraInfo;
    private static Context appContext;
    private static SdkConfig sdkConfig;
    private static OnLoginListener loginListener;
    private static OnLogoutListener logoutListener;
    private static OnPayListener payListener;
    private static UserInfo currentUser;
    private static boolean sdkInited;
    /**
     * A weak reference lets the stored activity still be garbage collected; getActivity yields
     * null once it has been.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * A strong reference kept apart from activityRef; setActivity and setActivityInstance update
     * the two independently.
     */
    private static Activity activityInstance;

    /**
     * A fixed build number of this SDK layer, separate from loadVersionName, which reads a version
     * from the app's resources instead.
     */
    public static int getVersionCode() {
        return 108;
    }

    public static String getVersionName() {
        return "1.0.8";
    }

    /**
     * Looks up the raw resource named eg_ver in the app's package, parses it as JSON and returns
     * its vn field. Any exception, such as a missing resource or bad JSON, is printed and the
     * default 1.0.0 is returned; optString gives the same default when vn is absent.
     */
    public static String loadVersionName(Context appContext) {
        String versionName = "1.0.0";
        try {
            String content = ResUtil.readRaw(appContext,appContext.getResources().getIdentifier("eg_ver","raw",appContext.getPackageName()));
            JSONObject verJsonObj = new JSONObject(content);
            versionName = verJsonObj.optString("vn","1.0.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void setApplicationCreated(boolean created) {
        applicationCreated = created;
    }

    public static boolean isApplicationCreated() {
        return applicationCreated;
    }

    public static void setSdkPlugin(AbsSdkPlugin sdkPlugin) {
        SdkState.sdkPlugin = sdkPlugin;
    }

    public static AbsSdkPlugin getSdkPlugin() {
        return sdkPlugin;
    }

    public static AbsSdkPlugin getActivePlugin() {
        if (useSubPlugin && null != subPlugin) {
            return subPlugin;
        } else {
            return sdkPlugin;
        }
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static void setExtraInfo(String extraInfo) {
        SdkState.extraInfo = extraInfo;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserInfo currentUser) {
        SdkState.currentUser = currentUser;
    }

    public static Activity getActivity() {
        return null != activityRef ? activityRef.get() : null;
    }

    /**
     * Clears the previous weak reference before replacing it, so code still holding the old
     * reference object sees null. Passing null stores a reference that always yields null.
     */
    public static void setActivity(Activity activity) {
        if(null != activityRef){
            activityRef.clear();
        }
        SdkState.activityRef = new WeakReference<Activity>(activity);
    }

    public static Activity getActivityInstance() {
        return activityInstance;
    }

    public static void setActivityInstance(Activity activity) {
        SdkState.activityInstance = activity;
    }

    /**
     * Login state depends only on whether a user object is stored, so setCurrentUser(null) counts
     * as logged out.
     */
    public static boolean isUserLoggedIn() {
        return null != currentUser;
    }

    public static void setAppContext(Context appContext) {
        SdkState.appContext = appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setLoginListener(OnLoginListener loginListener) {
        SdkState.loginListener = loginListener;
    }

    public static void setLogoutListener(OnLogoutListener logoutListener) {
        SdkState.logoutListener = logoutListener;
    }

    public static OnLogoutListener getLogoutListener() {
        return logoutListener;
    }

    public static OnPayListener getPayListener() {
        return payListener;
    }

    public static void setPayListener(OnPayListener payListener) {
        SdkState.payListener = payListener;
    }

    /**
     * Must run after setApplicationCreated(true) and setAppContext, otherwise it throws
     * IllegalArgumentException. It returns false without starting any plugin when no sdkPlugin is
     * registered. By then sdkConfig has already been replaced, so the config getters report the
     * manifest values either way.
     */
    public static boolean initSdk() {
        if (!isApplicationCreated()) {
            throw new IllegalArgumentException("EgApplication没有实例化. 请继承EgApplication，或者在游戏方的Application的onCreate里调用EgSDK.onApplicationCreate函数");
        }

        // read appid and appkey. Must set in AndroidManifest.xml.
        try {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key. If the app has no meta-data at all,
            // metaData is null, and the resulting exception is turned into the
            // IllegalArgumentException below.
            long appId = ai.metaData.getInt("eg_appid");
            String appKey = ai.metaData.getString("eg_appkey");
            int orientation = ai.metaData.getInt("eg_orientation");
            String extra = ai.metaData.getString("eg_extra");
            sdkConfig = new SdkConfig();
            sdkConfig.setAppId(appId);
            sdkConfig.setAppKey(appKey);
            // Only 0, which includes an absent eg_orientation, selects landscape; any other value,
            // such as 1, selects portrait.
            sdkConfig.setOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // set extra info.
            sdkConfig.setExtra(extra);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("sdk初始化失败，请检查参数是否配置正确.");
        }

        // Runs before the channel id is read and before the plugin check, so it happens even when
        // initSdk later returns false.
        SdkInitializer.initialize();

        // get channel id
        String channelId = AppUtils.getChannelId();
        sdkConfig.setChannelId(channelId);

        LogUtil.d("--appid=" + sdkConfig.getAppId());
        // the app key is a secret and is not written to the log
        LogUtil.d("--appkey=" + (null != sdkConfig.getAppKey() ? "***" : null));
        LogUtil.d("--channelid=" + sdkConfig.getChannelId());
        LogUtil.d("--orientation=" + sdkConfig.getOrientation());

        if (null == sdkPlugin) {
            LogUtil.d("--sdkPlugin is null.");
            sdkInited = false;
            return false;
        }

        LogUtil.d("--sdkPlugin=" + sdkPlugin.getClass().getName());
        LogUtil.d("--sdkId=" + sdkPlugin.getSdkId());
        LogUtil.d("--sdkParams=" + sdkPlugin.getSDKParams());

        // The setup step runs only when AppUtils.needsSetup says so, and before the plugins get
        // their init callback.
        if (AppUtils.needsSetup(appContext)) {
            AppUtils.setup(appContext);
        }

        // The main plugin is initialised before the sub plugin. subPlugin is initialised whenever
        // it is set, whatever useSubPlugin holds.
        sdkPlugin.onUSDKInit();
        if (null != subPlugin) {
            subPlugin.onUSDKInit();
        }

        // Set true only on this path. The null-plugin path sets it false, and an exception thrown
        // earlier leaves it unchanged.
        sdkInited = true;

        return true;
    }

    public static boolean isSdkInited() {
        return sdkInited;
    }

    /**
     * These getters return placeholders until initSdk has built sdkConfig: 0, empty strings and
     * portrait.
     */
    public static long getAppId() {
        return null != sdkConfig ? sdkConfig.getAppId() : 0;
    }

    public static String getAppKey() {
        return null != sdkConfig ? sdkConfig.getAppKey() : "";
    }

    public static String getChannelId() {
        return null != sdkConfig ? sdkConfig.getChannelId() : "";
    }

    /**
     * The default here is portrait, whereas initSdk maps a missing eg_orientation to landscape.
     */
    public static int getOrientation() {
        return null != sdkConfig ? sdkConfig.getOrientation() : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * The user getters return an empty string, never null, while no user is stored.
     */
    public static String getUserId() {
        return null != currentUser ? currentUser.getUserId() : "";
    }

    public static String getUserName(){
        return null != currentUser ? currentUser.getUserName() : "";
    }

    public static String getUserToken() {
        return null != currentUser ? currentUser.getTokenInner() : "";
    }
}

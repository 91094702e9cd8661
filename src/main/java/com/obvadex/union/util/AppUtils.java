package com.obvadex.union.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvadex.union.core.SdkState;

public class AppUtils {

    private static final String PREFS = "eg_sdk";
    private static final String KEY_VERSION_NAME = "version_name";
    private static final String KEY_CHANNEL_ID = "channel_id";

    /**
     * The text of the app's raw resource egame_channel, trimmed. "" when it is missing.
     */
    public static String getChannelId() {
        Context context = SdkState.getAppContext();
        int rawId = context.getResources().getIdentifier("egame_channel", "raw", context.getPackageName());
        if (0 == rawId) {
            return "";
        }
        try {
            return ResUtil.readRaw(context, rawId).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True until setup has run for this install's version.
     */
    public static boolean needsSetup(Context context) {
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_VERSION_NAME, null);
        return !SdkState.loadVersionName(context).equals(stored);
    }

    /**
     * Stores the version name and the channel id of this install.
     */
    public static void setup(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_VERSION_NAME, SdkState.loadVersionName(context));
        editor.putString(KEY_CHANNEL_ID, getChannelId());
        editor.apply();
        LogUtil.d("--setup done.");
    }
}

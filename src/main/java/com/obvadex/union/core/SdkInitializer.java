package com.obvadex.union.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.util.LogUtil;

/**
 * Creates the channel plugin that the manifest meta-data eg_plugin names.
 */
public class SdkInitializer {

    /**
     * No plugin is set when eg_plugin is absent or names no plugin class.
     */
    public static void initialize() {
        Context context = SdkState.getAppContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String pluginName = null != metaData ? metaData.getString("eg_plugin") : null;
            if (TextUtils.isEmpty(pluginName)) {
                LogUtil.d("--eg_plugin is not set.");
                return;
            }
            SdkState.setSdkPlugin((AbsSdkPlugin) Class.forName(pluginName).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("--plugin load failed: " + e);
        }
    }
}

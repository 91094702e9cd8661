/*
 * Application adapter that passes the host's proxy lifecycle calls (attachBaseContext, onCreate
 * and onConfigurationChanged) to EgApplication's own implementations, so EgApplication's setup
 * still runs under the ISDKApplication bridge.
 */
package com.zenvoza.usdk.plugin;

import android.content.Context;
import android.content.res.Configuration;

import com.zenvoza.usdk.bridge.ISDKApplication;
import com.obvadex.union.api.EgApplication;

public class JianYiWanApplication extends EgApplication implements ISDKApplication {

    @Override
    public void onApplicationPluginCreate(String appName) {
    }

    @Override
    public void onProxyAttachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onProxyCreate() {
        super.onCreate();
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Left empty, so EgApplication's onTerminate is never invoked.
     */
    @Override
    public void onTerminate() {

    }
}

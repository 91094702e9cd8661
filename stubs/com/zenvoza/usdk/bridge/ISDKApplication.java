// Stand-in for the usdk host program, which loads the plug-in and can't be had here: not the product.
package com.zenvoza.usdk.bridge;

import android.content.Context;
import android.content.res.Configuration;

/** The host proxies its Application callbacks to the plug-in through this type. */
public interface ISDKApplication {

    void onApplicationPluginCreate(String appName);

    void onProxyAttachBaseContext(Context newBase);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}

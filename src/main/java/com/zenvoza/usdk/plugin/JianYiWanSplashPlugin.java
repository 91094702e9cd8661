/*
 * A splash plugin built from a context, adding nothing beyond what AbsSplashPlugin does.
 */
package com.zenvoza.usdk.plugin;

import android.content.Context;

import com.zenvoza.usdk.bridge.AbsSplashPlugin;

public class JianYiWanSplashPlugin extends AbsSplashPlugin {

    public JianYiWanSplashPlugin(Context context) {
        super(context);
    }
}

// Stand-in for the usdk host program, which loads the plug-in and can't be had here: not the product.
package com.zenvoza.usdk.bridge;

import android.content.Context;

/** The host shows the splash itself; a channel's splash plug-in only extends this. */
public abstract class AbsSplashPlugin {

    public AbsSplashPlugin(Context context) {
    }
}

package com.obvadex.union.api;

import android.app.Application;

/**
 * The game's Application extends this, or calls EgSDK.onApplicationCreate in its own onCreate.
 */
public class EgApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EgSDK.onApplicationCreate(this);
    }
}

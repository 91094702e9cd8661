/*
 * Called when exit completes; EgSDK then finishes the activity.
 */
package com.obvadex.union.api;

public interface OnExitListener {

    void onSdkExit();
}

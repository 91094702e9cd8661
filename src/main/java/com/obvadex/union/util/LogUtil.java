/*
 * Writes debug lines under the EgSDK tag, which the tests read.
 */
package com.obvadex.union.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "EgSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

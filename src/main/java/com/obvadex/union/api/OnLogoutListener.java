/*
 * Told by AbsSdkPlugin.notifyLogout, after the current user is cleared, with an empty bundle.
 */
package com.obvadex.union.api;

import android.os.Bundle;

public interface OnLogoutListener {

    void onLogout(Bundle data);
}

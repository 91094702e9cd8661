package com.obvadex.union.api;

import android.os.Bundle;

/**
 * Pay result. The success bundle holds key_order_id.
 */
public interface OnPayListener {

    void onPaySuccess(Bundle data);

    void onPayFailed(String errorMsg);

    void onPayCancel();
}

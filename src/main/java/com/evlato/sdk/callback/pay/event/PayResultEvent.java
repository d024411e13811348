/*
 * An immutable holder for a payment outcome: request code, result code and a Bundle, the same
 * three values an activity result holds. The Bundle is kept by reference, so later changes to it
 * stay visible.
 */
package com.evlato.sdk.callback.pay.event;

import android.os.Bundle;

/**
 * A pay result for the game, shaped like an activity result.
 */
public class PayResultEvent {

    private final int requestCode;
    private final int resultCode;
    private final Bundle data;

    public PayResultEvent(int requestCode, int resultCode, Bundle data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bundle getData() {
        return data;
    }
}

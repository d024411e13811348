package com.evlato.sdk.utils;

import android.os.SystemClock;

/**
 * Debounce for buttons: a click within the interval of the last accepted one is a fast click.
 */
public class ClickUtils {

    private static long lastClickTime;

    public static boolean isFastClick() {
        return isFastClick(1000L);
    }

    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}

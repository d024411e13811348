package com.evlato.sdk;

import android.content.Context;

/**
 * Entry of the account SDK: holds the host (game) context that the pages and forms build with.
 */
public class TrackSDK {

    public static Context mHostContext;

    public static void init(Context context) {
        mHostContext = context;
    }

    public static Context getHostContext() {
        return mHostContext;
    }

    /**
     * The account pages are shown inside the SDK's own panel, not on their own.
     */
    public static boolean isSingleMode() {
        return false;
    }
}

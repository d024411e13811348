package com.evlato.sdk.eventbus;

public enum ThreadMode {
    /** on the thread that posts */
    POSTING,
    /** on the main looper */
    MAIN
}

package com.braletor.ads;

/**
 * Called once the channel's ad ids are set, from the server or from the local config.
 */
public interface PlatformConfigLoadListener {

    void onFinish();
}

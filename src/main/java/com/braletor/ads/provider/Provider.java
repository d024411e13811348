package com.braletor.ads.provider;

/**
 * A store of values by ad type.
 */
public interface Provider<T> {

    void insert(String adType, String key, String channelAd);

    T query(String adType);
}

package com.braletor.ads.provider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad ids that the ad server hands out: per ad type, each position key with its channel ad id.
 */
public class AdIdProvider implements Provider<Map> {

    private static final AdIdProvider INSTANCE = new AdIdProvider();

    private final Map<String, Map<String, String>> ids = new HashMap<>();

    public static AdIdProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void insert(String adType, String key, String channelAd) {
        Map<String, String> ofType = ids.get(adType);
        if (ofType == null) {
            ofType = new LinkedHashMap<>();
            ids.put(adType, ofType);
        }
        ofType.put(key, channelAd);
    }

    /** Position key to channel ad id, in the order stored; empty for an unknown type. */
    @Override
    public synchronized Map<String, String> query(String adType) {
        Map<String, String> ofType = ids.get(adType);
        return ofType == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(ofType);
    }
}

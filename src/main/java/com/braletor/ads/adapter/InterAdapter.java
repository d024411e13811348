/*
 * Base for a channel's interstitial; it adds nothing to AdAdapter but the type AdManager holds it
 * as.
 */
package com.braletor.ads.adapter;

import android.content.Context;

import com.braletor.ads.JinkeAdType;

/**
 * A channel's interstitial (full-screen video).
 */
public abstract class InterAdapter extends AdAdapter {

    public InterAdapter(Context context, String adPositionId, JinkeAdType adType) {
        super(context, adPositionId, adType);
    }
}

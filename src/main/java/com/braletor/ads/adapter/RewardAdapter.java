package com.braletor.ads.adapter;

import android.content.Context;

import com.braletor.ads.JinkeAdType;

/**
 * A channel's rewarded video.
 */
public abstract class RewardAdapter extends AdAdapter {

    public RewardAdapter(Context context, String adPositionId, JinkeAdType adType) {
        super(context, adPositionId, adType);
    }

    /** True once a loaded video can be shown. */
    public abstract boolean isAdReady();
}

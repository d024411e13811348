package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.braletor.ads.JinkeAdListener;
import com.braletor.ads.JinkeAdType;

import java.util.Map;

/**
 * One channel ad of one type. fetch and show call the channel's realFetch and realShow; the
 * channel reports back through the onAd* methods, which add the ad type and tell the listener.
 * isFetch holds while a fetched ad is on its way or ready to show.
 */
public abstract class AdAdapter {

    protected Context context;
    protected String adPositionId;
    protected JinkeAdType adType;
    protected boolean isFetch;
    private JinkeAdListener listener;

    public AdAdapter(Context context, String adPositionId, JinkeAdType adType) {
        this.context = context;
        this.adPositionId = adPositionId;
        this.adType = adType;
    }

    public void setAdListener(JinkeAdListener listener) {
        this.listener = listener;
    }

    public abstract void setUp(Activity activity);

    public abstract void realFetch(String adPositionId);

    public abstract void realFetch(String originalId, int width, int height);

    public abstract void realShow(String adPositionId);

    public abstract void close();

    public abstract void hide();

    public abstract void recycle();

    /** Asks the channel for an ad unless one is already on its way or ready. */
    public void fetch() {
        if (isFetch) {
            return;
        }
        isFetch = true;
        realFetch(adPositionId);
    }

    public void show() {
        realShow(adPositionId);
    }

    private Map<Object, Object> typed(Map<Object, Object> map) {
        map.put("ad_type", adType.getTypeName());
        return map;
    }

    public void onAdLoadSuccess(Map<Object, Object> map) {
        if (listener != null) listener.loadSuccess(typed(map));
    }

    public void onAdLoadFail(Map<Object, Object> map) {
        isFetch = false;
        if (listener != null) listener.loadFail(typed(map));
    }

    public void onAdShowSuccess(Map<Object, Object> map) {
        if (listener != null) listener.showSuccess(typed(map));
    }

    public void onAdShowFail(Map<Object, Object> map) {
        isFetch = false;
        if (listener != null) listener.showFail(typed(map));
    }

    public void onAdShowComplete(Map<Object, Object> map) {
        if (listener != null) listener.showComplete(typed(map));
    }

    public void onAdClosed(Map<Object, Object> map) {
        isFetch = false;
        if (listener != null) listener.adClosed(typed(map));
    }

    public void onAdClicked(Map<Object, Object> map) {
        if (listener != null) listener.adClicked(typed(map));
    }
}

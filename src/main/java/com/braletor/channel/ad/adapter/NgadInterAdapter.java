/*
 * Loads and shows a full-screen video ad through NGAdSdk as an interstitial, and reports each
 * stage to the InterAdapter base callbacks with a map of results. setUp must run first: it stores
 * the activity that realFetch and realShow pass to the SDK, and it starts SDK initialization
 * through UcInit. realFetch checks UcInit's flags, builds a placement from the screen orientation
 * and keeps the ad that loads. realShow checks that this ad is ready, registers this object as its
 * interaction listener and shows it. The SDK's show, click and close events then arrive on the
 * listener methods, which report with the same resultMap that realShow filled.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGFullScreenVideoAd;
import cn.sirius.nga.config.AdPlacement;

import com.braletor.ads.Constant;
import com.braletor.ads.JinkeAdType;
import com.braletor.ads.adapter.InterAdapter;
import com.braletor.ads.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class NgadInterAdapter extends InterAdapter implements NGFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private final String TAG = "LogUtils_" + NgadInterAdapter.class.getName();
    private boolean isComplete = false;
    private Activity activity;
    /**
     * Holds the latest ad passed to either load callback. realShow and recycle use it, and it
     * changes only when the SDK reports a load or a cache.
     */
    private NGFullScreenVideoAd mNGFullScreenVideoAd;
    /**
     * Shared by the current fetch, the show and the interaction callbacks. realFetch replaces it
     * with a new map, while realShow clears and refills the same object.
     */
    private Map<Object, Object> resultMap;

    public NgadInterAdapter(Context context, String adPositionId, JinkeAdType adType) {
        super(context, adPositionId, adType);
    }

    /**
     * sdk初始化
     *
     * @param activity 上下文对象
     */
    @Override
    public void setUp(Activity activity) {
        // realFetch and realShow both pass this activity to the SDK, and the orientation check
        // reads it, so they rely on setUp having set it first.
        this.activity = activity;
        // Initialization finishes asynchronously inside UcInit, so realFetch fails at once until
        // the success callback there sets isInitSucc.
        UcInit.init(activity, Constant.CHANNEL_AD_APP_ID);

        Log.i(TAG, "Setup Inter AD adapter");
    }

    /**
     * 加载广告
     * @param adPositionId 广告位id
     */
    @Override
    public void realFetch(String adPositionId) {
        // Each fetch gets a fresh map, and the load callbacks below fill that map.
        final Map<Object, Object> fetchMap = resultMap = new HashMap<>();
        resultMap.put("adPositionId", adPositionId);
        // Both flags must be set. With the starting values (isInited true, isInitSucc false), a
        // fetch made before the init success callback takes this branch. The code stored here is
        // the string "-1", whereas onError below stores an int.
        if (!UcInit.isInitSucc || !UcInit.isInited) {
            this.isFetch = false;
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "uc load is fail");
            onAdLoadFail(resultMap);
            return;
        }

        Log.i(TAG, "Start fetch Ngad Inter");

        // A landscape screen maps to orientation 2 and portrait to 1. The code id is the fixed
        // interstitial slot from Constant, so the adPositionId argument only travels in the result
        // map.
        AdPlacement placement = new AdPlacement.Builder().setCodeId(Constant.CHANNEL_AD_INTER_ID).setOrientation(ScreenUtils.isScreenLandscape(activity) ? 2 : 1).build();
        // realFetch returns right away, and the outcome arrives later on the listener below.
        NGAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(placement, new NGAdBase.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "InterstitialFull onError code = " + code + " msg = " + msg);

                // Writes to the map captured when this fetch began, so a later fetch that swaps
                // resultMap does not receive this error.
                fetchMap.put("ad_errcode", code);
                fetchMap.put("ad_errmsg", msg);

                onAdLoadFail(fetchMap);
            }

            @Override
            public void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad) {
                Log.i(TAG, "InterstitialFull onFullScreenVideoLoaded");

                // The ad is stored before success is reported, so a realShow started from inside
                // onAdLoadSuccess finds it.
                mNGFullScreenVideoAd = ad;
                isComplete = false;
                onAdLoadSuccess(fetchMap);
            }

            @Override
            public void onFullScreenVideoCached(NGFullScreenVideoAd ad) {
                Log.i(TAG, "InterstitialFull onFullScreenVideoCached");
                // Only replaces the stored ad; no event is sent from here.
                mNGFullScreenVideoAd = ad;
            }
        });
    }

    /**
     * 展示广告
     * @param adPositionId 广告位id
     */
    @Override
    public void realShow(String adPositionId) {
        // The map is null when show runs before any fetch. Otherwise the existing object is
        // cleared, not replaced, so it may be the very map the last fetch filled.
        if (null == resultMap) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);

        Log.i(TAG, "Let's show Ngad Inter");

        // All three conditions must hold, and short-circuiting means getMediationManager is called
        // only on a non-null ad.
        if (mNGFullScreenVideoAd == null || mNGFullScreenVideoAd.getMediationManager() == null
                || !mNGFullScreenVideoAd.getMediationManager().isReady()) {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "uc realShow is fail");
            onAdShowFail(resultMap);
            Log.d(TAG, "Ngad Inter controller is null, can not show ngad Inter ad");
        } else {
            isComplete = false;
            // Attaching the listener just before showing routes this ad's show, click and close
            // events here, and they report with the map built above.
            mNGFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
            mNGFullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    /**
     * sdk关闭方法
     */
    @Override
    public void close() {

    }

    /**
     * 隐藏广告
     */
    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public void realFetch(String originalId, int width, int height) {

    }

    /**
     * Destroys the stored ad's mediation manager but keeps the reference. An Exception from the
     * SDK is printed and does not escape recycle.
     */
    @Override
    public void recycle() {
        try {
            if (mNGFullScreenVideoAd != null && mNGFullScreenVideoAd.getMediationManager() != null) {
                mNGFullScreenVideoAd.getMediationManager().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "InterstitialFull onAdShow");

        // Reports success with the map realShow filled, so the report carries the adPositionId of
        // that show.
        isComplete = false;
        onAdShowSuccess(resultMap);
    }

    @Override
    public void onAdVideoBarClick() {
        Log.i(TAG, "InterstitialFull onAdVideoBarClick");
        onAdClicked(resultMap);
    }

    @Override
    public void onAdClose() {
        Log.i(TAG, "InterstitialFull onAdClose");
        // Closing an interstitial always reports is_complete as false, because onVideoComplete
        // here only logs.
        resultMap.put("is_complete", false);
        onAdClosed(resultMap);
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "InterstitialFull onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        Log.i(TAG, "InterstitialFull onSkippedVideo");
    }

    /**
     * Each of these overrides runs the base handler first and only then logs, so the log line
     * marks that the base handler has returned.
     */
    @Override
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        super.onAdLoadSuccess(resultMap);
        Log.i(TAG, "onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> resultMap) {
        super.onAdLoadFail(resultMap);
        Log.i(TAG, "onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        super.onAdShowSuccess(resultMap);
        Log.i(TAG, "onAdShowSuccess");
    }

    @Override
    public void onAdShowFail(Map<Object, Object> resultMap) {
        super.onAdShowFail(resultMap);
        Log.i(TAG, "onAdShowFail");
    }

    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        super.onAdClosed(resultMap);
        Log.i(TAG, "onAdClosed");
    }

    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        super.onAdClicked(resultMap);
        Log.i(TAG, "onAdClicked");
    }
}

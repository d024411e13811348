/*
 * Loads and shows a rewarded video ad through NGAdSdk, and reports each stage to the RewardAdapter
 * base callbacks with a map of results. setUp stores the activity and starts SDK initialization
 * through UcInit. realFetch fails at once unless that initialization has succeeded; otherwise it
 * requests an ad for the fixed reward slot and keeps it. isAdReady and realShow apply the same
 * readiness check, and realShow then attaches this object as the ad's interaction listener. The
 * show, reward, completion and close events update isComplete and resultMap, and onAdClose reports
 * the final completion flag.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;

import com.braletor.ads.Constant;
import com.braletor.ads.JinkeAdType;
import com.braletor.ads.adapter.RewardAdapter;
import com.braletor.ads.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class NgadRewardAdapter extends RewardAdapter implements NGRewardVideoAd.RewardAdInteractionListener {
    private final String TAG = "LogUtils_" + NgadRewardAdapter.class.getName();
    /**
     * Tracks whether the current show has earned completion. It is reset on load, on show and in
     * onAdShow, set by onVideoComplete and onRewardArrived, and read by onAdClose.
     */
    private boolean isComplete = false;
    private Context context;
    private Activity activity;
    private NGRewardVideoAd mNGRewardVideoAd;
    /**
     * One map is shared by the fetch, the show and every interaction callback. Keys written by an
     * earlier callback, such as an error from onVideoError, are still present when onAdClose
     * reports the map.
     */
    private Map<Object, Object> resultMap;

    public NgadRewardAdapter(Context context, String adPositionId, JinkeAdType adType) {
        super(context, adPositionId, adType);
    }

    /**
     * sdk初始化
     *
     * @param activity 上下文对象
     */
    @Override
    public void setUp(Activity activity) {
        this.activity = activity;
        // Initialization is asynchronous, so a fetch made right after setUp fails until UcInit's
        // success callback has run.
        UcInit.init(activity, Constant.CHANNEL_AD_APP_ID);

        Log.i(TAG, "Setup Reward AD adapter");
    }

    /**
     * 加载广告
     *
     * @param adPositionId 广告位id
     */
    @Override
    public void realFetch(String adPositionId) {
        // Each fetch gets a fresh map, and its load callbacks fill that map.
        final Map<Object, Object> fetchMap = resultMap = new HashMap<>();
        resultMap.put("adPositionId", adPositionId);
        // Fails right away with the string code "-1" instead of waiting. onError stores an int
        // code, so anything reading ad_errcode must accept both types.
        if (!UcInit.isInitSucc || !UcInit.isInited) {
            this.isFetch = false;
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "uc load is fail");
            onAdLoadFail(resultMap);
            return;
        }

        Log.i(TAG, "Start fetch Ngad Reward");

        // Orientation is 2 for landscape and 1 for portrait. The slot id comes from Constant, not
        // from adPositionId, which is only recorded in the map.
        AdPlacement placement = new AdPlacement.Builder().setCodeId(Constant.CHANNEL_AD_REWARD_ID).setOrientation(ScreenUtils.isScreenLandscape(activity) ? 2 : 1).build();
        NGAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(placement, new NGAdBase.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i(TAG, "reward load fail: errCode: " + code + ", errMsg: " + msg);
                // fetchMap is the map created for this fetch, so a slow error from an older
                // request lands in that request's map and not in a newer one.
                fetchMap.put("ad_errcode", code);
                fetchMap.put("ad_errmsg", msg);

                onAdLoadFail(fetchMap);
            }

            @Override
            public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                Log.i(TAG, "reward load success");

                // The ad is stored before success is reported, so a show started from inside
                // onAdLoadSuccess can find it.
                mNGRewardVideoAd = ad;
                isComplete = false;
                onAdLoadSuccess(fetchMap);
            }

            @Override
            public void onRewardVideoCached(NGRewardVideoAd ad) {
                Log.i(TAG, "reward cached success 2");
                // Replaces the stored ad without reporting anything.
                mNGRewardVideoAd = ad;
            }
        });
    }

    /**
     * 广告是否加载成功
     *
     * @return 广告已加载并可展示时为 true
     */
    @Override
    public boolean isAdReady() {
        // Short-circuiting keeps getMediationManager from being called on a null ad.
        return null != mNGRewardVideoAd && mNGRewardVideoAd.getMediationManager() != null && mNGRewardVideoAd.getMediationManager().isReady();
    }

    /**
     * 展示广告
     *
     * @param adPositionId 广告位id
     */
    @Override
    public void realShow(String adPositionId) {
        // Reuses the object when one exists and clears the fetch's keys, so show events start with
        // only adPositionId.
        if (null == resultMap) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", adPositionId);

        Log.i(TAG, "Let's show Ngad Reward");

        // Same condition as isAdReady.
        if (mNGRewardVideoAd == null || mNGRewardVideoAd.getMediationManager() == null
                || !mNGRewardVideoAd.getMediationManager().isReady()) {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "uc realShow is fail");
            onAdShowFail(resultMap);
            Log.d(TAG, "Ngad reward controller is null, can not show ngad video ad");
        } else {
            // isComplete is reset before the ad starts, so completion from an earlier show cannot
            // carry into this close.
            isComplete = false;
            // Attaching the listener before showing routes this ad's show, reward, completion and
            // close events to this adapter.
            mNGRewardVideoAd.setRewardAdInteractionListener(this);
            mNGRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * sdk关闭方法
     */
    @Override
    public void close() {

    }

    @Override
    public void realFetch(String originalId, int width, int height) {

    }

    /**
     * 隐藏广告
     */
    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    /**
     * 回收广告
     */
    @Override
    public void recycle() {
        try {
            // isFetch is cleared first, so it is reset even if destroy throws.
            this.isFetch = false;

            if (mNGRewardVideoAd != null && mNGRewardVideoAd.getMediationManager() != null) {
                mNGRewardVideoAd.getMediationManager().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAdShow() {
        Log.i(TAG, "reward show");
        // Resetting here too drops any completion set between realShow and the moment the ad
        // actually appears.
        isComplete = false;
        onAdShowSuccess(resultMap);
    }

    @Override
    public void onAdVideoBarClick() {
        Log.i(TAG, "reward click");
        onAdClicked(resultMap);
    }

    @Override
    public void onAdClose() {
        Log.i(TAG, "reward close");
        // is_complete is true only if onVideoComplete or a valid onRewardArrived was the last of
        // them since the show. It is false if the user closed before either.
        resultMap.put("is_complete", isComplete);
        onAdClosed(resultMap);
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "reward onVideoComplete");
        // Sets completion and reports it at once. A later onRewardArrived with an invalid reward
        // can still turn the flag back to false before close.
        isComplete = true;
        onAdShowComplete(resultMap);
    }

    @Override
    public void onVideoError() {
        Log.i(TAG, "reward onVideoError");
        // These keys go into the shared map. If a close follows, it reports adPositionId,
        // ad_errcode "-1" and ad_errmsg together with is_complete.
        resultMap.put("ad_errcode", "-1");
        resultMap.put("ad_errmsg", "uc show is fail");
        onAdShowFail(resultMap);
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        // rewardType and extraInfo are not used.
        Log.i(TAG, "reward onRewardArrived");
        // A reward that the SDK rejects does not count as completion.
        isComplete = isRewardValid;
    }

    @Override
    public void onSkippedVideo() {
        Log.i(TAG, "reward onSkippedVideo");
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
    public void onAdShowComplete(Map<Object, Object> resultMap) {
        super.onAdShowComplete(resultMap);
        Log.i(TAG, "onAdShowComplete");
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

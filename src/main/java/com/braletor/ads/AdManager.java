/*
 * Connects the game to one channel's interstitial and rewarded video adapters. setUpAdProviders
 * reads the app and platform ids from ConfigManager and asks HttpHandler for the platform config
 * and then the ad ids. On either outcome it builds both adapters from the first stored key of each
 * type, and only then tells configListener. Each adapter reports through its own Forwarder, which
 * updates the shared opening set, retry counts and last interstitial time before passing the event
 * on to the game's adListener. Banner and native calls, and any fetch or show made before the
 * adapters exist, go to report, which sends a failure map instead.
 */
package com.braletor.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.braletor.ads.adapter.AdAdapter;
import com.braletor.ads.adapter.InterAdapter;
import com.braletor.ads.adapter.RewardAdapter;
import com.braletor.ads.network.HttpHandler;
import com.braletor.ads.provider.AdIdProvider;
import com.braletor.channel.ad.adapter.NgadInterAdapter;
import com.braletor.channel.ad.adapter.NgadRewardAdapter;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.config.ConfigManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The game's ads: loads the ad configuration, builds the channel's interstitial and rewarded video
 * adapters, and drives them. A failed fetch is tried again up to maxRetryNum times; two
 * interstitials are at least timeGap seconds apart. This channel has no banner or native ads.
 */
public class AdManager {

    private final Context context;
    private final String defaultPlatform;
    /**
     * Minimum seconds between interstitial shows. At 0 the gap check never blocks, because elapsed
     * time is never below zero.
     */
    private final int timeGap;
    /**
     * Extra fetch attempts after a load failure. With 2, the game hears loadFail only after the
     * third failed attempt; with 0, the first failure goes straight through.
     */
    private final int maxRetryNum;
    private final AdConfigLoadListener configListener;
    /**
     * Main-thread handler that holds back each retry by one second.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private JinkeAdListener adListener;
    private InterAdapter interAdapter;
    private RewardAdapter rewardAdapter;
    /**
     * Shared by both Forwarders: an entry is added on showSuccess and removed on showFail or
     * adClosed.
     */
    private final Set<String> opening = new HashSet<>();
    /**
     * Failed-load count per type name since the last fetch call. fetch resets it to 0 and
     * Forwarder.loadFail raises it.
     */
    private final Map<String, Integer> retries = new HashMap<>();
    /**
     * elapsedRealtime of the last interstitial showSuccess. 0 means none has shown yet, which
     * skips the gap check.
     */
    private long lastInterShow;

    public AdManager(Context context) {
        // No default platform, no gap, no retries and no config listener. platform_id must then be
        // present in the config, or parseInt gets null and throws NumberFormatException.
        this(context, null, 0, 0, null);
    }

    public AdManager(Context context, String defaultPlatform, int timeGap, int maxRetryNum, AdConfigLoadListener listener) {
        this.context = context;
        this.defaultPlatform = defaultPlatform;
        this.timeGap = timeGap;
        this.maxRetryNum = maxRetryNum;
        this.configListener = listener;
    }

    /**
     * Loads the channel's ad ids, then the ad configuration, then sets up the adapters.
     */
    public void setUpAdProviders(final Activity activity) {
        ConfigManager config = ConfigManager.getInstance();
        String platform = config.getString("platform_id");
        // app_id must be a decimal integer: ConfigManager returns "" for a missing key, and
        // parseInt throws on that.
        final int appId = Integer.parseInt(config.getString("app_id"));
        // An empty or missing platform_id falls back to defaultPlatform.
        final int platformId = Integer.parseInt(TextUtils.isEmpty(platform) ? defaultPlatform : platform);
        final String serverId = config.getString("server_id");
        final HttpHandler http = HttpHandler.getInstance(context);
        // The ad-id request is the follow-up handed to obtainPlatformConfig, so the two requests
        // run in that order, with the app, platform and server ids read above.
        http.obtainPlatformConfig(appId, platformId, () -> http.obtainAdId(serverId, appId, platformId, new AdConfigLoadListener() {
            @Override
            public void onSuccess(String adConfig) {
                // The adapters are built before configListener is told, so the game can fetch from
                // inside its own callback.
                buildAdapters(activity);
                if (configListener != null) configListener.onSuccess(adConfig);
            }

            @Override
            public void onFail(String error) {
                // A failed config still builds adapters, from whatever ids AdIdProvider already
                // holds.
                buildAdapters(activity);
                if (configListener != null) configListener.onFail(error);
            }
        }));
    }

    private void buildAdapters(Activity activity) {
        // Only the first position key of each type is used. query returns a LinkedHashMap in
        // insertion order, so this is the first key stored, or "" when the type has none.
        String interKey = firstKey(JinkeAdType.INTERSTITIAL);
        String rewardKey = firstKey(JinkeAdType.REWARD);
        Constant.CHANNEL_AD_INTER_ID = AdIdProvider.getInstance().query(JinkeAdType.INTERSTITIAL.getTypeId()).get(interKey);
        Constant.CHANNEL_AD_REWARD_ID = AdIdProvider.getInstance().query(JinkeAdType.REWARD.getTypeId()).get(rewardKey);
        interAdapter = new NgadInterAdapter(context, interKey, JinkeAdType.INTERSTITIAL);
        rewardAdapter = new NgadRewardAdapter(context, rewardKey, JinkeAdType.REWARD);
        // Each adapter gets its own Forwarder, so a retry refetches the adapter that failed. The
        // listener is attached before setUp, since AdAdapter drops any callback that arrives while
        // it has no listener.
        for (AdAdapter adapter : new AdAdapter[]{interAdapter, rewardAdapter}) {
            adapter.setAdListener(new Forwarder(adapter));
            adapter.setUp(activity);
        }
    }

    private String firstKey(JinkeAdType type) {
        // Returns at the first key the loop reaches. query hands back a fresh map, so this does
        // not hold on to the provider's store.
        for (String key : AdIdProvider.getInstance().query(type.getTypeId()).keySet()) {
            return key;
        }
        return "";
    }

    public void setAdListener(JinkeAdListener listener) {
        this.adListener = listener;
    }

    /** True from showSuccess until adClosed of that type ("interstitial", "reward"). */
    public boolean isOpeningAd(String adType) {
        return opening.contains(adType);
    }

    /**
     * Checks only the rewarded video, and is false until buildAdapters has run.
     */
    public boolean isAdReady() {
        return rewardAdapter != null && rewardAdapter.isAdReady();
    }

    public void recycle() {
        if (interAdapter != null) interAdapter.recycle();
        if (rewardAdapter != null) rewardAdapter.recycle();
    }

    // Banner: no adapter in this channel.

    public void fetchBanner() {
        fetchBanner(null);
    }

    public void fetchBanner(String placementExtra) {
        fetchBanner(placementExtra, null);
    }

    public void fetchBanner(String placementExtra, String sceneExtra) {
        fetchBanner(placementExtra, sceneExtra, 0, 0);
    }

    /**
     * Every fetchBanner overload ends here and reports a load failure.
     */
    public void fetchBanner(String placementExtra, String sceneExtra, int x, int y) {
        unsupported(JinkeAdType.BANNER, true);
    }

    public void isShowBannerAd(boolean isShow) {
        isShowBannerAd(null, isShow);
    }

    public void isShowBannerAd(String placementExtra, boolean isShow) {
        // Hiding a banner does nothing; asking to show one reports a show failure.
        if (isShow) unsupported(JinkeAdType.BANNER, false);
    }

    public void showBanner(Activity activity, int gravity) {
        showBanner(activity, gravity, null);
    }

    public void showBanner(Activity activity, int gravity, String placementExtra) {
        showBanner(activity, gravity, 0, placementExtra);
    }

    public void showBanner(Activity activity, int gravity, int layout) {
        showBanner(activity, gravity, layout, null);
    }

    public void showBanner(Activity activity, int gravity, int layout, String placementExtra) {
        unsupported(JinkeAdType.BANNER, false);
    }

    // Interstitial

    public void fetchInter() {
        fetchInter(null);
    }

    public void fetchInter(String placementExtra) {
        fetchInter(placementExtra, null);
    }

    public void fetchInter(String placementExtra, String sceneExtra) {
        fetchInterAd(placementExtra, sceneExtra, null);
    }

    public void fetchInterAd(String placementId, String sceneId, String rewardId) {
        // The placement, scene and reward ids are not passed on, because the adapter was already
        // built with its position key.
        fetch(interAdapter, JinkeAdType.INTERSTITIAL);
    }

    public void showInter() {
        showInter(null);
    }

    public void showInter(String placementExtra) {
        showInterAd(placementExtra, null);
    }

    public void showInterAd(String placementExtra, String sceneExtra) {
        // Example: with timeGap 30, a show at 100000 ms and a call at 120000 ms, 20000 < 30000, so
        // it reports showFail and shows nothing. 1000L keeps the product in long arithmetic.
        if (lastInterShow != 0 && SystemClock.elapsedRealtime() - lastInterShow < timeGap * 1000L) {
            report(false, JinkeAdType.INTERSTITIAL, "interstitial shown less than " + timeGap + "s ago");
            return;
        }
        show(interAdapter, JinkeAdType.INTERSTITIAL);
    }

    // Rewarded video

    public void fetchReward() {
        fetchReward(null);
    }

    public void fetchReward(String placementExtra) {
        fetchReward(placementExtra, null);
    }

    public void fetchReward(String placementExtra, String sceneExtra) {
        fetch(rewardAdapter, JinkeAdType.REWARD);
    }

    public void showReward() {
        showReward(null);
    }

    public void showReward(String placementExtra) {
        show(rewardAdapter, JinkeAdType.REWARD);
    }

    // Native: no adapter in this channel.

    public void fetchNativeAd(String placementExtra, String sceneExtra, String rewardExtra) {
        // Native calls, like banner calls, report a load or show failure without using any
        // adapter.
        unsupported(JinkeAdType.NATIVE, true);
    }

    public void showNativeAd(Activity activity, String placementExtra, String sceneExtra, String rewardExtra) {
        unsupported(JinkeAdType.NATIVE, false);
    }

    public void isShowNativeAd(boolean show, String placementExtra) {
        if (show) unsupported(JinkeAdType.NATIVE, false);
    }

    private void fetch(AdAdapter adapter, JinkeAdType type) {
        if (adapter == null) {
            report(true, type, "ad configuration not loaded");
            return;
        }
        // Each new fetch call resets the count, so every call gets its own maxRetryNum retries.
        retries.put(type.getTypeName(), 0);
        // AdAdapter.fetch returns early while isFetch is set, so a repeat call while a load is
        // pending or ready starts no second request.
        adapter.fetch();
    }

    private void show(AdAdapter adapter, JinkeAdType type) {
        if (adapter == null) {
            report(false, type, "ad configuration not loaded");
            return;
        }
        adapter.show();
    }

    private void unsupported(JinkeAdType type, boolean load) {
        report(load, type, "no " + type.getTypeName() + " ad in this channel");
    }

    /**
     * The message is logged even when there is no listener. The map matches a channel failure,
     * with ad_errcode "-1", and load picks loadFail over showFail.
     */
    private void report(boolean load, JinkeAdType type, String message) {
        LogUtils.d("AdManager--" + message);
        Map<Object, Object> map = new HashMap<>();
        map.put("ad_type", type.getTypeName());
        map.put("ad_errcode", "-1");
        map.put("ad_errmsg", message);
        if (adListener == null) {
            return;
        }
        if (load) {
            adListener.loadFail(map);
        } else {
            adListener.showFail(map);
        }
    }

    /**
     * Keeps the opening state, the retries and the interstitial time, and tells the game's listener.
     */
    private class Forwarder implements JinkeAdListener {
        private final AdAdapter adapter;

        Forwarder(AdAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void loadSuccess(Map<Object, Object> map) {
            if (adListener != null) adListener.loadSuccess(map);
        }

        @Override
        public void loadFail(Map<Object, Object> map) {
            // AdAdapter adds ad_type before calling here, so this is the failing type's name and
            // matches the key fetch used.
            String type = String.valueOf(map.get("ad_type"));
            Integer tried = retries.get(type);
            int count = tried == null ? 0 : tried;
            // AdAdapter.onAdLoadFail clears isFetch before calling here, so the delayed
            // adapter.fetch sends a new request instead of returning early. Example: with
            // maxRetryNum 2, counts 0 and 1 retry, and count 2 passes the failure on.
            if (count < maxRetryNum) {
                retries.put(type, count + 1);
                LogUtils.d("AdManager--retry " + type + " " + (count + 1));
                handler.postDelayed(adapter::fetch, 1000);
            } else if (adListener != null) {
                adListener.loadFail(map);
            }
        }

        @Override
        public void showSuccess(Map<Object, Object> map) {
            String type = String.valueOf(map.get("ad_type"));
            // The interstitial gap is timed from a successful show, so a failed show does not hold
            // back the next one.
            opening.add(type);
            if (JinkeAdType.INTERSTITIAL.getTypeName().equals(type)) {
                lastInterShow = SystemClock.elapsedRealtime();
            }
            if (adListener != null) adListener.showSuccess(map);
        }

        @Override
        public void showFail(Map<Object, Object> map) {
            // A failed show also clears the flag, so isOpeningAd does not stay true when no close
            // ever arrives.
            opening.remove(String.valueOf(map.get("ad_type")));
            if (adListener != null) adListener.showFail(map);
        }

        @Override
        public void adClosed(Map<Object, Object> map) {
            opening.remove(String.valueOf(map.get("ad_type")));
            if (adListener != null) adListener.adClosed(map);
        }

        @Override
        public void adClicked(Map<Object, Object> map) {
            if (adListener != null) adListener.adClicked(map);
        }

        @Override
        public void showComplete(Map<Object, Object> map) {
            if (adListener != null) adListener.showComplete(map);
        }
    }
}

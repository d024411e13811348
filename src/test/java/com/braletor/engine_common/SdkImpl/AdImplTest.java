/*
 * Drives AdImpl on a Robolectric Activity against the StandInServer, with the test class acting as
 * both IAdListener and IAdConfigLoadListener. Each ad callback is recorded as an "event ad_type"
 * string plus its raw map, so a test can assert the exact order of callbacks and then read fields
 * from the map at the same index. Timed behaviour, such as a shown ad closing or a failed load
 * being retried, runs only when idle advances the main looper's virtual clock. setUp registers ad
 * ids for "inter_main" and "reward_main" before any test initialises ads, and tearDown stops the
 * server.
 */
package com.braletor.engine_common.SdkImpl;

import static com.jinke.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.braletor.ads.JinkeAdType;
import com.braletor.channel.ad.adapter.NgadRewardAdapter;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.evlato.sdk.TrackSDK;
import com.jinke.server.StandInServer;
import com.jinke.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays the game: AdImpl on an Activity, against the server stand-in and the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdImplTest implements IAdListener, IAdConfigLoadListener {

    private StandInServer server;
    private Activity activity;
    /**
     * Holds the config text on success but the error text on failure, so a non-null value only
     * shows that an answer arrived.
     */
    private String config;
    /**
     * Parallel lists: the map at index i of maps belongs to the event at index i of events.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Map<Object, Object>> maps = new ArrayList<>();

    private void record(String event, Map<Object, Object> map) {
        events.add(event + " " + map.get("ad_type"));
        maps.add(map);
    }

    @Override public void loadSuccess(Map<Object, Object> map) { record("loadSuccess", map); }
    @Override public void loadFail(Map<Object, Object> map) { record("loadFail", map); }
    @Override public void showSuccess(Map<Object, Object> map) { record("showSuccess", map); }
    @Override public void showFail(Map<Object, Object> map) { record("showFail", map); }
    @Override public void adClosed(Map<Object, Object> map) { record("adClosed", map); }
    @Override public void adClicked(Map<Object, Object> map) { record("adClicked", map); }
    @Override public void showComplete(Map<Object, Object> map) { record("showComplete", map); }
    @Override public void onSuccess(String config) { this.config = config; }
    @Override public void onFail(String error) { this.config = error; }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackSDK.init(activity);
        server = TestSupport.startServer();
        server.adIds.put("inter_main", new String[]{"2", "ng_inter_7"});
        server.adIds.put("reward_main", new String[]{"3", "ng_reward_7"});
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for the config callback before setting the ad listener, so every recorded event comes
     * from ad calls made afterwards. timeGap and retries are passed unchanged to initAd.
     */
    private AdImpl init(int timeGap, int retries) throws Exception {
        AdImpl ads = AdImpl.getInstance();
        ads.initAd(activity, "7", timeGap, retries, this);
        await(() -> config != null);
        ads.setAdListener(this);
        return ads;
    }

    /**
     * Runs every main-looper task that falls due within the given number of virtual seconds;
     * idle(0) runs only the tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void rewardedVideoLoadsShowsCompletesAndCloses() throws Exception {
        AdImpl ads = init(0, 0);
        assertTrue(config.contains("\"data\""));
        ads.fetchRewardAd("level_end");
        idle(0);
        assertTrue(ads.isAdReady());
        ads.showRewardAd("level_end");
        idle(0);
        assertTrue(ads.isOpeningAd("reward"));
        // The ad is still open right after idle(0). It has finished within three virtual seconds,
        // and by then both complete and close have been reported.
        idle(3);
        assertFalse(ads.isOpeningAd("reward"));
        assertEquals(List.of("loadSuccess reward", "showSuccess reward", "showComplete reward", "adClosed reward"), events);
        // Index 3 is the adClosed map, which carries the completion flag and the position name.
        assertEquals(true, maps.get(3).get("is_complete"));
        assertEquals("reward_main", maps.get(3).get("adPositionId"));

        ads.fetchRewardAd();
        idle(0);
        assertTrue(ads.isAdReady());
        // recycle discards the ad that the no-argument fetch just loaded.
        ads.recycle();
        assertFalse(ads.isAdReady());
    }

    @Test
    public void aRewardThatTheSdkRejectsClosesIncomplete() {
        NgadRewardAdapter adapter = new NgadRewardAdapter(activity, "reward_main", JinkeAdType.REWARD);
        adapter.setAdListener(this);
        adapter.realShow("reward_main");
        adapter.onAdShow();
        adapter.onVideoComplete();
        adapter.onRewardArrived(false, 0, new Bundle());
        adapter.onAdClose();
        assertEquals("adClosed reward", events.get(events.size() - 1));
        assertEquals(false, maps.get(maps.size() - 1).get("is_complete"));
    }

    @Test
    public void interstitialReportsLoadShowAndCloseAndKeepsItsGap() throws Exception {
        // With a 60-second gap, only about three virtual seconds pass between the two shows, so
        // the second show ends in showFail.
        AdImpl ads = init(60, 0);
        ads.fetchInterAd("p", "s", "r");
        idle(0);
        ads.showInterAd("p", "s");
        idle(3);
        assertEquals(List.of("loadSuccess interstitial", "showSuccess interstitial", "adClosed interstitial"), events);
        assertEquals(false, maps.get(2).get("is_complete"));
        ads.fetchInterAd("p");
        idle(0);
        ads.showInterAd("p");
        assertEquals("showFail interstitial", events.get(events.size() - 1));
    }

    @Test
    public void showBeforeAnyLoadFailsAndBannerAndNativeReportTheirFailure() throws Exception {
        AdImpl ads = init(0, 0);
        // Nothing was fetched, so the show fails at once. Its error code is the string "-1", not a
        // number.
        ads.showRewardAd();
        idle(0);
        assertEquals("showFail reward", events.get(0));
        assertEquals("-1", maps.get(0).get("ad_errcode"));
        // Banner and native calls report their failures synchronously, so their events are
        // asserted without idling.
        ads.fetchBannerAd("p");
        ads.showBannerAd(activity, 80, "p");
        ads.fetchNativeAd("p", "s", "r");
        ads.isShowNativeAd("p", true);
        // Indices 1 to 4 come after the reward showFail at index 0.
        assertEquals(List.of("loadFail banner", "showFail banner", "loadFail native", "showFail native"), events.subList(1, 5));
        assertEquals("no banner ad in this channel", maps.get(1).get("ad_errmsg"));
    }

    @Test
    public void failedLoadIsRetriedUpToTheGivenCount() throws Exception {
        // Replaces the second entry of reward_main's ad id with an empty string, so the loads in
        // this test fail.
        server.adIds.put("reward_main", new String[]{"3", ""});
        AdImpl ads = init(0, 2);
        ads.fetchRewardAd();
        idle(0);
        // With two retries, nothing is reported after one virtual second. The single loadFail,
        // carrying the integer code 4003, arrives after the second.
        idle(1);
        assertTrue(events.isEmpty());
        idle(1);
        assertEquals(List.of("loadFail reward"), events);
        assertEquals(4003, maps.get(0).get("ad_errcode"));
    }

    @Test
    public void withAdsOffEveryCallIsANoOp() throws Exception {
        // Sets "open_ad" to "1", which this test expects to turn ads off. The finally block sets
        // it back to "0" so later tests run with ads on.
        TestSupport.config("open_ad", "1");
        try {
            AdImpl ads = new AdImpl();
            ads.initAd(activity, "7", 0, 0, this);
            ads.setAdListener(this);
            ads.fetchRewardAd();
            ads.showRewardAd();
            ads.fetchBannerAd();
            idle(5);
            // initAd makes no config callback at all when ads are off, so config stays null.
            assertNull(config);
            assertTrue(events.isEmpty());
            assertFalse(ads.isAdReady());
        } finally {
            TestSupport.config("open_ad", "0");
        }
    }
}

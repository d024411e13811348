package com.braletor.ads;

import static com.jinke.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.ads.network.Callback;
import com.braletor.ads.network.HttpHandler;
import com.braletor.ads.network.NetWorkTools;
import com.braletor.ads.network.Request;
import com.braletor.ads.provider.AdIdProvider;
import com.evlato.sdk.TrackSDK;
import com.jinke.server.StandInServer;
import com.jinke.testing.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private StandInServer server;
    private Context app;
    /**
     * Atomic so that a value set from a callback, on whatever thread it runs, is seen by the
     * polling await.
     */
    private final AtomicReference<String> success = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();
    private final AdConfigLoadListener listener = new AdConfigLoadListener() {
        @Override
        public void onSuccess(String config) {
            success.set(config);
        }

        @Override
        public void onFail(String error) {
            failure.set(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TrackSDK.init(app);
        server = TestSupport.startServer();
        // Two positions with types "2" and "3"; the first test reads them back from AdIdProvider
        // by type.
        server.adIds.put("inter_main", new String[]{"2", "ng_inter_7"});
        server.adIds.put("reward_main", new String[]{"3", "ng_reward_7"});
        // One priority config for ad type "4" with sub types "11" and "41", both sorted 1, and an
        // interval of 30 for type "2"; the first test finds both merged into the answer.
        server.adPriority = new JSONObject("{\"priority_configs\":[{\"ad_type\":\"4\",\"priority\":[{\"sub_type\":\"11\",\"sort\":1},"
                + "{\"sub_type\":\"41\",\"sort\":1}]}],\"interval_configs\":[{\"ad_type\":\"2\",\"interval\":30}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Puts one config entry on the server whose ad_position is a JSON string, not an object,
     * naming position splash_main as type "4", sub type "41"; start and end are epoch seconds that
     * decide whether the splash is open.
     */
    private void splashWindow(long start, long end) throws Exception {
        String position = new JSONObject().put("splash_main", new JSONObject().put("ad_type", "4")
                .put("sub_type", "41").put("channel_ad", "ng_native_splash")).toString();
        server.adConfig = new JSONArray().put(new JSONObject().put("ad_position", position)
                .put("start_time", start).put("end_time", end));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("jinke_ads", Context.MODE_PRIVATE);
    }

    @Test
    public void chainMergesPrioritiesStoresIdsAndOpensTheSplash() throws Exception {
        // In seconds, matching the window; now-60 to now+60 puts the current time inside it.
        long now = System.currentTimeMillis() / 1000;
        splashWindow(now - 60, now + 60);
        HttpHandler.getInstance(app).obtainAdId("1", 1001, 7, listener);
        await(() -> success.get() != null);

        JSONObject config = new JSONObject(success.get());
        // The single entry from splashWindow comes back as data.
        assertEquals(1, config.getJSONArray("data").length());
        assertEquals("4", config.getJSONArray("priority_configs").getJSONObject(0).getString("ad_type"));
        assertEquals(30, config.getJSONArray("interval_configs").getJSONObject(0).getInt("interval"));
        assertEquals("ng_inter_7", AdIdProvider.getInstance().query("2").get("inter_main"));
        assertEquals("ng_reward_7", AdIdProvider.getInstance().query("3").get("reward_main"));
        // With the window open, the splash is marked open and native-first, and its channel id is
        // stored.
        assertTrue(prefs().getBoolean("isOpenSplash", false));
        assertTrue(prefs().getBoolean("showNativeSplashFirst", false));
        assertEquals("ng_native_splash", prefs().getString("nativeSplashId", ""));
    }

    @Test
    public void splashOutsideItsWindowStaysClosedAndABadSignatureKeepsTheConfigUnmerged() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // This window ended an hour ago.
        splashWindow(now - 7200, now - 3600);
        // Stored as true first, so reading false afterwards shows that the chain wrote it.
        prefs().edit().putBoolean("isOpenSplash", true).commit();
        // With a different key for app 1001, the answer still succeeds but carries no
        // priority_configs, and no native-first flag is written.
        server.appKeys.put("1001", "another key");
        HttpHandler.getInstance(app).obtainAdId("1", 1001, 7, listener);
        await(() -> success.get() != null);

        assertFalse(prefs().getBoolean("isOpenSplash", true));
        JSONObject config = new JSONObject(success.get());
        assertFalse(config.has("priority_configs"));
        assertFalse(prefs().contains("showNativeSplashFirst"));

        // With the matching key back but no priority config on the server, the answer still has no
        // priority_configs.
        server.appKeys.put("1001", "c38c882deae511cf");
        server.adPriority = null;
        // Cleared so the await waits for the second answer, not the first.
        success.set(null);
        HttpHandler.getInstance(app).obtainAdId("1", 1001, 7, listener);
        await(() -> success.get() != null);
        assertFalse(new JSONObject(success.get()).has("priority_configs"));
    }

    @Test
    public void failureAtTheFirstStepHandsCodeAndMessage() throws Exception {
        // App id 999 is unknown to the server, so the first step fails and onFail gets JSON with
        // code 1001 and its message, while success stays unset.
        HttpHandler.getInstance(app).obtainAdId("1", 999, 7, listener);
        await(() -> failure.get() != null);
        JSONObject error = new JSONObject(failure.get());
        assertEquals(1001, error.getInt("code"));
        assertEquals("应用不存在", error.getString("message"));
        assertEquals(null, success.get());
    }

    @Test
    public void platformConfigComesFromTheServerElseFromTheConfigFile() throws Exception {
        server.platformConfig.put("platform_ad_app_id", "server_app");
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        // The runnable signals that the config has been applied, whichever source it came from.
        HttpHandler.getInstance(app).obtainPlatformConfig(1001, 7, () -> done.set(true));
        await(done::get);
        assertEquals("server_app", Constant.CHANNEL_AD_APP_ID);
        assertEquals("ng_splash_1001", Constant.CHANNEL_AD_SPLASH_ID);

        done.set(false);
        // For app 999 the server gives no platform config, so the app id and key fall back to the
        // config file's values.
        HttpHandler.getInstance(app).obtainPlatformConfig(999, 7, () -> done.set(true));
        await(done::get);
        assertEquals("ng_app_1001", Constant.CHANNEL_AD_APP_ID);
        assertEquals("ng_key_1001", Constant.CHANNEL_AD_KEY_ID);
    }

    @Test
    public void networkToolsReportsAnAnswerThatIsNotJsonWithItsHttpStatus() throws Exception {
        AtomicReference<String> failed = new AtomicReference<>();
        Request request = new Request.Builder("https://api.adserver.example/v9/nothing").method(Constant.POST).build();
        assertEquals(server.port(), request.url().getPort());
        NetWorkTools.getSingleCase(app).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String data) {
                failed.set("success: " + data);
            }

            @Override
            public void onFail(String msg, int code) {
                failed.set(code + " " + msg);
            }
        });
        await(() -> failed.get() != null);
        // The server's 404 page is not JSON, so onFail receives the HTTP status and reason instead
        // of onSuccess receiving the body.
        assertEquals("404 Not Found", failed.get());
    }

    @Test
    public void urlsStayAsWrittenWithoutTheSetting() {
        // Without sdk.server, the URL, query included, is left as written.
        System.clearProperty("sdk.server");
        Request request = new Request.Builder("https://api.adserver.example/v1/x?a=1").build();
        assertEquals("https://api.adserver.example/v1/x?a=1", request.url().toString());
        assertNotNull(request.headers());
    }
}

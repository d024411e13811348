/*
 * Checks that the splash activity ends by starting the game activity and finishing in each case
 * tested: its ad is closed by a tap, three seconds pass, ad init or loading fails for an empty
 * config value, or the splash is switched off in preferences. Tests that change a config value
 * keep the old one, and it is put back after the test.
 */
package com.braletor.channel.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.braletor.ads.R;
import com.jinke.testing.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The config key a test changed and its previous value, which TestSupport.config returns when
     * it sets a new one.
     */
    private String restoreKey;
    private String restoreValue;

    @After
    public void restore() throws Exception {
        if (restoreKey != null) {
            TestSupport.config(restoreKey, restoreValue);
        }
    }

    /**
     * Creates the splash activity through its full lifecycle and runs its queued main-thread work,
     * so any ad is already placed.
     */
    private UcSplashActivity launch() {
        UcSplashActivity splash = Robolectric.buildActivity(UcSplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void assertGameStarted(UcSplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.braletor.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAdShowsAndItsCloseStartsTheGame() {
        UcSplashActivity splash = launch();
        ViewGroup container = splash.findViewById(R.id.layout_splash_container);
        // The container holds one view, the ad, and nothing has been started while it shows.
        assertEquals(1, container.getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Tapping the ad view closes it, which starts the game.
        container.getChildAt(0).performClick();
        assertGameStarted(splash);
    }

    @Test
    public void splashAdClosesItselfAfterAWhile() {
        UcSplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertGameStarted(splash);
    }

    @Test
    public void failedInitStartsTheGame() throws Exception {
        restoreKey = "platform_ad_app_id";
        // An empty ad app id makes init fail.
        restoreValue = TestSupport.config(restoreKey, "");
        assertGameStarted(launch());
    }

    @Test
    public void failedLoadStartsTheGame() throws Exception {
        restoreKey = "platform_ad_splash_id";
        restoreValue = TestSupport.config(restoreKey, "");
        assertGameStarted(launch());
    }

    @Test
    public void closedSplashAsksForNoAd() {
        // With isOpenSplash false, no ad is requested, so the container stays empty and the game
        // starts at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("jinke_ads", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpenSplash", false).commit();
        UcSplashActivity splash = launch();
        ViewGroup container = splash.findViewById(R.id.layout_splash_container);
        assertEquals(0, container.getChildCount());
        assertGameStarted(splash);
    }
}

/*
 * Checks two pieces of the app outside the login flow. RealWhyWebView loads the URL from its
 * "WebViewUrl" extra and finishes when its close view is clicked, and it finishes during setup
 * when the extra is missing. OaidReflector, after init, reports the device's ANDROID_ID through
 * the fetchOaid callback.
 */
package com.quanorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.evlato.sdk.utils.ResUtils;
import com.quanorix.utils.RealWhyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class QuanorixTest {

    @Test
    public void webPageLoadsItsUrlAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealWhyWebView.class)
                .putExtra("WebViewUrl", "https://www.sdk-platform.example/why.html");
        RealWhyWebView page = Robolectric.buildActivity(RealWhyWebView.class, intent).setup().get();
        // Views are found by resource name through ResUtils.getResId.
        WebView web = page.findViewById(ResUtils.getResId(page, "LawWebView", "id"));
        // The WebView shadow records the last URL passed to loadUrl, so this proves the extra
        // reached the page.
        assertEquals("https://www.sdk-platform.example/why.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());
        page.findViewById(ResUtils.getResId(page, "WebViewClose", "id")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageWithoutAUrlFinishes() {
        // The intent carries no URL extra, so setup() itself runs the code path that finishes the
        // activity.
        ActivityController<RealWhyWebView> controller = Robolectric.buildActivity(RealWhyWebView.class).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void oaidIsTheDevicesId() {
        Application app = RuntimeEnvironment.getApplication();
        // Writing ANDROID_ID through the content resolver fixes the value the callback must
        // return.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AtomicReference<String> oaid = new AtomicReference<>();
        OaidReflector.init(app);
        OaidReflector.fetchOaid(oaid::set);
        // Runs queued main-looper work, so an answer posted there arrives before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9774d56d682e549c", oaid.get());
    }
}

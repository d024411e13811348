package com.braletor.ads.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.braletor.ads.util.SharedPreferencesUtils;

/**
 * The common splash flow: once the splash is created it asks for its ad when the ad configuration
 * opens the splash (isOpenSplash, on until the ad server says otherwise), else it goes on at once.
 */
public class SplashCommon extends Activity {

    /** When set, next() leaves the splash. */
    protected boolean mCanJump;

    protected void setFlagWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (SharedPreferencesUtils.getSpBoolean(this, "isOpenSplash", true)) {
            fetchSplashAd();
        } else {
            mCanJump = true;
            next();
        }
    }

    /** Asks for the splash ad. */
    public void fetchSplashAd() {
    }

    /** Leaves the splash. */
    public void next() {
    }
}

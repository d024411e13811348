package com.braletor.main;

import android.app.Application;
import android.util.Log;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.quanorix.OaidReflector;

/**
 * Process-wide start: the SDK configuration, the account SDK's host context and the device's OAID.
 */
public class PlatformApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigManager.init(this);
        TrackSDK.init(this);
        OaidReflector.init(this);
        OaidReflector.fetchOaid(oaid -> Log.i("LogUtils", "oaid: " + oaid));
    }
}

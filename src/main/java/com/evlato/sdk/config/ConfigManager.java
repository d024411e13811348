/*
 * A process-wide singleton over one properties file in assets. init builds it once from the
 * application context. getInstance falls back to TrackSDK's host context when init has not run. A
 * failed load is only logged, which leaves every key reading as "".
 */
package com.evlato.sdk.config;

import android.content.Context;
import android.util.Log;

import com.evlato.sdk.TrackSDK;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's SDK configuration, read once from the properties file in the app's assets.
 * A key that the file lacks reads as "".
 */
public class ConfigManager {

    public static final String CONFIG_FILE = "jk_sdk_config.properties";

    private static ConfigManager instance;
    private final Properties values = new Properties();

    private ConfigManager(Context context) {
        // It is read through a UTF-8 Reader so non-ASCII values load as written; Properties.load
        // on a raw stream would decode as ISO-8859-1.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (Exception e) {
            Log.i("LogUtils", "ConfigManager load error: " + e);
        }
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
    }

    public static ConfigManager getInstance() {
        // This check is made outside the lock, but init repeats it under its lock, so only one
        // instance is ever built.
        if (instance == null) {
            init(TrackSDK.getHostContext());
        }
        return instance;
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }
}

package com.evlato.sdk.utils;

import com.evlato.sdk.config.ConfigManager;

/**
 * The query string that every sign-in request carries: the game's app and platform ids.
 */
public class QueryParams {

    public static String getQuerySuffix() {
        ConfigManager config = ConfigManager.getInstance();
        return "?app_id=" + config.getString("app_id") + "&platform_id=" + config.getString("platform_id");
    }
}

/*
 * Thin wrappers over the private preferences file "jinke_ads", looked up again on every call.
 * Writes use apply, so they return before the value reaches disk, though later reads in the
 * process already see it.
 */
package com.braletor.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad module's preferences.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("jinke_ads", Context.MODE_PRIVATE);
    }

    public static void putSpString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putSpBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSpBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}

/*
 * True when the current resource configuration reports landscape; any other orientation reads as
 * false.
 */
package com.braletor.ads.util;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

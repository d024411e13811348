package com.evlato.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Records a tap on a control in the log.
 */
public class ViewTrackUtils {

    public static void trackClick(Context context, View view) {
        Log.i("LogUtils", "click: view id " + view.getId() + " on " + view.getClass().getSimpleName());
    }
}

/*
 * Sends debug messages to logcat, all under the tag "LogUtils".
 */
package com.braletor.engine_common.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String msg) {
        Log.d("LogUtils", msg);
    }
}

package com.evlato.sdk.ui.widget.loginv2;

import android.util.Log;

/**
 * Records login events in the log.
 */
public class LoginEventUtil {

    public enum Eve {
        REALNAME_SUBMIT
    }

    public static void report(Eve event) {
        Log.i("LogUtils", "login event: " + event.name());
    }
}

/*
 * Stand-in for the device-identifier (OAID) SDK that the app reaches by reflection: it answers
 * with the device's ANDROID_ID.
 */
package com.jinke;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

public class OAIDHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Answers on the main looper with the id as the message's obj (null before init). */
    public static void get(final Handler.Callback callback) {
        final String id = appContext == null ? null
                : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = id;
                callback.handleMessage(message);
            }
        });
    }
}

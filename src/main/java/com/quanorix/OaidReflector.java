/*
 * Reaches an optional helper class by reflection, so this code loads and runs whether or not that
 * class is present. A static initializer looks up the helper's static init(Context) and
 * get(Handler.Callback) methods once, and init and fetchOaid return silently while that lookup has
 * failed. fetchOaid wraps the caller's callback in a Handler.Callback.
 */
package com.quanorix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;

public class OaidReflector {
    private static boolean initialized = false;
    private static Method initMethod;
    private static Method getMethod;

    static {
        try {
            Class<?> clazz = Class.forName("com.jinke.OAIDHelper");
            initMethod = clazz.getDeclaredMethod("init", Context.class);
            initMethod.setAccessible(true);
            getMethod = clazz.getDeclaredMethod("get", Handler.Callback.class);
            getMethod.setAccessible(true);
            // Set only after both lookups succeed, so if either lookup throws, the flag stays
            // false and both public methods become no-ops.
            initialized = true;
            Log.i("LogUtils", "oaid helper found");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid", e);
        }
    }

    public static void init(Context context) {
        if (!initialized) {
            return;
        }
        try {
            // A null receiver works because the method is called as static.
            initMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid init", e);
        }
    }

    public static void fetchOaid(final OaidCallback callback) {
        if (!initialized) {
            return;
        }
        Handler.Callback callbackImpl = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // String.valueOf turns a null obj into the text "null" instead of throwing.
                callback.onOaidResult(String.valueOf(msg.obj));
                return true;
            }
        };
        try {
            getMethod.invoke(null, callbackImpl);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LogUtils", "oaid get", e);
        }
    }

    public interface OaidCallback {
        void onOaidResult(String oaid);
    }
}

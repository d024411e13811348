package com.evlato.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resources looked up by name in the app's package; 0 or null when the name is unknown.
 */
public class ResUtils {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The app's R.styleable array of that name; empty when unknown. */
    public static int[] getStyleable(Context context, String name) {
        Object value = styleableField(context, name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /** The app's R.styleable index of that name; -1 when unknown. */
    public static int getStyleableIndex(Context context, String name) {
        Object value = styleableField(context, name);
        return value instanceof Integer ? (Integer) value : -1;
    }

    private static Object styleableField(Context context, String name) {
        try {
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getResId(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}

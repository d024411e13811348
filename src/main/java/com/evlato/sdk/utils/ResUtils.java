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

    public static int getIdentifier(Context context, String name, String type) {
        return getResId(context, name, type);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getResId(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}

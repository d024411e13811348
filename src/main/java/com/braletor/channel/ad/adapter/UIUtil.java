/*
 * Screen width and height in pixels from the resources' display metrics, plus detaching a view
 * from its parent. removeFromParent does nothing for a null view, or for one whose parent is not a
 * ViewGroup.
 */
package com.braletor.channel.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UIUtil {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

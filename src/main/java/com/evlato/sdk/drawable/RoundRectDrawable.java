package com.evlato.sdk.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A filled rectangle with round corners (radius in px).
 */
public class RoundRectDrawable extends GradientDrawable {

    public RoundRectDrawable(int color, int radius) {
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(radius);
    }
}

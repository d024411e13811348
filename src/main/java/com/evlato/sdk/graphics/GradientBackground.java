package com.evlato.sdk.graphics;

import android.graphics.drawable.GradientDrawable;

/**
 * A left-to-right gradient with round corners (radius in px).
 */
public class GradientBackground extends GradientDrawable {

    public GradientBackground(int radius, int startColor, int endColor) {
        super(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        setCornerRadius(radius);
    }
}

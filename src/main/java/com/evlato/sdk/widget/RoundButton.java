/*
 * A rounded text button whose background drawable is rebuilt from the stored color and radius
 * whenever either one changes, so a new color keeps the corners and a new radius keeps the color.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.drawable.RoundRectDrawable;
import com.evlato.sdk.utils.DensityUtils;

/**
 * A button with round corners; setBackgroundColor keeps the corners.
 */
public class RoundButton extends TextView {

    private int color = 0xFFFF686B;
    private int radius;

    public RoundButton(Context context) {
        super(context);
        // The radius must be set before setBackgroundColor below, which builds the drawable from
        // it; otherwise the first background would be built with radius 0.
        radius = DensityUtils.dp2px(context, 20);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(15);
        setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        setBackground(new RoundRectDrawable(color, radius));
    }

    /**
     * The radius is in pixels; callers convert from dp first, as resetBorder does with 20 dp.
     */
    public void setRectRadius(int radius) {
        this.radius = radius;
        setBackgroundColor(color);
    }

    /** Back to the default corners. */
    public void resetBorder() {
        setRectRadius(DensityUtils.dp2px(getContext(), 20));
    }
}

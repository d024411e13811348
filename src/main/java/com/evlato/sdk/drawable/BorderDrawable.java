package com.evlato.sdk.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle with a border line, with or without a fill.
 */
public class BorderDrawable extends GradientDrawable {

    public BorderDrawable(int borderColor, int borderWidth, int fillColor) {
        setShape(RECTANGLE);
        setStroke(borderWidth, borderColor);
        setColor(fillColor);
    }

    public BorderDrawable(int borderColor, int borderWidth) {
        this(borderColor, borderWidth, Color.TRANSPARENT);
    }

    /**
     * Without displayBorder the line is transparent: only the space stays.
     */
    public BorderDrawable(int borderColor, int borderWidth, boolean displayBorder) {
        this(displayBorder ? borderColor : Color.TRANSPARENT, borderWidth, Color.TRANSPARENT);
    }
}

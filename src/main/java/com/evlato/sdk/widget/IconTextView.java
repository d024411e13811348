/*
 * A bordered text row with a light-grey fill that can show a named icon on the left and a fixed
 * forward arrow on the right, both placed as TextView compound drawables.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.utils.ResUtils;

/**
 * 带左侧图标和右侧箭头的Item
 */

public class IconTextView extends TextView {
    /**
     * Held so setIcon can look up drawables by name after construction.
     */
    private Context context;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(15);
        setTextColor(0xFF808080);
        setTypeface(FontUtils.getTypeface(context));
        setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dip2px(context, 1), 0xFFF7F7F7));
        setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 15));
    }

    public void setIcon(String arrowName) {
        Drawable arrow = ResUtils.getDrawable(context, "icon_arrow_forward");
        Drawable icon = ResUtils.getDrawable(context, arrowName);
        // The intrinsic-bounds variant sizes each drawable from its own dimensions, so no
        // setBounds call is needed. Each call replaces both drawables.
        setCompoundDrawablesWithIntrinsicBounds(icon, null, arrow, null);
    }
}

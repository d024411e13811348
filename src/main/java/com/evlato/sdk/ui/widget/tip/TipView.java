/*
 * Lays out a horizontal row with a 20 dp square icon, then a 16 sp dark text 8 dp to its right,
 * both centred vertically. The icon is set by drawable name through ResUtils, and the text through
 * setText.
 */
package com.evlato.sdk.ui.widget.tip;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;

/**
 * A page title row: an icon and a text.
 */
public class TipView extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;

    public TipView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The size is computed once for both sides of the square icon.
        int size = DensityUtils.dp2px(context, 20);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(0xFF333333);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.leftMargin = DensityUtils.dp2px(context, 8);
        addView(textView, textLp);
    }

    /** The named drawable as the icon; "" shows none. */
    public void setIvIconBg(String name) {
        // A null or empty name clears the icon; any other name is looked up by ResUtils and used
        // as the background.
        iconView.setBackground(TextUtils.isEmpty(name) ? null : ResUtils.getDrawable(getContext(), name));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}

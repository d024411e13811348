/*
 * A bordered list row built on RelativeLayout. A title text with an optional left icon spans the
 * row, a 14dp forward arrow sits at the right edge, and a label with a small check icon sits just
 * left of the arrow, hidden at first. Setters change the title text and icon, the label text, and
 * whether the label shows. The two padding-limit methods read the row's laid-out position, so
 * their results only mean something after layout. The right-hand one also needs a ViewGroup
 * parent.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.utils.ResUtils;

/**
 * 身份验证Item
 */

public class VerifiedItemLayout extends RelativeLayout {
    private Context context;             //上下文环境

    private TextView titleView;          //左侧Text
    private TextView verifiedView;       //已验证
    private ImageView arrowView;         //右侧Arrow

    public VerifiedItemLayout(Context context) {
        this(context, null);
    }

    public VerifiedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dip2px(context, 1), 0xFFF7F7F7));
        setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 15));

        // The title matches the parent in both directions, so the arrow and the label are drawn
        // over its right part rather than pushing it aside.
        LayoutParams tParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tParams.addRule(ALIGN_PARENT_LEFT);
        tParams.addRule(CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setLayoutParams(tParams);
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(0xFF808080);
        titleView.setTypeface(FontUtils.getTypeface(context));
        addView(titleView);

        LayoutParams aParams = new LayoutParams(DensityUtils.dip2px(context, 14), DensityUtils.dip2px(context, 14));
        aParams.addRule(ALIGN_PARENT_RIGHT);
        aParams.addRule(CENTER_VERTICAL);
        arrowView = new ImageView(context);
        // A fixed id is required because the label's LEFT_OF rule refers to the arrow by id.
        arrowView.setId(4);
        Drawable arrowDrawable = ResUtils.getDrawable(context, "icon_arrow_forward");
        arrowView.setImageDrawable(arrowDrawable);
        arrowView.setLayoutParams(aParams);
        addView(arrowView);

        LayoutParams vParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vParams.addRule(LEFT_OF, arrowView.getId());
        vParams.addRule(CENTER_VERTICAL);
        vParams.rightMargin = DensityUtils.dip2px(context, 5);
        verifiedView = new TextView(context);
        verifiedView.setVisibility(GONE);
        verifiedView.setLayoutParams(vParams);
        verifiedView.setText("已实名");
        verifiedView.setTextSize(15);
        verifiedView.setGravity(Gravity.CENTER);
        verifiedView.setTextColor(0xFF808080);
        Drawable drawable = ResUtils.getDrawable(context, "icon_check");
        // Unlike the intrinsic-bounds variant, setCompoundDrawables uses the drawable's current
        // bounds, so they are set here to a 6dp square.
        drawable.setBounds(0, 0, DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6));
        verifiedView.setCompoundDrawables(null, null, drawable, null);

        addView(verifiedView);
    }

    public void setText(String string) {
        titleView.setText(string);
    }

    public void setIcon(String iconName) {
        Drawable drawable = ResUtils.getDrawable(context, iconName);
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setVerifyVisibility(boolean isVerify) {
        verifiedView.setVisibility(isVerify ? VISIBLE : GONE);
    }

    public void setTextView2Str(String string) {
        verifiedView.setText(string);
    }

    /**
     * Moves the left padding out to leftLimited only when the row's left edge plus the 10dp
     * default is not already past it. For example, at density 2 with getLeft() of 0, a leftLimited
     * of 16 is below 20 and is ignored, while 30 becomes the new left padding.
     */
    public void setLeftPaddingLimited(int leftLimited) {
        if (getLeft() + DensityUtils.dip2px(context, 10) > leftLimited) {
            return;
        }
        setPadding(leftLimited, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    /**
     * 设置右边距限制
     */
    public void setRightPaddingLimited(int rightLimited) {
        // With no parent, the next line throws, so the row must already be attached to a
        // ViewGroup.
        ViewGroup parent = (ViewGroup) getParent();
        // Measures from the row's right edge to the parent's right edge and adds 10dp. As on the
        // left side, the padding changes only when that sum does not exceed rightLimited.
        if (parent.getRight() - getRight() + DensityUtils.dip2px(context, 10) > rightLimited) {
            return;
        }
        setPadding(getPaddingLeft(), getPaddingTop(), rightLimited, getPaddingBottom());
    }
}

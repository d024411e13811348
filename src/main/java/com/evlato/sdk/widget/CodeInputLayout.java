/*
 * Builds a one-row bar for entering a verification code. It is a bordered horizontal LinearLayout
 * holding a borderless text input that takes all spare width, a thin grey divider, and a
 * fixed-width countdown view that starts with the text for requesting a code. Callers reach the
 * input and the countdown through the getters to read the code and drive the countdown. setBorder
 * replaces the background with a BorderDrawable of the same colour and width, plus the given flag.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DensityUtils;

/**
 * 验证码输入框
 */
public class CodeInputLayout extends LinearLayout {
    /**
     * Kept so setBorder can convert the 1dp border width to pixels after construction.
     */
    private Context context;

    private InputEditText inputView;
    private CountDownView countDownView;

    public CodeInputLayout(Context context) {
        this(context, null);
    }

    public CodeInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dip2px(context, 1)));

        inputView = new InputEditText(TrackSDK.getHostContext());
        inputView.setBorderVisible(false);
        inputView.setHint("请输入手机验证码");
        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        inputView.setInputMode(3, null);
        // Width 0 with weight 1 makes the input take whatever width the divider and the 100dp
        // countdown leave.
        LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 40));
        iParams.weight = 1;
        addView(inputView, iParams);

        View view = new View(context);
        view.setBackgroundColor(0xFFE4E4E4);
        // The divider is 2dp wide and 20dp tall, and the row's CENTER_VERTICAL gravity centres it.
        addView(view, new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 2), DensityUtils.dip2px(context, 20)));

        countDownView = new CountDownView(context);
        countDownView.setOriginText("获取验证码");
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 100), LayoutParams.MATCH_PARENT);
        addView(countDownView, cParams);
    }

    public InputEditText getInputView() {
        return inputView;
    }

    public CountDownView getCountDownView() {
        return countDownView;
    }

    public void setBorder(boolean displayBorder) {
        int borderColor = 0xFFDEDEDE;
        setBackground(new BorderDrawable(borderColor, DensityUtils.dip2px(context, 1), displayBorder));
    }
}

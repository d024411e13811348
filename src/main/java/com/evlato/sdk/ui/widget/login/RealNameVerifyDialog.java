/*
 * Shows a non-cancellable notice that real-name verification is in progress, with a title, a
 * message that a result comes within 48 hours, a divider and a single button that dismisses it.
 * The whole view tree is built in the constructor. onCreate styles the window, and onStart sets
 * system UI flags each time the dialog is shown.
 */
package com.evlato.sdk.ui.widget.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.drawable.RoundRectDrawable;
import com.evlato.sdk.utils.DensityUtils;

public class RealNameVerifyDialog extends Dialog {

    private Context context;
    private TextView confirmButton;
    private TextView tipView;

    public RealNameVerifyDialog(Context context) {
        // Theme id 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public RealNameVerifyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The content is built in the constructor, so it already exists when show() creates the
        // window.
        buildContent();
    }

    private void buildContent() {

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 200), ViewGroup.LayoutParams.WRAP_CONTENT));

        // This local tipView shadows the field and holds the title, which reads "real-name
        // verification in progress"; it is not kept after this method, and the field holds the
        // message view below.
        TextView tipView = new TextView(context);
        LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLp.gravity = Gravity.CENTER;
        tipLp.topMargin = DensityUtils.dp2px(context, 10);
        tipView.setLayoutParams(tipLp);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText("实名认证中");
        tipView.setTextSize(16);
        tipView.setTextColor(0xFF5D5D5D);
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        contentLayout.addView(tipView);

        this.tipView = new TextView(context);
        LinearLayout.LayoutParams tipViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dp2px(context, 65));
        tipViewLp.bottomMargin = DensityUtils.dp2px(context, 13);
        this.tipView.setLayoutParams(tipViewLp);
        this.tipView.setGravity(Gravity.CENTER);
        this.tipView.setText("最迟48小时内有结果，请稍后登录再试。");
        this.tipView.setTextColor(0xFF424242);
        this.tipView.setTextSize(14);
        this.tipView.setTypeface(Typeface.DEFAULT_BOLD);
        contentLayout.addView(this.tipView);

        View divView = new View(context);
        LinearLayout.LayoutParams divViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dp2px(context, 0.5f));
        divViewLp.leftMargin = DensityUtils.dp2px(context, 1);
        divViewLp.rightMargin = DensityUtils.dp2px(context, 1);
        divView.setLayoutParams(divViewLp);
        divView.setBackgroundColor(0xFFDEDEDE);
        contentLayout.addView(divView);

        LinearLayout.LayoutParams tvBottomLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dp2px(context, 50), 1.0f);
        confirmButton = new TextView(context);
        confirmButton.setLayoutParams(tvBottomLp);
        confirmButton.setTextSize(16);
        confirmButton.setTextColor(0xFF469194);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText("知道了");
        confirmButton.setTypeface(Typeface.DEFAULT_BOLD);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentLayout.addView(confirmButton);
        // requestWindowFeature has to come before setContentView; Android throws if content was
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key presses cannot close the dialog; only the confirm button, which reads "got it",
        // dismisses it.
        setCancelable(false);
        setContentView(contentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog are ignored too.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // A white rounded drawable with radius 30 replaces the default window background.
        RoundRectDrawable backgroundDrawable = new RoundRectDrawable(Color.WHITE, 30);
        getWindow().setBackgroundDrawable(backgroundDrawable);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Set in onStart so the same system UI flags are re-applied on every show.
        lp.systemUiVisibility = 0x1906;
        window.setAttributes(lp);
    }
}

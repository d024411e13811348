/*
 * Builds the agreement page from a title, a text, a check-box row and an agree button, and keeps
 * the button enabled only while the box is ticked. Agree asks the host to go from 48 to 11; in
 * LoginPresenter, that stores the acceptance so later logins skip this page. A click on id 1001
 * sends request 10, which LoginPresenter handles as a cancel with code -1.
 */
package com.evlato.sdk.ui.widget.login.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.RoundButton;
import com.evlato.sdk.widget.protocol.view.HookCheckBox;

/**
 * The agreement page (type 48), shown before the first login: the agree button is enabled only
 * while the check box is ticked and leads to the home page; back declines and closes the login.
 */
public class AgreementView extends BaseWidgetView {

    /**
     * Created in initViews; setAgreeEnabled relies on that.
     */
    private RoundButton agreeButton;

    public AgreementView(Context context) {
        super(context);
        setShowBackBtn(false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A 20 dp padding is used at the sides of the text, and half of it above and below.
        int padding = DensityUtils.dp2px(context, 20);
        TextView title = new TextView(context);
        title.setText("用户协议与隐私政策");
        title.setTextSize(17);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView text = new TextView(context);
        text.setText("欢迎来到游戏！请您阅读并同意《用户协议》和《隐私政策》，我们将依据协议为您提供服务并保护您的个人信息。");
        text.setTextSize(14);
        text.setTextColor(0xFF5D5D5D);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout checkRow = new LinearLayout(context);
        checkRow.setGravity(Gravity.CENTER);
        HookCheckBox checkBox = new HookCheckBox(context);
        checkBox.setId(3);
        int size = DensityUtils.dp2px(context, 18);
        checkRow.addView(checkBox, new LayoutParams(size, size));
        TextView agreeText = new TextView(context);
        agreeText.setText("我已阅读并同意");
        agreeText.setTextColor(0xFF5D5D5D);
        agreeText.setPadding(DensityUtils.dp2px(context, 6), 0, 0, 0);
        checkRow.addView(agreeText);
        addView(checkRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        agreeButton = new RoundButton(context);
        agreeButton.setId(2);
        agreeButton.setText("同意并继续");
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setOnClickListener(this);
        LayoutParams buttonParams = new LayoutParams(DensityUtils.dp2px(context, 240), DensityUtils.dp2px(context, 40));
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = DensityUtils.dp2px(context, 15);
        addView(agreeButton, buttonParams);
        // The button starts disabled, and this must come after it is created, since
        // setAgreeEnabled uses it.
        setAgreeEnabled(false);
        // Each tick or untick of the box sets the button's state, so the button follows the box
        // from now on.
        checkBox.setCheckChangeListener(this::setAgreeEnabled);
    }

    /**
     * Changes the colour with the state: the full red when enabled and a lighter red when
     * disabled.
     */
    private void setAgreeEnabled(boolean enabled) {
        agreeButton.setEnabled(enabled);
        agreeButton.setBackgroundColor(enabled ? 0xFFFF686B : 0xFFF9ACAC);
    }

    @Override
    protected void onViewClick(View view) {
        // Clicks are ignored while no host is attached.
        if (pageCall == null) {
            return;
        }
        if (view.getId() == 2) {
            pageCall.dispatchRequestWithCode(11, 48, new Bundle());
        } else if (view.getId() == 1001) {
            pageCall.dispatchRequest(10, null);
        }
    }
}

/*
 * Builds the home page (type 11) with two stacked 240 by 40 dp buttons and turns their clicks into
 * page changes sent to the host. Button id 1 asks for page 17 and id 2 asks for page 12, both from
 * 11.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.RoundButton;

/**
 * The login dialog's home page (type 11): phone login (to 17) or account login (to 12).
 */
public class PhoneLoginPage extends BaseWidgetView {

    public PhoneLoginPage(Context context) {
        super(context);
        // This is the first page, so it has no back button; the logo is shown instead.
        setShowBackBtn(false);
        setShowJinkeLogo(true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(VERTICAL);
        buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        buttons.addView(button(1, "手机号登录", 0));
        buttons.addView(button(2, "账号登录", DensityUtils.dp2px(context, 15)));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each button gets 20 dp of top margin on top of the given one, so the second button, which
     * passes 15 dp, sits 35 dp below the first.
     */
    private RoundButton button(int id, String text, int topMargin) {
        RoundButton button = new RoundButton(context);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(this);
        LayoutParams params = new LayoutParams(DensityUtils.dp2px(context, 240), DensityUtils.dp2px(context, 40));
        params.topMargin = topMargin + DensityUtils.dp2px(context, 20);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    protected void onViewClick(View view) {
        // Clicks are ignored while no host is attached.
        if (pageCall == null) {
            return;
        }
        if (view.getId() == 1) {
            pageCall.dispatchRequestWithCode(17, 11, new Bundle());
        } else if (view.getId() == 2) {
            pageCall.dispatchRequestWithCode(12, 11, new Bundle());
        }
    }
}

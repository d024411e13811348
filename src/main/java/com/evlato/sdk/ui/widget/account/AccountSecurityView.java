/*
 * Builds a prompt telling the user their account details are incomplete and asking for the login
 * password, with a "later" button and a "confirm and log in" button, and reports the choice
 * through the inherited listener. initViews creates the views once and links them by the fixed ids
 * 1, 2, 4, 5, 6 and 7, which both the RelativeLayout rules and onViewClick depend on. applyOrientation
 * then rearranges the same views: landscape puts the logo left of the content, and any other
 * orientation puts it above. The confirm button stays disabled until the password box holds text.
 * onViewClick turns clicks into action codes, with a Bundle carrying the trimmed password.
 */
package com.evlato.sdk.ui.widget.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.utils.AppUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.ViewTrackUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundButton;

public class AccountSecurityView extends BaseWidgetView {

    private ImageView logoView;
    private RelativeLayout contentLayout;
    /**
     * Shows the incomplete-account message; both setPhoneNumber and initViews rebuild its text
     * from phoneNumber with the same wording.
     */
    TextView accountText = new TextView(context);
    private EditText passwordInput;
    private View divider;
    private RoundButton laterButton;
    private RoundButton confirmButton;
    /**
     * Starts empty, so the message built in initViews is formatted from an empty account until
     * setPhoneNumber supplies a number.
     */
    private String phoneNumber = "";
    /**
     * Root row added to this widget; applyOrientation switches its height between a fixed 150dp in
     * landscape and wrap content otherwise.
     */
    private RelativeLayout container;

    public AccountSecurityView(Context context) {
        super(context);
    }

    /**
     * Stores the number and rewrites the message at once, so a number set after the views exist
     * still shows.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        accountText.setText("你的帐号： " + AppUtils.maskPhone(this.phoneNumber) + "信息尚未完整，请尽快补充完整以保证帐号安全");
    }
    @Override
    protected void initViews() {
        super.initViews();

        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 150)
        );
        container.setLayoutParams(containerParams);
        container.setPadding(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10));//设置上下左右的填充间距
        container.setGravity(Gravity.CENTER_VERTICAL);//内部的视图在容器内垂直居中

        logoView = new ImageView(context);//logo
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Id 1 is the anchor for contentLayout's RIGHT_OF rule here and for its BELOW rule in the
        // portrait branch of applyOrientation.
        logoView.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);//设置为垂直居中
        logoParams.leftMargin = DensityUtils.dp2px(context, 23);//设置距离左边23dp
        logoView.setLayoutParams(logoParams);
        int resId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(resId);//为logoView设置背景资源
        String param = ConfigManager.getInstance().getValue("hide_logo");
        if (!TextUtils.isEmpty(param) && param.equals("1"))//hide_logo为1则隐藏logo
            logoView.setVisibility(GONE);
        container.addView(logoView);

        contentLayout = new RelativeLayout(context);//内容layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);//设置contentLayout出现在logoView右侧
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);//设置左右填充间距29

        //帐号内容提示
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), LayoutParams.WRAP_CONTENT);
        accountText.setLayoutParams(accountParams);
        accountText.setText("你的帐号： " + AppUtils.maskPhone(phoneNumber) + "信息尚未完整，请尽快补充完整以保证帐号安全");
        accountText.setTextSize(12);
        accountText.setTextColor(0xff5d5d5d);
        // Id 2 is the anchor the password box uses to sit below the message.
        accountText.setId(2);
        contentLayout.addView(accountText);
        //密码输入框
        passwordInput = new PasswordEditText(context);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 200),
                DensityUtils.dp2px(context, 40)
        );
        inputParams.addRule(RelativeLayout.BELOW, 2);
        inputParams.topMargin = DensityUtils.dp2px(context, 10);
        passwordInput.setId(4);
        passwordInput.setLayoutParams(inputParams);
        passwordInput.setHint("请输入登录密码");
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        // The visible-password variation keeps typed characters readable instead of masking them.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTextSize(12);
        passwordInput.setTextColor(0xffa3a3a3);
        passwordInput.setBackground(null);
        // Without extract UI the keyboard does not swap this box for its full-screen editor, which
        // matters in landscape.
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        contentLayout.addView(passwordInput);
        //分割线
        divider = new View(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 200),
                DensityUtils.dp2px(context, 1)
        );
        dividerParams.addRule(RelativeLayout.BELOW, 4);
        // The negative 10dp top margin pulls the 1dp line up into the lower part of the 40dp
        // input, so it sits under the typed text rather than at the box's bottom edge.
        dividerParams.topMargin = DensityUtils.dp2px(context, -10);
        divider.setLayoutParams(dividerParams);
        divider.setId(5);
        divider.setBackgroundColor(0xffdedede);
        contentLayout.addView(divider);
        //下次再说按钮
        laterButton = new RoundButton(context);
        RelativeLayout.LayoutParams laterParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 95),
                DensityUtils.dp2px(context, 40)
        );
        laterParams.addRule(RelativeLayout.BELOW, 5);
        laterParams.topMargin = DensityUtils.dp2px(context, 10);
        // Id 6 is what onViewClick matches for the later action; id 7 on the confirm button plays
        // the same role.
        laterButton.setId(6);
        laterButton.setLayoutParams(laterParams);
        laterButton.setText("下次再说");
        laterButton.setTextSize(12);
        laterButton.setTextColor(Color.WHITE);
        laterButton.setOnClickListener(this);
        contentLayout.addView(laterButton);
        //确认并登录
        confirmButton = new RoundButton(context);
        // Starts disabled with the pale red fill; the text watcher below switches it to the
        // stronger red only while the box holds text.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(0xfff9acac);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 95),
                DensityUtils.dp2px(context, 40)
        );
        confirmParams.addRule(RelativeLayout.BELOW, 5);
        confirmParams.addRule(RelativeLayout.RIGHT_OF, 6);
        confirmParams.leftMargin = DensityUtils.dp2px(context, 10);
        confirmParams.topMargin = DensityUtils.dp2px(context, 10);
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setText("确认并登录");
        confirmButton.setId(7);
        confirmButton.setTextSize(12);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setOnClickListener(this);
        //为passwordInput设置字符监听器
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput, 2) {
            @Override
            public void afterTextChanged(Editable s) {//文本变化后的回调
                // Resetting first means clearing the box always disables the button again. A box
                // holding only spaces still counts as non-empty, though onViewClick sends the
                // trimmed value.
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(0xfff9acac);
                if (!TextUtils.isEmpty(s)) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(0xffff686b);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        //监听输入法上的完成按钮的点击事件
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {//actionId为6(IME_ACTION_DONE)，表示按下了完成按钮
                    // callOnClick invokes the button's click listener directly, so the enabled
                    // state is checked first.
                    confirmButton.callOnClick();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // of the key still runs.
                return false;
            }
        });
        contentLayout.addView(confirmButton);
        container.addView(contentLayout);

        addView(container);
    }

    @Override
    public void applyOrientation(int orientation) {
        // 2 matches Configuration.ORIENTATION_LANDSCAPE; every other value, including undefined,
        // takes the portrait branch.
        final int land = 2;
        super.applyOrientation(orientation);

        LinearLayout.LayoutParams containerRealParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Built fresh from the current params. Because getLayoutParams is typed as
        // ViewGroup.LayoutParams, this copy keeps only width and height, so rules and margins from
        // the previous orientation are dropped before the branch below adds its own.
        RelativeLayout.LayoutParams logoRealParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams contentRealParams = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams());

        // The child params are edited in place, so their BELOW and RIGHT_OF rules from initViews
        // persist across orientation changes; only widths, margins and padding change.
        RelativeLayout.LayoutParams accountTextParams = (RelativeLayout.LayoutParams) accountText.getLayoutParams();
        RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        RelativeLayout.LayoutParams laterParams = (RelativeLayout.LayoutParams) laterButton.getLayoutParams();
        RelativeLayout.LayoutParams confirmParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();

        if (orientation == land) {
            // Landscape restores the fixed 150dp height with the content centered vertically
            // beside the logo.
            containerRealParams.height = DensityUtils.dp2px(context, 150);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 5));

            logoRealParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoRealParams.leftMargin = DensityUtils.dp2px(context, 23);
            logoRealParams.topMargin = 0;
            // Landscape uses icon_logo1, the same drawable initViews sets, while portrait switches
            // to icon_logo.
            int resId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resId);

            contentRealParams.width = LayoutParams.WRAP_CONTENT;
            String param = ConfigManager.getInstance().getValue("hide_logo");
            // When hide_logo is "1", the content is centered in the whole container instead of
            // placed right of the logo.
            if (!TextUtils.isEmpty(param) && param.equals("1")) {
                contentRealParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                contentRealParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentRealParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            contentLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);

            accountTextParams.width = DensityUtils.dp2px(context, 200);
            accountText.setLineSpacing(0, 1.0f);
            accountText.setPadding(0, 0, 0, 0);
            accountText.setTypeface(Typeface.DEFAULT);

            inputParams.width = DensityUtils.dp2px(context, 200);
            inputParams.topMargin = DensityUtils.dp2px(context,10);

            // Index 2 of getCompoundDrawables is the right drawable. It is kept while the left
            // slot is cleared, which removes the pwd icon the portrait branch adds.
            Drawable[] dr = passwordInput.getCompoundDrawables();
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, dr[2], null);

            dividerParams.width = DensityUtils.dp2px(context,200);

            laterParams.width = DensityUtils.dp2px(context,95);
            laterParams.topMargin = DensityUtils.dp2px(context,10);

            confirmParams.width = DensityUtils.dp2px(context,95);
            confirmParams.topMargin = DensityUtils.dp2px(context,10);
            confirmParams.leftMargin = DensityUtils.dp2px(context,10);
        } else {
            // Portrait stacks the logo above a 240dp-wide content block and lets the container
            // grow to fit it.
            containerRealParams.height = LayoutParams.WRAP_CONTENT;
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20));

            logoRealParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoRealParams.leftMargin = 0;
            logoRealParams.topMargin = DensityUtils.dp2px(context, 5);
            int resId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resId);

            contentRealParams.width = DensityUtils.dp2px(context, 240);
            contentRealParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentRealParams.addRule(RelativeLayout.BELOW, 1);
            contentLayout.setPadding(0, DensityUtils.dp2px(context, 32), 0, 0);

            // MATCH_PARENT widths make the message, the input and the divider each fill the 240dp
            // content width.
            accountTextParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            accountText.setLineSpacing(DensityUtils.dp2px(context, 6), 1.0f);
            accountText.setPadding(DensityUtils.dp2px(context, 15), 0, DensityUtils.dp2px(context, 15), 0);
            accountText.setTypeface(Typeface.DEFAULT_BOLD);

            inputParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            inputParams.topMargin = DensityUtils.dp2px(context,20);

            Drawable iconDrawable = ResUtils.getDrawable(context, "pwd");
            Drawable[] dr = passwordInput.getCompoundDrawables();
            // Puts the pwd icon on the left, 8dp from the text, and keeps the existing right
            // drawable.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, dr[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context,8));

            dividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            laterParams.width = DensityUtils.dp2px(context,110);
            laterParams.topMargin = DensityUtils.dp2px(context,20);

            confirmParams.width = DensityUtils.dp2px(context,110);
            confirmParams.topMargin = DensityUtils.dp2px(context,20);
            confirmParams.leftMargin = DensityUtils.dp2px(context,20);
        }

        // Every params object is set back so the new sizes and rules take effect; the fresh logo
        // and content params would otherwise never be attached.
        container.setLayoutParams(containerRealParams);
        logoView.setLayoutParams(logoRealParams);
        contentLayout.setLayoutParams(contentRealParams);

        accountText.setLayoutParams(accountTextParams);
        passwordInput.setLayoutParams(inputParams);
        divider.setLayoutParams(dividerParams);
        laterButton.setLayoutParams(laterParams);
        confirmButton.setLayoutParams(confirmParams);
    }

    @Override
    protected void onViewClick(View view) {
        // Dispatches on the ids assigned in initViews; any other id does nothing.
        int id = view.getId();
        switch (id) {
            case 6://下次再说
                // When no listener is set, each action is skipped silently.
                if (pageCall != null)
                    pageCall.dispatchRequest(108, null);
                break;
            case 7://确认并登录
                // The Bundle carries the trimmed password under phone_password and the account
                // type 2. The password can be empty when confirm was triggered by the keyboard's
                // done key.
                Bundle resultBundle = new Bundle();
                resultBundle.putString("phone_password", passwordInput.getText().toString().trim());
                resultBundle.putInt("account_type", 2);
                if (pageCall != null)
                    pageCall.dispatchRequest(109, resultBundle);
                break;
            // A view with id 1001 is logged through ViewTrackUtils.trackClick before navigating
            // with codes 19 and 20 and an empty Bundle; the tracking is skipped too when there is
            // no listener.
            case 1001:
                if (pageCall != null) {
                    ViewTrackUtils.trackClick(context, view);
                    pageCall.dispatchRequestWithCode(19, 20, new Bundle());
                }
                break;
        }
    }
}

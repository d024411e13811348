/*
 * Builds a phone login panel in code with two tabs, password login and SMS-code login, and
 * switches which input row is visible while recording the choice in loginType. initViews builds
 * the RelativeLayout tree once in the landscape arrangement. applyOrientation later rewrites sizes,
 * margins, typefaces and icons per orientation, and onViewClick routes clicks by view id. Text
 * watchers enable the login button only for acceptable input, and submitLogin packs the type, code
 * and password into a Bundle sent to the pageCall as event 106. Requesting a code sends event 110
 * and starts a 60 second countdown on codeButton, and submitLogin checks that timer's state.
 */
package com.evlato.sdk.ui.widget.account;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.braletor.ads.network.NetWorkTools;
import com.evlato.sdk.utils.AppUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.utils.ViewTrackUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundButton;

/**
 * Uses context, pageCall and orientation from BaseWidgetView. View ids are small integers set by
 * hand so that RelativeLayout rules and onViewClick can refer to them.
 */
public class LoginPanelView extends BaseWidgetView
{
    private TextView codeTab;
    private TextView passwordTab;
    private View codeTabLine;
    private View passwordTabLine;
    private ImageView logoView;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;
    private RoundButton loginButton;
    private EditText codeInput;
    private EditText passwordInput;
    private View codeInputLine;
    private View passwordInputLine;
    private View divider;
    // 1 = 验证码登录, 2 = 密码登录
    private int loginType = 2;
    /**
     * Created in a field initializer from the inherited context. Both setPhoneNumber and initViews
     * write its text, so whichever runs last decides what it shows.
     */
    TextView phoneTip = new TextView(context);
    /**
     * Shared by startCountdown, resetCodeButton and applyOrientation. Its enabled flag is false
     * exactly while a countdown runs, and applyOrientation reads that flag to choose colours.
     */
    final RoundButton codeButton = new RoundButton(context);
    /**
     * Starts as an empty string so that initViews can pass it to AppUtils.maskPhone before
     * setPhoneNumber has been called.
     */
    private String phoneNumber = "";
    /**
     * Set false when a countdown starts or when the id 1001 click resets the timer, and set true
     * in the timer's onFinish.
     */
    private boolean codeExpired = false;
    /**
     * Created lazily by the first startCountdown and reused after that. It is null until a code
     * has been requested, and again after the id 1001 click clears it; submitLogin treats null as
     * a wrong code in code mode.
     */
    private CountDownTimer countDownTimer = null;

    public LoginPanelView(Context context)
    {
        super(context);
    }

    /**
     * Stores the number and rewrites phoneTip at once, so it can be called after the panel is
     * built. The number is not part of the login Bundle.
     */
    public void setPhoneNumber(String phone)
    {
        this.phoneNumber = phone;
        // Prefixes the text returned by AppUtils.maskPhone with the fixed label, the same way
        // initViews does.
        phoneTip.setText("\u5373\u5c06\u767b\u5f55\u624b\u673a\u53f7: " + AppUtils.maskPhone(this.phoneNumber));
    }

    /**
     * Builds the landscape arrangement: the logo on the left, and to its right a content layout
     * holding the tab row, the phone tip, both input rows and the login button. Password login is
     * the starting state, matching loginType 2: the password tab is red and every code widget is
     * GONE.
     */
    @Override
    protected void initViews()
    {
        super.initViews();
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 150));
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setPadding(0, DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10));
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);

        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each id is set before any RIGHT_OF or BELOW rule names it, because RelativeLayout rules
        // store the id value and a view with no id cannot serve as an anchor.
        logoView.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = DensityUtils.dp2px(context, 23);
        logoView.setLayoutParams(logoParams);
        // Looks up the drawable by name at runtime. getIdentifier returns 0 when no resource has
        // that name.
        int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(logoResId);
        String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
        // The logo is hidden only when the config value is exactly "1"; a missing or empty value
        // keeps it visible.
        if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
            logoView.setVisibility(View.GONE);
        }
        rootLayout.addView(logoView);
        // 右侧内容布局
        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayoutParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);


        // All tab and input views are created together before any is configured, so each block
        // below can refer to views set up later.
        codeTab = new TextView(context);
        codeTabLine = new View(context);
        passwordTab = new TextView(context);
        passwordTabLine = new View(context);
        codeInput = new EditText(context);
        codeInputLine = new View(context);
        passwordInput = new PasswordEditText(context);
        passwordInputLine = new View(context);
        // Each tab is 100dp wide. The password tab sits at the left edge and the code tab to its
        // right, each with a 1dp underline beneath it.
        RelativeLayout.LayoutParams passwordTabLayoutParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 100), RelativeLayout.LayoutParams.WRAP_CONTENT);
        passwordTab.setLayoutParams(passwordTabLayoutParams);
        passwordTab.setText("\u5bc6\u7801\u767b\u5f55");
        passwordTab.setTextColor(Color.RED);
        passwordTab.setGravity(Gravity.CENTER);
        passwordTab.setId(2);
        passwordTab.setOnClickListener(this);
        contentLayout.addView(passwordTab);

        RelativeLayout.LayoutParams passwordTabLineParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 1));
        passwordTabLineParams.addRule(RelativeLayout.BELOW, passwordTab.getId());
        passwordTabLine.setLayoutParams(passwordTabLineParams);
        passwordTabLine.setBackgroundColor(Color.RED);
        passwordTabLine.setId(3);
        contentLayout.addView(passwordTabLine);

        RelativeLayout.LayoutParams codeTabLayoutParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 100), RelativeLayout.LayoutParams.WRAP_CONTENT);
        codeTabLayoutParams.addRule(RelativeLayout.RIGHT_OF, passwordTab.getId());
        codeTab.setLayoutParams(codeTabLayoutParams);
        codeTab.setText("\u9a8c\u8bc1\u7801\u767b\u5f55");
        codeTab.setTextColor(Color.GRAY);
        codeTab.setGravity(Gravity.CENTER);
        codeTab.setId(4);
        codeTab.setOnClickListener(this);
        contentLayout.addView(codeTab);

        RelativeLayout.LayoutParams codeTabLineParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 1));
        codeTabLineParams.addRule(RelativeLayout.BELOW, codeTab.getId());
        // Needs both rules to sit under the code tab: BELOW sets the row and RIGHT_OF the column.
        // It gets no id because nothing anchors to it.
        codeTabLineParams.addRule(RelativeLayout.RIGHT_OF, passwordTabLine.getId());
        codeTabLine.setLayoutParams(codeTabLineParams);
        codeTabLine.setBackgroundColor(Color.GRAY);
        contentLayout.addView(codeTabLine);

        // 手机号提示
        RelativeLayout.LayoutParams phoneTipParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tip sits under the tab row. Every later widget (both inputs, the divider, codeButton
        // and the login button) hangs BELOW the tip's id 5.
        phoneTipParams.addRule(RelativeLayout.BELOW, passwordTabLine.getId());
        phoneTipParams.topMargin = DensityUtils.dp2px(context, 5);
        phoneTip.setLayoutParams(phoneTipParams);
        phoneTip.setText("\u5373\u5c06\u767b\u5f55\u624b\u673a\u53f7: " + AppUtils.maskPhone(phoneNumber));
        phoneTip.setId(5);
        contentLayout.addView(phoneTip);

        // 验证码输入框
        codeInput.setVisibility(View.GONE);
        // 120dp wide to leave room for codeButton on the same row. It starts GONE because password
        // mode is the default.
        RelativeLayout.LayoutParams codeInputParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 40));
        codeInputParams.addRule(RelativeLayout.BELOW, phoneTip.getId());
        codeInputParams.topMargin = DensityUtils.dp2px(context, 5);
        codeInput.setId(6);
        codeInput.setLayoutParams(codeInputParams);
        codeInput.setHint("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
        codeInput.setTextSize(12);
        codeInput.setSingleLine(true);
        codeInput.setMaxLines(1);
        codeInput.setTextColor(0xffa3a3a3);
        // TYPE_CLASS_PHONE brings up a phone-style keypad for entering digits.
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setBackground(null);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to a full-screen extract
        // editor, which it otherwise tends to do in landscape.
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        contentLayout.addView(codeInput);

        codeInputLine.setVisibility(View.GONE);
        RelativeLayout.LayoutParams inputLineParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 1));
        inputLineParams.addRule(RelativeLayout.BELOW, codeInput.getId());
        // The -10dp margin pulls the underline up over the lower part of the 40dp field, whose own
        // background was removed with setBackground(null).
        inputLineParams.topMargin = DensityUtils.dp2px(context, -10);
        codeInputLine.setLayoutParams(inputLineParams);
        codeInputLine.setId(7);
        codeInputLine.setBackgroundColor(0xffdedede);
        contentLayout.addView(codeInputLine);

        divider = new View(context);
        RelativeLayout.LayoutParams dividerParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 15));
        // A 1x15dp vertical rule to the right of codeInput. It stays hidden in landscape and is
        // shown only in portrait code mode, by applyOrientation and onViewClick.
        dividerParams.addRule(RelativeLayout.BELOW, phoneTip.getId());
        dividerParams.addRule(RelativeLayout.RIGHT_OF, codeInput.getId());
        dividerParams.topMargin = DensityUtils.dp2px(context, 10);
        divider.setLayoutParams(dividerParams);
        divider.setId(10);
        divider.setBackgroundColor(0xffdedede);
        divider.setVisibility(View.GONE);
        contentLayout.addView(divider);

        // 发送验证码按钮
        codeButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams sendButtonParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 70), DensityUtils.dp2px(context, 30));
        // Shares codeInput's row, 10dp to its right: 120 + 10 + 70 = 200dp, the same as the
        // password input's width.
        sendButtonParams.addRule(RelativeLayout.RIGHT_OF, codeInput.getId());
        sendButtonParams.addRule(RelativeLayout.BELOW, phoneTip.getId());
        sendButtonParams.topMargin = DensityUtils.dp2px(context, 5);
        sendButtonParams.leftMargin = DensityUtils.dp2px(context, 10);
        codeButton.setLayoutParams(sendButtonParams);
        codeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
        codeButton.setTextSize(9);
        codeButton.setTextColor(Color.WHITE);
        codeButton.setId(11);
        codeButton.setBackgroundColor(0xffff686b);
        codeButton.setOnClickListener(this);
        contentLayout.addView(codeButton);

        // Occupies the same row below phoneTip as codeInput. The two never clash because
        // onViewClick shows only one set at a time.
        RelativeLayout.LayoutParams passwordInputParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        passwordInputParams.addRule(RelativeLayout.BELOW, phoneTip.getId());
        passwordInputParams.topMargin = DensityUtils.dp2px(context, 5);
        //密码
        passwordInput.setId(8);
        passwordInput.setLayoutParams(passwordInputParams);
        passwordInput.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        passwordInput.setTextSize(12);
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTextColor(0xffa3a3a3);
        passwordInput.setBackground(null);
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        contentLayout.addView(passwordInput);

        RelativeLayout.LayoutParams passwordInputLineParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
        passwordInputLineParams.addRule(RelativeLayout.BELOW, passwordInput.getId());
        passwordInputLineParams.topMargin = DensityUtils.dp2px(context, -10);
        passwordInputLine.setLayoutParams(passwordInputLineParams);
        passwordInputLine.setId(9);
        passwordInputLine.setBackgroundColor(0xffdedede);
        contentLayout.addView(passwordInputLine);


        // Starts disabled with the pale colour 0xfff9acac. Only the text watchers below enable it,
        // and its colour always changes together with the enabled flag (strong 0xffff686b when
        // enabled).
        loginButton = new RoundButton(context);
        loginButton.setEnabled(false);
        loginButton.setBackgroundColor(0xfff9acac);
        RelativeLayout.LayoutParams loginParams =
                new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        loginParams.addRule(RelativeLayout.BELOW, phoneTip.getId());
        // The 50dp top margin clears the input row below phoneTip, which is 5dp of margin plus a
        // 40dp field.
        loginParams.topMargin = DensityUtils.dp2px(context, 50);
        // onViewClick's case 10 uses this id to submit the login.
        loginButton.setId(10);
        loginButton.setLayoutParams(loginParams);
        loginButton.setText("\u767b\u5f55");
        loginButton.setTextColor(Color.WHITE);
        loginButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // 验证码为 4 位时才可登录
                loginButton.setEnabled(false);
                // Disables the button first so every edit is judged from scratch. For example, a
                // fifth digit disables it again, and deleting back to four digits re-enables it.
                loginButton.setBackgroundColor(0xfff9acac);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Both bounds together mean the length is exactly four.
                if (s.length() >= 4 && s.length() <= 4) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundColor(0xffff686b);
                }
            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The keyboard's Done action acts like a tap on the enabled button. callOnClick
                // runs its click listener, which reaches onViewClick case 10 and submitLogin.
                if (actionId == EditorInfo.IME_ACTION_DONE && loginButton.isEnabled()) {
                    loginButton.callOnClick();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        // All three TextWatcher callbacks are overridden without calling super, so only the logic
        // written here runs on edits.
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput, 2)
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Unlike the code field, any non-empty password enables login; no length check
                // applies.
                loginButton.setEnabled(false);
                loginButton.setBackgroundColor(0xfff9acac);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                loginButton.setEnabled(true);
                loginButton.setBackgroundColor(0xffff686b);
            }
        });

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE && loginButton.isEnabled()) {
                    loginButton.callOnClick();
                }
                return false;
            }
        });
        // Added last, so if the button overlaps another child it draws on top.
        contentLayout.addView(loginButton);
        rootLayout.addView(contentLayout);
        // applyOrientation casts rootLayout's params to LinearLayout.LayoutParams, so it relies on
        // this container supplying that type after this call.
        this.addView(rootLayout);
    }

    /**
     * 提交登录
     */
    private void submitLogin()
    {
        // Code mode is detected from codeInput's visibility, not from loginType. onViewClick
        // always switches the two together.
        if (codeInput.getVisibility() == View.VISIBLE) {
            // 判断网络是否正常
            if (!NetWorkTools.getSingleCase(context).isNetWork()) {
                // With no network this method returns without sending an event or showing a
                // message, and any countdown keeps running.
                return;
            }
            // A null timer means no code was requested since construction or since the id 1001
            // click, so a toast is shown and nothing is sent.
            if (countDownTimer == null) {
                ToastUtils.show(context, "\u9a8c\u8bc1\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                return;
            }
            // Stops the countdown and re-enables codeButton before sending, so a new code can be
            // requested after any submit.
            resetCodeButton();
        }
        // Both fields are always sent; the receiver chooses by login_type (1 code, 2 password).
        // For example, in password mode with "abc " typed, phone_password is "abc" and sms_code is
        // whatever codeInput still holds, trimmed.
        Bundle data = new Bundle();
        data.putInt("login_type", loginType);
        data.putString("sms_code", codeInput.getText().toString().trim());
        data.putString("phone_password", passwordInput.getText().toString().trim());
        data.putInt("account_type", 2);
        // Without a pageCall nothing is sent, although in code mode the timer has already been
        // reset.
        if (pageCall != null) {
            pageCall.dispatchRequest(106, data);
        }
    }

    /**
     * Public. Callers must make sure countDownTimer is non-null; submitLogin, onFinish and the id
     * 1001 click all call this only with a timer in place.
     */
    public void resetCodeButton()
    {
        countDownTimer.cancel();
        codeButton.setEnabled(true);
        // The colours match applyOrientation: landscape is filled red with white text, and any other
        // orientation is white with red text.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            codeButton.setBackgroundColor(0xffff686b);
            codeButton.setTextColor(Color.WHITE);
        }
        else {
            codeButton.setBackgroundColor(Color.WHITE);
            codeButton.setTextColor(0xffff686b);
        }
        codeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
    }

    /**
     * Does nothing in password mode. Otherwise it asks the pageCall for a code (event 110, op_type
     * 2), disables codeButton and runs a 60 second timer that ticks every 1000ms.
     */
    public void startCountdown()
    {
        if (loginType == 2) {
            return;
        }
        codeExpired = false;
        // 发送验证码
        Bundle data = new Bundle();
        data.putInt("op_type", 2);
        if (pageCall != null) {
            pageCall.dispatchRequest(110, data);
        }
        // The disabled state is what applyOrientation reads through isEnabled, so rotating the screen
        // during a countdown keeps the grey look.
        codeButton.setEnabled(false);
        codeButton.setBackgroundColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? 0xffdedede : Color.WHITE);
        codeButton.setTextColor(0xff5d5d5d);
        // The timer is built once and reused. Each start() restarts it from the full 60 seconds.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // Integer division truncates. For example, 59400ms left gives 59, shown with
                    // the fixed suffix.
                    String text = String.valueOf((int) (millisUntilFinished / 1000));
                    codeButton.setText(text + "\u79d2");
                }

                @Override
                public void onFinish()
                {
                    // Marks the code as expired, then restores the button. Calling cancel on a
                    // timer that has already finished has no effect.
                    codeExpired = true;
                    resetCodeButton();
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Switches between two layouts. Landscape is horizontal, with the logo on the left and fixed
     * 200dp inputs; any other orientation puts the logo on top with a 240dp content column centred
     * below it, full-width inputs and left icons.
     */
    @Override
    public void applyOrientation(int orientation)
    {
        super.applyOrientation(orientation);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // The copy constructor that takes ViewGroup.LayoutParams keeps only width and height,
        // dropping rules and margins. The logo and content therefore start each call with no
        // rules; for example, the portrait BELOW rule does not linger after a switch back to
        // landscape. The other params are edited in place and keep their initViews rules.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentLayout.getLayoutParams());
        RelativeLayout.LayoutParams passwordTabParams = (RelativeLayout.LayoutParams) passwordTab.getLayoutParams();
        RelativeLayout.LayoutParams passwordTabLineParams =
                (RelativeLayout.LayoutParams) passwordTabLine.getLayoutParams();
        RelativeLayout.LayoutParams codeTabParams = (RelativeLayout.LayoutParams) codeTab.getLayoutParams();
        RelativeLayout.LayoutParams codeTabLineParams = (RelativeLayout.LayoutParams) codeTabLine.getLayoutParams();
        RelativeLayout.LayoutParams phoneTipParams = (RelativeLayout.LayoutParams) phoneTip.getLayoutParams();
        RelativeLayout.LayoutParams passwordInputParams = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams passwordInputLineParams =
                (RelativeLayout.LayoutParams) passwordInputLine.getLayoutParams();
        RelativeLayout.LayoutParams codeInputParams = (RelativeLayout.LayoutParams) codeInput.getLayoutParams();
        RelativeLayout.LayoutParams codeInputLineParams = (RelativeLayout.LayoutParams) codeInputLine.getLayoutParams();
        RelativeLayout.LayoutParams codeButtonParams = (RelativeLayout.LayoutParams) codeButton.getLayoutParams();
        RelativeLayout.LayoutParams loginButtonParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();

        // Landscape branch. It restores the values initViews set, because the other branch may
        // have changed them.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootParams.height = DensityUtils.dp2px(context, 150);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.setPadding(0, DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10));
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dp2px(context, 23);
            logoParams.topMargin = 0;
            // Landscape uses the "icon_logo1" drawable and portrait uses "icon_logo".
            int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoResId);

            contentParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
            // With the logo hidden, the content is centred in the parent instead of being placed
            // right of the logo.
            if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            else {
                contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentParams.addRule(RelativeLayout.RIGHT_OF, logoView.getId());
            }
            contentLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);

            // Tabs are 100dp wide in landscape and 120dp in portrait. The underlines take the same
            // width so they stay under their tabs.
            int passwordTabWidth = DensityUtils.dp2px(context, 100);
            passwordTabParams.width = passwordTabWidth;
            passwordTab.setTypeface(Typeface.DEFAULT);
            passwordTabLineParams.width = passwordTabWidth;
            passwordTabLineParams.topMargin = 0;

            codeTabParams.width = passwordTabWidth;
            codeTab.setTypeface(Typeface.DEFAULT);
            codeTabLineParams.width = passwordTabWidth;
            codeTabLineParams.topMargin = 0;

            phoneTipParams.topMargin = DensityUtils.dp2px(context, 5);
            phoneTipParams.leftMargin = 0;
            phoneTipParams.bottomMargin = 0;
            phoneTip.setTypeface(Typeface.DEFAULT);

            int inputWidth = DensityUtils.dp2px(context, 200);
            passwordInputParams.width = inputWidth;
            passwordInputParams.topMargin = DensityUtils.dp2px(context, 5);
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
            // drawable. Passing it back clears the portrait-only left icon and keeps whatever sits
            // on the right.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    passwordInput.getCompoundDrawables()[2], null);

            passwordInputLineParams.width = inputWidth;

            codeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            codeInput.setCompoundDrawablePadding(0);
            codeInputParams.width = DensityUtils.dp2px(context, 120);
            codeInputParams.topMargin = DensityUtils.dp2px(context, 5);

            codeButtonParams.leftMargin = (DensityUtils.dp2px(context, 10));
            codeButtonParams.topMargin = (DensityUtils.dp2px(context, 5));
            divider.setVisibility(View.GONE);
            codeButton.setGravity(Gravity.CENTER);
            // The colours follow the enabled flag: red with white text while a code can be
            // requested, and grey during a countdown.
            if (codeButton.isEnabled()) {
                codeButton.setBackgroundColor(0xffff686b);
                codeButton.setTextColor(Color.WHITE);
            }
            else {
                codeButton.setBackgroundColor(0xffdedede);
                codeButton.setTextColor(0xff5d5d5d);
            }

            codeButton.setTextSize(9);
            codeButton.setTypeface(Typeface.DEFAULT);

            codeInputLineParams.width = DensityUtils.dp2px(context, 120);

            loginButtonParams.width = inputWidth;
            loginButtonParams.topMargin = DensityUtils.dp2px(context, 50);
        }
        else {
            // Any orientation other than landscape falls here and builds the vertical arrangement.
            rootParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rootLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20));
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dp2px(context, 5);
            int logoResId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoResId);

            // Padding is zero at the sides, so the 240dp width is all usable. Two 120dp tabs fill
            // it exactly.
            contentParams.width = DensityUtils.dp2px(context, 240);
            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentParams.addRule(RelativeLayout.BELOW, logoView.getId());
            contentLayout.setPadding(0, DensityUtils.dp2px(context, 24), 0, 0);

            int passwordTabWidth = DensityUtils.dp2px(context, 120);
            passwordTabParams.width = passwordTabWidth;
            passwordTab.setTypeface(Typeface.DEFAULT_BOLD);
            passwordTabLineParams.width = passwordTabWidth;
            passwordTabLineParams.topMargin = DensityUtils.dp2px(context, 5);

            codeTabParams.width = passwordTabWidth;
            codeTab.setTypeface(Typeface.DEFAULT_BOLD);
            codeTabLineParams.width = passwordTabWidth;
            codeTabLineParams.topMargin = DensityUtils.dp2px(context, 5);

            phoneTipParams.topMargin = DensityUtils.dp2px(context, 20);
            phoneTipParams.leftMargin = DensityUtils.dp2px(context, 15);
            phoneTipParams.bottomMargin = DensityUtils.dp2px(context, 10);
            phoneTip.setTypeface(Typeface.DEFAULT_BOLD);

            passwordInputParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            passwordInputParams.topMargin = 0;

            // Both fields get a left icon loaded by name with 8dp padding, which the landscape
            // branch removes again.
            Drawable passwordDrawable = ResUtils.getDrawable(context, "pwd");
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(passwordDrawable, null,
                    passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            passwordInputLineParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            Drawable codeDrawable = ResUtils.getDrawable(context, "icon_code");
            codeInput.setCompoundDrawablesWithIntrinsicBounds(codeDrawable, null, null, null);
            codeInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            // 160dp input, 5dp gap and 70dp button make 235dp of the 240dp column. The 1dp
            // divider, also RIGHT_OF the input, sits inside the 5dp gap.
            codeInputParams.width = DensityUtils.dp2px(context, 160);
            codeInputParams.topMargin = 0;
            // The divider shows here only in code mode (any loginType other than 2).
            divider.setVisibility(loginType == 2 ? View.GONE : View.VISIBLE);
            // The negative margin raises the button 5dp above the top of its row.
            codeButtonParams.topMargin = DensityUtils.dp2px(context, -5);
            codeButtonParams.leftMargin = DensityUtils.dp2px(context, 5);
            codeButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            codeButton.setBackgroundColor(Color.WHITE);
            codeButton.setTextColor(codeButton.isEnabled() ? 0xffff686b : 0xff5d5d5d);
            codeButton.setTextSize(12);
            codeButton.setTypeface(Typeface.DEFAULT_BOLD);

            codeInputLineParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            loginButtonParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            loginButtonParams.topMargin = DensityUtils.dp2px(context, 55);
        }

        // layout params
        rootLayout.setLayoutParams(rootParams);
        // Reassigning is required for the new logo and content params objects. For the rest,
        // setLayoutParams also triggers requestLayout so the in-place edits take effect.
        logoView.setLayoutParams(logoParams);
        contentLayout.setLayoutParams(contentParams);
        passwordTab.setLayoutParams(passwordTabParams);
        passwordTabLine.setLayoutParams(passwordTabLineParams);
        codeTab.setLayoutParams(codeTabParams);
        codeTabLine.setLayoutParams(codeTabLineParams);
        phoneTip.setLayoutParams(phoneTipParams);
        passwordInput.setLayoutParams(passwordInputParams);
        passwordInputLine.setLayoutParams(passwordInputLineParams);
        codeInput.setLayoutParams(codeInputParams);
        codeInputLine.setLayoutParams(codeInputLineParams);
        codeButton.setLayoutParams(codeButtonParams);
        loginButton.setLayoutParams(loginButtonParams);
    }

    /**
     * Dispatches on view id. Cases 2 and 4 each set loginType and the widget visibility together:
     * submitLogin relies on the visibility, while startCountdown and applyOrientation rely on
     * loginType.
     */
    @Override
    protected void onViewClick(View v)
    {
        switch (v.getId()) {
            // Records the click through ViewTrackUtils before submitting.
            case 10:
                ViewTrackUtils.trackClick(context, v);
                submitLogin();
                return;
            case 2:
                // 密码登录
                loginType = 2;
                passwordTab.setTextColor(Color.RED);
                passwordTabLine.setBackgroundColor(Color.RED);
                passwordInput.setVisibility(View.VISIBLE);
                passwordInputLine.setVisibility(View.VISIBLE);
                codeTab.setTextColor(Color.GRAY);
                // The inactive underline uses 0xffdedede here, while initViews starts the code
                // tab's underline as Color.GRAY.
                codeTabLine.setBackgroundColor(0xffdedede);
                codeInput.setVisibility(View.GONE);
                codeInputLine.setVisibility(View.GONE);
                codeButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                return;
            case 4:
                // 验证码登录
                loginType = 1;
                passwordTab.setTextColor(Color.GRAY);
                passwordTabLine.setBackgroundColor(0xffdedede);
                passwordInput.setVisibility(View.GONE);
                passwordInputLine.setVisibility(View.GONE);
                codeTab.setTextColor(Color.RED);
                codeTabLine.setBackgroundColor(Color.RED);
                codeInput.setVisibility(View.VISIBLE);
                codeInputLine.setVisibility(View.VISIBLE);
                codeButton.setVisibility(View.VISIBLE);
                // The divider appears only in portrait code mode, matching the rule in
                // applyOrientation.
                divider.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
                return;
            // Sends event 17 with argument 21 only when a pageCall exists. It then stops and
            // discards any timer so the next request builds a new one, and clears a typed code in
            // code mode.
            case 1001:
                if (pageCall != null) {
                    ViewTrackUtils.trackClick(context, v);
                    pageCall.dispatchRequestWithCode(17, 21, new Bundle());
                }
                if (countDownTimer != null) {
                    codeExpired = false;
                    resetCodeButton();
                    // Once the timer is null, submitLogin in code mode shows the toast until a new
                    // code is requested.
                    countDownTimer = null;
                }
                if (loginType == 1) {
                    codeInput.setText("");
                }
                return;
            case 11:
                // 发送验证码
                if (NetWorkTools.getSingleCase(context).isNetWork()) {
                    startCountdown();
                }
                return;
        }
    }
}

/*
 * Builds and drives an SMS verification-code login form: a logo, a title with divider, a hint
 * showing the target phone number, a code input, a "send code" button and a "next" button.
 * initViews creates the views and links them by numeric ids through RelativeLayout rules, and
 * applyOrientation later rearranges the same views for landscape (logo beside the form) or any
 * other mode (logo above the form). Clicks are routed by view id. The send button starts a
 * 60-second CountDownTimer and notifies the listener. The next button sends the entered code to
 * the listener, but only after a timer has been created.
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
import com.evlato.sdk.widget.RoundButton;

public class SmsLoginView extends BaseWidgetView {
    private RelativeLayout contentLayout;
    private ImageView logoView;
    private RelativeLayout formLayout;
    private TextView titleView;
    private View titleDivider;
    /**
     * Created in a field initializer rather than in initViews, so setPhoneNumber can update its
     * text whether or not the layout has been built yet.
     */
    TextView phoneHint = new TextView(context);
    private EditText codeInput;
    /**
     * Also created at field initialization. Its enabled state doubles as the "countdown running"
     * flag: startCountDown disables it, resetSendButton re-enables it, and applyOrientation
     * reads isEnabled() to choose its colors.
     */
    final RoundButton sendCodeButton = new RoundButton(context);
    private View inputSeparator;
    private View inputUnderline;
    private RoundButton nextButton;

    private String phoneNumber = "";
    private boolean codeExpired = false;
    /**
     * Stays null until the first startCountDown and is then reused. requestLogin treats a non-null
     * timer as proof that a code was requested, and the id-1001 click sets it back to null.
     */
    private CountDownTimer countDownTimer = null;

    public SmsLoginView(Context context) {
        super(context);
    }

    // 手机号
    public void setPhoneNumber(String phoneNumber) {
        // Refreshes the hint immediately, so a number set after initViews still shows; the text
        // is built the same way as in initViews.
        this.phoneNumber = phoneNumber;
        phoneHint.setText("即将登录手机号: " + AppUtils.maskPhone(this.phoneNumber));
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(-1, DensityUtils.dip2px(context, 160));
        contentLayout.setLayoutParams(contentLP);
        contentLayout.setPadding(0, DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 10));
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        /* logo */
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(-2, -2);
        // Id 1 is the anchor for the form's RIGHT_OF rule here and in applyOrientation; the
        // other numeric ids below are likewise referenced by BELOW/RIGHT_OF rules and by
        // onViewClick.
        logoView.setId(1);
        logoLP.addRule(RelativeLayout.CENTER_VERTICAL);
        logoLP.leftMargin = DensityUtils.dip2px(context, 23);
        logoView.setLayoutParams(logoLP);
        int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable",context.getPackageName());
        logoView.setBackgroundResource(logoResId);
        String logo = ConfigManager.getInstance().getValue("hide_logo");
        // Only the exact config value "1" hides the logo. A missing, empty or other value leaves
        // it visible.
        if (!TextUtils.isEmpty(logo) && logo.equals("1")) {
            logoView.setVisibility(GONE);
        }
        contentLayout.addView(logoView);

        /* form */
        formLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams formLP = new RelativeLayout.LayoutParams(-2, -2);
        formLP.addRule(RelativeLayout.CENTER_VERTICAL);
        formLP.addRule(RelativeLayout.RIGHT_OF, 1);
        formLayout.setLayoutParams(formLP);
        formLayout.setPadding(DensityUtils.dip2px(context, 29), 0, DensityUtils.dip2px(context, 29), 0);

        // title
        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleViewLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,200), -2);
        titleView.setLayoutParams(titleViewLP);
        titleView.setText("验证码登录");
        titleView.setTextColor(Color.RED);
        titleView.setGravity(Gravity.CENTER);
        titleView.setId(2);
        formLayout.addView(titleView);

        /* 分割线 */
        titleDivider = new View(context);
        RelativeLayout.LayoutParams titleDividerLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,200),
                DensityUtils.dip2px(context, 1));
        titleDividerLP.addRule(RelativeLayout.BELOW, 2);
        titleDivider.setLayoutParams(titleDividerLP);
        titleDivider.setBackgroundColor(Color.RED);
        titleDivider.setId(3);
        formLayout.addView(titleDivider);

        // 提示手机号
        RelativeLayout.LayoutParams phoneNumLP = new RelativeLayout.LayoutParams(-2, -2);
        phoneNumLP.addRule(RelativeLayout.BELOW, 3);
        phoneNumLP.topMargin = DensityUtils.dip2px(context, 5);
        phoneHint.setLayoutParams(phoneNumLP);
        phoneHint.setText("即将登录手机号: "+ AppUtils.maskPhone(phoneNumber));
        phoneHint.setId(5);
        formLayout.addView(phoneHint);

        // 输入框
        codeInput = new EditText(context);
        RelativeLayout.LayoutParams codeInputLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 120), DensityUtils.dip2px(context, 40));
        codeInputLP.addRule(RelativeLayout.BELOW, 5);
        codeInputLP.topMargin = DensityUtils.dip2px(context, 5);
        codeInput.setId(4);
        codeInput.setLayoutParams(codeInputLP);
        codeInput.setHint("请输入短信验证码");
        codeInput.setTextSize(12f);
        codeInput.setSingleLine(true);
        codeInput.setMaxLines(1);
        codeInput.setTextColor(0xffa3a3a3);
        // Phone input type brings up a numeric keypad for the code, but it does not restrict what
        // can be typed or pasted.
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Removes the EditText's own underline; the separate inputUnderline view drawn below
        // serves as the visible underline instead.
        codeInput.setBackground(null);
        // Stops the keyboard from switching to its full-screen extract editor, which it otherwise
        // can do in landscape, so the form stays visible while typing.
        codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        formLayout.addView(codeInput);

        // 输入框右侧竖线
        inputSeparator = new View(context);
        RelativeLayout.LayoutParams inputSeparatorLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 15));

        inputSeparatorLP.addRule(RelativeLayout.BELOW, 5);
        inputSeparatorLP.addRule(RelativeLayout.RIGHT_OF, 4);
        inputSeparatorLP.topMargin = DensityUtils.dip2px(context, 20);
        inputSeparator.setLayoutParams(inputSeparatorLP);
        inputSeparator.setId(10);
        inputSeparator.setBackgroundColor(0xffdedede);
        // Hidden by default; only the portrait branch of applyOrientation makes this vertical
        // separator visible.
        inputSeparator.setVisibility(View.GONE);
        formLayout.addView(inputSeparator);

        // 输入框底部分割线
        inputUnderline = new View(context);
        RelativeLayout.LayoutParams inputUnderlineLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 120),
                DensityUtils.dip2px(context, 1));

        inputUnderlineLP.addRule(RelativeLayout.BELOW, 4);
        // A negative top margin pulls the 1dp line up by 10dp into the lower part of the 40dp-high
        // input, so it sits under the text rather than below the input's bottom edge.
        inputUnderlineLP.topMargin = DensityUtils.dip2px(context, -10);
        inputUnderline.setLayoutParams(inputUnderlineLP);
        inputUnderline.setId(7);
        inputUnderline.setBackgroundColor(0xffdedede);
        formLayout.addView(inputUnderline);

        // 发送验证码
        RelativeLayout.LayoutParams sendCodeBtnLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 70), DensityUtils.dip2px(context, 30));
        sendCodeBtnLP.addRule(RelativeLayout.RIGHT_OF, 4);
        sendCodeBtnLP.addRule(RelativeLayout.BELOW, 5);
        sendCodeBtnLP.topMargin = DensityUtils.dip2px(context, 5);
        sendCodeBtnLP.leftMargin = DensityUtils.dip2px(context, 10);
        sendCodeButton.setLayoutParams(sendCodeBtnLP);
        sendCodeButton.setText("获取验证码");
        sendCodeButton.setTextSize(9);

        sendCodeButton.setBackgroundColor(0xffff686b);
        sendCodeButton.setTextColor(Color.WHITE);
        sendCodeButton.setId(9);
        // Clicks reach onViewClick and are handled there under id 9.
        sendCodeButton.setOnClickListener(SmsLoginView.this);
        formLayout.addView(sendCodeButton);

        // 下一步按钮
        nextButton = new RoundButton(context);
        // Starts disabled in the pale color; the text watcher below enables it only when the code
        // is exactly four characters long.
        nextButton.setEnabled(false);
        nextButton.setBackgroundColor(0xfff9acac);
        RelativeLayout.LayoutParams nextButtonLP = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 40));
        nextButtonLP.addRule(RelativeLayout.BELOW, 7);
        nextButtonLP.topMargin = DensityUtils.dip2px(context, 10);
        nextButton.setId(10);
        nextButton.setLayoutParams(nextButtonLP);
        nextButton.setText("下一步");
        nextButton.setTextColor(Color.WHITE);
        nextButton.setOnClickListener(SmsLoginView.this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Disables first and re-enables only for the exact length. For example, "123" and
                // "12345" leave it disabled, "1234" enables it, and clearing the field disables it
                // again.
                nextButton.setEnabled(false);
                nextButton.setBackgroundColor(0xfff9acac);
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() < 4 || s.length() > 4) {
                    } else {
                        nextButton.setEnabled(true);
                        nextButton.setBackgroundColor(0xffff686b);
                    }
                }
            }
        });
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
                    // The Done key triggers the same click handling as the enabled next button
                    // through callOnClick.
                    nextButton.callOnClick();
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after the click.
                return false;
            }
        });


        formLayout.addView(nextButton);
        contentLayout.addView(formLayout);

        this.addView(contentLayout);
    }

    /* 请求登录 */
    private void requestLogin( ) {
        // Without a network the method returns silently: no toast, and no callback to the
        // listener.
        if (!NetWorkTools.getSingleCase(context).isNetWork()) {
            return;
        }

        // A null timer means startCountDown has never run, or the id-1001 click has since
        // discarded the timer, so no code was requested. In that case the user sees the "wrong
        // code" toast instead of a login attempt.
        if (countDownTimer != null) {
            // Stops the countdown and restores the send button before handing off, so a new code
            // can be requested if the login fails.
            resetSendButton();
            Bundle data = new Bundle();
            // Surrounding whitespace is trimmed before the code is sent as "sms_code", together
            // with account_type 2, through action 107.
            data.putString("sms_code", codeInput.getText().toString().trim());
            data.putInt("account_type", 2);
            if (pageCall != null) {
                pageCall.dispatchRequest(107, data);
            }
        } else {
            ToastUtils.show(context,"验证码错误，请重新输入");
        }
    }

    public void resetSendButton() {
        // Dereferences countDownTimer directly, so callers must have created it first;
        // requestLogin, onFinish and the id-1001 branch only call this when it exists.
        countDownTimer.cancel();
        sendCodeButton.setEnabled(true);
        // Restores the enabled look for the current screen mode: landscape uses a filled red button
        // with white text, any other mode a white button with red text. These match the enabled
        // styles set in applyOrientation.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sendCodeButton.setBackgroundColor(0xffff686b);
            sendCodeButton.setTextColor(Color.WHITE);
        } else {
            sendCodeButton.setBackgroundColor(Color.WHITE);
            sendCodeButton.setTextColor(0xffff686b);
        }
        sendCodeButton.setText("获取验证码");
    }

    public void startCountDown() {
        codeExpired = false;
        Bundle data = new Bundle();
        // Notifies the listener through action 110 with op_type 2 before the countdown starts; the
        // view only runs the timer and updates the button's look.
        data.putInt("op_type", 2);
        if (pageCall != null) {
            pageCall.dispatchRequest(110, data);
        }
        sendCodeButton.setEnabled(false);
        // The disabled look is grey in landscape and white with grey text otherwise, matching the
        // disabled styles in applyOrientation.
        sendCodeButton.setBackgroundColor(orientation == Configuration.ORIENTATION_LANDSCAPE ? 0xffdedede : Color.WHITE);
        sendCodeButton.setTextColor(0xff5d5d5d);
        // The timer is built once and reused on later calls. Each start() counts down again from
        // the full 60 seconds, ticking once per second.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates. For example, 59,980 ms left shows "59秒", and 999
                    // ms left shows "0秒".
                    String text = (int) (millisUntilFinished / 1000) + "";
                    sendCodeButton.setText(text + "秒");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, codeExpired is set and the button is reset so
                    // another code can be requested.
                    codeExpired = true;
                    resetSendButton();
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void applyOrientation(int mode) {
        super.applyOrientation(mode);
        // This cast assumes contentLayout's current params are LinearLayout.LayoutParams. That
        // holds only once it has been added to a LinearLayout parent; any other params type throws
        // ClassCastException.
        LinearLayout.LayoutParams contentLP = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // These copies are built from the base LayoutParams type, so only width and height carry
        // over. Rules and margins from the previous mode are dropped, which stops CENTER_VERTICAL
        // and CENTER_HORIZONTAL or RIGHT_OF and BELOW from piling up when switching modes. The
        // other params below are edited in place and keep their rules.
        RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams formLP = new RelativeLayout.LayoutParams(formLayout.getLayoutParams());
        RelativeLayout.LayoutParams titleViewLP = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        RelativeLayout.LayoutParams titleDividerLP = (RelativeLayout.LayoutParams) titleDivider.getLayoutParams();
        RelativeLayout.LayoutParams phoneNumLP = (RelativeLayout.LayoutParams) phoneHint.getLayoutParams();
        RelativeLayout.LayoutParams codeInputLP = (RelativeLayout.LayoutParams) codeInput.getLayoutParams();
        RelativeLayout.LayoutParams inputUnderlineLP = (RelativeLayout.LayoutParams) inputUnderline.getLayoutParams();
        RelativeLayout.LayoutParams sendCodeBtnLP = (RelativeLayout.LayoutParams) sendCodeButton.getLayoutParams();
        RelativeLayout.LayoutParams nextButtonLP = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        // Landscape is the side-by-side arrangement: a 160dp-high row with the logo on the left and
        // the form either right of it or, when the logo is hidden, centered.
        if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            contentLP.height = DensityUtils.dip2px(context, 160);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setPadding(0, DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 10));

            logoLP.addRule(RelativeLayout.CENTER_VERTICAL);
            logoLP.leftMargin = DensityUtils.dip2px(context, 23);
            logoLP.topMargin = 0;
            int logoResId = context.getResources().getIdentifier("icon_logo1", "drawable",context.getPackageName());
            logoView.setBackgroundResource(logoResId);

            formLP.width = -2;
            String logo = ConfigManager.getInstance().getValue("hide_logo");
            if (!TextUtils.isEmpty(logo) && logo.equals("1")) {
                // When the logo is hidden the form is centered in the parent instead of being
                // anchored right of the gone logo.
                formLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                formLP.addRule(RelativeLayout.CENTER_VERTICAL);
                formLP.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            formLayout.setPadding(DensityUtils.dip2px(context, 29), 0, DensityUtils.dip2px(context, 29), 0);

            int width = DensityUtils.dip2px(context, 200);
            titleViewLP.width = width;
            titleView.setTypeface(Typeface.DEFAULT);
            titleDividerLP.width = width;
            titleDividerLP.topMargin = 0;
            phoneNumLP.topMargin = DensityUtils.dip2px(context, 5);
            phoneNumLP.leftMargin = 0;
            phoneHint.setTypeface(Typeface.DEFAULT);

            codeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            codeInput.setCompoundDrawablePadding(0);
            codeInputLP.width = DensityUtils.dip2px(context, 120);
            codeInputLP.topMargin = DensityUtils.dip2px(context, 5);
            sendCodeBtnLP.leftMargin = DensityUtils.dip2px(context, 10);
            inputSeparator.setVisibility(View.GONE);

            sendCodeButton.setGravity(Gravity.CENTER);
            // The button's enabled state tells whether a countdown is running, and the colors
            // follow it. For example, in mid-countdown it stays grey with dark text after a mode
            // switch.
            if (sendCodeButton.isEnabled()) {
                sendCodeButton.setBackgroundColor(0xffff686b);
                sendCodeButton.setTextColor(Color.WHITE);
            } else {
                sendCodeButton.setBackgroundColor(0xffdedede);
                sendCodeButton.setTextColor(0xff5d5d5d);
            }
            sendCodeButton.setTextSize(9f);
            sendCodeButton.setTypeface(Typeface.DEFAULT);
            inputUnderlineLP.width = DensityUtils.dip2px(context, 120);
            nextButtonLP.width = width;
            nextButtonLP.topMargin = DensityUtils.dip2px(context, 10);
        } else {
            // Any other mode stacks the views: the content wraps its height, the logo is centered
            // at the top, and the form is 240dp wide and placed below it.
            contentLP.height = -2;
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.setPadding(0, 0, 0, DensityUtils.dip2px(context, 20));

            logoLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoLP.leftMargin = 0;
            logoLP.topMargin = DensityUtils.dip2px(context, 5);
            int logoResId = context.getResources().getIdentifier("icon_logo","drawable",context.getPackageName());
            logoView.setBackgroundResource(logoResId);

            formLP.width = DensityUtils.dip2px(context, 240);
            formLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            formLP.addRule(RelativeLayout.BELOW, 1);
            formLayout.setPadding(0, DensityUtils.dip2px(context, 24), 0, 0);

            titleViewLP.width = -1;
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleDividerLP.width = -1;
            titleDividerLP.topMargin = DensityUtils.dip2px(context, 5);
            phoneNumLP.topMargin = DensityUtils.dip2px(context, 20);
            phoneNumLP.leftMargin = DensityUtils.dip2px(context, 15);
            phoneHint.setTypeface(Typeface.DEFAULT_BOLD);

            Drawable codeDrawable = ResUtils.getDrawable(context, "icon_code");
            codeInput.setCompoundDrawablesWithIntrinsicBounds(codeDrawable, null, null, null);
            codeInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            codeInputLP.width = DensityUtils.dip2px(context, 160);
            codeInputLP.topMargin = DensityUtils.dip2px(context, 10);
            inputSeparator.setVisibility(View.VISIBLE);
            sendCodeBtnLP.leftMargin = DensityUtils.dip2px(context, 5);
            sendCodeButton.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
            sendCodeButton.setBackgroundColor(Color.WHITE);
            // In this mode the background is always white, so only the text color shows whether
            // the countdown is running: red when enabled, grey when disabled.
            sendCodeButton.setTextColor(sendCodeButton.isEnabled() ? 0xffff686b : 0xff5d5d5d);
            sendCodeButton.setTextSize(12f);
            sendCodeButton.setTypeface(Typeface.DEFAULT_BOLD);
            inputUnderlineLP.width = -1;
            nextButtonLP.width = -1;
            nextButtonLP.topMargin = DensityUtils.dip2px(context, 20);
        }

        // The changes only take effect once the params are reassigned. This matters most for
        // logoLP and formLP, which are new objects; setLayoutParams also asks for a new layout
        // pass for the params edited in place.
        contentLayout.setLayoutParams(contentLP);
        logoView.setLayoutParams(logoLP);
        formLayout.setLayoutParams(formLP);
        titleView.setLayoutParams(titleViewLP);
        titleDivider.setLayoutParams(titleDividerLP);
        phoneHint.setLayoutParams(phoneNumLP);
        codeInput.setLayoutParams(codeInputLP);
        inputUnderline.setLayoutParams(inputUnderlineLP);
        sendCodeButton.setLayoutParams(sendCodeBtnLP);
        nextButton.setLayoutParams(nextButtonLP);
    }

    @Override
    protected void onViewClick(View v) {
        // Dispatches on the numeric ids assigned in initViews: 9 is the send-code button and 10
        // the next button.
        switch (v.getId()) {
            case 9:
                // Without a network, tapping send does nothing at all: no countdown and no
                // message.
                if (NetWorkTools.getSingleCase(context).isNetWork()) {
                    startCountDown();
                }
                break;
            case 10:
                requestLogin();
                break;
            case 1001:
                if (pageCall != null) {
                    ViewTrackUtils.trackClick(context, v);
                    pageCall.dispatchRequestWithCode(17, 19, new Bundle());
                }
                // Cancels any running countdown and discards the timer. After this, requestLogin
                // shows the wrong-code toast until a new code is requested, and the next
                // startCountDown builds a fresh timer.
                if (countDownTimer != null) {
                    codeExpired = false;
                    resetSendButton();
                    countDownTimer = null;
                }
                // The code field is cleared on every id-1001 click, whether or not a listener is
                // set.
                codeInput.setText("");
                break;
            default:
                break;
        }
    }
}

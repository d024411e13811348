/*
 * Builds a phone-binding form in code. A logo sits beside or above three inputs (phone number, SMS
 * code, password), with a get-code button and a submit button, all placed by RelativeLayout rules
 * keyed on fixed numeric view ids. Text watchers on the three inputs keep submit disabled and pale
 * until every field has content. Clicks go through onViewClick to requestSmsCode or submit, which
 * pass Bundles to pageCall. requestSmsCode starts a 60-second CountDownTimer that locks the
 * get-code button and stopCountDown releases it. submit checks whether that timer exists to decide
 * whether to send the code, and applyOrientation reshapes the views initViews already built.
 */
package com.evlato.sdk.ui.widget.bind;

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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.braletor.ads.network.NetWorkTools;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.ViewTrackUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundButton;

public class PhoneBindView extends BaseWidgetView {

    /**
     * Outermost container; initViews gives it a fixed 160dp height, which applyOrientation keeps
     * in landscape and replaces with wrap-content otherwise.
     */
    private RelativeLayout rootLayout;

    /**
     * Holds every input, divider and button; its children find each other only through the numeric
     * ids set in initViews.
     */
    private RelativeLayout formLayout;
    //左侧部分
    private ImageView logoView;
    //右侧form
    private EditText phoneInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private View phoneDivider;
    private View codeDivider;
    private View passwordDivider;
    private RoundButton submitButton;
    private View verticalDivider;

    /**
     * Written only by setPhoneNumber and not added to any layout in initViews, so the number it
     * holds is never displayed.
     */
    TextView phoneNumberView = new TextView(context);//不可见
    /**
     * Its id 9 is the case onViewClick matches to request a code; requestSmsCode, stopCountDown
     * and applyOrientation all recolor it.
     */
    final RoundButton getCodeButton = new RoundButton(context);

    /**
     * Non-null from the first requestSmsCode until the case 1001 reset in onViewClick; submit
     * treats non-null as "a code was requested", even after the timer has finished.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set only through setPhoneNumber; submit and requestSmsCode read phoneInput instead, so this
     * value never reaches the callbacks.
     */
    private String phoneNumber = "";
    /**
     * True only after onFinish; reset to false when a new code is requested and on the case 1001
     * reset.
     */
    private boolean countdownFinished = false;
    /**
     * Recomputed on every submit to decide whether sms_code carries the typed code or an empty
     * string.
     */
    private boolean smsCodeEnabled = true;

    public PhoneBindView(Context context) {
        super(context);
    }

    /**设置手机号 此方法只是传递进来手机号，上面是看不到的！**/
    public void setPhoneNumber(String phone) {
        // Stores the value in the field and the hidden TextView; neither write changes what
        // phoneInput shows.
        phoneNumber = phone;
        phoneNumberView.setText(phone);
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The initial layout matches the landscape branch of applyOrientation: logo at left, form to
        // its right. Ids assigned below (1 logo, 2 phone, 3 its divider, 4 code, 5 its divider, 10
        // vertical divider, 9 get-code, 6 password, 7 its divider, 8 submit) are referenced by
        // layout rules and by onViewClick, so changing one means changing every reference.
        rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 160)
        );
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setPadding(0,0,0, DensityUtils.dip2px(context,5));
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);

        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Id 1 anchors formLayout's RIGHT_OF rule here and its BELOW rule in the other mode of
        // applyOrientation.
        logoView.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = DensityUtils.dip2px(context,23);
        logoView.setLayoutParams(logoParams);

        // Looks the drawable up by name at runtime; getIdentifier returns 0 when no such drawable
        // exists, and a resource id of 0 leaves the logo with no background.
        int logoId = context.getResources().getIdentifier("icon_logo1","drawable",context.getPackageName());
        logoView.setBackgroundResource(logoId);
        // The logo is hidden only when the config value is exactly "1"; a missing or different
        // value leaves it visible.
        String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
        if(!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")){
            logoView.setVisibility(View.GONE);
        }
        rootLayout.addView(logoView);

        formLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        formParams.addRule(RelativeLayout.CENTER_VERTICAL);
        formParams.addRule(RelativeLayout.RIGHT_OF,1);
        formLayout.setLayoutParams(formParams);
        formLayout.setPadding(DensityUtils.dip2px(context, 29),
                0,DensityUtils.dip2px(context, 29),0);

        phoneInput = new EditText(context);//手机号输入框
        RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 200),
                DensityUtils.dip2px(context, 40)
        );
        phoneInput.setLayoutParams(phoneInputParams);
        phoneInput.setId(2);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextSize(12);
        phoneInput.setSingleLine(true);
        phoneInput.setMaxLines(1);
        phoneInput.setTextColor(Color.parseColor("#A3A3A3"));
        // Phone keypad only; nothing here limits length or checks the format, and any non-empty
        // text satisfies the submit watchers.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setBackground(null);
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);//不使用全屏输入界面
        formLayout.addView(phoneInput);

        phoneDivider = new View(context);
        RelativeLayout.LayoutParams phoneDividerParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 200),
                DensityUtils.dip2px(context, 1)
        );
        phoneDividerParams.addRule(RelativeLayout.BELOW, 2);
        // BELOW id 2 plus a -10dp top margin pulls the 1dp line up into the bottom of the 40dp
        // input, so it sits just under the text instead of under the input's empty bottom space.
        phoneDividerParams.topMargin = DensityUtils.dip2px(context, -10);
        phoneDivider.setLayoutParams(phoneDividerParams);
        phoneDivider.setId(3);
        phoneDivider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        formLayout.addView(phoneDivider);

        smsCodeInput = new EditText(context);//验证码输入框
        RelativeLayout.LayoutParams smsInputParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 120),
                DensityUtils.dip2px(context, 40)
        );
        // Starts 5dp below the phone divider (id 3), not below the phone input.
        smsInputParams.addRule(RelativeLayout.BELOW, 3);
        smsInputParams.topMargin = DensityUtils.dip2px(context, 5);
        smsCodeInput.setId(4);
        smsCodeInput.setLayoutParams(smsInputParams);
        smsCodeInput.setHint("请输入短信验证码");
        smsCodeInput.setTextSize(12);
        smsCodeInput.setTextColor(Color.parseColor("#A3A3A3"));
        // Same phone keypad as the phone field; the code watcher below accepts exactly four
        // characters.
        smsCodeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        smsCodeInput.setSingleLine(true);
        smsCodeInput.setMaxLines(1);
        smsCodeInput.setBackground(null);
        smsCodeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        formLayout.addView(smsCodeInput);

        codeDivider = new View(context);
        RelativeLayout.LayoutParams codeDividerParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 120),
                DensityUtils.dip2px(context, 1)
        );
        codeDividerParams.addRule(RelativeLayout.BELOW, 4);
        codeDividerParams.topMargin = DensityUtils.dip2px(context, -10);
        codeDivider.setLayoutParams(codeDividerParams);
        codeDivider.setId(5);
        codeDivider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        formLayout.addView(codeDivider);

        verticalDivider = new View(context);
        RelativeLayout.LayoutParams verSmsDividerParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 15)
        );
        verSmsDividerParams.addRule(RelativeLayout.BELOW, 3);//相对手机号分割线
        verSmsDividerParams.addRule(RelativeLayout.RIGHT_OF, 4);//相对验证码输入框
        verSmsDividerParams.topMargin = DensityUtils.dip2px(context, 20);
        verticalDivider.setLayoutParams(verSmsDividerParams);
        verticalDivider.setId(10);
        verticalDivider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        // A 1dp by 15dp separator between the code input and the button; hidden in this layout and
        // shown only by the portrait branch of applyOrientation.
        verticalDivider.setVisibility(View.GONE);
        formLayout.addView(verticalDivider);

        RelativeLayout.LayoutParams codeButParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 70),
                DensityUtils.dip2px(context, 30)
        );
        codeButParams.addRule(RelativeLayout.RIGHT_OF, 4);//相对验证码输入框
        codeButParams.addRule(RelativeLayout.BELOW, 3);//相对手机号分割线
        codeButParams.topMargin = DensityUtils.dip2px(context, 5);
        // Sits right of the code input with a 10dp gap: 120dp input plus 10dp plus the 70dp button
        // gives 200dp, the width of the phone and password fields.
        codeButParams.leftMargin = DensityUtils.dip2px(context, 10);
        getCodeButton.setLayoutParams(codeButParams);
        getCodeButton.setId(9);
        getCodeButton.setText("获取验证码");
        getCodeButton.setBackgroundColor(Color.parseColor("#FF686B"));
        getCodeButton.setTextColor(Color.parseColor("#ffffff"));
        getCodeButton.setTextSize(9);
        // This view is the listener, so taps reach onViewClick with id 9.
        getCodeButton.setOnClickListener(this);
        formLayout.addView(getCodeButton);

        passwordInput = new PasswordEditText(context);//密码输入框
        RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 200),
                DensityUtils.dip2px(context, 40)
        );
        passwordParams.addRule(RelativeLayout.BELOW, 5);
        passwordParams.topMargin = DensityUtils.dip2px(context, 5);
        passwordInput.setId(6);
        passwordInput.setLayoutParams(passwordParams);
        passwordInput.setHint("请输入密码");
        // Set before the typeface line because applying a password input type switches the
        // TextView to a monospace typeface; reversing the order would lose the default face.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);//密码模式下保持默认字体
        passwordInput.setTextSize(12);
        passwordInput.setTextColor(Color.parseColor("#A3A3A3"));
        passwordInput.setBackground(null);
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        formLayout.addView(passwordInput);

        passwordDivider = new View(context);
        RelativeLayout.LayoutParams passwordDividerParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 200),
                DensityUtils.dip2px(context, 1)
        );
        passwordDividerParams.addRule(RelativeLayout.BELOW, 6);
        passwordDividerParams.topMargin = DensityUtils.dip2px(context, -10);
        passwordDivider.setLayoutParams(passwordDividerParams);
        passwordDivider.setId(7);
        passwordDivider.setBackgroundColor(Color.parseColor("#DEDEDE"));
        formLayout.addView(passwordDivider);

        submitButton = new RoundButton(context);
        // Starts disabled with the pale #F9ACAC fill; only the text watchers switch it to enabled
        // and #FF686B.
        submitButton.setEnabled(false);
        submitButton.setBackgroundColor(Color.parseColor("#F9ACAC"));
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, 200),
                DensityUtils.dip2px(context, 40)
        );
        submitParams.addRule(RelativeLayout.BELOW, 7);
        submitParams.topMargin = DensityUtils.dip2px(context, 5);
        submitButton.setId(8);
        submitButton.setLayoutParams(submitParams);
        submitButton.setText("修改并登录");
        submitButton.setTextColor(Color.parseColor("#ffffff"));
        submitButton.setOnClickListener(this);
        //提交按钮激活状态的判断
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher first resets submit to disabled, then re-enables it only if its own
                // field and the other two are filled (the code with exactly four characters), so
                // the last edit in any field decides the state. Its own text is checked untrimmed
                // but the others trimmed, so a phone of only spaces still counts.
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(Color.parseColor("#F9ACAC"));
                if (!TextUtils.isEmpty(s)) {
                    //手机号
                    if (smsCodeInput.length() == 4) {
                        //手机验证码
                        if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                            //密码
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundColor(Color.parseColor("#FF686B"));
                        }
                    }
                }
            }
        });
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(Color.parseColor("#F9ACAC"));
                if (!TextUtils.isEmpty(s)) {
                    // Requires exactly four characters, spaces included: 1234 passes, 123 or 12345
                    // keep submit disabled. The phone and password watchers apply the same rule.
                    if (s.length() >= 4 && s.length() <= 4) {
                        if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                                submitButton.setEnabled(true);
                                submitButton.setBackgroundColor(Color.parseColor("#FF686B"));
                            }
                        }
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same reset-then-check pattern; the password's own text is tested untrimmed, the
                // phone trimmed and the code by its length.
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(Color.parseColor("#F9ACAC"));
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                        if (smsCodeInput.length() == 4) {
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundColor(Color.parseColor("#FF686B"));
                        }
                    }
                }
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action reaches the submit handler through callOnClick, which
                // calls the attached listener directly, so only while submit is enabled. Returning
                // false leaves the action unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
                    submitButton.callOnClick();
                }
                return false;
            }
        });
        formLayout.addView(submitButton);
        rootLayout.addView(formLayout);
        addView(rootLayout);
    }

    @Override
    protected void onViewClick(View v) {
        // Dispatches on the numeric ids from initViews; any other id falls through to default and
        // does nothing.
        int viewId = v.getId();
        switch (viewId) {
            case 9: //获取验证码按钮
                // Without network the tap does nothing at all: no timer, no request and no message
                // from this class.
                if(NetWorkTools.getSingleCase(context).isNetWork()){
                    requestSmsCode();
                }
                break;
            case 8: //确定按钮
                submit();
                break;

            case 1001:
                // Tracking and page event 13/22 fire only when a callback is set; the timer reset
                // and clearing of the code field below run either way.
                if (pageCall != null) {
                    ViewTrackUtils.trackClick(context, v);
                    pageCall.dispatchRequestWithCode(13, 22, new Bundle());
                }
                // Cancelling and nulling the timer makes the next submit send an empty sms_code
                // until a new code is requested. The null check is needed because stopCountDown
                // calls cancel on countDownTimer without checking.
                if (countDownTimer != null) {
                    countdownFinished = false;
                    stopCountDown();
                    countDownTimer = null;
                }
                smsCodeInput.setText("");
                break;
            default:
                break;
        }
    }

    private void submit() {
        // Without network the submit is dropped silently and the form keeps its contents.
        if (!NetWorkTools.getSingleCase(context).isNetWork()) {
            return;
        }

        // A non-null timer means a code was requested since the last reset, so the typed code is
        // sent and the get-code button is released at once. With no timer, sms_code goes out empty
        // even if the field has text.
        smsCodeEnabled = true;
        if (countDownTimer != null) {
            stopCountDown();
        } else {
            smsCodeEnabled = false;//没获取验证码
        }

        Bundle bundle = new Bundle();
        // Every value is read from the inputs at submit time and trimmed, the password included,
        // so leading or trailing spaces are dropped before the callback sees them.
        bundle.putString("phone_number",
                phoneInput.getText().toString().trim());
        bundle.putString("sms_code",
                (smsCodeEnabled) ? smsCodeInput.getText().toString().trim() : "");//验证码
        bundle.putString("account_pwd",
                passwordInput.getText().toString().trim());//密码
        bundle.putInt("account_type", 4);
        if (pageCall != null) {
            // Nothing here clears or disables the form after sending; what happens next is up to
            // the callback.
            pageCall.dispatchRequest(104, bundle);
        }
    }

    private void requestSmsCode() {
        countdownFinished = false;

        // Locks the button and starts the countdown before the request is sent, so a second tap
        // cannot start another timer while this one runs. The request goes out even if the phone
        // field is empty.
        getCodeButton.setEnabled(false);
        // Landscape greys the background and other modes keep it white, matching the disabled-button
        // colors that applyOrientation sets.
        getCodeButton.setBackgroundColor(orientation
                == Configuration.ORIENTATION_LANDSCAPE ?
                Color.parseColor("#DEDEDE") : Color.parseColor("#ffffff"));
        getCodeButton.setTextColor(Color.parseColor("#5D5D5D"));
        // Runs 60000 ms with a tick every 1000 ms; onTick shows the remaining whole seconds,
        // truncated, so 59400 ms left is shown as 59秒.
        countDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = String.valueOf((int) (millisUntilFinished/1000));
                getCodeButton.setText(time + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the button through stopCountDown but leaves countDownTimer set, so a
                // later submit still sends the typed code.
                countdownFinished = true;
                stopCountDown();
            }
        };
        countDownTimer.start();

        // The number comes from phoneInput at tap time, not from the value stored by
        // setPhoneNumber.
        String phone = phoneInput.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("phone_number", phone);
        bundle.putInt("op_type", 3);
        if (pageCall != null) {
            pageCall.dispatchRequest(111, bundle);
        }
    }

    public void stopCountDown() {
        // Cancel has no effect on a timer that has already finished, so calling this from onFinish
        // is harmless. Requires countDownTimer to be non-null.
        countDownTimer.cancel();
        getCodeButton.setEnabled(true);
        // Landscape gets a red fill with white text, other modes a white fill with red text, the same
        // enabled colors applyOrientation uses.
        if (orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            getCodeButton.setBackgroundColor(Color.parseColor("#FF686B"));
            getCodeButton.setTextColor(Color.parseColor("#ffffff"));
        } else {
            getCodeButton.setBackgroundColor(Color.parseColor("#ffffff"));
            getCodeButton.setTextColor(Color.parseColor("#FF686B"));
        }
        getCodeButton.setText("获取验证码");

    }

    @Override
    public void applyOrientation(int orientation) {
        // Reads every child's params, so it must run after initViews has built and attached them.
        super.applyOrientation(orientation);
        // The cast requires rootLayout's params to be LinearLayout.LayoutParams at this point,
        // which holds only if the container it was added to converted the RelativeLayout params
        // set in initViews.
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // The logo and form get fresh params through the ViewGroup.LayoutParams copy constructor,
        // which keeps only width and height. This drops the previous mode's rules and margins,
        // such as RIGHT_OF 1 versus BELOW 1, so each branch must set all of them again.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(formLayout.getLayoutParams());
        // These params are edited in place; their BELOW and RIGHT_OF rules from initViews are the
        // same in both modes, and only widths and top margins change.
        RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
        RelativeLayout.LayoutParams phoneDividerParams = (RelativeLayout.LayoutParams) phoneDivider.getLayoutParams();
        RelativeLayout.LayoutParams smsParams = (RelativeLayout.LayoutParams) smsCodeInput.getLayoutParams();
        RelativeLayout.LayoutParams codeButParams = (RelativeLayout.LayoutParams) getCodeButton.getLayoutParams();
        RelativeLayout.LayoutParams codeDividerParams = (RelativeLayout.LayoutParams) codeDivider.getLayoutParams();
        RelativeLayout.LayoutParams passwordParams = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams passwordDividerParams = (RelativeLayout.LayoutParams) passwordDivider.getLayoutParams();
        RelativeLayout.LayoutParams submitParams = (RelativeLayout.LayoutParams) submitButton.getLayoutParams();
        // Landscape restores the side-by-side arrangement built in initViews; every other value takes
        // the stacked branch.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏模式
            rootParams.height = DensityUtils.dip2px(context, 160);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.setPadding(0,0,0, DensityUtils.dip2px(context,5));
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dip2px(context, 23);
            logoParams.topMargin = 0;
            // Each mode loads a different logo drawable by name.
            int logoId = context.getResources().getIdentifier("icon_logo1","drawable",context.getPackageName());
            logoView.setBackgroundResource(logoId);

            formParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            formParams.addRule(RelativeLayout.CENTER_VERTICAL);
            formParams.addRule(RelativeLayout.RIGHT_OF,1);
            formLayout.setPadding(DensityUtils.dip2px(context, 29),
                    0,DensityUtils.dip2px(context, 29),0);

            int width = DensityUtils.dip2px(context, 200);
            phoneParams.width = width;
            phoneParams.topMargin = 0;
            // Clears the leading icons that the stacked branch adds.
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            phoneInput.setCompoundDrawablePadding(0);
            phoneDividerParams.width = width;
            smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            smsCodeInput.setCompoundDrawablePadding(0);
            smsParams.width = DensityUtils.dip2px(context, 120);
            smsParams.topMargin = DensityUtils.dip2px(context, 5);

            codeButParams.leftMargin = DensityUtils.dip2px(context, 10);
            verticalDivider.setVisibility(View.GONE);
            getCodeButton.setGravity(Gravity.CENTER);
            // A disabled button means a countdown is running, so it keeps the grey look
            // requestSmsCode gave it; an enabled one gets the red fill.
            if(!getCodeButton.isEnabled()){
                getCodeButton.setBackgroundColor(Color.parseColor("#DEDEDE"));
                getCodeButton.setTextColor(Color.parseColor("#5D5D5D"));
            }else {
                getCodeButton.setBackgroundColor(Color.parseColor("#FF686B"));
                getCodeButton.setTextColor(Color.parseColor("#ffffff"));
            }
            getCodeButton.setTextSize(9);
            getCodeButton.setTypeface(Typeface.DEFAULT);
            codeDividerParams.width = DensityUtils.dip2px(context, 120);
            passwordParams.width = width;
            passwordParams.topMargin = DensityUtils.dip2px(context, 5);
            // Removes the left icon but keeps whatever right-side drawable the password field
            // already has.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null,null,passwordInput.getCompoundDrawables()[2],null);
            passwordDividerParams.width = width;
            submitParams.width = width;
            submitParams.topMargin = DensityUtils.dip2px(context, 5);

        } else {
            //竖屏模式
            rootParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rootLayout.setPadding(0,0,0, DensityUtils.dip2px(context,20));
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dip2px(context,5);
            int logoId = context.getResources().getIdentifier("icon_logo","drawable",context.getPackageName());
            logoView.setBackgroundResource(logoId);

            // The stacked form is fixed at 240dp and its fields fill it, instead of the fixed
            // 200dp fields of landscape.
            formParams.width = DensityUtils.dip2px(context, 240);
            formParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            formParams.addRule(RelativeLayout.BELOW, 1);
            formLayout.setPadding(0,0,0,0);

            phoneParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            phoneParams.topMargin = DensityUtils.dip2px(context, 20);
            Drawable phoneDrawable = ResUtils.getDrawable(context, "phone");
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(phoneDrawable, null, null, null);
            phoneInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            phoneDividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            Drawable smsDrawable = ResUtils.getDrawable(context, "icon_code");
            smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(smsDrawable, null, null, null);
            smsCodeInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            // With the button 5dp to its right and 70dp wide, this 160dp field makes a row of
            // 235dp inside the form's 240dp; the 1dp vertical divider sits in the 5dp gap.
            smsParams.width = DensityUtils.dip2px(context, 160);
            smsParams.topMargin = DensityUtils.dip2px(context, 10);

            verticalDivider.setVisibility(View.VISIBLE);
            codeButParams.leftMargin = DensityUtils.dip2px(context, 5);
            getCodeButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The fill is always white here, so only the text color shows state: red when enabled,
            // grey while a countdown holds the button disabled.
            getCodeButton.setBackgroundColor(Color.parseColor("#ffffff"));
            getCodeButton.setTextColor(getCodeButton.isEnabled() ?
                    Color.parseColor("#FF686B") : Color.parseColor("#5D5D5D"));
            getCodeButton.setTextSize(12);
            getCodeButton.setTypeface(Typeface.DEFAULT_BOLD);
            codeDividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            passwordParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            passwordParams.topMargin = DensityUtils.dip2px(context, 10);
            Drawable pwdDrawable = ResUtils.getDrawable(context, "pwd");
            // Adds the left icon while keeping the field's existing right-side drawable.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(pwdDrawable, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
            passwordDividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            submitParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            submitParams.topMargin = DensityUtils.dip2px(context, 20);
        }
        // Every params object is set back on its view. This is required for the two fresh copies,
        // and it also asks for a new layout pass for the ones edited in place.
        rootLayout.setLayoutParams(rootParams);
        logoView.setLayoutParams(logoParams);
        formLayout.setLayoutParams(formParams);
        phoneInput.setLayoutParams(phoneParams);
        phoneDivider.setLayoutParams(phoneDividerParams);
        smsCodeInput.setLayoutParams(smsParams);
        getCodeButton.setLayoutParams(codeButParams);
        codeDivider.setLayoutParams(codeDividerParams);
        passwordInput.setLayoutParams(passwordParams);
        passwordDivider.setLayoutParams(passwordDividerParams);
        submitButton.setLayoutParams(submitParams);
    }
}

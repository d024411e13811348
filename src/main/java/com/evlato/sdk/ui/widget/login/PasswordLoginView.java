/*
 * Builds the password-login panel as a view tree and adapts it to screen orientation. initViews
 * lays out an optional logo beside a column holding the password field, an underline and a login
 * button. A text watcher enables the button only while the field has text. initBottom adds
 * a centred "forget password" link underneath. onOrientationChanged switches between a
 * side-by-side landscape layout and a stacked portrait layout, and onViewClick turns clicks into
 * listener calls by view id.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.res.Configuration;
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

import com.evlato.sdk.utils.ViewTrackUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.ui.widget.account.InputWatcher;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.PasswordEditText;
import com.evlato.sdk.widget.RoundButton;

/**
 * 密码登录
 */
public class PasswordLoginView extends BaseWidgetView {
    /**
     * Row that holds the logo and the input column; it is 140dp tall at creation, and its params
     * are rewritten on every orientation change.
     */
    private RelativeLayout container;
    private ImageView logoView;
    private RelativeLayout inputLayout;
    private EditText passwordInput;
    private View divider;
    private RoundButton loginButton;

    public PasswordLoginView(Context context){
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //主容器
        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 140.0F));
        container.setLayoutParams(containerLayoutParams);
        container.setPadding(0, DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 15.0F));
        container.setGravity(Gravity.CENTER_VERTICAL);
        //Logo
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 1 is the anchor that the input column uses for RIGHT_OF and, in portrait, for BELOW.
        logoView.setId(1);
        logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoLayoutParams.leftMargin = DensityUtils.dp2px(context, 23.0F);
        logoView.setLayoutParams(logoLayoutParams);

        // The drawable is resolved by name at runtime; getIdentifier returns 0 when no such
        // drawable exists, and setBackgroundResource(0) then leaves the logo without a background.
        int resourceId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(resourceId);
        // Only the exact value "1" hides the logo; null, empty or any other value keeps it, and
        // the isEmpty check keeps a null value from reaching equals.
        String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
        if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
            logoView.setVisibility(View.GONE);
        }
        container.addView(logoView);

        //输入框父布局
        inputLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the input column to the right of the logo by the logo's id 1.
        inputLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setPadding(DensityUtils.dp2px(context, 29.0F), 0, DensityUtils.dp2px(context, 29.0F), 0);
        //输入框
        passwordInput = new PasswordEditText(context);
        RelativeLayout.LayoutParams passwordInputLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200.0F), DensityUtils.dp2px(context, 40.0F));
        // Id 4 lets the divider below be anchored under this field.
        passwordInput.setId(4);
        passwordInput.setLayoutParams(passwordInputLayoutParams);
        passwordInput.setHint("请输入密码");
        passwordInput.setTextSize(15.0f);
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTextColor(0xFFA3A3A3);
        passwordInput.setBackground(null);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen editor in
        // landscape, so the field itself stays visible while typing.
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(passwordInput);

        //输入框下面的分割线
        divider = new View(context);
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200.0F), DensityUtils.dp2px(context, 1.0F));
        dividerLayoutParams.addRule(RelativeLayout.BELOW, 4);
        // The negative margin pulls the line up into the bottom of the 40dp field; at density 2
        // the field ends at 80px and the line is drawn at 80 - 20 = 60px.
        dividerLayoutParams.topMargin = DensityUtils.dp2px(context, -10.0F);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setId(5);
        divider.setBackgroundColor(0xFFDEDEDE);
        inputLayout.addView(divider);

        //登录按钮
        loginButton = new RoundButton(context);
        // The button starts disabled in the pale colour; only the text watcher below turns it on.
        loginButton.setEnabled(false);
        loginButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams loginButtonLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200.0F), DensityUtils.dp2px(context, 40.0F));
        // The button sits 20dp below the divider (id 5); its own id 6 is the case that onViewClick
        // matches for login.
        loginButtonLayoutParams.addRule(RelativeLayout.BELOW, 5);
        loginButtonLayoutParams.topMargin = DensityUtils.dp2px(context, 20.0F);
        loginButton.setId(6);
        loginButton.setLayoutParams(loginButtonLayoutParams);
        loginButton.setText("登录");
        loginButton.setTextColor(Color.WHITE);
        // onViewClick tells this button apart from the forget-password link by its id 6.
        loginButton.setOnClickListener(this);

        //监听输入框变化，控制登录按钮是否可用
        InputWatcher passwordInputWatcher = new InputWatcher(passwordInput, 2) {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is reset to disabled first and re-enabled only for non-empty text, so
                // it follows the field both ways. Deleting the last character turns it back to
                // disabled and pale. Text made only of spaces counts as non-empty and enables it.
                PasswordLoginView.this.loginButton.setEnabled(false);
                PasswordLoginView.this.loginButton.setBackgroundColor(0xFFF9ACAC);
                if (!TextUtils.isEmpty(s)) {
                    PasswordLoginView.this.loginButton.setEnabled(true);
                    PasswordLoginView.this.loginButton.setBackgroundColor(0xFFFF686B);
                }
            }
        };
        passwordInput.addTextChangedListener(passwordInputWatcher);

        //键盘完成按钮触发登录
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action triggers login, while the button is enabled; returning
                // false still lets the editor run its own default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_DONE && PasswordLoginView.this.loginButton.isEnabled()) {
                    PasswordLoginView.this.loginButton.callOnClick();
                }
                return false;
            }
        });

        inputLayout.addView(loginButton);
        container.addView(inputLayout);
        addView(container);
    }

    @Override
    protected void initBottom() {
        super.initBottom();
        // Full-width row so that the link centres horizontally under the panel.
        RelativeLayout forgetPasswordLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams forgetPasswordLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgetPasswordLayout.setLayoutParams(forgetPasswordLayoutLayoutParams);

        TextView forgetPassword = new TextView(context);
        RelativeLayout.LayoutParams forgetPasswordParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgetPasswordParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        forgetPassword.setLayoutParams(forgetPasswordParams);
        forgetPassword.setText("忘记密码");
        forgetPassword.setTextSize(15.0f);
        // Id 7 anchors the underline and is the case onViewClick matches for forget-password.
        forgetPassword.setId(7);
        forgetPassword.setOnClickListener(this);
        forgetPasswordLayout.addView(forgetPassword);

        View forgetPasswordDivider = new View(context);
        // The underline is a fixed 60dp, aligned to the link's left edge and placed just below it,
        // so it does not follow the text width.
        RelativeLayout.LayoutParams forgetPasswordDividerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 60.0F), DensityUtils.dp2px(context, 1.0F));
        forgetPasswordDividerParams.addRule(RelativeLayout.BELOW, 7);
        forgetPasswordDividerParams.addRule(RelativeLayout.ALIGN_LEFT, 7);
        forgetPasswordDivider.setLayoutParams(forgetPasswordDividerParams);
        forgetPasswordDivider.setBackgroundColor(0xFFDEDEDE);
        forgetPasswordLayout.addView(forgetPasswordDivider);
        addView(forgetPasswordLayout);
    }

    @Override
    public void applyOrientation(int newOrientation) {
        super.applyOrientation(newOrientation);
        // This edits the live params and casts them to LinearLayout.LayoutParams, so the
        // container's parent must have given it that type or the cast throws ClassCastException.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Because the argument's static type is ViewGroup.LayoutParams, this copy constructor
        // keeps only width and height and drops earlier rules and margins. The logo and the column
        // therefore get a clean rule set on each change, and rules from the other orientation do
        // not linger. The four params below are the live objects edited in place, so rules such as
        // BELOW 4 and BELOW 5 stay.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(inputLayout.getLayoutParams());
        RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        RelativeLayout.LayoutParams loginButtonLayoutParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        //横屏
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerParams.height = DensityUtils.dp2px(context, 140.0F);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.setPadding(0, DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 15.0F));

            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dp2px(context, 23.0F);
            logoParams.topMargin = 0;
            int logoResourceId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoResourceId);

            inputLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            String hideLogo = ConfigManager.getInstance().getValue("hide_logo");
            //开启把logo隐藏功能,输入框居中
            if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                // With the logo hidden, the column is centred in the row instead of being placed
                // right of a view that takes no space.
                inputLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                inputLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            inputLayout.setPadding(DensityUtils.dp2px(context, 29.0F), 0, DensityUtils.dp2px(context, 29.0F), 0);

            // One 200dp width is shared by the field, the divider and the button so that their
            // edges line up.
            int inputRealWidth = DensityUtils.dp2px(context, 200.0F);
            inputParams.width = inputRealWidth;
            inputParams.topMargin = 0;
            //横屏不显示左侧图标
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8.0F));

            dividerLayoutParams.width = inputRealWidth;
            loginButtonLayoutParams.width = inputRealWidth;
            loginButtonLayoutParams.topMargin = DensityUtils.dp2px(context, 20.0F);
        } else {
            // Portrait stacks the logo above the column, so the row wraps its content instead of
            // using the fixed 140dp.
            containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setGravity(Gravity.CENTER_HORIZONTAL);
            container.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20.0F));

            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dp2px(context, 5.0F);
            // Portrait uses "icon_logo", while landscape and initViews use "icon_logo1".
            int logoResourceId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoResourceId);

            // The column is a fixed 240dp with no padding, and its children use MATCH_PARENT, so
            // the field, divider and button all span those 240dp.
            inputLayoutParams.width = DensityUtils.dp2px(context, 240.0F);
            inputLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            inputLayoutParams.addRule(RelativeLayout.BELOW, 1);
            inputLayout.setPadding(0, 0, 0, 0);

            inputParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            inputParams.topMargin = DensityUtils.dp2px(context, 40.0F);
            //竖屏在左侧显示密码图标
            Drawable iconDrawable = ResUtils.getDrawable(context, "pwd");
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8.0F));

            dividerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            loginButtonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            loginButtonLayoutParams.topMargin = DensityUtils.dp2px(context, 36.0F);
        }
        // All six params are set back explicitly; the two copies made above take effect only here,
        // and setting them requests a new layout.
        container.setLayoutParams(containerParams);
        logoView.setLayoutParams(logoParams);
        inputLayout.setLayoutParams(inputLayoutParams);
        passwordInput.setLayoutParams(inputParams);
        divider.setLayoutParams(dividerLayoutParams);
        loginButton.setLayoutParams(loginButtonLayoutParams);
    }

    @Override
    protected void onViewClick(View v) {
        // Each case first checks that listener is not null, so without a listener a click neither
        // tracks nor acts.
        switch (v.getId()) {
            case 1001:
                if (pageCall != null) {
                    ViewTrackUtils.trackClick(context, v);
                    // The view with id 1001 calls dispatchRequestWithCode(12, 13) with an empty bundle.
                    pageCall.dispatchRequestWithCode(12, 13, new Bundle());
                }
                break;
            case 6: {
                //密码登录
                Bundle bundle = new Bundle();
                // The password is trimmed only here, so a field holding only spaces enables the
                // button yet sends an empty string; account_type is always 4 for this view.
                bundle.putString("account_pwd", passwordInput.getText().toString().trim());
                bundle.putInt("account_type", 4);
                if (pageCall != null) {
                    ViewTrackUtils.trackClick(context, v);
                    pageCall.dispatchRequest(101, bundle);
                }
                break;
            }
            case 7:
                if (pageCall != null) {
                    ViewTrackUtils.trackClick(context, v);
                    // The forget-password action passes a null bundle, so the receiver of action
                    // 103 must accept null.
                    pageCall.dispatchRequest(103, null);
                }
                break;
            default:
                break;
        }
    }
}

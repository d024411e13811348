/*
 * Builds the combined register-and-login form in code and reports the entered account and password
 * to a listener. initViews puts a logo and a form in a header, and the form's views are chained by
 * numeric ids through RelativeLayout rules. Two text watchers keep the button's enabled state and
 * colour in step with the inputs, and the Done key on the password field triggers the same click.
 * applyOrientation reworks the same views for landscape or portrait. onViewClick runs validateInput
 * before handing trimmed values to the listener, which shows one inline error at a time.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import com.evlato.sdk.ui.widget.account.InputWatcher;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.widget.RoundButton;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.PasswordEditText;

import java.util.regex.Pattern;

// 账号注册并登录界面
public class LoginView extends BaseWidgetView {

    /**
     * The views below are linked by hard-coded ids: 1 logo, 2 account input, 3 account divider, 4
     * password input, 5 password divider, 6 button, 7 footer text, 9 password error. The
     * RelativeLayout rules and onViewClick depend on these ids, so changing one means updating
     * every rule that refers to it.
     */
    private TextView accountError;
    private RelativeLayout headerLayout;
    private ImageView logoView;
    private RelativeLayout formLayout;
    private EditText accountInput;
    private View accountDivider;
    private EditText passwordInput;
    private View passwordDivider;
    private TextView passwordError;
    private RoundButton loginButton;

    public LoginView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The header is 140dp tall, with the logo at its left and the form laid out to the right
        // of it. applyOrientation later replaces these parameters, so these values only last until the
        // first style pass.
        headerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams headerLayerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 140));
        headerLayout.setLayoutParams(headerLayerParams);
        headerLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 5));
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);

        // logo图片
        logoView = new ImageView(context);
        // -2 is WRAP_CONTENT, so the logo takes the intrinsic size of its background drawable.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(-2, -2);
        // Id 1 is the anchor for the form's RIGHT_OF rule here and in landscape, and for its BELOW
        // rule in portrait.
        logoView.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = DensityUtils.dp2px(context, 23);
        logoView.setLayoutParams(logoParams);
        // 加载logo图片
        int logoId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(logoId);
        // Only the exact string "1" hides the logo. A null, empty or any other value leaves it
        // visible, and the isEmpty check keeps equals from being called on null.
        String switchLogo = ConfigManager.getInstance().getString("hide_logo");
        if(!TextUtils.isEmpty(switchLogo) && switchLogo.equals("1")) {
            logoView.setVisibility(GONE);
        }
        headerLayout.addView(logoView);

        // form表单布局
        formLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        formParams.addRule(RelativeLayout.CENTER_VERTICAL);
        formParams.addRule(RelativeLayout.RIGHT_OF, 1);
        formLayout.setLayoutParams(formParams);
        formLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);

        // 用户名输入框
        accountInput = new EditText(context);
        // The width is a fixed 200dp. applyOrientation sets it to 200dp in landscape and MATCH_PARENT in
        // portrait.
        RelativeLayout.LayoutParams accountInputParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        accountInputParams.topMargin = DensityUtils.dp2px(context, 5);
        accountInput.setId(2);
        accountInput.setLayoutParams(accountInputParams);
        accountInput.setHint("账号，5-20位英文或数字");
        accountInput.setTextSize(15);
        accountInput.setSingleLine(true);
        accountInput.setMaxLines(1);
        accountInput.setTextColor(0xFFA3A3A3);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // A second watcher added further down also listens to this field, so each edit runs both
        // watchers.
        accountInput.addTextChangedListener(new InputWatcher(accountInput, 1));
        accountInput.setBackground(null);
        accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI); // 横屏时不使用全屏输入界面
        formLayout.addView(accountInput);

        // 账号输入框底部的错误提示
        RelativeLayout.LayoutParams accountErrorParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative top margin lifts the error text up into the bottom of the 40dp input. The
        // divider uses -10dp in the same way, so the error, divider and input overlap slightly.
        accountErrorParams.topMargin = DensityUtils.dp2px(context, -8);
        accountErrorParams.leftMargin = DensityUtils.dp2px(context, 42);
        accountErrorParams.addRule(RelativeLayout.BELOW, 2);
        accountError = new TextView(context);
        accountError.setVisibility(GONE);
        accountError.setText("账号长度不能少于5位");
        accountError.setTextSize(12);
        accountError.setTextColor(0xFFDF0515);
        accountError.setLayoutParams(accountErrorParams);
        formLayout.addView(accountError);

        // 用户名输入框下面的分割线
        accountDivider = new View(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
        dividerParams.addRule(RelativeLayout.BELOW, 2);
        dividerParams.topMargin = DensityUtils.dp2px(context, -10);
        accountDivider.setLayoutParams(dividerParams);
        // Id 3 lets the password input sit directly under this divider.
        accountDivider.setId(3);
        accountDivider.setBackgroundColor(0xFFDEDEDE);// 设置控件背景色
        formLayout.addView(accountDivider);

        // 密码输入框
        passwordInput = new PasswordEditText(context);
        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        passwordInputParams.addRule(RelativeLayout.BELOW, 3);
        passwordInputParams.topMargin = DensityUtils.dp2px(context, 5);
        passwordInput.setId(4);
        passwordInput.setLayoutParams(passwordInputParams);
        passwordInput.setHint("请输入密码");
        passwordInput.setTextSize(15);
        passwordInput.setSingleLine(true);
        passwordInput.setMaxLines(1);
        passwordInput.setTextColor(0xFFA3A3A3);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 可见密码输入类型，字体与账号输入框一致
        // setInputType switches visible-password variations to a monospace face, so this call has
        // to come after it to restore the default face.
        passwordInput.setTypeface(Typeface.DEFAULT);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Spaces are dropped from any insertion, typed or pasted. Returning null keeps
                // the source unchanged.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) {
                    return text.replace(" ", "");
                }
                return null;
                }
        };
        passwordInput.setFilters(new InputFilter[]{ filter });// 密码输入框设成不能输入空格
        passwordInput.setBackground(null);
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI); // 横屏时不使用全屏输入界面
        formLayout.addView(passwordInput);

        // 密码输入框底部的错误提示
        RelativeLayout.LayoutParams pwdTipsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The password error sits under id 4. In landscape it also has id 9, and the button is
        // anchored below it.
        pwdTipsParams.addRule(RelativeLayout.BELOW, 4);
        pwdTipsParams.topMargin = DensityUtils.dp2px(context, -8);
        pwdTipsParams.leftMargin = DensityUtils.dp2px(context, 42);

        passwordError = new TextView(context);
        passwordError.setVisibility(GONE);
        passwordError.setId(9);
        passwordError.setText("密码长度不能少于5位");
        passwordError.setTextSize(12);
        passwordError.setTextColor(0xFFDF0515);
        passwordError.setLayoutParams(pwdTipsParams);
        formLayout.addView(passwordError);

        // 密码输入框下面的分割线
        passwordDivider = new View(context);
        RelativeLayout.LayoutParams pwdDivParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
        pwdDivParams.addRule(RelativeLayout.BELOW, 4);
        pwdDivParams.topMargin = DensityUtils.dp2px(context, -10);
        passwordDivider.setLayoutParams(pwdDivParams);
        passwordDivider.setId(5);
        passwordDivider.setBackgroundColor(0xFFDEDEDE);
        formLayout.addView(passwordDivider);

        // 注册并登录按钮
        loginButton = new RoundButton(context);
        // The button starts disabled in the pale colour. Only the two watchers below turn it on,
        // by setting the stronger colour together with the enabled flag.
        loginButton.setEnabled(false);
        loginButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200),DensityUtils.dp2px(context, 40));
        buttonParams.addRule(RelativeLayout.BELOW, 5);
        buttonParams.topMargin = DensityUtils.dp2px(context, 5);
        loginButton.setId(6);
        loginButton.setLayoutParams(buttonParams);
        loginButton.setText("注册并登录");
        loginButton.setTextColor(0xffffffff);
        loginButton.setOnClickListener(this);

        // 当所有必填项有值时，按钮变成可点状态
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting first means every path that fails the check leaves the button
                // disabled, with no separate else branch.
                loginButton.setEnabled(false);
                loginButton.setBackgroundColor(0xFFF9ACAC);
                if (s.toString().trim().length() >= 5 && !TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundColor(0xFFFF686B);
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
                loginButton.setEnabled(false);
                loginButton.setBackgroundColor(0xFFF9ACAC);
                if (!TextUtils.isEmpty(s)) {
                    String trimmedAccountStr = accountInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(trimmedAccountStr) && trimmedAccountStr.length() >= 5) {
                        loginButton.setEnabled(true);
                        loginButton.setBackgroundColor(0xFFFF686B);
                    }
                }
            }
        });

        // 设置密码输入框软键盘完成键的监听器，执行注册并登录按钮点击效果
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // callOnClick runs the click listener without checking the enabled state. Pressing
                // Done can therefore reach onViewClick while the button looks disabled, and
                // validateInput is what guards that path.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    loginButton.callOnClick();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of Done still runs after the click.
                return false;
            }
        });
        // The button is added after its listeners are wired up. Its position comes from its BELOW
        // rule, not from the order in which children are added.
        formLayout.addView(loginButton);

        headerLayout.addView(formLayout);
        addView(headerLayout);
    }

    @Override
    protected void initBottom() {
        // The footer holds the centred "return" link with id 7 and a thin line drawn under it.
        super.initBottom();

        RelativeLayout textLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayout.setLayoutParams(textLayoutParams);

        TextView returnText = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        returnText.setLayoutParams(textParams);
        returnText.setText("返回首页");
        returnText.setTextSize(15);
        returnText.setId(7);
        returnText.setOnClickListener(this);
        textLayout.addView(returnText);

        // The 60dp line is anchored below id 7 and aligned to its left edge. It is a fixed width,
        // not the width of the text.
        View view = new View(context);
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 1));
        viewParams.addRule(RelativeLayout.BELOW, 7);
        viewParams.addRule(RelativeLayout.ALIGN_LEFT, 7);
        view.setLayoutParams(viewParams);
        view.setBackgroundColor(0xFFDEDEDE);
        textLayout.addView(view);

        addView(textLayout);
    }

    @Override
    public void applyOrientation(int screenMode) {
        super.applyOrientation(screenMode);

        // This cast only holds if the parent converted the header's RelativeLayout params to
        // LinearLayout params when it was added. Any other params type here throws
        // ClassCastException.
        LinearLayout.LayoutParams headerLayerParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // getLayoutParams() has the static type ViewGroup.LayoutParams, so this copy constructor
        // keeps only the width and height. The logo and form rules and margins are rebuilt from
        // scratch on every call, which stops portrait and landscape rules from stacking up.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(formLayout.getLayoutParams());
        // These are cast rather than copied, so they are the live objects and their old rules
        // stay. addRule with the same verb overwrites the earlier anchor, for example the button's
        // BELOW rule swapping between 9 and 5.
        RelativeLayout.LayoutParams acctInputParams = (RelativeLayout.LayoutParams) accountInput.getLayoutParams();
        RelativeLayout.LayoutParams accountDivParams = (RelativeLayout.LayoutParams) accountDivider.getLayoutParams();
        RelativeLayout.LayoutParams passwordInputParams = (RelativeLayout.LayoutParams) passwordInput.getLayoutParams();
        RelativeLayout.LayoutParams passwordDivParams = (RelativeLayout.LayoutParams) passwordDivider.getLayoutParams();
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) loginButton.getLayoutParams();
        RelativeLayout.LayoutParams accountErrorParams = (RelativeLayout.LayoutParams) accountError.getLayoutParams();
        RelativeLayout.LayoutParams passwordErrorParams = (RelativeLayout.LayoutParams) passwordError.getLayoutParams();

        // Only ORIENTATION_LANDSCAPE takes this branch. Any other value, including undefined, gets
        // the portrait layout.
        if(screenMode == Configuration.ORIENTATION_LANDSCAPE) {
            // the height of headerLayer changed by orientation
            headerLayerParams.height = DensityUtils.dp2px(context, 140);
            headerLayout.setGravity(Gravity.CENTER_VERTICAL);
            // logoView parameters change
            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dp2px(context, 23);
            logoParams.topMargin = 0;
            // load logo icon(special for the orientation)
            int logoId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoId);
            // the style change for formLayout
            formParams.width = -2;//wrap_content
            // When the logo is hidden, the form is centred in the header instead of being placed
            // to the right of the hidden id 1.
            String switchLogo = ConfigManager.getInstance().getString("hide_logo");
            if(!TextUtils.isEmpty(switchLogo) && switchLogo.equals("1")) {
                formParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                formParams.addRule(RelativeLayout.CENTER_VERTICAL);
                formParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            formLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);
            acctInputParams.width = DensityUtils.dp2px(context, 200);
            acctInputParams.topMargin = DensityUtils.dp2px(context, -8);
            // Landscape removes the account icon that portrait adds, so switching from portrait
            // does not leave it behind.
            accountInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            accountInput.setCompoundDrawablePadding(0);
            accountDivParams.width = DensityUtils.dp2px(context, 200);
            accountErrorParams.leftMargin = DensityUtils.dp2px(context, 5);
            passwordInputParams.width = DensityUtils.dp2px(context, 200);
            passwordInputParams.topMargin = DensityUtils.dp2px(context, 10);
            // Index 2 of getCompoundDrawables() is the right-hand drawable. Passing it back keeps
            // whatever the password field shows on its right while the left icon is cleared.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            passwordDivParams.width = DensityUtils.dp2px(context, 200);
            passwordErrorParams.leftMargin = DensityUtils.dp2px(context, 5);
            // button dimension change
            buttonParams.width = DensityUtils.dp2px(context, 200);
            // In landscape the button is placed under the password error text (id 9) rather than
            // under the divider (id 5).
            buttonParams.addRule(RelativeLayout.BELOW, 9);
            buttonParams.topMargin = DensityUtils.dp2px(context, 5);
        } else {
            // Portrait stacks the logo above the form: the header wraps its content, centres
            // horizontally and gains a 16dp bottom padding.
            headerLayerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            headerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            headerLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 16));
            // logoView parameters change
            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dp2px(context, 5);
            // load logo icon(special for the orientation)
            int logoId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(logoId);
            // formLayout is placed below the logo and centered horizontally
            formParams.width = DensityUtils.dp2px(context, 240);
            formParams.addRule(RelativeLayout.BELOW, 1);
            formParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            formLayout.setPadding(0, 0, 0, 0);
            acctInputParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            acctInputParams.topMargin = DensityUtils.dp2px(context, 24);
            final Drawable userNameIcon = ResUtils.getDrawable(context, "icon_real_name");
            // Adding a left icon moves the text right, so the error left margins become 40dp here,
            // compared with 5dp in landscape.
            accountInput.setCompoundDrawablesWithIntrinsicBounds(userNameIcon, null, null, null);
            accountInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            accountDivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            accountErrorParams.leftMargin = DensityUtils.dp2px(context, 40);
            passwordInputParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            passwordInputParams.topMargin = DensityUtils.dp2px(context, 12);
            final Drawable pwdIcon = ResUtils.getDrawable(context, "pwd");
            // Only the left icon is set. The existing right drawable at index 2 is passed back so
            // it is kept.
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(pwdIcon, null, passwordInput.getCompoundDrawables()[2], null);
            passwordInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
            passwordDivParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            passwordErrorParams.leftMargin = DensityUtils.dp2px(context, 40);
            // button dimension change
            buttonParams.addRule(RelativeLayout.BELOW, 5);
            buttonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            buttonParams.topMargin = DensityUtils.dp2px(context, 24);
        }

        // Setting the params again on every view asks for a new layout. The logo and form copies
        // would otherwise never be attached, and the in-place changes would not be laid out.
        headerLayout.setLayoutParams(headerLayerParams);
        logoView.setLayoutParams(logoParams);
        formLayout.setLayoutParams(formParams);
        accountInput.setLayoutParams(acctInputParams);
        accountDivider.setLayoutParams(accountDivParams);
        passwordInput.setLayoutParams(passwordInputParams);
        passwordDivider.setLayoutParams(passwordDivParams);
        loginButton.setLayoutParams(buttonParams);
        accountError.setLayoutParams(accountErrorParams);
        passwordError.setLayoutParams(passwordErrorParams);
    }

    @Override
    protected void onViewClick(View v) {
        // Clicks are dispatched here by view id. Each branch hides the soft keyboard before
        // calling the listener, and nothing happens when the listener is null.
        int id = v.getId();
        Bundle bundle = new Bundle();
        if(id == 1001) {
            if(pageCall != null) {
                KeyboardUtils.hideSoftInput(context, v);
                // The codes 12, 14 and 11, 14 below are navigation arguments passed on as they
                // stand, each with an empty bundle.
                pageCall.dispatchRequestWithCode(12, 14, bundle);
            }
        } else if(id == 6) {// 注册并登录
            // Validation runs even when the listener is null, so the inline errors still appear.
            // The event itself is only sent when the listener is set.
            boolean result = validateInput();
            if(result) {
                // The bundle carries the trimmed text that validateInput checked.
                bundle.putString("account_name", accountInput.getText().toString().trim());
                bundle.putString("account_pwd", passwordInput.getText().toString().trim());
                // The account type is sent as the constant 4 together with event code 102.
                bundle.putInt("account_type", 4);
                if(pageCall != null) {
                    KeyboardUtils.hideSoftInput(context, v);
                    pageCall.dispatchRequest(102, bundle);
                }
            }
        } else if(id == 7) {// 返回首页
            if (pageCall != null) {
                KeyboardUtils.hideSoftInput(context, v);
                pageCall.dispatchRequestWithCode(11, 14, bundle);
            }
        }
    }

    // 参数校验
    private boolean validateInput() {
        // Both errors are hidden first, then the checks run in order and stop at the first
        // failure. At most one message is shown, and account errors always take priority over
        // password errors.
        accountError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);
        String accountInputStr = accountInput.getText().toString().trim();
        String passwordInputStr = passwordInput.getText().toString().trim();
        // The account is valid at 5 to 20 characters, counted on the trimmed text that is sent.
        if(accountInputStr.length() < 5) {
            accountError.setVisibility(View.VISIBLE);
            accountError.setText("账号长度不能少于5位");
            return false;
        } else if(accountInputStr.length() > 20) {
            accountError.setVisibility(View.VISIBLE);
            accountError.setText("账号长度不能超过20位");
            return false;
        } else if(accountInputStr.length() == 11 && Pattern.compile("[0-9]+").matcher(accountInputStr).matches()) {
            // 禁止注册11位纯数字的账号
            accountError.setVisibility(View.VISIBLE);
            accountError.setText("账号不能是11位纯数字");
            return false;
        } else if(passwordInputStr.length() < 6) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText("密码长度不能少于6位");
            return false;
        } else if(passwordInputStr.length() > 48) {
            passwordError.setVisibility(View.VISIBLE);
            passwordError.setText("密码长度不能超过48位");
            return false;
        }
        // Reaching this line means every account and password check passed, and the errors are
        // left hidden.
        return true;
    }
}

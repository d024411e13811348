/*
 * Builds and runs a real-name verification panel with a notice line, a name field, an ID-number
 * field and a confirm button. initViews creates every child once, positions them through
 * RelativeLayout rules that refer to numeric view ids, and wires text watchers that enable the
 * button only when both fields hold text. applyOrientation later resizes the same children and
 * adds field icons, so it must run after initViews. Clicks reach onViewClick, which turns them into
 * numbered actions on the inherited callback, passing the trimmed name and ID number in a Bundle
 * on confirm.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.ui.widget.loginv2.LoginEventUtil;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.RoundButton;

/**
 * Panel shown with a close button, no back button, and a logo unless the "hide_logo" setting is
 * "1"; all of its children are held in fields so orientation changes can resize them.
 */
public class RealNamePlane extends BaseWidgetView {

    /**
     * Created in initViews and resized in applyOrientation, so these are null until
     * initViews has run.
     */
    private RelativeLayout contentLayout;
    private RelativeLayout inputLayout;

    private EditText nameInput;
    private View nameDivider;
    private EditText idInput;
    private View idDivider;

    /**
     * Starts disabled; the two text watchers enable it, and its id 1 is what onViewClick treats as a
     * submit.
     */
    private RoundButton confirmButton;

    public RealNamePlane(Context context) {
        super(context);
        setShowCloseBtn(true);
        String hideLogo = ConfigManager.getInstance().getString("hide_logo");
        // Only the exact string "1" hides the logo; a missing, empty or any other value leaves it
        // shown.
        if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
            setShowJinkeLogo(false);
        } else {
            setShowJinkeLogo(true);
        }
        setShowBackBtn(false);
    }

    @Override
    public void showPlane() {
        // The plane number is set before the superclass shows the plane, so the superclass sees 35
        // when it runs.
        setCurrentPlane(35);
        super.showPlane();
    }

    @Override
    protected void initViews() {
        super.initViews();

        /**=====================中间主体内容区=====================*/
        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5.0F));
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The link span starts at index 17, which is the first of the two spaces after the notice
        // sentence, and runs to the end (length 22), so it covers the two spaces and the final
        // "详情>".
        String content = "应政策要求，游戏用户须进行实名认证  详情>";
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        // Tapping the span sends action 115 with no data; nothing is sent when no callback is set.
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Takes the paint's link color and removes the underline so the span looks like
                // plain colored text.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (pageCall != null) {
                    pageCall.dispatchRequest(115, null);
                }
            }
        }, 17, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Covers the same range as the clickable span and colors it red.
        style.setSpan(new ForegroundColorSpan(0xFFDF0615), 17, content.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewParams.topMargin = DensityUtils.dip2px(context, 5.0F);
        textView.setLayoutParams(textViewParams);
        textView.setPadding(0, DensityUtils.dip2px(context, 5.0F), 0, DensityUtils.dip2px(context, 5.0F));
        textView.setTextSize(13);
        // Id 7 is the anchor that the input container is placed BELOW, so changing it means
        // changing that rule too.
        textView.setId(7);
        textView.setTextColor(0xFF5D5D5D);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setOnClickListener(this);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(style);
        contentLayout.addView(textView);

        //包裹两行输入框的容器
        inputLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputLayoutParams.addRule(RelativeLayout.BELOW, 7);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setPadding(DensityUtils.dip2px(context, 29.0F), 0, DensityUtils.dip2px(context, 29.0F), 0);


        //输入姓名框
        nameInput = new EditText(context);
        RelativeLayout.LayoutParams layoutParams_input_name = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200.0F), DensityUtils.dip2px(context, 40.0F));
        layoutParams_input_name.topMargin = DensityUtils.dip2px(context, 25.0F);
        // Ids 2, 3, 4, 5 and 1 form a chain: each divider, field and the button is laid out BELOW
        // the view with the previous id.
        nameInput.setId(2);
        nameInput.setLayoutParams(layoutParams_input_name);
        nameInput.setHint("请输入真实姓名");
        nameInput.setTextSize(15);
        nameInput.setSingleLine(true);
        nameInput.setMaxLines(1);
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nameInput.setTextColor(0xFFA3A3A3);
        nameInput.setBackground(null);
        nameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(nameInput);


        nameDivider = new View(context);
        RelativeLayout.LayoutParams layoutParams_divider_1 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200.0F), DensityUtils.dip2px(context, 1.0F));
        layoutParams_divider_1.addRule(RelativeLayout.BELOW, 2);
        // The negative 10dp margin pulls the divider up into the bottom of the 40dp field above
        // it, so it sits just under the text as an underline.
        layoutParams_divider_1.topMargin = DensityUtils.dip2px(context, -10.0F);
        nameDivider.setLayoutParams(layoutParams_divider_1);
        nameDivider.setId(3);
        nameDivider.setBackgroundColor(0xFFDEDEDE);
        inputLayout.addView(nameDivider);


        //输入身份证号码
        idInput = new EditText(context);
        RelativeLayout.LayoutParams layoutParams_input_id = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200.0F), DensityUtils.dip2px(context, 40.0F));
        layoutParams_input_id.addRule(RelativeLayout.BELOW, 3);
        layoutParams_input_id.topMargin = DensityUtils.dip2px(context, 25.0F);
        idInput.setId(4);
        idInput.setLayoutParams(layoutParams_input_id);
        idInput.setHint("请输入身份证号码");
        idInput.setTextSize(15);
        idInput.setSingleLine(true);
        idInput.setMaxLines(1);
        idInput.setTextColor(0xFFA3A3A3);
        idInput.setTypeface(Typeface.DEFAULT);
        // 设置输入框的最大长度
        int maxlength = 18;
        // Caps input at 18 characters; longer pasted text is cut to the first 18.
        idInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});

        // Only digits and x or X get through, so letters other than x are dropped while typing or
        // pasting.
        idInput.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0','x','X' };
                return numberChars;
            }

            @Override
            public int getInputType() {
                // Reporting a text input type instead of a number type makes the soft keyboard
                // offer letters, so X can be typed; the accepted-characters list still filters
                // everything else.
                return android.text.InputType.TYPE_CLASS_TEXT;
            }
        });

        idInput.setBackground(null);
        idInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(idInput);

        idDivider = new View(context);
        RelativeLayout.LayoutParams layoutParams_divider_id = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200.0F), DensityUtils.dip2px(context, 1.0F));
        layoutParams_divider_id.addRule(RelativeLayout.BELOW, 4);
        layoutParams_divider_id.topMargin = DensityUtils.dip2px(context, -10.0F);
        idDivider.setLayoutParams(layoutParams_divider_id);
        idDivider.setId(5);
        idDivider.setBackgroundColor(0xFFDEDEDE);
        inputLayout.addView(idDivider);

        //确认按钮
        confirmButton = new RoundButton(context);

        // Disabled with a pale red background until both fields have text; the watchers switch it
        // to the stronger red when enabled.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200.0F), DensityUtils.dip2px(context, 40.0F));
        confirmButtonParams.addRule(RelativeLayout.BELOW, 5);
        confirmButtonParams.topMargin = DensityUtils.dip2px(context, 25.0F);
        confirmButton.setId(1);
        confirmButton.setLayoutParams(confirmButtonParams);
        confirmButton.setText("确认");
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setOnClickListener(this);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is reset to disabled first on every change, so clearing either field
                // turns it off again.
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(0xFFF9ACAC);
                // The edited text is checked untrimmed while the other field is checked after
                // trim, so spaces count as content only in the field being typed in.
                if(!TextUtils.isEmpty(s)
                        && !TextUtils.isEmpty(idInput.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(0xFFFF686B);
                }
            }
        });
        idInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundColor(0xFFF9ACAC);
                if(!TextUtils.isEmpty(s)
                        && !TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(0xFFFF686B);
                }
            }
        });

        idInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the ID field's keyboard triggers the confirm button's click
                // listener while the button is enabled.
                if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                    confirmButton.callOnClick();
                }
                // Returning false leaves the action unconsumed, so the framework's default Done
                // handling still runs.
                return false;
            }
        });

        inputLayout.addView(confirmButton);

        contentLayout.addView(inputLayout);

        addView(contentLayout);
    }

    @Override
    protected void onRefresh() {
        // Adds nothing to the superclass restore; the field contents and button state are not
        // touched here.
        super.onRefresh();
    }

    @Override
    public void applyOrientation(int orientation) {
        // Both branches apply the same layout except the width of the fields, dividers and button:
        // 290dp in landscape, 240dp otherwise.
        super.applyOrientation(orientation);
        Log.i("LogUtils", "VerificationPlane: >>orientation:" + orientation);
        // The cast expects this panel's parent to hold LinearLayout.LayoutParams for
        // contentLayout; any other params type throws ClassCastException here.
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // A copy of the current params with their rules, so the inputs stay below the notice text
        // and the branch below adds its centering rule.
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) inputLayout.getLayoutParams());
        RelativeLayout.LayoutParams layoutParams_input_name = (RelativeLayout.LayoutParams) nameInput.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_divider_name = (RelativeLayout.LayoutParams) nameDivider.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_input_id = (RelativeLayout.LayoutParams) idInput.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_divider_id = (RelativeLayout.LayoutParams) idDivider.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams_confirm = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayoutParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5.0F));

            inputLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
            inputLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            inputLayout.setPadding(DensityUtils.dip2px(context, 29.0F), 0, DensityUtils.dip2px(context, 29.0F), 0);
            String hideLogo = ConfigManager.getInstance().getString("hide_logo");
            // With the logo hidden the inputs are centered both ways; otherwise only vertically.
            if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                inputLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            // Example: at a density of 2.0, 290dp gives 580px for both fields, both dividers and
            // the button, keeping them aligned.
            int inputWidth = DensityUtils.dip2px(context, 290.0F);
            layoutParams_input_name.width = inputWidth;
            Drawable iconNameL = ResUtils.getDrawable(context, "icon_real_name");
            nameInput.setCompoundDrawablesWithIntrinsicBounds(iconNameL, null, null, null);
            nameInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8.0F));
            layoutParams_divider_name.width = inputWidth;
            layoutParams_input_id.width = inputWidth;
            Drawable iconIdL = ResUtils.getDrawable(context, "icon_identity");
            // The ID field gets the identity icon on the left while index 2 of
            // getCompoundDrawables(), the current right-side drawable, is passed back so it is
            // kept.
            idInput.setCompoundDrawablesWithIntrinsicBounds(iconIdL,null, idInput.getCompoundDrawables()[2], null);
            idInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8.0F));
            layoutParams_divider_id.width = inputWidth;
            layoutParams_confirm.width = inputWidth;
        } else {
            contentLayoutParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setPadding(0, 0, 0, DensityUtils.dip2px(context, 5.0F));

            inputLayoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
            inputLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            inputLayout.setPadding(DensityUtils.dip2px(context, 29.0F), 0, DensityUtils.dip2px(context, 29.0F), 0);
            String hideLogo = ConfigManager.getInstance().getString("hide_logo");
            if (!TextUtils.isEmpty(hideLogo) && hideLogo.equals("1")) {
                inputLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            // Portrait or undefined orientation uses the narrower 240dp width, e.g. 480px at
            // density 2.0.
            int inputWidth = DensityUtils.dip2px(context, 240.0F);
            layoutParams_input_name.width = inputWidth;
            Drawable iconNameS = ResUtils.getDrawable(context, "icon_real_name");
            nameInput.setCompoundDrawablesWithIntrinsicBounds(iconNameS, null, null, null);
            nameInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8.0F));
            layoutParams_divider_name.width = inputWidth;
            layoutParams_input_id.width = inputWidth;
            Drawable iconIdS = ResUtils.getDrawable(context, "icon_identity");
            idInput.setCompoundDrawablesWithIntrinsicBounds(iconIdS,null, idInput.getCompoundDrawables()[2], null);
            idInput.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8.0F));
            layoutParams_divider_id.width = inputWidth;
            layoutParams_confirm.width = inputWidth;
        }

        // Setting each params object back makes the views lay out again with the new sizes;
        // editing the objects alone is not enough for the copied inputLayoutParams, which is not
        // attached to any view until this point.
        contentLayout.setLayoutParams(contentLayoutParams);
        inputLayout.setLayoutParams(inputLayoutParams);
        nameInput.setLayoutParams(layoutParams_input_name);
        nameDivider.setLayoutParams(layoutParams_divider_name);
        idInput.setLayoutParams(layoutParams_input_id);
        idDivider.setLayoutParams(layoutParams_divider_id);
        confirmButton.setLayoutParams(layoutParams_confirm);
    }

    @Override
    protected void onViewClick(View view) {
        // Routes clicks by view id; the notice text (id 7) and any other id fall to default and do
        // nothing here.
        switch (view.getId()) {
            // back button
            case 1002:
                // Id 1002 sends action 10 with no data; unlike the other branches it calls the
                // callback without a null check.
                pageCall.dispatchRequest(10, null);
                break;
            // confirm button
            case 1:
                // The submit event is reported before the callback runs, and it is reported even
                // when no callback is set.
                LoginEventUtil.report(LoginEventUtil.Eve.REALNAME_SUBMIT);
                Bundle params = new Bundle();
                // Both values are trimmed, so leading and trailing spaces never reach the
                // callback; the ID may contain a lower-case or upper-case x as typed.
                params.putString("real_name", nameInput.getText().toString().trim());
                params.putString("identification_number", idInput.getText().toString().trim());
                if (pageCall != null) {
                    pageCall.dispatchRequest(112, params);
                }
                break;
            // Ids other than 1002 and 1, including the notice text's 7, are ignored here.
            default:
                break;
        }
    }
}

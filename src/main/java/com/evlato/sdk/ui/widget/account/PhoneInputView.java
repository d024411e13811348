/*
 * Builds a phone-number entry panel (logo, a digit-only field with an underline, and a next
 * button) in code, and reports the entered number to the widget listener when the button is
 * pressed. initViews creates the views with fixed ids 1 to 4, which later layout rules and the
 * click switch refer to, so it must run before applyOrientation, which reads those fields.
 * applyOrientation rearranges the same views: a logo-left row in landscape, or a stacked column in
 * portrait. A text watcher keeps the button enabled only while the field is non-empty, and the
 * keyboard's done action routes into the same click path.
 */
package com.evlato.sdk.ui.widget.account;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.ViewTrackUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.RoundButton;

public class PhoneInputView extends BaseWidgetView {

    private RelativeLayout                rootLayout;
    private ImageView                logoView;
    private RelativeLayout                inputLayout;
    private EditText                phoneInput;
    private View                divider;
    private RoundButton                    nextButton;

    public PhoneInputView(Context context) {
        super(context);
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootLayout = new RelativeLayout(context);
        // Landscape layout starts as a fixed 140dp row. applyOrientation repeats these values for
        // landscape and switches to wrap-content height for portrait.
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 140.0F));
        rootLayout.setLayoutParams(rootLayoutParams);
        rootLayout.setPadding(0, DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 15.0F));
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        //logo
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ids 1 (logo), 2 (field), 3 (divider) and 4 (button) are the anchors for RIGHT_OF and
        // BELOW rules and the case label in onViewClick, so changing one means changing every
        // reference to it.
        logoView.setId(1);
        logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoLayoutParams.leftMargin = DensityUtils.dp2px(context, 27.0F);
        logoView.setLayoutParams(logoLayoutParams);
        // getIdentifier returns 0 when no drawable of that name exists, and
        // setBackgroundResource(0) then leaves the logo with no background.
        int LogoId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(LogoId);
        // Only the exact value "1" hides the logo; null, empty or any other value keeps it
        // visible.
        String hide_logo = ConfigManager.getInstance().getString("hide_logo");
        if(!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")){
            logoView.setVisibility(GONE);
        }
        rootLayout.addView(logoView);
        //input container
        inputLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setPadding(DensityUtils.dp2px(context, 29.0F), 0, DensityUtils.dp2px(context, 29.0F), 0);

        //phone input
        phoneInput = new EditText(context);
        RelativeLayout.LayoutParams phoneInputLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200.0F), DensityUtils.dp2px(context, 40.0F));
        phoneInput.setId(2);
        phoneInput.setLayoutParams(phoneInputLayoutParams);
        phoneInput.setHint("请输入手机号码");
        phoneInput.setTextSize(15);
        phoneInput.setSingleLine(true);
        phoneInput.setMaxLines(1);
        phoneInput.setTextColor(0xffa3a3a3);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // The key listener admits only the characters 0 to 9, so typed text is digits only.
        phoneInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        phoneInput.setBackground(null);

        // Keeps the soft keyboard from opening a full-screen extract editor, which matters mostly
        // in landscape.
        phoneInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(phoneInput);

        divider = new View(context);
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200.0F), DensityUtils.dp2px(context, 1.0F));
        dividerLayoutParams.addRule(RelativeLayout.BELOW, 2);
        // The negative top margin pulls the 1dp line up 10dp into the bottom of the 40dp field, so
        // it sits just under the text instead of below the field's box.
        dividerLayoutParams.topMargin = DensityUtils.dp2px(context, -10.0F);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setId(3);
        divider.setBackgroundColor(0xffdedede);
        inputLayout.addView(divider);

        nextButton = new RoundButton(context);
        nextButton.setEnabled(false);
        nextButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams nextBtnLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200.0F), DensityUtils.dp2px(context, 40.0F));
        nextBtnLayoutParams.addRule(RelativeLayout.BELOW, 3);
        nextBtnLayoutParams.topMargin = DensityUtils.dp2px(context, 20.0F);
        nextButton.setId(4);
        nextButton.setLayoutParams(nextBtnLayoutParams);
        nextButton.setText("下一步");
        nextButton.setTextColor(0xFFFFFFFF);
        nextButton.setOnClickListener(this);
        // The button is first reset to disabled and then re-enabled only if the text is non-empty.
        // So a single digit such as "1" enables it, and clearing the field disables it again.
        // super.afterTextChanged runs first so the watcher's own handling still happens.
        phoneInput.addTextChangedListener(new InputWatcher(phoneInput, 0) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                nextButton.setEnabled(false);
                nextButton.setBackgroundColor(0xFFF9ACAC);
                if (!TextUtils.isEmpty(s)) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(0xFFFF686B);
                }
            }
        });
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
                    // callOnClick goes straight to the click listener set above (this view), so
                    // pressing done takes the same path as tapping the enabled button.
                    nextButton.callOnClick();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of the done action still runs.
                return false;
            }
        });
        inputLayout.addView(nextButton);
        rootLayout.addView(inputLayout);
        addView(rootLayout);
    }

    @Override
    public void applyOrientation(int mode) {
        super.applyOrientation(mode);
        // The cast needs the root's params to be LinearLayout.LayoutParams at this point, although
        // initViews set RelativeLayout params. It holds only if the container swapped them when
        // rootLayout was added, and it fails with a null field if initViews has not run.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        // Logo and input params are rebuilt through the ViewGroup.LayoutParams constructor, which
        // copies only width and height. This drops the rules and margins of the previous mode;
        // otherwise CENTER_VERTICAL and CENTER_HORIZONTAL, or RIGHT_OF and BELOW, would pile up
        // across rotations.
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(inputLayout.getLayoutParams());
        // The field, divider and button keep their own params object because their BELOW rules are
        // the same in both modes; only width and top margin change.
        RelativeLayout.LayoutParams phoneInputLayoutParams = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        RelativeLayout.LayoutParams nextBtnLayoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();

        if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            rootLayoutParams.height = DensityUtils.dp2px(context, 140.0F);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.setPadding(0, DensityUtils.dp2px(context, 10.0F), 0, DensityUtils.dp2px(context, 15.0F));
            logoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoLayoutParams.leftMargin = DensityUtils.dp2px(context, 27.0F);
            logoLayoutParams.topMargin = 0;
            int LogoId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(LogoId);
            inputLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            String hide_logo = ConfigManager.getInstance().getString("hide_logo");
            if(!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")){
                // With the logo hidden there is nothing to sit right of, so the input block is
                // centered in the row instead.
                inputLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }else {
                inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                inputLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            inputLayout.setPadding(DensityUtils.dp2px(context, 29.0F), 0, DensityUtils.dp2px(context, 29.0F), 0);

            // In landscape all three input views share one 200dp width, so the divider and button
            // line up with the field.
            int width = DensityUtils.dp2px(context, 200.0F);
            phoneInputLayoutParams.width = width;
            phoneInputLayoutParams.topMargin = 0;
            // Clears the phone icon that portrait mode adds, so the field returns to plain text
            // when rotating back.
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            phoneInput.setCompoundDrawablePadding(0);

            dividerLayoutParams.width = width;

            nextBtnLayoutParams.width = width;
            nextBtnLayoutParams.topMargin = DensityUtils.dp2px(context, 20.0F);
        } else {
            rootLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rootLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20.0F));
            logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoLayoutParams.leftMargin = 0;
            logoLayoutParams.topMargin = DensityUtils.dp2px(context, 5.0F);
            int LogoId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(LogoId);
            // Portrait fixes the block at 240dp, and its children use MATCH_PARENT. This makes
            // field, divider and button all 240dp wide, with no side padding.
            inputLayoutParams.width = DensityUtils.dp2px(context, 240.0F);
            inputLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Places the block under the logo (id 1) and centers it horizontally, giving a stacked
            // layout in place of a side-by-side one.
            inputLayoutParams.addRule(RelativeLayout.BELOW, 1);
            inputLayout.setPadding(0, 0, 0, 0);

            phoneInputLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            phoneInputLayoutParams.topMargin = DensityUtils.dp2px(context, 40.0F);
            Drawable drawable = ResUtils.getDrawable(context, "phone");
            phoneInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            phoneInput.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8.0F));

            dividerLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            nextBtnLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            nextBtnLayoutParams.topMargin = DensityUtils.dp2px(context, 36.0F);
        }

        // Setting each params object back on its view triggers a layout pass. It is required for
        // the two copied objects, which are otherwise not attached to any view.
        rootLayout.setLayoutParams(rootLayoutParams);
        logoView.setLayoutParams(logoLayoutParams);
        inputLayout.setLayoutParams(inputLayoutParams);
        phoneInput.setLayoutParams(phoneInputLayoutParams);
        divider.setLayoutParams(dividerLayoutParams);
        nextButton.setLayoutParams(nextBtnLayoutParams);
    }

    @Override
    protected void onViewClick(View v) {
        // Dispatches on the fixed view id; ids other than 4 and 1001 are ignored.
        int id = v.getId();
        switch (id) {
            case 4:
                Bundle bundle = new Bundle();
                // Spaces and surrounding whitespace are stripped before the number is sent as
                // "phone_number" together with account_type 2. If no listener is set, the click
                // does nothing.
                bundle.putString("phone_number", phoneInput.getText().toString().replace(" ", "").trim());
                bundle.putInt("account_type", 2);
                if (pageCall != null) {
                    pageCall.dispatchRequest(105, bundle);
                }
                break;
            case 1001: {
                if (pageCall != null) {
                    // Tracking is recorded only when a listener exists, and it happens before
                    // event 11/17 is sent with an empty bundle.
                    ViewTrackUtils.trackClick(context, v);
                    pageCall.dispatchRequestWithCode(11, 17, new Bundle());
                }
            }
            break;
            default:
                break;
        }
    }
}

/*
 * Builds the account-entry step of the login flow in code: a logo beside the input block in
 * landscape or above it in portrait, a single-line account field, an underline, a next button, and
 * a register link in the bottom area. initViews and initBottom create the views once.
 * applyOrientation later rewrites their layout params for the current orientation, relying on the
 * numeric view ids 1-4 and 6 that the RelativeLayout rules point at. Clicks reach onViewClick,
 * which turns them into requests on pageCall; LoginPageContainer hosts this page as page type 12.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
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
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.KeyboardUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.RoundButton;

public class AccountPage extends BaseWidgetView {

    private ImageView logoView;
    private EditText accountEdit;
    private View dividerView;
    private RoundButton nextButton;
    /**
     * Kept as fields because applyOrientation has to reach the same instances that initViews
     * created.
     */
    private RelativeLayout inputLayout, contentLayout;

    public AccountPage(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // contentLayout is given LinearLayout params here, and applyOrientation casts them back to
        // that type, so both places must keep the same params class.
        contentLayout = new RelativeLayout(context);
        // The fixed 140dp height is the landscape value; the portrait branch of applyOrientation
        // switches it to wrap_content.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 140));
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setPadding(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10));
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Id 1 is the anchor for the input block's RIGHT_OF rule in landscape and BELOW rule in
        // portrait. Ids 2, 3, 4 and 6 play the same role further down, so changing any id means
        // changing every rule and switch case that names it.
        logoView.setId(1);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.leftMargin = DensityUtils.dp2px(context, 23);
        logoView.setLayoutParams(logoParams);

        // getIdentifier returns 0 when the host package has no drawable of that name, and
        // setBackgroundResource(0) then leaves the logo without a background. This is the
        // landscape image; applyOrientation swaps in icon_logo for portrait.
        int resourceId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
        logoView.setBackgroundResource(resourceId);
        // Only the exact string "1" hides the logo; null, empty or any other value keeps it. The
        // input block stays RIGHT_OF id 1 here even when the logo is GONE; only applyOrientation's
        // landscape branch centres it instead.
        String hide_logo = ConfigManager.getInstance().getString("hide_logo");
        if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
            logoView.setVisibility(View.GONE);
        }
        contentLayout.addView(logoView);

        inputLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputLayoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
        inputLayout.setLayoutParams(inputLayoutParams);
        // The 29dp side padding is landscape spacing; portrait resets it to zero.
        inputLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);

        accountEdit = new EditText(context);
        RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        accountEdit.setId(2);
        accountEdit.setLayoutParams(accountParams);
        // The hint reads "account, 5-20 letters or digits"; within this class the only condition
        // on the text is the non-empty check in afterTextChanged below.
        accountEdit.setHint("账号，5-20位英文或数字");
        accountEdit.setTextSize(15);
        accountEdit.setSingleLine(true);
        accountEdit.setMaxLines(1);
        accountEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Both text watchers stay attached and run on every edit, in the order they were added.
        InputWatcher phoneWatcher = new InputWatcher(accountEdit, 1);
        accountEdit.addTextChangedListener(phoneWatcher);
        accountEdit.setTextColor(0xFFA3A3A3);
        // Removing the default EditText background also removes its built-in underline;
        // dividerView draws the line instead.
        accountEdit.setBackground(null);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from covering the page with a full-screen
        // editor, which mainly matters in landscape.
        accountEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputLayout.addView(accountEdit);

        dividerView = new View(context);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 1));
        dividerParams.addRule(RelativeLayout.BELOW, 2);
        // The negative 10dp top margin pulls the 1dp line up into the bottom of the 40dp field, so
        // it sits just under the text rather than under the field's full box.
        dividerParams.topMargin = DensityUtils.dp2px(context, -10);
        dividerView.setLayoutParams(dividerParams);
        dividerView.setId(3);
        dividerView.setBackgroundColor(0xFFDEDEDE);
        inputLayout.addView(dividerView);

        nextButton = new RoundButton(context);
        // The button starts disabled with the pale colour because the field starts empty;
        // afterTextChanged keeps both in step from then on.
        nextButton.setEnabled(false);
        nextButton.setBackgroundColor(0xFFF9ACAC);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 40));
        // The button is placed below the divider (id 3) with a 20dp gap; portrait widens that gap
        // to 36dp.
        buttonParams.addRule(RelativeLayout.BELOW, 3);
        buttonParams.topMargin = DensityUtils.dp2px(context, 20);
        nextButton.setId(4);
        nextButton.setLayoutParams(buttonParams);
        nextButton.setText("下一步");
        nextButton.setTextColor(Color.WHITE);
        // The page itself is the click listener; the id 4 case of onViewClick builds the request
        // for this button.
        nextButton.setOnClickListener(this);

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is first reset to disabled and pale, then re-enabled with the
                // stronger colour only when text is present. For example, typing "a" enables it,
                // and deleting back to "" disables it again.
                nextButton.setEnabled(false);
                nextButton.setBackgroundColor(0xFFF9ACAC);
                if (!TextUtils.isEmpty(editable)) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(0xFFFF686B);

                }
            }
        });

        accountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is handled, while the next button is enabled. callOnClick
                // invokes its listener directly, the same path as a tap. Returning false lets the
                // keyboard still apply its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled()) {
                    nextButton.callOnClick();
                }
                return false;
            }
        });
        inputLayout.addView(nextButton);

        contentLayout.addView(inputLayout);
        addView(contentLayout);
    }

    @Override
    protected void initBottom() {
        super.initBottom();

        // The bottom area holds only the register link, centred, with a short underline under it.
        RelativeLayout buttonLayout = new RelativeLayout(context);
        buttonLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textParams);
        // The label reads "account registration"; id 6 anchors its underline and selects case 6 in
        // onViewClick.
        textView.setText("帐号注册");
        textView.setTextSize(15);
        textView.setId(6);
        textView.setOnClickListener(this);
        buttonLayout.addView(textView);

        // The underline is a fixed 60dp wide and starts at the link's left edge; it does not
        // follow the width of the text.
        View smallDivView = new View(context);
        RelativeLayout.LayoutParams smallDivParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 60)
                , DensityUtils.dp2px(context, 1));
        smallDivParams.addRule(RelativeLayout.BELOW, 6);
        smallDivParams.addRule(RelativeLayout.ALIGN_LEFT, 6);
        smallDivView.setLayoutParams(smallDivParams);

        smallDivView.setBackgroundColor(0xFFDEDEDE);
        buttonLayout.addView(smallDivView);
        addView(buttonLayout);
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);

        // This cast holds only while contentLayout keeps the LinearLayout params set in
        // initViews.
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();

        // Params made with the ViewGroup.LayoutParams copy constructor keep only width and height,
        // dropping every rule and margin. Because of that, the logo and input rules from the other
        // orientation (for example RIGHT_OF 1 versus BELOW 1) never pile up, and each branch must
        // set the logo margins again.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(inputLayout.getLayoutParams());

        // These three are edited in place, so their BELOW rules from initViews persist across
        // calls; only width and topMargin are rewritten here.
        RelativeLayout.LayoutParams accountParams = (RelativeLayout.LayoutParams) accountEdit.getLayoutParams();
        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentParams.height = DensityUtils.dp2px(context, 140);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setPadding(0, DensityUtils.dp2px(context, 5), 0, DensityUtils.dp2px(context, 10));

            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            logoParams.leftMargin = DensityUtils.dp2px(context, 23);
            logoParams.topMargin = 0;
            int resourceId = context.getResources().getIdentifier("icon_logo1", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resourceId);

            inputParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With the logo hidden, the input block is centred in contentLayout instead of being
            // placed right of the hidden id 1.
            String hide_logo = ConfigManager.getInstance().getString("hide_logo");
            if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
                inputParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                inputParams.addRule(RelativeLayout.CENTER_VERTICAL);
                inputParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            inputLayout.setPadding(DensityUtils.dp2px(context, 29), 0, DensityUtils.dp2px(context, 29), 0);

            // The field, its line and the button share one 200dp width in landscape, as in
            // initViews.
            int width = DensityUtils.dp2px(context, 200);
            accountParams.width = width;
            accountParams.topMargin = 0;

            // Clears the left icon that the portrait branch adds, so switching back to landscape
            // leaves no icon behind.
            accountEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            accountEdit.setCompoundDrawablePadding(0);

            dividerParams.width = width;
            nextParams.width = width;
            nextParams.topMargin = DensityUtils.dp2px(context, 20);
        } else {
            // In portrait the content grows with its children, and the logo is stacked above the
            // inputs.
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.setPadding(0, 0, 0, DensityUtils.dp2px(context, 20));

            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.leftMargin = 0;
            logoParams.topMargin = DensityUtils.dp2px(context, 5);
            int resourceId = context.getResources().getIdentifier("icon_logo", "drawable", context.getPackageName());
            logoView.setBackgroundResource(resourceId);

            // Because padding is zero in portrait, the MATCH_PARENT children below all become
            // exactly 240dp wide: the field, its line and the button.
            inputParams.width = DensityUtils.dp2px(context, 240);
            inputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            inputParams.addRule(RelativeLayout.BELOW, 1);
            inputLayout.setPadding(0, 0, 0, 0);

            accountParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The 40dp top margin gives space between the logo above and the field.
            accountParams.topMargin = DensityUtils.dp2px(context, 40);
            // Adds an icon on the field's left with an 8dp gap to the text.
            Drawable drawable = ResUtils.getDrawable(context, "icon_real_name");
            accountEdit.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            accountEdit.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));

            dividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nextParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nextParams.topMargin = DensityUtils.dp2px(context, 36);
        }
        // Every params object is set back on its view, so the views relayout and the freshly built
        // logo and input params actually take effect.
        contentLayout.setLayoutParams(contentParams);
        logoView.setLayoutParams(logoParams);
        inputLayout.setLayoutParams(inputParams);
        accountEdit.setLayoutParams(accountParams);
        dividerView.setLayoutParams(dividerParams);
        nextButton.setLayoutParams(nextParams);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // Hides the keyboard first, then asks for request 11 with code 12 and an empty bundle;
            // nothing happens when pageCall is null.
            case 1001: {
                if (pageCall != null) {
                    KeyboardUtils.hideSoftInput(context, view);
                    Bundle bundle = new Bundle();
                    pageCall.dispatchRequestWithCode(11, 12, bundle);
                }
                break;
            }
            case 4: {
                Bundle bundle = new Bundle();
                String account = accountEdit.getText().toString();
                // Removes every space, not just the ends. For example, " ab c " becomes "abc", and
                // trim then drops any other leading or trailing whitespace such as tabs or
                // newlines.
                account = account.replace(" ", "").trim();
                bundle.putString("account_name", account);
                if (pageCall != null) {
                    // The bundle with the cleaned account under "account_name" is sent as request
                    // 100.
                    pageCall.dispatchRequest(100, bundle);
                }
                break;
            }
            case 6: {
                if (pageCall != null) {
                    // Sends 14 and 12 with a null bundle; in LoginPageContainer those numbers are
                    // the page types of LoginView and of this page.
                    pageCall.dispatchRequestWithCode(14, 12, null);
                }
                break;
            }
        }
    }
}

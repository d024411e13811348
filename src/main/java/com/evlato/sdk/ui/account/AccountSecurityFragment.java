/*
 * Builds the account-security pages inside one vertical LinearLayout, picking the content by an
 * integer page type. The types are: bind phone (1, or 2 with a password), change password (3), set
 * password (4), real-name forms (5, 9, 10), customer contact (6), the bind-phone reminder switch
 * (7) and the verified real-name status (8). setPageType clears the layout, adds the tip header,
 * calls one build method, then runs onOrientationChanged to size the widgets for landscape or
 * portrait. The input fields, the code row and the submit button are created once and reused by
 * later pages. Text watchers enable the submit button, and clicks validate the input before
 * passing a Bundle to ActionCallback.dispatchRequest with a numeric action.
 */
package com.evlato.sdk.ui.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.ui.ActionCallback;
import com.evlato.sdk.ui.OrientationFragment;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.graphics.GradientBackground;
import com.braletor.ads.network.NetWorkTools;
import com.evlato.sdk.ui.widget.account.InputWatcher;
import com.evlato.sdk.ui.widget.tip.TipView;
import com.evlato.sdk.utils.AppUtils;
import com.evlato.sdk.utils.ClickUtils;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.utils.ResUtils;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.widget.CountDownView;
import com.evlato.sdk.widget.CodeInputLayout;
import com.evlato.sdk.widget.InputEditText;
import com.evlato.sdk.widget.RoundButton;

import org.json.JSONArray;
import org.json.JSONException;

/*
*
* 账号安全
* */

public class AccountSecurityFragment extends OrientationFragment {
	/**
	 * Every request leaves through dispatchRequest with an action number and a Bundle. It must be set
	 * before any control is tapped, because the handlers call it without a null check.
	 */
	private ActionCallback actionCallback;
	/**
	 * Root view returned by createContentView; every page adds its views here and setPageType
	 * removes them all before building the next page.
	 */
	private LinearLayout contentLayout;
	/**
	 * -1 means no page has been chosen. Values 1 to 10 pick the build method in setPageType and
	 * the branch in onOrientationChanged; any other value gives an empty page.
	 */
	private int pageType = -1;
	/**
	 * attached becomes true when setPageType builds a page, or is set from outside through
	 * setAttached. firstRender stays true until createContentView returns.
	 */
	private boolean attached,firstRender = true;

	/**
	 * Holds the phone row on the contact page; its id 4 is the anchor of the email row's BELOW
	 * rule.
	 */
	private RelativeLayout contactLayout;
	private RelativeLayout promptLayout;
	/**
	 * These four are only assigned on successful parse paths in buildCustomerContact, so after a
	 * parse failure they keep their earlier values: empty at first, or whatever a previous visit
	 * to page 6 stored.
	 */
	private String servicePhone = "";
	private String servicePhoneNote = "";
	private String serviceEmail = "";
	private String serviceEmailNote = "";

	/**
	 * Created once in initCodeInput. codeInput and countDownView are taken from it there, so all
	 * three stay null until a bind-phone or set-password page has been built.
	 */
	private CodeInputLayout codeView;
	private CountDownView countDownView;
	private InputEditText codeInput;
	private InputEditText phoneInput;
	/**
	 * Shared by pages 2, 3 and 4; each build clears its text and sets that page's hint again.
	 */
	private InputEditText pwdInput;
	private InputEditText oldPwdInput;
	private InputEditText realNameInput;
	private InputEditText idCardInput;
	/**
	 * Created on the first real-name build but only added to the layout on pages 9 and 10.
	 */
	private TextView realNameTipView;
	/**
	 * Shared by every form page; initSubmitButton gives it fresh layout params and a disabled,
	 * pale look on each build.
	 */
	private RoundButton submitButton;
	/**
	 * Loaded in createContentView, before any build can run, so createInputField and
	 * initSubmitButton always see it set.
	 */
	private Typeface typeface;

	/**
	 * Header added as the first child of every page; the layout pass hides it in landscape and
	 * shows it in portrait.
	 */
	private TipView tipView;

	public void setActionCallback(ActionCallback actionCallback) {
		this.actionCallback = actionCallback;
	}

	/**
	 * With false, onOrientationChanged does nothing until the next setPageType sets the flag back
	 * to true.
	 */
	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	/**
	 * Re-sizes the current page for an orientation. Landscape uses 300dp-wide fields, tighter
	 * margins and flat borders; portrait uses 320dp widths, icons and round borders. For pages 1
	 * and 2 the top margins go from 30, 12 and 18dp (phone, code, button) in landscape to 40, 20
	 * and 35dp in portrait. Pages 1 and 2 branch on the orientation argument, while the other
	 * pages branch on the currentOrientation field. The LayoutParams are edited in place and
	 * applied again with setLayoutParams so the new sizes take effect.
	 */
	@Override
	public void onOrientationChanged(int orientation) {
		// Layout passes are skipped while firstRender is set and until a page is attached.
		// createContentView clears firstRender once its own build has run.
		if(firstRender || !attached) return;
		Log.i("LogUtils",("SetAccountSecurityInfoFragment refreshView : "+orientation));

		// Stays null when no submit button exists yet. The branches that use it (pages 1 to 5, 9
		// and 10) always create the button in their build methods.
		LinearLayout.LayoutParams submitBtnLp = null;

		if(submitButton!=null){
			submitBtnLp = layoutParamsOf(submitButton);
		}

		// Landscape width for fields and the portrait width, in pixels for this screen density.
		int itemWidth = DensityUtils.dp2px(context,300);
		int largeWidth = DensityUtils.dp2px(context,320);

		// Reset on every pass because pages 6 and 7 left-align the layout with 40dp of padding in
		// landscape; without this, the next page would keep that offset.
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(0,0,0,0);

		switch (pageType){
			case 1:
			case 2: {
				LinearLayout.LayoutParams pwdLp = null;

				// These fields exist whenever pageType is 1 or 2, because buildBindPhoneForm
				// creates them before this pass can run.
				LinearLayout.LayoutParams phoneLp = layoutParamsOf(phoneInput);
				LinearLayout.LayoutParams codeLp = layoutParamsOf(codeView);

				// only the bind-with-password page lays out the password field
				if (pageType == 2) {
					pwdLp = layoutParamsOf(pwdInput);
				}

				// Landscape look: no header, bordered fields, no icon on the code field, and grey
				// countdown text.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					tipView.setVisibility(View.GONE);
					phoneLp.width = itemWidth;
					phoneLp.topMargin = DensityUtils.dp2px(context, 30);
					phoneInput.setBorderVisible(true);

					codeLp.width = itemWidth;
					codeLp.topMargin = DensityUtils.dp2px(context, 12);
					codeView.setBorder(false);
					codeInput.setIcon(Gravity.LEFT,null);
					countDownView.setTextColor(0xFF808080);

					if(pwdLp!=null) {
						pwdLp.width = itemWidth;
						pwdLp.topMargin = DensityUtils.dp2px(context,12);
						pwdInput.setBorderVisible(true);
					}

					// Square corners in landscape; the background radius is set separately by
					// applySubmitBackground.
					submitButton.setRectRadius(0);
					submitBtnLp.topMargin = DensityUtils.dp2px(context,18);
				} else {
					tipView.setVisibility(View.VISIBLE);
					phoneLp.width = largeWidth;
					phoneLp.topMargin = DensityUtils.dp2px(context,40);
					phoneInput.resetBorder();

					codeLp.width = largeWidth;
					codeLp.topMargin = DensityUtils.dp2px(context,20);
					codeView.setBorder(true);
					codeInput.setIcon(Gravity.LEFT,"icon_code");
					// The countdown text is red only while the control is enabled; while disabled
					// it stays grey in both orientations.
					countDownView.setTextColor(countDownView.isEnabled()? 0xFFFF686B:0xFF808080);

					if(pwdLp!=null) {
						pwdLp.width = largeWidth;
						pwdLp.topMargin = DensityUtils.dp2px(context,20);
						pwdInput.resetBorder();
					}

					submitButton.resetBorder();
					submitBtnLp.topMargin = DensityUtils.dp2px(context,35);
				}
				// The phone icon is set after both branches, so it shows in either orientation.
				phoneInput.setIcon(Gravity.LEFT,"phone");
				phoneInput.setLayoutParams(phoneLp);
				codeView.setLayoutParams(codeLp);
				// pwdLp is non-null only on page 2, where the password row was built and added.
				if (pwdLp != null) {
					pwdInput.setLayoutParams(pwdLp);
					pwdInput.setIcon(Gravity.CENTER,"pwd");
				}
				break;
			}
			case 3:{
				LinearLayout.LayoutParams oldPwdLp = layoutParamsOf(oldPwdInput);
				LinearLayout.LayoutParams pwdLp = layoutParamsOf(pwdInput);
				// Old and new password fields follow the same width and margin scheme as the bind
				// page.
				if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					tipView.setVisibility(View.GONE);
					oldPwdLp.width = itemWidth;
					oldPwdLp.topMargin = DensityUtils.dp2px(context,30);
					oldPwdInput.setBorderVisible(true);

					pwdLp.width = itemWidth;
					pwdLp.topMargin = DensityUtils.dp2px(context,12);
					pwdInput.setBorderVisible(true);

					submitButton.setRectRadius(0);
					submitBtnLp.topMargin = DensityUtils.dp2px(context,18);
				} else {
					tipView.setVisibility(View.VISIBLE);
					oldPwdLp.width = largeWidth;
					oldPwdLp.topMargin = DensityUtils.dp2px(context,40);
					oldPwdInput.resetBorder();

					pwdLp.width = largeWidth;
					pwdLp.topMargin = DensityUtils.dp2px(context,20);
					pwdInput.resetBorder();

					submitButton.resetBorder();
					submitBtnLp.topMargin = DensityUtils.dp2px(context,35);
				}
				oldPwdInput.setIcon(Gravity.CENTER,"pwd");
				oldPwdInput.setLayoutParams(oldPwdLp);
				pwdInput.setIcon(Gravity.CENTER,"pwd");
				pwdInput.setLayoutParams(pwdLp);
				break;
			}
			case 4: {
				LinearLayout.LayoutParams codeLp = layoutParamsOf(codeView);
				LinearLayout.LayoutParams pwdLp = layoutParamsOf(pwdInput);
				// Set-password page: the code row replaces the phone field at the top, so it takes
				// the 30dp or 40dp top margin.
				if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					tipView.setVisibility(View.GONE);
					codeLp.width = itemWidth;
					codeLp.topMargin = DensityUtils.dp2px(context,30);
					codeView.setBorder(false);
					codeInput.setIcon(Gravity.LEFT,null);
					countDownView.setTextColor(0xFF808080);

					pwdLp.width = itemWidth;
					pwdLp.topMargin = DensityUtils.dp2px(context,12);
					pwdInput.setBorderVisible(true);

					submitButton.setRectRadius(0);
					submitBtnLp.topMargin = DensityUtils.dp2px(context,18);
				} else {
					tipView.setVisibility(View.VISIBLE);
					codeLp.width = largeWidth;
					codeLp.topMargin = DensityUtils.dp2px(context,40);
					codeView.setBorder(true);
					codeInput.setIcon(Gravity.LEFT,"icon_code");
					countDownView.setTextColor(countDownView.isEnabled()? 0xFFFF686B:0xFF808080);

					pwdLp.width = largeWidth;
					pwdLp.topMargin = DensityUtils.dp2px(context,20);
					pwdInput.resetBorder();

					submitButton.resetBorder();
					submitBtnLp.topMargin = DensityUtils.dp2px(context,35);
				}
				codeView.setLayoutParams(codeLp);
				pwdInput.setIcon(Gravity.CENTER,"pwd");
				pwdInput.setLayoutParams(pwdLp);
				break;
			}

			case 5:
			case 9:
			case 10:{
				LinearLayout.LayoutParams nameLp = layoutParamsOf(realNameInput);
				LinearLayout.LayoutParams idCardLp = layoutParamsOf(idCardInput);
				// Stays null if realNameTipView was never created, which happens when no real-name
				// page has been shown yet.
				LinearLayout.LayoutParams tipLp = null;
				if (realNameTipView != null) {
					tipLp = layoutParamsOf(realNameTipView);
				}
				// Real-name pages 5, 9 and 10 share one layout; the only page-specific view is the
				// tip text, which is present only on 9 and 10.
				if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					tipView.setVisibility(View.GONE);
					nameLp.width = itemWidth;
					nameLp.topMargin = DensityUtils.dp2px(context,30);
					realNameInput.setBorderVisible(true);
					realNameInput.setIcon(Gravity.LEFT,"");

					idCardLp.width = itemWidth;
					idCardLp.topMargin = DensityUtils.dp2px(context,12);
					idCardInput.setBorderVisible(true);
					idCardInput.setIcon(Gravity.LEFT,"");

					submitButton.setRectRadius(0);
					submitBtnLp.topMargin = DensityUtils.dp2px(context,18);

					if (tipLp != null) {
						// The tip is 400dp wide in landscape against the 320dp portrait width used
						// for the fields.
						tipLp.width = DensityUtils.dp2px(context,400);
					}
				} else {
					tipView.setVisibility(View.VISIBLE);
					nameLp.width = largeWidth;
					nameLp.topMargin = DensityUtils.dp2px(context,40);
					realNameInput.resetBorder();
					realNameInput.setIcon(Gravity.LEFT,"icon_real_name");

					idCardLp.width = largeWidth;
					idCardLp.topMargin = DensityUtils.dp2px(context,20);
					idCardInput.resetBorder();
					idCardInput.setIcon(Gravity.LEFT,"icon_identity");

					submitButton.resetBorder();
					submitBtnLp.topMargin = DensityUtils.dp2px(context,35);

					if (tipLp != null) {
						tipLp.width = largeWidth;
					}
				}
				realNameInput.setLayoutParams(nameLp);
				idCardInput.setLayoutParams(idCardLp);
				// On page 5 the tip view may exist from an earlier visit to page 9 or 10 without
				// being in the layout; its params are still updated.
				if (realNameTipView != null && tipLp != null) {
					realNameTipView.setLayoutParams(tipLp);
				}
				break;
			}

			// Contact page: in landscape the rows sit at the left edge with 40dp of padding
			// instead of being centred.
			case 6: {
				if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					contentLayout.setGravity(Gravity.LEFT);
					contentLayout.setPadding(DensityUtils.dp2px(context, 40), 0, 0, 0);
					tipView.setVisibility(View.GONE);
				} else {
					tipView.setVisibility(View.VISIBLE);
					contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					contentLayout.setPadding(0, 0, 0, 0);
				}
				break;
			}

			// Same left shift for the reminder page, so both pages look alike when turned.
			case 7: {
				if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					contentLayout.setGravity(Gravity.LEFT);
					contentLayout.setPadding(DensityUtils.dp2px(context, 40), 0, 0, 0);
					tipView.setVisibility(View.GONE);
				} else {
					contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					contentLayout.setPadding(0, 0, 0, 0);
					tipView.setVisibility(View.VISIBLE);
				}
				break;
			}

			// The verified-status page only toggles the header; its views keep the sizes set when
			// they were built.
			case 8: {
				if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					tipView.setVisibility(View.GONE);
				} else {
					tipView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		// The button's look is re-applied after each pass because the gradient radius depends on
		// orientation. An enabled button gets a new gradient; a disabled one gets the flat pale
		// colour 0xFFF9ACAC.
		if(submitButton!=null){
			submitButton.setLayoutParams(submitBtnLp);
			if(submitButton.isEnabled()){
				applySubmitBackground();
			}else{
				submitButton.setBackgroundColor(0xFFF9ACAC);
			}
		}
	}

	/**
	 * Builds the white root layout once. Tapping an empty area gives focus to the root itself,
	 * which takes focus away from any input field.
	 */
	@Override
	protected View createContentView() {
		typeface = FontUtils.getTypeface(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		// Both flags are needed for requestFocus in touch mode to move focus onto the layout.
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentLayout.requestFocus();
			}
		});
		// At -1 no page has been chosen, so nothing is built here; a later setPageType builds it.
		if(pageType>=0){
			setPageType(pageType);
		}
		// Cleared only after the build, so the onOrientationChanged call at the end of setPageType
		// returns early. Widths stay at the helper defaults (300dp fields, 240dp button) until the
		// next orientation pass.
		firstRender = false;
		return contentLayout;
	}

	/**
	 * Stores the type even when no view exists yet, and only builds once contentLayout is present.
	 * Each build removes every view, adds the header first, builds the form below it, sets the
	 * header icon and text, and finishes with a layout pass.
	 */
	public void setPageType(int pageType){
		this.pageType = pageType;
		if(contentLayout==null) return;
		// Marks the fragment attached, which lets later orientation changes re-lay out this page.
		attached = true;
		contentLayout.removeAllViews();
		initTipView();
		contentLayout.addView(tipView);

		String iconLeft = "";
		// Pages 9 and 10 set only the icon, so they keep this default header text; unknown types
		// clear both text and icon.
		String leftText = "修改实名";
		switch (pageType){
			case 3:{
				leftText = "修改密码";
				iconLeft = "icon_set_pwd";
				buildChangePwdForm();
				break;
			}
			case 5: {
				iconLeft = "icon_realname_auth";
				leftText = "实名认证";
				buildRealNameForm(5);
				break;
			}

			case 9: {
				iconLeft = "icon_realname_auth";
				buildRealNameForm(9);
				break;
			}

			case 10: {
				iconLeft = "icon_realname_auth";
				buildRealNameForm(10);
				break;
			}


			case 1:
			case 2: {
				iconLeft = "icon_bind_phone";
				leftText = "绑定手机";
				buildBindPhoneForm(pageType);
				break;
			}

			case 4: {
				leftText = "设置密码";
				iconLeft = "icon_set_pwd";
				buildSetPwdForm();
				break;
			}

			case 6: {
				iconLeft = "icon_assist";
				leftText = "帮助";
				buildCustomerContact();
				break;
			}
			case 7: {
				iconLeft = "icon_setting";
				leftText = "设置";
				buildPhoneBindPrompt();
				break;
			}
			case 8: {
				iconLeft = "icon_realname_auth";
				leftText = "实名认证";
				buildRealNameVerified();
				break;
			}
			// Any other number adds only the empty header, and no layout branch matches it later.
			default: {
				iconLeft = "";
				leftText = "";
				break;
			}
		}
		tipView.setIvIconBg(iconLeft);
		tipView.setText(leftText);
		// Hidden here; onOrientationChanged shows it again in portrait for pages 1 to 10. For any
		// other type it stays hidden.
		tipView.setVisibility(View.GONE);
		onOrientationChanged(currentOrientation);
	}

	/**
	 * Stops and resets the send-code countdown, for example after a failed request. It does
	 * nothing before a code row has been built. The text colour comes from the current
	 * orientation: grey in landscape, red in portrait.
	 */
	public void resetCountDown(){
		if(countDownView==null) return;
		countDownView.setTextColor(currentOrientation==Configuration.ORIENTATION_LANDSCAPE ? 0xFF808080:0xFFFF686B);
		countDownView.reset();
		countDownView.stop();
	}

	/*************************************************绑定手机号*****************************************************/
	private void buildBindPhoneForm(int pageType){

		// Builds the bind-phone form: phone field, code row, a password field on page 2 only, and
		// the submit button. A tap on send-code dispatches action 29 with the phone text. Submit
		// dispatches action 26 with phone_number, sms_code and, on page 2, account_pwd.
		initSubmitButton();
		initPhoneInput();
		LinearLayout.LayoutParams phoneLp = layoutParamsOf(phoneInput);
		// layoutParamsOf returns the view's own params object, so changing the margin here takes
		// effect without another setLayoutParams call.
		phoneLp.topMargin = (DensityUtils.dp2px(context,30));
		contentLayout.addView(phoneInput);

		initCodeInput();
		LinearLayout.LayoutParams codeLp = layoutParamsOf(codeView);
		codeLp.topMargin = (DensityUtils.dp2px(context,12));
		contentLayout.addView(codeView);

		countDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps within 500ms are dropped, and without a network nothing happens. Otherwise
				// the 60-second countdown starts before the request goes out, and the phone text
				// is sent as typed; its format is checked only at submit.
				if (!ClickUtils.isFastClick(500L)) {
					if (NetWorkTools.getSingleCase(context).isNetWork()) {
						countDownView.startCountDown(60);
						Bundle bundle = new Bundle();
						bundle.putString("phone_number", phoneInput.getText().toString());
						actionCallback.dispatchRequest(29, bundle);
					}
				}
			}
		});
		codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// callOnClick runs the submit listener directly, even when the button is
					// disabled, so pressing Done still gets the full validation and its toasts.
					submitButton.callOnClick();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// of Done still runs.
				return false;
			}
		});
		phoneInput.addTextChangedListener(new InputWatcher(phoneInput,0) {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit disables the button first; it is enabled again only if the phone field
				// is not empty, the code is exactly 4 characters and, on page 2, the password is
				// not empty. For example, code "123" keeps it disabled; "1234" with a phone number
				// enables it on page 1.
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(codeInput.getText().toString().trim()) || codeInput.getText().length()!=4) {
					return;
				}
				if(pageType == 2){
					if (!TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
						enableSubmit();
					}
				}else{
					enableSubmit();
				}
			}
		});
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				// Same rule as the phone watcher, checked from the code side: here the edited text
				// is the code, and its length must be 4.
				if (TextUtils.isEmpty(s) || s.length()!=4 || TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
					return;
				}
				if(pageType == 2){
					if (!TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
						enableSubmit();
					}
				}else{
					enableSubmit();
				}
			}
		});
		// The password row exists only on page 2. It is created on first use and is shared with
		// pages 3 and 4, which reset it again when they are built.
		if(pageType==2) {
			if (pwdInput == null) {
				pwdInput = createInputField();
				pwdInput.setIconVisible(true);
			}
			pwdInput.setText("");
			pwdInput.setHint("请设置密码");
			pwdInput.setIcon(Gravity.CENTER, "pwd");
			LinearLayout.LayoutParams pwdLp = layoutParamsOf(pwdInput);
			pwdLp.topMargin = (DensityUtils.dp2px(context, 12));
			contentLayout.addView(pwdInput);
			pwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						submitButton.callOnClick();
					}
					return false;
				}
			});
			pwdInput.addTextChangedListener(new InputWatcher(pwdInput,2) {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					submitButton.setEnabled(false);
					submitButton.setBackgroundColor(0xFFF9ACAC);
					// The password watcher enables submit only when all three fields are filled
					// and the code is 4 characters long.
					if (TextUtils.isEmpty(s)
							|| TextUtils.isEmpty(phoneInput.getText().toString().trim())
							|| TextUtils.isEmpty(codeInput.getText().toString().trim())
							|| codeInput.getText().length()!=4
							) {
						return;
					}
					enableSubmit();
				}
			});
		}
		submitButton.setText("确认并绑定");
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ClickUtils.isFastClick()) return;

				String phoneNumber = phoneInput.getText().toString();
				// Checks run in a fixed order and stop at the first failure with a toast: phone
				// format, then countDownView.isCodeCorrect, then a non-empty code, then on page 2
				// a password of 6 to 48 characters. A 5-character password fails; 6 passes.
				boolean flag = !TextUtils.isEmpty(phoneNumber) && AppUtils.isValidPhone(phoneNumber);
				if (!flag) {
					ToastUtils.show(context,"手机号码错误，请重新输入");
					return;
				}

				if (!countDownView.isCodeCorrect()) {
					ToastUtils.show(context, "验证码错误，请重新输入");
					return;
				}
				String smsVerify = codeInput.getText().toString();
				if (TextUtils.isEmpty(smsVerify)) {
					ToastUtils.show(context,"请输入验证码");
					return;
				}
				if(pageType==2){
					String pwd = pwdInput.getText().toString();
					if(TextUtils.isEmpty(pwd) || pwd.length()<6 || pwd.length() > 48){
						ToastUtils.show(context,"密码格式错误，6~48位英文或数字或常见字符");
						return;
					}
				}
				Bundle bundle = new Bundle();
				bundle.putString("phone_number", phoneNumber);
				bundle.putString("sms_code", smsVerify);
				// The password key is added only on page 2, so a page 1 request carries just the
				// phone number and the code.
				if(pageType==2){
					bundle.putString("account_pwd", pwdInput.getText().toString());
				}
				actionCallback.dispatchRequest(26, bundle);
			}
		});
		contentLayout.addView(submitButton);
	}

	/*************************************************修改密码*****************************************************/
	private void buildChangePwdForm() {
		// Builds the change-password form. Submit requires a non-empty old password and a new
		// password of 6 to 48 characters, then dispatches action 28 with OLD_PWD and NEW_PWD.
		if (oldPwdInput == null) {
			oldPwdInput = createInputField();
			oldPwdInput.setIconVisible(true);
		}
		oldPwdInput.setText("");
		oldPwdInput.setHint("请输入原密码");
		oldPwdInput.setIcon(Gravity.CENTER, "pwd");
		LinearLayout.LayoutParams oldPwdLp = layoutParamsOf(oldPwdInput);
		oldPwdLp.topMargin = (DensityUtils.dp2px(context, 30));
		contentLayout.addView(oldPwdInput);
		if (pwdInput == null) {
			pwdInput = createInputField();
			pwdInput.setIconVisible(true);
		}
		pwdInput.setText("");
		pwdInput.setHint("请输入新密码");
		pwdInput.setIcon(Gravity.CENTER, "pwd");
		LinearLayout.LayoutParams pwdLp = layoutParamsOf(pwdInput);
		pwdLp.topMargin = (DensityUtils.dp2px(context, 12));
		contentLayout.addView(pwdInput);
		pwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitButton.callOnClick();
				}
				return false;
			}
		});

		// The button is built after both fields here, so it is placed below them.
		initSubmitButton();
		submitButton.setText("确认修改");
		contentLayout.addView(submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ClickUtils.isFastClick()) return;

				String oldPwd = oldPwdInput.getText().toString();
				if (TextUtils.isEmpty(oldPwd)) {
					ToastUtils.show(context, "请输入原密码");
					return;
				}
				String newPwd = pwdInput.getText().toString();
				if (TextUtils.isEmpty(newPwd) || newPwd.length()<6 || newPwd.length() > 48) {
					ToastUtils.show(context, "密码格式错误，6~48位英文或数字或常见字符");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("OLD_PWD", oldPwd);
				bundle.putString("NEW_PWD", newPwd);
				AccountSecurityFragment.this.actionCallback.dispatchRequest(28, bundle);
			}
		});
		// Each watcher tests the edited field untrimmed and the other field trimmed. Spaces alone
		// in the field being typed therefore still enable the button, while spaces alone in the
		// other field keep it off.
		oldPwdInput.addTextChangedListener(new InputWatcher(oldPwdInput,2) {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
					return;
				}
				enableSubmit();
			}
		});
		pwdInput.addTextChangedListener(new InputWatcher(pwdInput,2) {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(oldPwdInput.getText().toString().trim())) {
					return;
				}
				enableSubmit();
			}
		});
	}

	/*************************************************设置密码*****************************************************/
	private void buildSetPwdForm() {
		// Builds the set-password form: code row, password field and submit. The send-code request
		// carries only op_type 3 under action 110, with no phone number. Submit dispatches action
		// 27 with sms_code and account_pwd.
		initCodeInput();
		LinearLayout.LayoutParams codeLp = layoutParamsOf(codeView);
		codeLp.topMargin = (DensityUtils.dp2px(context, 30));
		contentLayout.addView(codeView);
		countDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ClickUtils.isFastClick(500L)) {
					if (NetWorkTools.getSingleCase(context).isNetWork()) {
						// As on the bind page, the countdown starts only after the fast-click and
						// network checks pass, and before the request is dispatched.
						countDownView.startCountDown(60);
						Bundle bundle = new Bundle();
						bundle.putInt("op_type", 3);
						actionCallback.dispatchRequest(110, bundle);
					}
				}
			}
		});

		if (pwdInput == null) {
			pwdInput = createInputField();
			pwdInput.setIconVisible(true);
		}
		pwdInput.setText("");
		pwdInput.setHint("请输入密码");
		pwdInput.setIcon(Gravity.CENTER, "pwd");
		LinearLayout.LayoutParams pwdLp = layoutParamsOf(pwdInput);
		pwdLp.topMargin = (DensityUtils.dp2px(context, 12));
		contentLayout.addView(pwdInput);
		pwdInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitButton.callOnClick();
				}
				return false;
			}
		});

		initSubmitButton();
		submitButton.setText("确认");
		contentLayout.addView(submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ClickUtils.isFastClick()) return;

				// Here an empty code is reported before isCodeCorrect is asked, which is the
				// reverse of the bind page's order.
				String smsVerify = codeInput.getText().toString();
				if (TextUtils.isEmpty(smsVerify)) {
					ToastUtils.show(context, "请输入验证码");
					return;
				}

				if (!countDownView.isCodeCorrect()) {
					ToastUtils.show(context, "验证码错误，请重新输入");
					return;
				}

				String pwd = pwdInput.getText().toString();
				// Same 6-to-48 character range as the other password forms; "abc" fails, "abcdef"
				// passes.
				if (TextUtils.isEmpty(pwd) || pwd.length()<6 || pwd.length() > 48) {
					ToastUtils.show(context, "密码错误，6~48位英文或数字或常见字符");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("sms_code", smsVerify);
				bundle.putString("account_pwd", pwd);
				AccountSecurityFragment.this.actionCallback.dispatchRequest(27, bundle);
			}
		});
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				// Unlike the bind page, the code length is not checked here; any non-empty code
				// plus a non-empty password enables submit.
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
					return;
				}
				enableSubmit();
			}
		});
		pwdInput.addTextChangedListener(new InputWatcher(pwdInput,2) {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(codeInput.getText().toString().trim())) {
					return;
				}
				enableSubmit();
			}
		});
	}

	/*************************************************实名认证*****************************************************/
	private void buildRealNameForm(int pageType){
		// Builds a real-name form for page 5, 9 or 10; the parameter carries the same value as the
		// field. Submit needs a name and an ID number, then dispatches action 31 on page 5, 50 on
		// page 9 and 51 on page 10, with real_name and identification_number.
		if(realNameTipView==null) {
			realNameTipView = new TextView(context);
			realNameTipView.setTextSize(15);
			realNameTipView.setTextColor(0xFF000000);
		}
		// New params are made on every build, so margins from an earlier visit never carry over.
		LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipLp.gravity = Gravity.CENTER;
		if(pageType==9 || pageType==10) {
			// The tip's top margin is 18dp when TrackSDK.isSingleMode is true and 8dp otherwise.
			tipLp.topMargin = DensityUtils.dp2px(context,(TrackSDK.isSingleMode()?18:8));
			realNameTipView.setLayoutParams(tipLp);
			realNameTipView.setHint("提示：修改实名，需要先输入原实名信息，进行验证，仅验证用，不会用于其他用途，也不会存储您的身份信息。");
			// The text depends on the page: page 9 shows the same words as the hint, and page 10
			// shows a second message. The hint shows only if the text is ever empty.
			realNameTipView.setText((pageType==9)?"提示：修改实名，需要先输入原实名信息，进行验证，仅验证用，不会用于其他用途，也不会存储您的身份信息。":"提示：验证通过，请输入新的实名信息。");
			contentLayout.addView(realNameTipView);
		}
		if (realNameInput == null) {
			realNameInput = createInputField();
			realNameInput.setNameStyle();
			realNameInput.setTypeface(typeface);
		}
		realNameInput.setText("");
		realNameInput.setHint("请输入姓名");
		realNameInput.setIcon(Gravity.LEFT, "");
		LinearLayout.LayoutParams nameLp = layoutParamsOf(realNameInput);
		nameLp.topMargin = (DensityUtils.dp2px(context, 30));
		contentLayout.addView(realNameInput);

		if (idCardInput == null) {
			idCardInput = createInputField();
			// The email-address input type, rather than a numeric one, allows letters in the ID
			// field. The 18-character LengthFilter set just below replaces any earlier filters.
			idCardInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			idCardInput.setTypeface(typeface);
		}
		idCardInput.setText("");
		idCardInput.setHint("请输入身份证号码");
		idCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		idCardInput.setIcon(Gravity.LEFT, "");
		LinearLayout.LayoutParams idCardLp = layoutParamsOf(idCardInput);
		idCardLp.topMargin = (DensityUtils.dp2px(context, 12));
		contentLayout.addView(idCardInput);

		idCardInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submitButton.callOnClick();
				}
				return false;
			}
		});

		initSubmitButton();
		submitButton.setText(pageType==9?"提交":"确认");
		contentLayout.addView(submitButton);
		// Enabled straight away, unlike the other forms, so empty fields are caught by the click
		// checks with a toast rather than by the watchers.
		submitButton.setEnabled(true);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ClickUtils.isFastClick()) return;
				String realName = realNameInput.getText().toString();
				if (TextUtils.isEmpty(realName)) {
					ToastUtils.show(context,"请输入姓名");
					return;
				}
				String idNumber = idCardInput.getText().toString();
				if (TextUtils.isEmpty(idNumber)) {
					ToastUtils.show(context,"请输入身份证号码");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("real_name", realName);
				bundle.putString("identification_number", idNumber);
				if(pageType==9){
					actionCallback.dispatchRequest(50, bundle);
				}else if(pageType==10){
					actionCallback.dispatchRequest(51, bundle);
				}else {
					actionCallback.dispatchRequest(31, bundle);
				}
			}
		});
		realNameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				// Same two-field rule as the password forms: the edited text untrimmed, the other
				// field trimmed.
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
					return;
				}
				enableSubmit();
			}
		});
		idCardInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				submitButton.setEnabled(false);
				submitButton.setBackgroundColor(0xFFF9ACAC);
				if (TextUtils.isEmpty(s) || TextUtils.isEmpty(realNameInput.getText().toString().trim())) {
					return;
				}
				enableSubmit();
			}
		});

		// The link is added INVISIBLE, so it keeps its space; with MATCH_PARENT height and bottom
		// gravity, its text sits at the bottom of the remaining area. A click dispatches action
		// 304 with a null Bundle.
		TextView global = new TextView(context);
		global.setText("非大陆用户，点这里联系客服");
		global.setTextSize(14f);
		global.setPadding(0,DensityUtils.dp2px(context,5),0,DensityUtils.dp2px(context,5));
		global.setTypeface(Typeface.DEFAULT_BOLD);
		global.setTextColor(0xFFABAAAA);
		global.setGravity(Gravity.BOTTOM);
		LinearLayout.LayoutParams globalLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		globalLp.gravity = Gravity.CENTER;
		globalLp.bottomMargin = DensityUtils.dp2px(context,15);
		global.setLayoutParams(globalLp);
		global.setVisibility(View.INVISIBLE);
		contentLayout.addView(global);

		global.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				actionCallback.dispatchRequest(304, null);
			}
		});
	}

	/*************************************************实名已通过*****************************************************/
	private void buildRealNameVerified(){
		// Shows the stored verification result. A verify_state of 17 picks the first label and any
		// other value picks the second. The stored birthday string is shown as it is, and a
		// change-real-name link dispatches action 306.
		TextView verifyText = new TextView(context);
		int state = SpUtils.getInt(context,"verify_state");
		String text = state==17 ? "已实名未成年":"已实名成年";
		verifyText.setText(text);
		verifyText.setTextSize(18f);
		verifyText.setTypeface(Typeface.DEFAULT_BOLD);
		verifyText.setBackgroundColor(0xFF46934A);
		verifyText.setTextColor(0xFFDEDEDE);
		verifyText.setPadding(DensityUtils.dp2px(context,10),DensityUtils.dp2px(context,5),DensityUtils.dp2px(context,10),DensityUtils.dp2px(context,5));

		LinearLayout.LayoutParams verifyTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		verifyTextLp.gravity = Gravity.CENTER;
		// 100dp from the header in single mode, 35dp otherwise.
		verifyTextLp.topMargin = DensityUtils.dp2px(context,TrackSDK.isSingleMode()?100:35);
		verifyText.setLayoutParams(verifyTextLp);
		contentLayout.addView(verifyText);


		TextView birthday = new TextView(context);
		String birth = SpUtils.getString(context,"verify_birthday");
		birthday.setText(birth);
		birthday.setTextColor(0xFF808080);
		birthday.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams birthdayLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		birthdayLp.gravity = Gravity.CENTER;
		birthdayLp.topMargin = DensityUtils.dp2px(context,35f);
		birthday.setLayoutParams(birthdayLp);
		contentLayout.addView(birthday);

		TextView updateRealNameTextView = new TextView(context);
		updateRealNameTextView.setText("修改实名");
		updateRealNameTextView.setTextColor(0xFF808080);
		updateRealNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
		updateRealNameTextView.setTextSize(16);
		updateRealNameTextView.setPaintFlags(updateRealNameTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		LinearLayout.LayoutParams updateRealNameTextViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		updateRealNameTextViewLp.gravity = Gravity.CENTER;
		updateRealNameTextViewLp.topMargin = DensityUtils.dp2px(context,45f);
		updateRealNameTextView.setLayoutParams(updateRealNameTextViewLp);
		contentLayout.addView(updateRealNameTextView);

		String host = ConfigManager.getInstance().getString("is_open_plate_version");

		// "1".equals is also false when getString returns null, so a missing key leaves the link
		// visible. INVISIBLE rather than GONE keeps the page's spacing the same.
		if("1".equals(host)){
			updateRealNameTextView.setVisibility(View.INVISIBLE);
		}else{
			updateRealNameTextView.setVisibility(View.VISIBLE);
		}

		updateRealNameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ClickUtils.isFastClick()){
					return;
				}
				actionCallback.dispatchRequest(306, null);
			}
		});
	}

	/**
	 * Builds the contact page from the stored contact list: a phone row, and an email row only
	 * when the email part is non-empty. Each row shows the value, its note and a copy button. The
	 * ids 4 to 10 are local anchors for the RelativeLayout rules inside each row.
	 */
	private void buildCustomerContact() {
		String customerContact = SpUtils.getString(context,"customer_contact");
		// customer_contact holds a JSON array of "value&note" strings, with index 0 for the phone
		// and index 1 for the email. For ["A&B","C&D"], servicePhone is "A" and servicePhoneNote
		// is "B"; a string without "&" leaves the note empty. A parse error, or a one-element
		// array failing at get(1), lands in the catch.
		try {
			JSONArray jsonArray= new JSONArray(customerContact);
			if(jsonArray.get(0) != null){
				String[] contactArray = jsonArray.get(0).toString().split("&");
				servicePhone = contactArray[0];
				servicePhoneNote = contactArray.length > 1 ? contactArray[1] : "";
			}
			if(jsonArray.get(1) != null){
				String[] emailArray = jsonArray.get(1).toString().split("&");
				serviceEmail = emailArray[0];
				serviceEmailNote = emailArray.length > 1 ? emailArray[1] : "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// A new row layout is made on each visit, because setPageType removed the old one together
		// with every other view.
		contactLayout = new RelativeLayout(context);
		contactLayout.setId(4);
		RelativeLayout.LayoutParams contactLp =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contactLp.addRule(RelativeLayout.BELOW,2);
		contactLp.topMargin = (DensityUtils.dp2px(context,30));
		contactLayout.setLayoutParams(contactLp);
		contactLayout.setGravity(15);

		TextView contactName = new TextView(context);
		RelativeLayout.LayoutParams contactNameLp =  new RelativeLayout.LayoutParams(
				DensityUtils.dp2px(context,70), DensityUtils.dp2px(context,40));
		contactName.setId(5);
		contactName.setLayoutParams(contactNameLp);
		contactName.setText(servicePhone);
		contactName.setTextColor(0xFF5D5D5D);
		contactName.setTextSize(15);
		contactName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		contactLayout.addView(contactName);

		TextView contactContent = new TextView(context);
		RelativeLayout.LayoutParams contactContentLp =  new RelativeLayout.LayoutParams(
				DensityUtils.dp2px(context,120), DensityUtils.dp2px(context,40));
		contactContentLp.leftMargin = (DensityUtils.dp2px(context,10));
		contactContentLp.addRule(RelativeLayout.RIGHT_OF,5);
		contactContent.setId(6);
		contactContent.setLayoutParams(contactContentLp);
		contactContent.setText(servicePhoneNote);
		contactContent.setTextColor(0xFF5D5D5D);
		contactContent.setTextSize(15);
		contactContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		contactLayout.addView(contactContent);

		RoundButton contactCPBtn = new RoundButton(context);
		RelativeLayout.LayoutParams contactCPBtnLp =  new RelativeLayout.LayoutParams(
				DensityUtils.dp2px(context,60), DensityUtils.dp2px(context,28));
		contactCPBtnLp.addRule(RelativeLayout.RIGHT_OF,6);
		contactCPBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
		contactCPBtn.setId(7);
		contactCPBtn.setLayoutParams(contactCPBtnLp);
		contactCPBtn.setText("复制");
		contactCPBtn.setTextColor(0xFFFFFFFF);
		contactCPBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager myClipboard;
				myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The copy button copies the note, the part after "&", not the value shown in the
				// first column. For "A&B" the clipboard gets "B".
				ClipData myClip = ClipData.newPlainText(null, servicePhoneNote);
				myClipboard.setPrimaryClip(myClip);
				ToastUtils.show(context,"复制成功");
			}
		});
		contactLayout.addView(contactCPBtn);

		contentLayout.addView(contactLayout);
		// With a parse failure or an empty second entry, serviceEmail is empty and the email row
		// is left out.
		if(!TextUtils.isEmpty(serviceEmail)){
			RelativeLayout emailLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams emailLayoutLp =  new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			emailLayoutLp.addRule(RelativeLayout.BELOW,4);
			emailLayoutLp.topMargin = (DensityUtils.dp2px(context,20));
			emailLayout.setLayoutParams(emailLayoutLp);
			emailLayout.setGravity(15);


			TextView email = new TextView(context);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					DensityUtils.dp2px(context,70), DensityUtils.dp2px(context,40));
			email.setId(9);
			email.setLayoutParams(rlp);
			email.setText(serviceEmail);
			email.setTextColor(0xFF5D5D5D);
			email.setTextSize(15);
			email.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			emailLayout.addView(email);

			TextView emailNote = new TextView(context);
			rlp = new RelativeLayout.LayoutParams(
					DensityUtils.dp2px(context,120), DensityUtils.dp2px(context,40));
			rlp.addRule(RelativeLayout.RIGHT_OF,9);
			rlp.leftMargin = DensityUtils.dp2px(context,10);
			emailNote.setId(10);
			emailNote.setLayoutParams(rlp);
			emailNote.setText(serviceEmailNote);
			emailNote.setTextColor(0xFF5D5D5D);
			emailNote.setTextSize(15);
			emailNote.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			emailLayout.addView(emailNote);

			RoundButton emailCopy = new RoundButton(context);
			rlp = new RelativeLayout.LayoutParams(
					DensityUtils.dp2px(context,60), DensityUtils.dp2px(context,28));
			rlp.addRule(RelativeLayout.RIGHT_OF,10);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			emailCopy.setId(7);
			emailCopy.setLayoutParams(rlp);
			emailCopy.setText("复制");
			emailCopy.setTextColor(0xFFFFFFFF);
			emailCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ClipboardManager myClipboard;
					myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					// As with the phone row, the copied text is the note after "&", not the shown
					// email value.
					ClipData myClip = ClipData.newPlainText(null, serviceEmailNote);
					myClipboard.setPrimaryClip(myClip);
					ToastUtils.show(context,"复制成功");
				}
			});
			emailLayout.addView(emailCopy);

			contentLayout.addView(emailLayout);
		}

	}

	/**
	 * Builds the reminder page: a title, a short description, a switch and a status text. The
	 * switch shows the stored boolean "mobile_bind_no_propmt" and writes it back on every toggle,
	 * with the status text in red when checked and grey when unchecked. The ids 1 to 4 are anchors
	 * for the RIGHT_OF and BELOW rules inside this RelativeLayout.
	 */
	private void buildPhoneBindPrompt(){
		promptLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams promptLayoutLp =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		promptLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
		promptLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		promptLayout.setLayoutParams(promptLayoutLp);
		// Set after setLayoutParams, but on the same params object, so the 30dp margin still
		// applies.
		promptLayoutLp.topMargin = DensityUtils.dp2px(context,30);


		TextView promptTitle = new TextView(context);
		RelativeLayout.LayoutParams promptTitleLp =  new RelativeLayout.LayoutParams(
				DensityUtils.dp2px(context,160), DensityUtils.dp2px(context,40));
		promptTitle.setId(1);
		promptTitle.setLayoutParams(promptTitleLp);
		promptTitle.setText("绑定手机提醒");
		promptTitle.setTextSize(18);
		promptTitle.setTextColor(0xFF5D5D5D);
		promptTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		promptLayout.addView(promptTitle);

		TextView promptContent = new TextView(context);
		RelativeLayout.LayoutParams promptContentLp =  new RelativeLayout.LayoutParams(
				DensityUtils.dp2px(context,160), RelativeLayout.LayoutParams.WRAP_CONTENT);
		promptContentLp.addRule(RelativeLayout.BELOW,1);
		promptContentLp.topMargin = DensityUtils.dp2px(context,3);
		promptContent.setId(2);
		promptContent.setLayoutParams(promptContentLp);
		promptContent.setText("关闭后，将不再弹窗提醒");
		promptContent.setTextSize(14);
		promptContent.setTextColor(0xFF5D5D5D);
		promptContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		promptLayout.addView(promptContent);

		final RelativeLayout.LayoutParams promptSwitchLp =  new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		promptSwitchLp.addRule(RelativeLayout.RIGHT_OF,1);
		promptSwitchLp.leftMargin = DensityUtils.dp2px(context,30);
		CheckBox promptSwitchCb = new CheckBox(context);
		promptSwitchCb.setLayoutParams(promptSwitchLp);
		promptSwitchCb.setId(3);

		// The drawable is looked up by name through ResUtils. setCompoundDrawables draws it at its
		// current bounds, so the 50 by 30dp bounds must be set first.
		Drawable drawable = context.getResources().getDrawable(ResUtils.getResId(context,"cb_propmt","drawable"));
		drawable.setBounds(0,0, DensityUtils.dp2px(context,50), DensityUtils.dp2px(context,30));
		// Removing the default check mark leaves the left compound drawable as the only switch
		// image.
		promptSwitchCb.setButtonDrawable(null);
		promptSwitchCb.setCompoundDrawables(drawable, null, null, null);
		promptSwitchCb.setLayoutParams(promptSwitchLp);

		final TextView promptText = new TextView(context);
		RelativeLayout.LayoutParams promptTextLp =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		promptTextLp.addRule(RelativeLayout.BELOW,3);
		promptTextLp.addRule(RelativeLayout.RIGHT_OF,2);
		promptTextLp.leftMargin = DensityUtils.dp2px(context,34);
		promptTextLp.addRule(RelativeLayout.ALIGN_BOTTOM,2);
		promptText.setId(4);
		promptText.setLayoutParams(promptTextLp);
		promptText.setTextColor(0xFFEE494D);
		promptText.setTextSize(14);
		promptText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// The initial state is set before the listener is registered, so setChecked here does not
		// trigger a write back to storage.
		boolean checked =SpUtils.getBoolean(context,"mobile_bind_no_propmt");
		if(checked){
			promptText.setText("开启中");
			promptSwitchCb.setChecked(true);
		}else{
			promptText.setText("已关闭");
			promptText.setTextColor(0xFF5D5D5D);
			promptSwitchCb.setChecked(false);
		}
		promptLayout.addView(promptSwitchCb);
		promptLayout.addView(promptText);

		promptSwitchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
				if (check) {
					SpUtils.putBoolean(context,"mobile_bind_no_propmt", true);
					promptText.setText("开启中");
					promptText.setTextColor(0xFFEE494D);
				} else {
					SpUtils.putBoolean(context,"mobile_bind_no_propmt", false);
					promptText.setText("已关闭");
					promptText.setTextColor(0xFF5D5D5D);

				}
			}
		});

		contentLayout.addView(promptLayout);
	}


	/**
	 * Creates the phone field once, with the host context and a phone keypad. Every call clears
	 * its text and gives it new 300 by 40dp params, which is why callers can set margins on them
	 * right after.
	 */
	private void initPhoneInput(){
		if(phoneInput==null) {
			phoneInput = new InputEditText(TrackSDK.getHostContext());
			phoneInput.setIcon(Gravity.LEFT,"phone");
			phoneInput.setHint("请输入手机号");
			phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneInput.setImeOptions(phoneInput.getImeOptions()| EditorInfo.IME_ACTION_DONE);

			phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					// isEnabled is checked first, so pressing Done while the send-code control is
					// disabled does nothing.
					if (actionId == EditorInfo.IME_ACTION_DONE && countDownView.isEnabled()) {
						// Done on the phone keyboard acts as a tap on the send-code control, not
						// on submit, unless a countdown is running.
						countDownView.callOnClick();
					}
					return false;
				}
			});
		}
		phoneInput.setText("");
		LinearLayout.LayoutParams phoneInputLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,300), DensityUtils.dp2px(context,40));
		phoneInput.setLayoutParams(phoneInputLp);
	}

	/**
	 * Creates the code row once and takes its input and countdown children from it. Each call
	 * clears the code and resets and stops the countdown, so a new page never starts with a
	 * running timer. Params are set only on creation, so callers always set the top margin again.
	 */
	private void initCodeInput(){
		if(codeView==null) {
			codeView = new CodeInputLayout(context);
			codeInput = codeView.getInputView();
			countDownView = codeView.getCountDownView();
			LinearLayout.LayoutParams codeViewLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,300), DensityUtils.dp2px(context,40));
			codeView.setLayoutParams(codeViewLp);
		}
		codeInput.setText("");
		countDownView.reset();
		countDownView.stop();
	}

	/**
	 * Creates the button once; each call disables it, paints it pale and gives it new 240 by 40dp
	 * params with an 18dp top margin. Builds must call this before their watchers can run, because
	 * the watchers use the button.
	 */
	private void initSubmitButton(){
		if(submitButton==null){
			submitButton = new RoundButton(context);
			submitButton.setRectRadius(0);
			submitButton.setTextColor(Color.WHITE);
			submitButton.setTypeface(typeface);
			submitButton.setTextSize(15);
		}
		submitButton.setEnabled(false);
		submitButton.setBackgroundColor(0xFFF9ACAC);
		LinearLayout.LayoutParams submitLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,240), DensityUtils.dp2px(context,40));
		submitLp.topMargin = (DensityUtils.dp2px(context,18));
		submitButton.setLayoutParams(submitLp);
	}

	/**
	 * Created once with full width and reused on every page; setPageType sets its icon and text
	 * each time.
	 */
	private void initTipView(){
		if(tipView==null) {
			tipView = new TipView(context);
			LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tipView.setLayoutParams(tipLp);
		}
	}

	/**
	 * Used by the text watchers once a form's fields are filled; the gradient replaces the pale
	 * colour set when the button was disabled.
	 */
	private void enableSubmit(){
		submitButton.setEnabled(true);
		applySubmitBackground();
	}

	/**
	 * The corner radius is 5dp in landscape and 30dp in portrait, so a new gradient is built on
	 * each call and onOrientationChanged calls this again after a rotation.
	 */
	private void applySubmitBackground() {
		int radius = DensityUtils.dp2px(context, (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)?5:30);
		GradientBackground gradientBackground = new GradientBackground(radius, 0xFFEE494D, 0xFFFC6A6D);
		submitButton.setBackground(gradientBackground);
	}

	/**
	 * Builds a plain 300 by 40dp text field with the loaded typeface, using the host context like
	 * the phone field. Callers add icons and hints.
	 */
	private InputEditText createInputField(){
		InputEditText editText = new InputEditText(TrackSDK.getHostContext());
		editText.setPlainStyle();
		editText.setTypeface(typeface);
		LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,300), DensityUtils.dp2px(context,40));
		editText.setLayoutParams(editTextLp);
		return editText;
	}

	/**
	 * Casts the view's current params, so it only works for views given LinearLayout params, as
	 * every helper in this class does. It returns the same object, so edits to it apply in place.
	 */
	private static LinearLayout.LayoutParams layoutParamsOf(View v){
		return (LinearLayout.LayoutParams)v.getLayoutParams();
	}



}

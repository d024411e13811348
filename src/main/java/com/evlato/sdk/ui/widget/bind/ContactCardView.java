/*
 * Builds a contact card entirely in code: a logo beside (landscape) or above (portrait) an info
 * block holding a fixed tip text, up to two label/value rows each with a copy button, and a home
 * button. The rows come from a JSON array stored in preferences under "customer_contact" and
 * parsed once in initViews into the four label/value fields, which onViewClick later reads when a
 * copy button is tapped. Views are linked by hard-coded integer ids that RelativeLayout rules
 * reference and that onViewClick switches on, so ids, rules and switch cases must change together.
 * applyOrientation then rewrites the layout params of the views initViews created, so initViews must
 * run first.
 */
package com.evlato.sdk.ui.widget.bind;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.evlato.sdk.widget.RoundButton;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 联系客服
 */
public class ContactCardView extends BaseWidgetView {

    /**
     * Outermost container, added to this widget at the end of initViews; applyOrientation changes its
     * height, padding and gravity per orientation.
     */
    private RelativeLayout root;
    private ImageView logoView;
    private RelativeLayout infoLayout;
    private TextView tipView;
    private RoundButton homeButton;
    /**
     * The four contact strings default to empty so the views can still be filled if parsing fails;
     * the second pair stays empty when the stored array has one entry, and an empty secondLabel
     * suppresses the second row.
     */
    private String firstLabel = "";
    private String firstValue = "";
    private String secondLabel = "";
    private String secondValue = "";


    /**
     * Only delegates to the base class; all child views are built in initViews rather than here.
     */
    public ContactCardView(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {
        super.initViews();

        {
            // The fixed 140dp height and 10/15dp vertical padding are the same values applyOrientation
            // restores for landscape.
            root = new RelativeLayout(context);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(context, 140));
            root.setLayoutParams(params);
            root.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 15));
            root.setGravity(Gravity.CENTER_VERTICAL);
        }


        {
            logoView = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Id 1 is the anchor that infoLayout's RIGHT_OF and BELOW rules point to, both here
            // and in applyOrientation.
            logoView.setId(1);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtils.dip2px(context, 23);
            logoView.setLayoutParams(params);

            // The drawable is looked up by name at runtime; if no such resource exists
            // getIdentifier returns 0 and setBackgroundResource(0) leaves the logo with no
            // background.
            int icon_back = this.context.getResources().
                    getIdentifier("icon_logo1", "drawable", context.getPackageName());

            logoView.setBackgroundResource(icon_back);

            String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
            // The logo is hidden only when the config value is exactly "1"; a missing, empty or
            // other value keeps it visible.
            if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
                logoView.setVisibility(GONE);
            }

            root.addView(logoView);
        }


        {
            infoLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Places the info block to the right of the logo (id 1), the initial side-by-side
            // arrangement.
            params.addRule(RelativeLayout.RIGHT_OF, 1);
            infoLayout.setLayoutParams(params);
            infoLayout.setPadding(DensityUtils.dip2px(context, 24), 0, DensityUtils.dip2px(context, 24), 0);

            {
                tipView = new TextView(context);
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Id 2 is the anchor both the first contact row and the home button are placed
                // BELOW.
                tipView.setId(2);
                tipView.setLayoutParams(params4);
                tipView.setText("如果已绑定手机，可通过短信登录后到用户中心修改密码");
                tipView.setTextColor(0xff5d5d5d);
                tipView.setTextSize(15);
                tipView.setGravity(Gravity.LEFT);

                infoLayout.addView(tipView);
            }


            {
                // Each entry is "label&value"
                String customerContact = SpUtils.getString(context, "customer_contact");
                // Each array entry is split on the first and second "&" parts:
                // ["Phone&123","Chat&456"] gives firstLabel "Phone", firstValue "123", secondLabel
                // "Chat", secondValue "456"; an entry like "A&b&c" keeps only "b" as the value, and
                // one without "&" is a label with an empty value.
                try {
                    JSONArray array = new JSONArray(customerContact);
                    Object object1 = array.get(0);
                    if (object1 != null) {
                        String[] split1 = object1.toString().split("&");
                        firstLabel = split1[0];
                        firstValue = split1.length > 1 ? split1[1] : "";
                    }

                    // With a one-entry array, get(1) throws JSONException; the catch leaves the
                    // second pair empty, so only the first row is shown.
                    Object object2 = array.get(1);
                    if (object2 != null) {
                        String[] split2 = object2.toString().split("&");
                        secondLabel = split2[0];
                        secondValue = split2.length > 1 ? split2[1] : "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The first row is always built, even when parsing failed and its texts are empty.
                RelativeLayout contactLayout1 = new RelativeLayout(context);
                {
                    // Id 4 lets the optional second row stack BELOW this one.
                    contactLayout1.setId(4);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.addRule(RelativeLayout.BELOW, 2);
                    params1.topMargin = DensityUtils.dip2px(context, 10);
                    contactLayout1.setLayoutParams(params1);
                    contactLayout1.setGravity(15);

                    {
                        TextView customer1 = new TextView(context);
                        // The 64dp label and 110dp value widths are repeated in the second row so
                        // both rows line up in columns.
                        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 64),
                                DensityUtils.dip2px(context, 40));

                        customer1.setId(5);
                        customer1.setLayoutParams(params3);
                        customer1.setText(firstLabel);
                        customer1.setTextColor(0xff5d5d5d);
                        customer1.setTextSize(15);
                        customer1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                        contactLayout1.addView(customer1);


                        TextView customer2 = new TextView(context);
                        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 110),
                                DensityUtils.dip2px(context, 40));
                        params4.leftMargin = DensityUtils.dip2px(context, 10);
                        // RIGHT_OF 5 puts the value after its label, and the copy button is
                        // chained RIGHT_OF 6 after the value.
                        params4.addRule(RelativeLayout.RIGHT_OF, 5);
                        customer2.setId(6);
                        customer2.setLayoutParams(params4);
                        customer2.setText(firstValue);
                        customer2.setTextColor(0xff5d5d5d);
                        customer2.setTextSize(15);
                        customer2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                        contactLayout1.addView(customer2);


                        RoundButton copyButton1 = new RoundButton(context);
                        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 50),
                                DensityUtils.dip2px(context, 24));
                        params5.addRule(RelativeLayout.RIGHT_OF, 6);
                        params5.addRule(RelativeLayout.CENTER_VERTICAL);
                        // Id 7 is the case onViewClick maps to copying firstValue.
                        copyButton1.setId(7);
                        copyButton1.setLayoutParams(params5);
                        copyButton1.setText("复制");
                        copyButton1.setTextColor(0xFFFFFFFF);
                        copyButton1.setOnClickListener(this);
                        contactLayout1.addView(copyButton1);
                    }

                    infoLayout.addView(contactLayout1);


                }


                // The second row exists only when a non-empty second label was parsed.
                if (!TextUtils.isEmpty(secondLabel)) {
                    RelativeLayout contactLayout = new RelativeLayout(context);
                    {
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Stacks directly under the first row (id 4), with no extra top margin.
                        params1.addRule(RelativeLayout.BELOW, 4);
                        contactLayout.setLayoutParams(params1);
                        contactLayout.setGravity(15);

                        {
                            TextView customer1 = new TextView(context);
                            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 64),
                                    DensityUtils.dip2px(context, 40));

                            // Ids 9 and 10 mirror 5 and 6 of the first row so the value and copy
                            // button can chain RIGHT_OF them.
                            customer1.setId(9);
                            customer1.setLayoutParams(params3);
                            customer1.setText(secondLabel);
                            customer1.setTextColor(0xff5d5d5d);
                            customer1.setTextSize(15);
                            customer1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                            contactLayout.addView(customer1);


                            TextView customer2 = new TextView(context);
                            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 110),
                                    DensityUtils.dip2px(context, 40));
                            params4.addRule(RelativeLayout.RIGHT_OF, 9);
                            params4.leftMargin = DensityUtils.dip2px(context, 10);
                            customer2.setId(10);
                            customer2.setLayoutParams(params4);
                            customer2.setText(secondValue);
                            customer2.setTextColor(0xff5d5d5d);
                            customer2.setTextSize(15);
                            customer2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                            contactLayout.addView(customer2);


                            RoundButton copyButton2 = new RoundButton(context);
                            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 50),
                                    DensityUtils.dip2px(context, 24));
                            params5.addRule(RelativeLayout.RIGHT_OF, 10);
                            params5.addRule(RelativeLayout.CENTER_VERTICAL);
                            // Id 11 is the case onViewClick maps to copying secondValue.
                            copyButton2.setId(11);
                            copyButton2.setLayoutParams(params5);
                            copyButton2.setText("复制");
                            copyButton2.setTextColor(0xFFFFFFFF);
                            copyButton2.setOnClickListener(this);
                            contactLayout.addView(copyButton2);
                        }

                        infoLayout.addView(contactLayout);
                    }
                }
            }

            {   //返回首页
                // Id 3 is the case onViewClick turns into a listener event; it is anchored BELOW
                // the tip (id 2), and applyOrientation later changes only its width and top margin.
                homeButton = new RoundButton(context);
                RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 200),
                        DensityUtils.dip2px(context, 40));
                homeParams.addRule(RelativeLayout.BELOW, 2);
                homeParams.topMargin = DensityUtils.dip2px(context, 20);
                homeButton.setId(3);
                homeButton.setLayoutParams(homeParams);
                homeButton.setText("返回首页");
                homeButton.setTextColor(0xFFFFFFFF);
                homeButton.setOnClickListener(this);
            }


        }

        // The info block is attached only after all of its children are built, then root is
        // attached to this widget.
        root.addView(infoLayout);

        addView(root);

    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    @Override
    public void applyOrientation(final int orientation) {
        // Only ORIENTATION_LANDSCAPE gets the side-by-side layout; any other value, including
        // undefined, falls through to the stacked portrait layout.
        super.applyOrientation(orientation);

        //调整布局
        LinearLayout.LayoutParams root_params = (LinearLayout.LayoutParams) root.getLayoutParams();
        // Because getLayoutParams() is typed as ViewGroup.LayoutParams, these copies take only
        // width and height, dropping earlier rules and margins, so each branch re-adds every rule
        // and margin it needs; homeParams instead keeps the existing object and its BELOW rule.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoView.getLayoutParams());
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(infoLayout.getLayoutParams());
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(tipView.getLayoutParams());
        RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape restores the initViews sizing, except the logo's 20dp left margin (23dp at
            // creation) and the 15dp info padding (24dp at creation).
            root_params.height = DensityUtils.dip2px(context, 140);

            root.setPadding(0, DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 15));
            root.setGravity(Gravity.CENTER_VERTICAL);

            logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Reset explicitly because a portrait call may have set a 5dp top margin on the
            // previous params.
            logoParams.topMargin = 0;
            logoParams.leftMargin = DensityUtils.dip2px(context, 20);
            // Landscape uses the "icon_logo1" drawable, matching initViews; portrait switches to
            // "icon_logo".
            int icon_back = this.context.getResources().
                    getIdentifier("icon_logo1", "drawable",
                            context.getPackageName());

            logoView.setBackgroundResource(icon_back);


            infoParams.width = LayoutParams.WRAP_CONTENT;
            String hide_logo = ConfigManager.getInstance().getValue("hide_logo");
            // With the logo hidden there is nothing to sit beside, so the info block is centered
            // in root instead of anchored RIGHT_OF id 1.
            if (!TextUtils.isEmpty(hide_logo) && hide_logo.equals("1")) {
                infoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
                infoParams.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            infoLayout.setPadding(DensityUtils.dip2px(context, 15), 0,
                    DensityUtils.dip2px(context, 15), 0);

            // Giving the tip and the home button the same 200dp width makes the tip wrap to the
            // button's edge.
            tipParams.width = DensityUtils.dip2px(context, 200);
            tipView.setTypeface(Typeface.DEFAULT);
            tipView.setTextSize(15);
            homeParams.width = DensityUtils.dip2px(context, 200);
            homeParams.topMargin = DensityUtils.dip2px(context, 20);

        } else {
            // Portrait lets root grow with its content and stacks the logo above the info block,
            // both centered horizontally.
            root_params.height = LayoutParams.WRAP_CONTENT;


            root.setPadding(0, 0, 0, 0);
            root.setGravity(Gravity.CENTER_HORIZONTAL);

            logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            logoParams.topMargin = DensityUtils.dip2px(context, 5);
            logoParams.leftMargin = 0;
            int icon_back = this.context.getResources().
                    getIdentifier("icon_logo", "drawable",
                            context.getPackageName());

            logoView.setBackgroundResource(icon_back);

            // A fixed 240dp width with 48dp top padding sets the info column below the logo; the
            // home button's MATCH_PARENT then spans those 240dp.
            infoParams.width = DensityUtils.dip2px(context, 240);
            infoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            infoParams.addRule(RelativeLayout.BELOW, 1);
            infoLayout.setPadding(0, DensityUtils.dip2px(context, 48), 0, 0);
            tipParams.width = LayoutParams.WRAP_CONTENT;
            tipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Portrait uses bold 17sp tip text; landscape resets it to the default typeface at
            // 15sp.
            tipView.setTypeface(Typeface.DEFAULT_BOLD);
            tipView.setTextSize(17);

            homeParams.width = LayoutParams.MATCH_PARENT;
            homeParams.topMargin = DensityUtils.dip2px(context, 30);
        }

        // The new params are applied only after both branches finish, so all five views relayout
        // once with a consistent set of rules.
        root.setLayoutParams(root_params);
        logoView.setLayoutParams(logoParams);
        infoLayout.setLayoutParams(infoParams);
        tipView.setLayoutParams(tipParams);
        homeButton.setLayoutParams(homeParams);

    }


    @Override
    protected void onViewClick(View v) {
        // Dispatches on the hard-coded ids assigned in initViews.
        int id = v.getId();
        switch (id) {
            case 1001:
                if (null != pageCall) {
                    Bundle bundle = new Bundle();
                    pageCall.dispatchRequestWithCode(13, 25, bundle);
                }
                break;
            case 3:
                // Events are sent only when the base class listener is set, always with an empty
                // bundle.
                if (null != pageCall) {
                    Bundle bundle = new Bundle();
                    pageCall.dispatchRequestWithCode(11, 25, bundle);
                }
                break;

            // Copies the value, not the label, of the first row.
            case 7://复制
                copyToClipboard(firstValue);
                break;

            // Copies the value of the second row; this button exists only when that row was built.
            case 11://复制
                copyToClipboard(secondValue);
                break;

            default:
                break;

        }
    }

    /**
     * Receives the value text to copy; the clip itself is created with a null label.
     */
    private void copyToClipboard(String label) {
        //声明一个剪贴板管理器
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个新的文本clip对象
        ClipData clipData = ClipData.newPlainText(null, label);
        //把clip对象放在剪贴板中
        clipboardManager.setPrimaryClip(clipData);

        // The confirmation toast follows setPrimaryClip and is shown on every call, including when
        // the copied value is empty.
        ToastUtils.show(context, "复制成功");
    }
}

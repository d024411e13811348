/*
 * Base for login widgets that show their root container inside one shared TrackDialog. init must
 * run first: it stores the context, captures the host's orientation and loads the autoLogin and
 * show_timer settings plus a persisted flag. getDialog builds the dialog once, choosing its pixel
 * size from widgetType, orientation, the merchant model and those flags. updateSize later resizes
 * the container for a new orientation, and show and dismiss toggle visibility on the dialog they
 * lazily create.
 */
package com.evlato.sdk.ui.widget.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.dialog.TrackDialog;
import com.evlato.sdk.manager.MerchantManager;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.SpUtils;

/**
 * 登录Widget基类
 */
public  abstract class LoginWidgetBase {

    //容器
    protected RelativeLayout container;

    /**
     * Set by init; getRootView, getDialog and the size helpers all use it.
     */
    protected Context context;

    /**
     * Captured once in init from the host context; getDialog sizes the dialog by this value.
     */
    protected int orientation;

    /**
     * Created lazily by getDialog and reused after that.
     */
    private TrackDialog dialog = null;

    /**
     * 11 is the default and falls into the general sizing branch; only 48 and 35 get their own
     * sizes.
     */
    protected int widgetType = 11;

    protected boolean ready = false;

    //是否已显示过自动登录
    private boolean hasShownAutoLogin = false;
    //控制自动登录
    private boolean autoLogin = false;

    private boolean showTimer = false;

    protected void init(Context context) {
        this.context = context;
        // TrackSDK.mHostContext must already be set, or this throws a NullPointerException.
        orientation = com.evlato.sdk.TrackSDK.mHostContext.getResources().getConfiguration().orientation;
        loadSettings();
    }

    private void loadSettings() {
        ConfigManager.init(TrackSDK.mHostContext);
        String aLogin = ConfigManager.getInstance().getValue("autoLogin");
        // The match is exact and case-sensitive, so "TRUE" or a missing key leaves autoLogin
        // false; show_timer below follows the same rule.
        if (aLogin != null && "true".equals(aLogin)) {
            autoLogin = true;
        } else {
            autoLogin = false;
        }
        String show_timer = ConfigManager.getInstance().getValue("show_timer");
        if (show_timer != null && "true".equals(show_timer)) {
            showTimer = true;
        } else {
            showTimer = false;
        }
        // The persisted flag feeds the height choice in getDialog and updateSize.
        hasShownAutoLogin = SpUtils.getBoolean(TrackSDK.mHostContext, "hasShowAutoLogin");
        Log.i("LogUtils", "hasShowAutoLogin：" + hasShownAutoLogin + ", autoLogin：" + autoLogin + ", showTimer：" + showTimer);
    }

    /**
     * The container is created on first use, so subclasses and getDialog share one instance.
     */
    protected View getRootView() {
        if(container == null){
            container = new RelativeLayout(context);
        }
        return container;
    }

    /**
     * Sizing is applied only when the dialog is first built; changes to widgetType or orientation
     * after that are not reapplied here.
     */
    private Dialog getDialog() {
        if (dialog == null) {
            dialog = new TrackDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside touches cannot close the dialog, so dismiss is the only way this
            // code closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (widgetType == 48) {
                // With model 1 the height is 320dp in landscape or 350dp in portrait; any other
                // model keeps 293dp.
                int modle = MerchantManager.getInstance().getModel();
                int height = 293;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (modle == 1) {
                        height = 320;
                    }
                } else {
                    if (modle == 1) {
                        height = 350;
                    }
                }
                dialog.setContentView(getRootView(), new ViewGroup.LayoutParams(DensityUtils.dp2px(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? 346.0F : 293.0F), DensityUtils.dp2px(context, height)));
            } else if (widgetType == 35) {
                dialog.setContentView(getRootView(), new ViewGroup.LayoutParams(DensityUtils.dp2px(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? 346.0F : 298.0F), DensityUtils.dp2px(context, 300.0F)));
            } else {
                // The shorter 235dp landscape height is used only when autoLogin and showTimer are
                // both true and auto-login has not been shown yet; portrait is 280dp in both
                // cases.
                if (hasShownAutoLogin || !autoLogin || !showTimer) {
                    dialog.setContentView(getRootView(), new ViewGroup.LayoutParams(DensityUtils.dp2px(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? 346.0F : 293.0F), DensityUtils.dp2px(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? 240.0F : 280.0F)));
                } else {
                    dialog.setContentView(getRootView(), new ViewGroup.LayoutParams(DensityUtils.dp2px(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? 346.0F : 293.0F), DensityUtils.dp2px(context, orientation == Configuration.ORIENTATION_LANDSCAPE ? 235.0F : 280.0F)));
                }
            }
        }
        return dialog;
    }

    /**
     * 根据界面方向调整界面大小
     *
     * @param newOrientation 新的界面模式
     */
    protected void updateSize(int newOrientation) {
        // The container must already have layout params from setContentView, so getDialog has to
        // run before this, or getLayoutParams returns null.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = DensityUtils.dp2px(context, newOrientation == Configuration.ORIENTATION_LANDSCAPE ? 346.0F : 293.0F);
        if (widgetType == 48) {
            int modle = MerchantManager.getInstance().getModel();
            int height = 293;
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (modle == 1) {
                    height = 320;
                }
            } else {
                if (modle == 1) {
                    height = 350;
                }
            }
            params.height = DensityUtils.dp2px(context, height);
        } else if (widgetType == 35) {
            // This branch uses dialog directly, so it needs getDialog to have created it first.
            dialog.setContentView(getRootView(), new ViewGroup.LayoutParams(DensityUtils.dp2px(context, newOrientation == Configuration.ORIENTATION_LANDSCAPE ? 346.0F : 298.0F), DensityUtils.dp2px(context, 300.0F)));
            // The container now holds the params just set, which are applied again below.
            params = container.getLayoutParams();
        } else {
            if (hasShownAutoLogin || !autoLogin || !showTimer) {
                params.height = DensityUtils.dp2px(context, newOrientation == Configuration.ORIENTATION_LANDSCAPE ? 240.0F : 280.0F);
            } else {
                params.height = DensityUtils.dp2px(context, newOrientation == Configuration.ORIENTATION_LANDSCAPE ? 235.0F : 280.0F);
            }
        }

        container.setLayoutParams(params);
    }

    public void show() {
        // Calling show twice has no effect, because the dialog is shown only when it is not
        // already showing.
        if (!getDialog().isShowing()) {
            getDialog().show();
        }
    }

    public void dismiss() {
        // Calling dismiss before any show still builds the dialog, since getDialog creates it on
        // demand.
        if (getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

}

package com.evlato.sdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlato.sdk.drawable.RoundRectDrawable;
import com.evlato.sdk.ui.ActionCallback;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;

/**
 * A page of the login dialog: a title row (back, logo, close) over the page's own content.
 * The constructor only keeps the context; init() builds the page: prepare(), the title row,
 * initViews(), initBottom(). Clicks on the page's views reach onViewClick.
 */
public abstract class BaseWidgetView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    /** The screen orientation last applied; 0 before any. */
    protected int orientation;
    protected ActionCallback pageCall;

    private boolean showBackBtn = true;
    private boolean showCloseBtn = false;
    private boolean showJinkeLogo = false;
    private int currentPlane;
    private View backView;

    public BaseWidgetView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init() {
        setBackground(new RoundRectDrawable(0xFFFFFFFF, DensityUtils.dp2px(context, 8)));
        prepare();
        RelativeLayout titleRow = new RelativeLayout(context);
        int size = DensityUtils.dp2px(context, 24);
        int margin = DensityUtils.dp2px(context, 8);
        backView = titleIcon(titleRow, 1001, "icon_back", size, margin, RelativeLayout.ALIGN_PARENT_LEFT, showBackBtn);
        titleIcon(titleRow, 1002, "icon_close", size, margin, RelativeLayout.ALIGN_PARENT_RIGHT, showCloseBtn);
        titleIcon(titleRow, 1003, "icon_logo", size, margin, RelativeLayout.CENTER_HORIZONTAL, showJinkeLogo);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, size + 2 * margin));
        initViews();
        initBottom();
    }

    private View titleIcon(RelativeLayout row, int id, String drawable, int size, int margin, int rule, boolean shown) {
        ImageView icon = new ImageView(context);
        icon.setId(id);
        icon.setImageDrawable(ResUtils.getDrawable(context, drawable));
        icon.setOnClickListener(this);
        icon.setVisibility(shown ? VISIBLE : GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(rule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(margin, margin, margin, margin);
        row.addView(icon, params);
        return icon;
    }

    public void setPageCall(ActionCallback pageCall) {
        this.pageCall = pageCall;
    }

    public void setShowBackBtn(boolean show) {
        showBackBtn = show;
    }

    public void setShowCloseBtn(boolean show) {
        showCloseBtn = show;
    }

    public void setShowJinkeLogo(boolean show) {
        showJinkeLogo = show;
    }

    public void setCurrentPlane(int plane) {
        currentPlane = plane;
    }

    /** Shows this page. */
    public void showPlane() {
        setVisibility(VISIBLE);
    }

    /** The screen orientation last applied (not the layout direction). */
    @Override
    public int getOrientation() {
        return orientation;
    }

    /** Lays the page out for a screen orientation; pages call this first. */
    public void applyOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The system back acts as the page's back view. */
    public void onBackPressed() {
        if (backView != null) {
            onViewClick(backView);
        }
    }

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    protected void prepare() {
    }

    protected void initViews() {
    }

    protected void initBottom() {
    }

    protected void onViewClick(View view) {
    }

    protected void onRefresh() {
    }

    protected void onRelease() {
    }
}

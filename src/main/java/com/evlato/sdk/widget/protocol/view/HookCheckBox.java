/*
 * Draws a circular check box with a hook-shaped check mark and toggles it on click. Attributes or
 * defaults set the colours, line width, style and starting state. onSizeChanged derives the radius
 * and hook length from the view size, and onDraw centres the canvas and has a style-chosen painter
 * draw the circle, then the hook, with one shared Paint. Every click listener, including the empty
 * one set in init, is wrapped so a click flips the state, redraws and notifies the check-change
 * listener before the caller's listener runs.
 */
package com.evlato.sdk.widget.protocol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evlato.sdk.utils.ResUtils;

/**
 * 打勾框
 */

public class HookCheckBox extends View {

    /**
     * Shared by all painters, so each drawing method sets the colour and style it needs, because
     * the previous draw leaves them changed.
     */
    private Paint paint;                                // 画笔

    private int circleCheckColor;                       // check状态时，圆环的颜色
    private int circleUncheckColor;                     // uncheck状态时，圆环的颜色
    private int hookCheckColor;                         // check状态时，勾的颜色
    private int hookUncheckColor;                       // uncheck状态时，勾的颜色

    private float radius;                               // 圆环半径
    private float hookLength;                           // 勾长度
    private float lineWidth;                            // 画笔线宽

    /**
     * getPainter compares this with the STYLE values. 2 selects the hollow painter, and any other
     * value, including the field default 0, selects the filled one.
     */
    private int style;
    private int width;
    private int height;

    private boolean checked;                            // 是否选中

    private OnCheckChangeListener checkChangeListener;

    private CheckPainter painter;
    private PorterDuffXfermode xfermode;

    public HookCheckBox(Context context) {
        this(context, null);
    }

    public HookCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Log.d("LogUtils", "HookCheckBox init");
        initAttrs(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);                                          // 抗锯齿
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleUncheckColor);                                // 画笔颜色
        paint.setStrokeWidth(lineWidth);                                   // 画笔线宽
        paint.setStrokeJoin(Paint.Join.ROUND);                             // 连接处圆角
        paint.setStrokeCap(Paint.Cap.ROUND);                               // 线的结束处圆角

        // Renders this view in software, so the XOR-mode drawing in onDraw runs on a software
        // canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);                           // 关闭硬件加速

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);            // 图形求异，两个图形共同部分颜色透明，去除

        // 经过包装，点击时切换选中状态
        setOnClickListener(new OnClickListener() {
            // Passing even an empty listener goes through the overridden setOnClickListener, so
            // the wrapper gives the view its toggle-on-click behaviour when no caller sets a
            // listener.
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("LogUtils", "HookCheckBox onSizeChanged");

        width = w;
        height = h;

        // 圆环半径为宽高较小值一半的 0.9 倍
        radius = Math.min(w, h) / 2f * 0.9f;

        // For a 100 by 80 view, the radius is 80/2*0.9 = 36 and the hook is 80/2*0.8 = 32, so the
        // hook stays shorter than the radius.
        hookLength = Math.min(width, height) / 2f * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("LogUtils", "HookCheckBox onDraw");

        // 新建一个图层
        int layerId = canvas.saveLayer(-width /2f, -height /2f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // 将坐标原点移动和中心点一致
        canvas.translate(width /2, height /2);
        // The saved layer keeps this drawing apart, so the hollow painter's XOR combines the hook
        // only with the circle and not with what lies behind the view. restoreToCount then
        // composites the layer and undoes the translate. The origin uses integer division, e.g. 15
        // for a width of 31.
        getPainter(style).drawCircle(canvas);
        getPainter(style).drawHook(canvas);

        canvas.restoreToCount(layerId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("LogUtils", "HookCheckBox onMeasure");

        // measureSize replaces what super.onMeasure recorded: EXACTLY uses the spec size, AT_MOST
        // caps 30px by it, and UNSPECIFIED gives 30px.
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Builds a new painter on every call, and onDraw calls this twice per frame. The painters hold
     * no state and read only the outer fields.
     */
    private CheckPainter getPainter(int style) {
        if (style == STYLE.STYLE_HOLLOW_OUT.style) {
            painter = new HollowOutPainter();
        } else {
            painter = new FilledPainter();
        }
        return painter;
    }

    private int measureSize(int measureSpec) {
        int result = 30;

        // 获取测量模式
        int mode = MeasureSpec.getMode(measureSpec);
        // 获取控件的宽高值
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            // match_parent 、accurate
            case MeasureSpec.EXACTLY:
                result = size;
                break;

            // wrap
            case MeasureSpec.AT_MOST:
                // There is no break here, so AT_MOST runs into the UNSPECIFIED case, which only
                // breaks. An AT_MOST size of 20 gives 20, while 50 stays 30.
                result = Math.min(result, size);

            // unspecified
            case MeasureSpec.UNSPECIFIED:
                break;
        }

        return result;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(new ClickListenerWrapper(l));
        Log.d("LogUtils", "HookCheckBox setOnClickListener");
    }

    private class ClickListenerWrapper implements OnClickListener{

        private OnClickListener listener;

        public ClickListenerWrapper(OnClickListener l) {
            this.listener = l;
        }

        @Override
        public void onClick(View v) {
            // The state flips and a redraw is queued before either listener runs, so both see the
            // new value through isChecked.
            checked = !checked;
            invalidate();
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(checked);
            }
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    /**
     * @param context   the context
     * @param attrs     the attrs
     * @param defStyle  the default style
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        Log.d("LogUtils", "HookCheckBox initAttrs");
        // 默认颜色设置 初始化
        int checkCircleColorDefault = Color.argb(0xFF, 0xE2, 0x1E, 0x2C);       // checked按钮颜色
        int uncheckCircleColorDefault = Color.argb(0xFF, 0x00, 0x00, 0x00);         // uncheck按钮颜色
        int checkHookColorDefault = Color.argb(0xFF, 0x35, 0x28, 0x21);        // 勾的颜色
        int uncheckHookColorDefault = Color.argb(0xFF, 0xFF, 0xFF, 0xFF);           // 不勾的颜色
        int styleDefault = STYLE.STYLE_NORMAL.style;
        float lineWidthDefault = dpToPx(context, 1.6f);                               // 线宽

        // 获取自定义属性
        if (attrs != null) {
            // The styleable array and its indices are looked up by name through ResUtils. Each
            // getter falls back to its default when the attribute is absent.
            TypedArray a = context.obtainStyledAttributes(attrs, ResUtils.getStyleable(context, "JK_HookCheckBox"), defStyle, 0);

            circleCheckColor = a.getColor(ResUtils.getStyleableIndex(context, "JK_HookCheckBox_jk_hcb_check_circle_color"), checkCircleColorDefault);
            circleUncheckColor = a.getColor(ResUtils.getStyleableIndex(context, "JK_HookCheckBox_jk_hcb_uncheck_circle_color"), uncheckCircleColorDefault);

            hookCheckColor = a.getColor(ResUtils.getStyleableIndex(context, "JK_HookCheckBox_jk_hcb_check_hook_color"), checkHookColorDefault);
            hookUncheckColor = a.getColor(ResUtils.getStyleableIndex(context, "JK_HookCheckBox_jk_hcb_uncheck_hook_color"), uncheckHookColorDefault);

            style = a.getInt(ResUtils.getStyleableIndex(context, "JK_HookCheckBox_jk_hcb_style"), styleDefault);
            checked = a.getBoolean(ResUtils.getStyleableIndex(context, "JK_HookCheckBox_jk_hcb_is_check"), false);
            // Read as a float, so a value given here is used as a pixel width with no dp
            // conversion, unlike the default.
            lineWidth = a.getFloat(ResUtils.getStyleableIndex(context, "JK_HookCheckBox_jk_hcb_line_width"), lineWidthDefault);
            a.recycle();
        } else {
            // style is not set on this branch, so it keeps 0 and the box draws with the filled
            // painter.
            circleCheckColor = checkCircleColorDefault;
            circleUncheckColor = uncheckCircleColorDefault;
            hookCheckColor = checkHookColorDefault;
            hookUncheckColor = uncheckHookColorDefault;
            checked = false;
            lineWidth = lineWidthDefault;
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2, 1.6dp gives 1.6*2+0.5 = 3.7, which truncates to
     * 3.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isCheck);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Notifies the listener on every call, even when the value does not change.
     */
    public HookCheckBox setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
        if (checkChangeListener != null){
            checkChangeListener.onCheckChanged(checked);
        }
        return this;
    }

    public HookCheckBox setStyle(STYLE style) {
        this.style = style.style;
        return this;
    }

    public void setCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public enum STYLE {

        /**
         * 实心
         */
        STYLE_NORMAL(1),

        /**
         * 空心
         */
        STYLE_HOLLOW_OUT(2);

        STYLE(int style) {
            this.style = style;
        }

        int style;
    }

    private class CheckPainter {

        protected void drawCircle(Canvas canvas) {
            if (checked) {
                paint.setColor(circleCheckColor);
            } else {
                paint.setColor(circleUncheckColor);
            }
            canvas.drawCircle(0, 0, radius, paint);
        }

        protected void drawHook(Canvas canvas) {
            if (checked) {
                paint.setColor(hookCheckColor);
            } else {
                paint.setColor(hookUncheckColor);
            }
            // Leaves the shared paint in STROKE mode, which is why the painters' drawCircle
            // methods set the style again before drawing.
            paint.setStyle(Paint.Style.STROKE);

            canvas.save();

            // 移动和旋转画布，便于绘制
            canvas.translate(-(radius / 8), radius / 3);
            // The origin is moved slightly left of and below centre, and the canvas is turned 45
            // degrees counterclockwise. The long arm along x then points up-right and the
            // half-length arm along negative y points up-left, making a check mark with its corner
            // at the bottom.
            canvas.rotate(-45);

            Path path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(hookLength, 0);
            path.moveTo(0, 0);
            path.lineTo(0, -hookLength / 2);

            canvas.drawPath(path, paint);

            // 绘制结束，恢复画布正常坐标系
            canvas.restore();

        }
    }

    private class FilledPainter extends CheckPainter {
        @Override
        protected void drawCircle(Canvas canvas) {
            // Needed because the previous drawHook left the shared paint in STROKE style.
            paint.setStyle(Paint.Style.FILL);
            super.drawCircle(canvas);
        }
    }

    private class HollowOutPainter extends CheckPainter {
        @Override
        protected void drawCircle(Canvas canvas) {
            // Unchecked draws only the ring outline. Checked fills the disc so the hook can be cut
            // out of it.
            if (checked) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }
            super.drawCircle(canvas);
        }

        @Override
        protected void drawHook(Canvas canvas) {
            // An unchecked hollow box draws no hook. When checked, XOR clears the pixels where the
            // hook overlaps the filled disc, leaving a transparent check. The mode is then removed
            // so the shared paint draws normally on the next frame.
            if (checked) {
                paint.setXfermode(xfermode);
                super.drawHook(canvas);
                paint.setXfermode(null);
            }
        }
    }
}

package com.evlato.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evlato.sdk.drawable.BorderDrawable;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.ResUtils;

/**
 * A one-line input field with an optional icon on the left and, for passwords, a show/hide
 * toggle on the right.
 */
public class InputEditText extends EditText {

    private static final int VISIBLE_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private static final int HIDDEN_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    private Drawable toggle;

    public InputEditText(Context context) {
        super(context);
        setSingleLine(true);
        setTextSize(15);
        setTextColor(0xFF333333);
        setHintTextColor(0xFFA3A3A3);
        setPlainStyle();
    }

    /** A field with a border line only. */
    public void setBorderVisible(boolean visible) {
        setBackground(visible ? new BorderDrawable(0xFFDEDEDE, DensityUtils.dp2px(getContext(), 1)) : null);
    }

    /** The default look: a light grey fill inside a border line. */
    public void resetBorder() {
        setBackground(new BorderDrawable(0xFFDEDEDE, DensityUtils.dp2px(getContext(), 1), 0xFFF7F7F7));
    }

    public void setPlainStyle() {
        int padding = DensityUtils.dp2px(getContext(), 10);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        resetBorder();
    }

    public void setNameStyle() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
    }

    /**
     * 0 phone, 1 account, 2 password, 3 number; filters replace the field's filters unless null.
     */
    public void setInputMode(int mode, InputFilter[] filters) {
        switch (mode) {
            case 0:
                setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                setInputType(VISIBLE_PASSWORD);
                break;
            case 3:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        if (filters != null) {
            setFilters(filters);
        }
    }

    /**
     * The named drawable on the left; null or "" clears it. With Gravity.CENTER the text is centred too.
     */
    public void setIcon(int gravity, String name) {
        Drawable icon = TextUtils.isEmpty(name) ? null : ResUtils.getDrawable(getContext(), name);
        setCompoundDrawablesWithIntrinsicBounds(icon, null, toggle, null);
        setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 8));
        setGravity(gravity == Gravity.CENTER ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
    }

    /** Shows or hides the password toggle on the right. */
    public void setIconVisible(boolean visible) {
        toggle = visible ? ResUtils.getDrawable(getContext(), "icon_eye") : null;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], null, toggle, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && right == toggle && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            int selection = getSelectionEnd();
            setInputType(getInputType() == VISIBLE_PASSWORD ? HIDDEN_PASSWORD : VISIBLE_PASSWORD);
            setSelection(Math.max(0, selection));
            return true;
        }
        return super.onTouchEvent(event);
    }
}

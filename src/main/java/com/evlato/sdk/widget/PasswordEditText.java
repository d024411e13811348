package com.evlato.sdk.widget;

import android.content.Context;

/**
 * A password field: the show/hide toggle is on from the start.
 */
public class PasswordEditText extends InputEditText {

    public PasswordEditText(Context context) {
        super(context);
        setIconVisible(true);
    }
}

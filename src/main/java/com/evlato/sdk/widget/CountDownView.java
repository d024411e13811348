package com.evlato.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The send-code control: startCountDown disables it and shows the seconds left ("60秒" ...);
 * at the end it shows its original text again and is enabled.
 */
public class CountDownView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String originText = "";
    private int remaining;
    private boolean requested;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (--remaining <= 0) {
                reset();
            } else {
                setText(remaining + "秒");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        setTextColor(0xFFEE494D);
    }

    public void setOriginText(String text) {
        originText = text;
        setText(text);
    }

    public void startCountDown(int seconds) {
        handler.removeCallbacks(tick);
        requested = true;
        remaining = seconds;
        setEnabled(false);
        setText(remaining + "秒");
        handler.postDelayed(tick, 1000);
    }

    /** True once a code was asked for since the last stop. */
    public boolean isCodeCorrect() {
        return requested;
    }

    /** Ends a running countdown: the original text, enabled. */
    public void reset() {
        handler.removeCallbacks(tick);
        setText(originText);
        setEnabled(true);
    }

    /** Forgets that a code was asked for. */
    public void stop() {
        handler.removeCallbacks(tick);
        requested = false;
    }
}

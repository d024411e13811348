/*
 * Stand-in for the channel ad SDK's splash ad (called members only): a plain coloured view that
 * closes itself after 3 seconds, or at once on a tap.
 */
package cn.sirius.nga.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.sirius.nga.NGAdSdk;

public class NGSplashAd extends NGAdBase {

    private final TextView view;
    private SplashAdListener listener;
    private boolean closed;

    public interface SplashAdListener {
        void onSplashAdShow(NGSplashAd ad);

        void onSplashAdClick(NGSplashAd ad);

        void onSplashAdClose(NGSplashAd ad, int type);
    }

    public NGSplashAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF1565C0);
        view.setOnClickListener(v -> {
            listener.onSplashAdClick(this);
            close(1);
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
        NGAdSdk.MAIN.post(() -> listener.onSplashAdShow(this));
        NGAdSdk.MAIN.postDelayed(() -> close(0), 3000);
    }

    public View getSplashView() {
        return view;
    }

    private void close(int type) {
        if (!closed) {
            closed = true;
            listener.onSplashAdClose(this, type);
        }
    }
}

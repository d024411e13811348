/*
 * Stand-in for the channel ad SDK's full-screen video (called members only): showing it reports
 * the show, and after the video's 3 seconds its completion and the close.
 */
package cn.sirius.nga.ad;

import android.app.Activity;

import cn.sirius.nga.NGAdSdk;

public class NGFullScreenVideoAd extends NGAdBase {

    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        getMediationManager().destroy();
        NGAdSdk.MAIN.post(listener::onAdShow);
        NGAdSdk.MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onAdClose();
        }, 3000);
    }
}

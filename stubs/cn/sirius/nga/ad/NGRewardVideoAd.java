/*
 * Stand-in for the channel ad SDK's rewarded video (called members only): showing it reports the
 * show, and after the video's 3 seconds its completion, the reward and the close.
 */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;

import cn.sirius.nga.NGAdSdk;

public class NGRewardVideoAd extends NGAdBase {

    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        getMediationManager().destroy();
        NGAdSdk.MAIN.post(listener::onAdShow);
        NGAdSdk.MAIN.postDelayed(() -> {
            listener.onVideoComplete();
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }, 3000);
    }
}

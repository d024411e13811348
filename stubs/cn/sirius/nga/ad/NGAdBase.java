/*
 * Stand-in for the channel ad SDK's ad base and load listeners (called members only). An ad can be
 * shown once, until it is destroyed.
 */
package cn.sirius.nga.ad;

public abstract class NGAdBase {

    private final MediationManager mediationManager = new MediationManager();

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public static class MediationManager {
        private boolean ready = true;

        public boolean isReady() {
            return ready;
        }

        public void destroy() {
            ready = false;
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad);

        void onFullScreenVideoCached(NGFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onSplashRenderSuccess(NGSplashAd ad);

        void onSplashLoadSuccess(NGSplashAd ad);

        void onSplashLoadFail(NGAdError error);

        void onSplashRenderFail(NGSplashAd ad, NGAdError error);
    }
}

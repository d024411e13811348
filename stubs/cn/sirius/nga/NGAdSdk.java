/*
 * Stand-in for the channel's ad SDK (called members only). It answers on the main looper: init and
 * start fail without an app id, loads fail without a code id, and the ads it hands out play locally.
 */
package cn.sirius.nga;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGAdError;
import cn.sirius.nga.ad.NGFullScreenVideoAd;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.ad.NGSplashAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

public class NGAdSdk {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId;
    private static boolean started;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, NGAdConfig config, final Callback callback) {
        appId = config.getAppId();
        final boolean ok = !TextUtils.isEmpty(appId);
        MAIN.post(() -> {
            if (ok) callback.success(); else callback.fail(4001, "app id is empty");
        });
    }

    public static void start(final Callback callback) {
        final boolean ok = !TextUtils.isEmpty(appId);
        started = ok;
        MAIN.post(() -> {
            if (ok) callback.success(); else callback.fail(4002, "sdk not initialised");
        });
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public AdNative createAdNative(Activity activity) {
            return new AdNative(activity);
        }
    }

    public static class AdNative {
        private final Activity activity;

        AdNative(Activity activity) {
            this.activity = activity;
        }

        public void loadRewardVideoAd(AdPlacement placement, final NGAdBase.RewardVideoAdListener listener) {
            if (TextUtils.isEmpty(placement.getCodeId()) || !started) {
                MAIN.post(() -> listener.onError(4003, "no ad for this code id"));
                return;
            }
            final NGRewardVideoAd ad = new NGRewardVideoAd();
            MAIN.post(() -> {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            });
        }

        public void loadFullScreenVideoAd(AdPlacement placement, final NGAdBase.FullScreenVideoAdListener listener) {
            if (TextUtils.isEmpty(placement.getCodeId()) || !started) {
                MAIN.post(() -> listener.onError(4003, "no ad for this code id"));
                return;
            }
            final NGFullScreenVideoAd ad = new NGFullScreenVideoAd();
            MAIN.post(() -> {
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            });
        }

        public void loadSplashAd(AdPlacement placement, final NGAdBase.SplashAdListener listener, int timeoutMs) {
            if (TextUtils.isEmpty(placement.getCodeId()) || !started) {
                MAIN.post(() -> listener.onSplashLoadFail(new NGAdError(4003, "no ad for this code id")));
                return;
            }
            final NGSplashAd ad = new NGSplashAd(activity);
            MAIN.post(() -> {
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            });
        }
    }
}

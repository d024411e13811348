/*
 * Wraps AdManager behind a process-wide singleton so callers can fetch, show and hide banner,
 * interstitial, reward and native ads and query their state. The config value open_ad is read once
 * when the singleton is built. Unless that value equals "0", each forwarding method returns at
 * once and the boolean queries return false. One of the initAd overloads must run first to create
 * mAdManager; until then the forwarding methods log a failure and return. Past these two guards,
 * each method passes its arguments to the matching AdManager call. setAdListener and the
 * listener-taking initAd relay AdManager callbacks to the engine's own listener interfaces.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.AdManager;
import com.braletor.ads.JinkeAdListener;
import com.braletor.engine_common.listener.IAdConfigLoadListener;
import com.braletor.engine_common.listener.IAdListener;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.config.ConfigManager;

import java.util.Map;

public class AdImpl {
	/**
	 * Compared with the open_ad config string; only this exact value turns ad calls on.
	 */
	public final String OPEN_AD_SDK = "0";
	// 未开启引擎广告功能
	private boolean isOpenAd = false;
	private static AdImpl sAdImpl;

	/**
	 * No method in this class reads these three constants.
	 */
	public final static String BANNER = "banner";
	public final static String INTERSTITIAL = "interstitial";
	public final static String REWARD = "reward";

	/**
	 * Null until an initAd overload gets past the isOpenAd check. Each such call replaces it with
	 * a new AdManager.
	 */
	private AdManager mAdManager;

	public AdImpl() {
		isOpenAd = OPEN_AD_SDK.equals(ConfigManager.getInstance().getString("open_ad"));
		LogUtils.d("AdImpl--isOpenAd : "+isOpenAd);
	}

	/**
	 * Creates the instance lazily. The second null check inside the lock keeps two threads that
	 * both saw null from each building an instance.
	 */
	public static AdImpl getInstance() {
		if (sAdImpl == null) {
			synchronized (AdImpl.class) {
				if (sAdImpl == null) {
					sAdImpl = new AdImpl();
				}
			}
		}

		return sAdImpl;
	}

	/**
	 * Builds AdManager without platform, retry or config-listener settings. The manager gets the
	 * application context, while setUpAdProviders gets the activity itself.
	 */
	@Deprecated
	public void initAd(Activity context) {
		LogUtils.d("AdImpl--initAd");
		if (!isOpenAd) {
			LogUtils.d("ad function is close");
			return;
		}
		mAdManager = new AdManager(context.getApplicationContext());
		mAdManager.setUpAdProviders(context);
	}

	/**
	 * 使用渠道配置广告
	 * @param activity
	 * @param defaultPlatform
	 * @param timeGap
	 * @param maxRetryNum
	 * @param listener
	 */
	public void initAd(Activity activity, String defaultPlatform, int timeGap, int maxRetryNum, IAdConfigLoadListener listener){
		LogUtils.d("AdImpl--initAd");
		if (!isOpenAd) {
			LogUtils.d("ad function is close");
			return;
		}

		// Adapts the engine listener to AdManager's callback type. A null listener is allowed, and
		// results are then dropped.
		AdConfigLoadListener innerListener = new AdConfigLoadListener() {
			@Override
			public void onSuccess(String s) {
				if (listener != null){
					listener.onSuccess(s);
				}
			}

			@Override
			public void onFail(String s) {
				if (listener != null){
					listener.onFail(s);
				}
			}
		};

		// defaultPlatform, timeGap and maxRetryNum go to AdManager unchecked; any limits on them
		// are up to AdManager.
		mAdManager = new AdManager(activity.getApplicationContext(),
				defaultPlatform, timeGap, maxRetryNum, innerListener);
		mAdManager.setUpAdProviders(activity);

	}

	/**
	 * Must be called after initAd, because the wrapper is set on the current mAdManager. A null
	 * listener returns early and leaves any earlier listener in place.
	 */
	public void setAdListener(final IAdListener iAdListener) {
		LogUtils.d("AdImpl--setAdListener");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		if (iAdListener == null) {
			return;
		}
		// Each of the seven callbacks passes its map unchanged to the IAdListener method of the
		// same name.
		mAdManager.setAdListener(new JinkeAdListener() {
			@Override
			public void loadSuccess(Map<Object, Object> objectObjectMap) {
				iAdListener.loadSuccess(objectObjectMap);
			}

			@Override
			public void loadFail(Map<Object, Object> objectObjectMap) {
				iAdListener.loadFail(objectObjectMap);
			}

			@Override
			public void showSuccess(Map<Object, Object> objectObjectMap) {
				iAdListener.showSuccess(objectObjectMap);
			}

			@Override
			public void showFail(Map<Object, Object> objectObjectMap) {
				iAdListener.showFail(objectObjectMap);
			}

			@Override
			public void adClosed(Map<Object, Object> objectObjectMap) {
				iAdListener.adClosed(objectObjectMap);
			}

			@Override
			public void adClicked(Map<Object, Object> objectObjectMap) {
				iAdListener.adClicked(objectObjectMap);
			}

			@Override
			public void showComplete(Map<Object, Object> objectObjectMap) {
				iAdListener.showComplete(objectObjectMap);
			}
		});
	}

	/**
	 * 是否正在展示广告
	 * @param adType
	 * @return
	 */
	public boolean isOpeningAd(String adType) {
		// Returns false when ads are off or not initialized, so callers cannot tell those cases
		// apart from no ad being shown.
		LogUtils.d("AdImpl--isOpeningAd");
		if (!isOpenAd) {
			return false;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return false;
		}
		return mAdManager.isOpeningAd(adType);
	}

	/**
	 * This method and the next two deprecated ones only log; they do not fetch, show or close
	 * anything.
	 */
	@Deprecated
	public void fetchAd(String adType) {
		LogUtils.d("AdImpl--fetchAd");
	}

	@Deprecated
	public void showAd(String adType) {
		LogUtils.d("AdImpl--showAd");
	}

	@Deprecated
	public void closeAd(String adType){
		LogUtils.d("AdImpl--closeAd");
	}


	@Deprecated
	public void fetchBannerAd(){
		LogUtils.d("AdImpl--fetchBanner");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchBanner();
	}

	/**
	 * The banner fetch overloads differ only in which AdManager.fetchBanner overload they reach.
	 * placementExtra, sceneExtra and the x and y values pass through unchanged.
	 */
	public void fetchBannerAd(String placementExtra) {
		LogUtils.d("AdImpl--fetchBanner");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchBanner(placementExtra);
	}



	public void fetchBannerAd(String placementExtra, String sceneExtra) {
		LogUtils.d("AdImpl--fetchBanner");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchBanner(placementExtra, sceneExtra);
	}
	public void fetchBannerAd(String placementExtra, String sceneExtra, int x, int y) {
		LogUtils.d("AdImpl--fetchBanner");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchBanner(placementExtra, sceneExtra, x, y);
	}

	@Deprecated
	public void isShowBannerAd(boolean isShow){
		LogUtils.d("AdImpl--isShowBannerAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.isShowBannerAd(isShow);
	}

	/**
	 * Targets one placement, while the deprecated one-argument form passes no placement.
	 */
	public void isShowBannerAd(String placementExtra, boolean isShow){
		LogUtils.d("AdImpl--isShowBannerAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.isShowBannerAd(placementExtra, isShow);
	}

	@Deprecated
	public void showBannerAd(Activity context, int gravity) {
		LogUtils.d("AdImpl--showBannerAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showBanner(context, gravity);
	}

	/**
	 * Gravity and placement go to AdManager.showBanner as given; this class does not check them.
	 */
	public void showBannerAd(Activity context, int gravity, String placementExtra) {
		LogUtils.d("AdImpl--showBannerAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showBanner(context, gravity, placementExtra);
	}

	@Deprecated
	public void showBannerAd(Activity context, int gravity, int layout) {
		LogUtils.d("AdImpl--showBannerAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showBanner(context, gravity, layout);
	}

	public void showBannerAd(Activity context, int gravity, int layout, String placementExtra) {
		LogUtils.d("AdImpl--showBannerAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showBanner(context, gravity, layout, placementExtra);
	}

	@Deprecated
	public void fetchInterAd(){
		LogUtils.d("AdImpl--fetchInter");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchInter();
	}

	public void fetchInterAd(String placementExtra){
		LogUtils.d("AdImpl--fetchInter");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchInter(placementExtra);
	}

	public void fetchInterAd(String placementExtra, String sceneExtra){
		LogUtils.d("AdImpl--fetchInter");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchInter(placementExtra, sceneExtra);
	}

	/**
	 * Unlike the other inter overloads, this one calls AdManager.fetchInterAd, passing placement,
	 * scene and reward ids in that order.
	 */
	public void fetchInterAd(String placementId, String sceneId, String rewardId){
		LogUtils.d("AdImpl--fetchInter");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchInterAd(placementId, sceneId, rewardId);
	}

	@Deprecated
	public void showInterAd(){
		LogUtils.d("AdImpl--showInterAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showInter();
	}

	public void showInterAd(String placementExtra){
		LogUtils.d("AdImpl--showInterAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showInter(placementExtra);
	}

	/**
	 * Forwards to AdManager.showInterAd rather than showInter, which the zero- and one-argument
	 * versions use.
	 */
	public void showInterAd(String placementExtra, String sceneExtra){
		LogUtils.d("AdImpl--showInterAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showInterAd(placementExtra, sceneExtra);
	}

	@Deprecated
	public void fetchRewardAd(){
		LogUtils.d("AdImpl--fetchReward");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchReward();
	}

	public void fetchRewardAd(String placementExtra){
		LogUtils.d("AdImpl--fetchReward");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchReward(placementExtra);
	}

	public void fetchRewardAd(String placementExtra, String sceneExtra){
		LogUtils.d("AdImpl--fetchReward");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchReward(placementExtra, sceneExtra);

	}

	@Deprecated
	public void showRewardAd(){
		LogUtils.d("AdImpl--showReward");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showReward();
	}

	public void showRewardAd(String placementExtra){
		LogUtils.d("AdImpl--showReward");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showReward(placementExtra);
	}

	/**
	 * Native fetch and show both take placement, scene and reward extras and forward them in the
	 * same order.
	 */
	public void fetchNativeAd(String placementExtra, String sceneExtra, String rewardExtra){
		LogUtils.d("AdImpl--fetchNativeAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.fetchNativeAd(placementExtra, sceneExtra, rewardExtra);
	}

	public void showNativeAd(Activity context, String placementExtra, String sceneExtra, String rewardExtra){
		LogUtils.d("AdImpl--showNativeAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.showNativeAd(context, placementExtra, sceneExtra, rewardExtra);
	}

	/**
	 * AdManager.isShowNativeAd takes the flag first, so the two arguments are passed in the
	 * reverse of this method's order.
	 */
	public void isShowNativeAd(String placementExtra, boolean show){
		LogUtils.d("AdImpl--isShowNativeAd");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.isShowNativeAd(show, placementExtra);
	}

	/**
	 * Delegates cleanup to AdManager but leaves mAdManager set, so later calls still reach the
	 * same manager.
	 */
	public void recycle() {
		LogUtils.d("AdImpl--recycle");
		if (!isOpenAd) {
			return;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return;
		}
		mAdManager.recycle();

	}

	/**
	 * 是否广告加载完成，加载成功后才可调用激励广告
	 * @return
	 */
	public boolean isAdReady() {
		// A false result also covers ads being switched off or initAd not having run, not only an
		// ad that is still loading.
		LogUtils.d("AdImpl--isAdReady");
		if (!isOpenAd) {
			return false;
		}
		if (mAdManager == null) {
			LogUtils.d("ad init is fail");
			return false;
		}

		return mAdManager.isAdReady();
	}

}

/*
 * Shows a full-screen splash ad through NGAdSdk and then opens MainActivity, which is named by
 * class string. fetchSplashAd initializes the SDK, starts it only after init succeeds, and only
 * then loads the ad and renders it into mContainer. Each load, render, init or start failure, and
 * the ad's close callback, sets mCanJump and calls next. next then launches MainActivity and
 * finishes. A call to next while mCanJump is false only sets the flag. onResume calls next only if
 * canCloseAd is still set from an earlier onResume, and onPause clears it.
 */
package com.braletor.channel.ad.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGAdError;
import cn.sirius.nga.ad.NGSplashAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

import com.braletor.ads.R;
import com.evlato.sdk.config.ConfigManager;
import com.braletor.ads.splash.SplashCommon;
import com.braletor.channel.ad.adapter.UIUtil;

public class UcSplashActivity extends SplashCommon {
    private ViewGroup mContainer;//广告视图容器
    /**
     * Set at the end of every onResume and cleared by onPause, so it is true only between a resume
     * and the next pause.
     */
    private boolean canCloseAd = false;
    /**
     * Kept so onDestroy can release its mediation manager. It stays null if no ad rendered.
     */
    private NGSplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView adds content, so
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除窗口标题
        setFlagWindow();//状态栏隐藏
        // Runs before super.onCreate. fetchSplashAd and loadAndShowSplashAd read the app and slot
        // ids through ConfigManager.
        ConfigManager.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContainer = this.findViewById(R.id.layout_splash_container);//广告容器
    }

    @Override
    public void fetchSplashAd() {
        super.fetchSplashAd();
        // Each step is nested in the previous step's success callback. start runs only after init
        // succeeds, and loading runs only after start succeeds. Either failure sets mCanJump
        // before calling next, so the app moves on without an ad.
        NGAdSdk.init(this, new NGAdConfig.Builder()
                .setAppId(ConfigManager.getInstance().getString("platform_ad_app_id"))
                .build(), new NGAdSdk.Callback() {
            @Override
            public void success() {
                NGAdSdk.start(new NGAdSdk.Callback() {
                    @Override
                    public void success() {
                        loadAndShowSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("LogUtils", "UcSplashActivity--start--fail: " + code + " " + msg);
                        mCanJump = true;
                        UcSplashActivity.this.next();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("LogUtils", "UcSplashActivity--init--fail: " + code + " " + msg);
                mCanJump = true;
                UcSplashActivity.this.next();
            }
        });

    }

    private void loadAndShowSplashAd() {
        // Uses the slot id from ConfigManager and asks for an image the size of the screen in
        // pixels.
        AdPlacement adPlacement = new AdPlacement.Builder()
                .setCodeId(ConfigManager.getInstance().getString("platform_ad_splash_id"))
                .setImageAcceptedSize(UIUtil.getScreenWidthInPx(this), UIUtil.getScreenHeightInPx(this)).build();
        NGAdSdk.getAdManager().createAdNative(this).loadSplashAd(adPlacement, new NGAdBase.SplashAdListener() {
            @Override
            public void onSplashRenderSuccess(NGSplashAd ngSplashAd) {
                Log.i("LogUtils", "UcSplashActivity onSplashRenderSuccess");
                mSplashAd = ngSplashAd;
                // The close listener is attached before the view is added. A close then empties
                // the container and moves on with mCanJump already set.
                ngSplashAd.setSplashAdListener(new NGSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(NGSplashAd ngSplashAd) {
                        Log.i("LogUtils", "UcSplashActivity onSplashAdShow");
                    }

                    @Override
                    public void onSplashAdClick(NGSplashAd ngSplashAd) {
                        Log.i("LogUtils", "UcSplashActivity splash click");
                    }

                    @Override
                    public void onSplashAdClose(NGSplashAd ngSplashAd, int i) {
                        Log.i("LogUtils", "UcSplashActivity onSplashAdClose");
                        mContainer.removeAllViews();
                        mCanJump = true;
                        UcSplashActivity.this.next();
                    }
                });
                final View view = ngSplashAd.getSplashView();
                // Android rejects adding a view that already has a parent, so the ad view is
                // detached first. removeAllViews drops any earlier content of the container.
                UIUtil.removeFromParent(view);
                mContainer.removeAllViews();
                mContainer.addView(view);
            }

            @Override
            public void onSplashLoadSuccess(NGSplashAd ngSplashAd) {
                Log.i("LogUtils", "UcSplashActivity onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(NGAdError ngAdError) {
                Log.i("LogUtils", "UcSplashActivity onSplashLoadFail:" + ngAdError.getCode() + " " + ngAdError.getMsg());
                mCanJump = true;
                UcSplashActivity.this.next();
            }

            @Override
            public void onSplashRenderFail(NGSplashAd ngSplashAd, NGAdError ngAdError) {
                Log.i("LogUtils", "UcSplashActivity onSplashRenderFail：" + ngAdError.getCode() + " " + ngAdError.getMsg());
                mCanJump = true;
                UcSplashActivity.this.next();
            }
        }, 3500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume finds canCloseAd false and does not call next. next is called here
        // only when two onResume calls happen with no onPause between them.
        if (canCloseAd) {
            next();
        }
        canCloseAd = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canCloseAd = false;
    }

    @Override
    public void next() {
        // super.next runs on every call. With mCanJump false the first call only sets it, so a
        // second call is needed to navigate. The failure and close paths set the flag beforehand,
        // so one call is enough there.
        super.next();
        Log.i("LogUtils", "UcSplashActivity--next " + mCanJump);
        if (mCanJump) {
            Intent intent = new Intent();
            // The target is given as a string in this app's package, so renaming MainActivity is
            // not caught at compile time.
            intent.setComponent(new ComponentName(getPackageName(), "com.braletor.activity.MainActivity"));
            startActivity(intent);
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the ad and its mediation manager are checked, because mSplashAd stays null when
        // loading or rendering never succeeded.
        if (mSplashAd != null && mSplashAd.getMediationManager() != null) {
            mSplashAd.getMediationManager().destroy();
        }
    }
}

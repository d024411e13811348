/*
 * Holds process-wide static flags for the ad SDK's two-step startup, init and then start, which
 * both adapters share. If initialization has already succeeded or start has finished, init returns
 * early and only asks start to run. Otherwise it calls NGAdSdk.init, whose success callback
 * records the result and then calls start. The adapters read isInitSucc and isInited before each
 * fetch, while isStart only guards start itself.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.config.NGAdConfig;

public class UcInit {
    private static String TAG = "LogUtils_" + UcInit.class.getName();
    /**
     * Starts true, and both init callbacks set it true again. The adapters require it together
     * with isInitSucc.
     */
    public static boolean isInited = true;
	public static boolean isInitSucc = false;
	/**
	 * Becomes true only in start's success callback, so it stays false while that request is
	 * pending.
	 */
	public static boolean isStart = false;

	public static void init(Activity activity, String appId) {
        // After a failed init, isInitSucc is false, so the next call tries NGAdSdk.init again.
        if (isInitSucc || !isInited || isStart) {
            Log.d(TAG, " Ngad SDK is initting, return");
            start();
			return;
		}
		NGAdConfig config = new NGAdConfig.Builder()
				.setAppId(appId)
				.build();
		NGAdSdk.init(activity, config, new NGAdSdk.Callback() {
			@Override
			public void success() {
				isInitSucc = true;
				isInited = true;

                Log.i(TAG, "Ngad Init success");
				start();
			}

			@Override
			public void fail(int code, String msg) {
				// Does not call start, so after a failure start runs only through the early-return
				// path of a later init call.
				isInitSucc = false;
				isInited = true;
                Log.w(TAG, "Ngad init failed " + msg + " " + code);
			}
		});
	}

    private static void start() {
        if(isStart) {
            return;
        }
        NGAdSdk.start(new NGAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "success: " + NGAdSdk.isSdkReady());
                isStart = true;
            }

            @Override
            public void fail(int code, String msg) {
                isStart = false;
                Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
           }
        });
    }

	/**
	 * Reads the label that the package manager holds for the activity's own package.
	 */
	public static String getApplicationName(Activity activity) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = activity.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}
}

/*
 * Fetches ad settings from the ad server through a chain of asynchronous requests and passes the
 * result to a listener. obtainAdId posts the server id and stores the returned per-id ad data in
 * the AdIdProvider. It then calls obtainAdConfig, whose reply obtainSplashConfig scans for splash
 * flags that it keeps in SharedPreferences. obtainPriorityConfig then sends a signed request and
 * merges its priority and interval lists into the config JSON that the listener receives.
 * obtainPlatformConfig is separate from this chain and fills the static Constant channel ad ids.
 * Every request goes through the shared NetWorkTools instance, so each callback here runs on the
 * main thread.
 */
package com.braletor.ads.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.braletor.ads.AdConfigLoadListener;
import com.braletor.ads.Constant;
import com.braletor.ads.PlatformConfigLoadListener;
import com.braletor.ads.provider.AdIdProvider;
import com.braletor.ads.provider.Provider;
import com.braletor.ads.util.SecretUtil;
import com.braletor.ads.util.SharedPreferencesUtils;
import com.braletor.ads.util.SystemUtils;
import com.evlato.sdk.config.ConfigManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHandler {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile HttpHandler sHttpHandler;

    private Context mContext;
    private Provider<Map> mMapProvider;
    private Gson mGson;

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static HttpHandler getInstance(Context context) {
        if (sHttpHandler == null) {
            synchronized (HttpHandler.class) {
                if (sHttpHandler == null) {
                    sHttpHandler = new HttpHandler(context);
                }
            }
        }
        return sHttpHandler;
    }

    public HttpHandler(Context context) {
        mContext = context;
        // handleResponse writes the ad ids it parses into this provider, which is shared through
        // AdIdProvider.getInstance.
        mMapProvider = AdIdProvider.getInstance();
        // Used both to parse config replies and to serialise the priority lists back into JSON
        // text.
        mGson = new Gson();
    }

    /**
     * 查询广告ID
     *
     * @param serverId 游戏分配的 id
     */
    public void obtainAdId(final String serverId, final int appId, final int platformId, final AdConfigLoadListener adConfigLoadListener) {
        Log.d("LogUtils", "HttpHandler--obtainAdId");
        JSONObject dataObj = new JSONObject();
        try {
            // If a put throws, the request is still sent with whatever fields were added before
            // the failure.
            dataObj.put("server_id", serverId);
            dataObj.put("app_version", SystemUtils.getVersionCode(mContext));
            // Whole seconds, truncated: 5,250 ms becomes 5.
            dataObj.put("client_event_time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String requestdata = dataObj.toString();
        Log.e("LogUtils", "HttpHandler--obtainAdId :request: " + requestdata);

        Request request = new Request.Builder("https://api.adserver.example/v1/commonServer/adSwitch/" + appId + "/" + platformId)
                .method(Constant.POST)
                .addBody(requestdata) //提交数据
                .build();
        // On success the chain moves on to obtainAdConfig with the same arguments. On failure the
        // chain ends and the listener gets the JSON string built by handleObtainAdConfigFail.
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String data) {
                // This runs synchronously before the config request starts, so the ids are already
                // in the provider by the time the listener is called.
                handleResponse(data);
                Log.e("LogUtils", "HttpHandler--obtainAdId : " + data);
                obtainAdConfig(serverId, appId, platformId, adConfigLoadListener);
            }

            @Override
            public void onFail(String error, int errorCode) {
                Log.e("LogUtils", "HttpHandler--obtainAdId error : " + error);
                // With a null listener, a failure is only logged.
                if (adConfigLoadListener != null) {
                    adConfigLoadListener.onFail(handleObtainAdConfigFail(errorCode, error));
                }
            }
        });
    }

    /**
     * 解析存储广告商id
     *
     * @param data 接口返回的json数据
     */
    private void handleResponse(String data) {
        Log.e("LogUtils", "HttpHandler--handleResponse");
        JSONObject dataData = null;
        try {
            // Expects a top-level "data" object whose keys are ad ids, each mapped to an object
            // with ad_type and channel_ad; a reply without it leaves the provider unchanged.
            dataData = new JSONObject(data).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (dataData == null) {
            return;
        }

        Iterator<String> iterators = dataData.keys();
        while (iterators.hasNext()) {
            String key = iterators.next();

            JSONObject adData;
            try {
                // A malformed entry is skipped and the loop continues with the next key. Example:
                // {"data":{"a1":{"ad_type":"4","channel_ad":"x"}}} inserts ("4", "a1", "x").
                adData = dataData.getJSONObject(key);
                mMapProvider.insert(adData.getString("ad_type"), key, adData.getString("channel_ad"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取广告配置
     */
    private void obtainAdConfig(final String serverId, final int appId, final int platformId, final AdConfigLoadListener adConfigLoadListener) {
        Log.d("LogUtils", "HttpHandler--obtainAdConfig");
        // Plain GET, so NetWorkTools sends no body.
        Request request = new Request.Builder("https://api.adserver.example/v2/commonServer/getAdConfig/" + appId + "/" + platformId)
                .method(Constant.GET).build();
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String data) {
                // Any exception thrown by these synchronous steps, such as a reply Gson cannot
                // map, skips what remains and gives the listener the raw config reply as a
                // success.
                try {
                    obtainSplashConfig(serverId, data);

                    // The listener is notified from obtainPriorityConfig's own callback, because
                    // that request finishes later, after this method returns.
                    obtainPriorityConfig(appId, platformId, data, adConfigLoadListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LogUtils", "HttpHandler--obtainAdConfig error : " + e.toString());
                    if (adConfigLoadListener != null) {
                        adConfigLoadListener.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFail(String msg, int code) {
                Log.e("LogUtils", "HttpHandler--obtainAdConfig error : " + msg);
                if (adConfigLoadListener != null) {
                    adConfigLoadListener.onFail(handleObtainAdConfigFail(code, msg));
                }
            }
        });
    }

    /**
     * 获取广告配置失败处理
     */
    private String handleObtainAdConfigFail(int code, String msg) {
        // Turns a failure into a JSON string with "code" and "message" fields; for example, code
        // -1 and message "timeout" become an object holding those two values.
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
            data.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * 获取平台配置广告
     *
     * @param appId    广告所在的appId
     * @param platformId 平台id
     * @param listener 监听回调
     */

    public void obtainPlatformConfig(int appId, int platformId, final PlatformConfigLoadListener listener) {

        // Sent as a form body; the Content-Type header added below replaces the JSON default that
        // NetWorkTools sets first.
        String data = "appId=" + appId + "&platformId=" + platformId;
        Request request = new Request.Builder("https://api.adserver.example/v1/commonServer/getConfigData")
                .method(Constant.POST)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addBody(data).build();
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String data) {
                try {
                    Log.i("LogUtils", "obtainPlatformConfig--获取配置成功");
                    JSONObject response = new JSONObject(data);
                    // Each field falls back to the config file's value when it is absent from
                    // the response. If parsing throws, only the stack trace is printed and
                    // onFinish is not called.
                    Constant.CHANNEL_AD_APP_ID = response.optString("platform_ad_app_id", ConfigManager.getInstance().getString("platform_ad_app_id"));
                    Constant.CHANNEL_AD_KEY_ID = response.optString("platform_ad_key_id", ConfigManager.getInstance().getString("platform_ad_key_id"));
                    Constant.CHANNEL_AD_SPLASH_ID = response.optString("platform_ad_splash_id", ConfigManager.getInstance().getString("platform_ad_splash_id"));
                    // Runs on the main thread after all three static ids are set, so the listener
                    // can read Constant right away.
                    listener.onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error, int code) {
                Log.e("LogUtils", "获取配置失败:" + code + "，msg:" + error);
                //如果获取失败读取本地配置
                Constant.CHANNEL_AD_APP_ID = ConfigManager.getInstance().getString("platform_ad_app_id");
                Constant.CHANNEL_AD_KEY_ID = ConfigManager.getInstance().getString("platform_ad_key_id");
                Constant.CHANNEL_AD_SPLASH_ID = ConfigManager.getInstance().getString("platform_ad_splash_id");
                listener.onFinish();
            }
        });
    }

    /**
     * Derives splash flags from the ad config reply. isOpenSplash becomes true once any position
     * with ad_type "4", in any bean, has the current time inside that bean's start_time to
     * end_time window, both ends included; it is never set back to false. It is written even when
     * false, which clears an earlier stored true. Example: start 100 and end 200 give true at
     * second 200 and false at second 201.
     */
    private void obtainSplashConfig(String serverId, String adConfigResponse) {

        // If Gson returns null, as it does for an empty reply, the next line throws and the catch
        // in obtainAdConfig takes over.
        AdConfigResponse data = mGson.fromJson(adConfigResponse, AdConfigResponse.class);
        List<AdConfigResponse.DataBean> dataBeans = data.getData();
        boolean isOpenSplash = false;
        if (dataBeans != null && !dataBeans.isEmpty()) {
            for (AdConfigResponse.DataBean dataBean : dataBeans) {
                try {
                    // ad_position holds a JSON string of position objects keyed by id; a string
                    // that fails to parse skips only this bean.
                    JSONObject adPositionData = new JSONObject(dataBean.getAd_position());
                    Iterator<String> iterators = adPositionData.keys();
                    while (iterators.hasNext()) {
                        String key = iterators.next();
                        JSONObject adPositionDataDetail = adPositionData.getJSONObject(key);
                        String adType = adPositionDataDetail.optString("ad_type");
                        String subType = adPositionDataDetail.optString("sub_type");
                        String channelAd = adPositionDataDetail.optString("channel_ad");
                        if (adType.equals("4")) {
                            long current = System.currentTimeMillis() / 1000;
                            Log.i("LogUtils", "obtainSplashConfig:" + (current >= dataBean.getStart_time()));
                            Log.i("LogUtils", "obtainSplashConfig:" + (current <= dataBean.getEnd_time()));
                            if (current >= dataBean.getStart_time() && current <= dataBean.getEnd_time()) {
                                isOpenSplash = true;
                            }

                            // nativeSplashId is stored regardless of the time window; when several
                            // positions match, the last one written wins.
                            if (!TextUtils.isEmpty(subType) && subType.equals(Constant.AdSubType.NATIVE_BIG_IMAGE_SPLASH.getTypeId())) {
                                SharedPreferencesUtils.putSpString(mContext, "nativeSplashId", channelAd);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("LogUtils", "obtainSplashConfig--isOpenSplash:" + isOpenSplash);
        SharedPreferencesUtils.putSpBoolean(mContext, "isOpenSplash", isOpenSplash);
    }

    /**
     * Final step of the chain: a signed POST for priority and interval settings, whose lists are
     * added to the earlier config reply before the listener receives it. Every outcome of this
     * request ends in listener.onSuccess; on failure the listener gets the unchanged config reply.
     */
    private void obtainPriorityConfig(final int appId, int platformId, final String adConfigResponse, final AdConfigLoadListener adConfigLoadListener) {
        Log.d("LogUtils", "HttpHandler--obtainPriorityConfig");
        String requestBody = "";
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        // String concatenation, not addition: appId 12 at second 1000 gives "121000".
        String signData = appId + String.valueOf(currentTimeSeconds);
        // The key is the app_key value from ConfigManager; trim strips surrounding whitespace from
        // the returned signature.
        String signature = SecretUtil.hmacSHA1(ConfigManager.getInstance().getString("app_key"), signData).trim();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("app_id", appId);
            jsonObject.putOpt("event_time_client", currentTimeSeconds);
            jsonObject.putOpt("signature", signature);
            jsonObject.putOpt("app_version", SystemUtils.getVersionName(mContext));
            requestBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("LogUtils", "HttpHandler--obtainPriorityConfig--request:" + requestBody);
        Request request = new Request.Builder("https://api.adserver.example/v2/commonServer/app-config/get-ad-config/" + appId + "/" + platformId)
                .method(Constant.POST)
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addBody(requestBody)
                .build();
        NetWorkTools.getSingleCase(mContext).enqueue(request, new Callback() {
            @Override
            public void onSuccess(String data) {
                Log.d("LogUtils", "HttpHandler--obtainPriorityConfig--response:" + data);
                AdPriorityResponse response = new Gson().fromJson(data, AdPriorityResponse.class);
                // An answer without data is handled like a failed request.
                if (response.getData() == null) {
                    // Calls this callback's own onFail, so the listener gets the config reply
                    // without the merged lists.
                    onFail(data, 0);
                    return;
                }
                List<AdPriorityResponse.PriorityConfigs> priority_configs = response.getData().getPriority_configs();
                List<AdPriorityResponse.IntervalConfigs> interval_configs = response.getData().getInterval_configs();

                // Starts as the config reply, so if the merge below fails, the listener still gets
                // that reply unchanged.
                String result = adConfigResponse;
                try {
                    JSONObject adResponseJSONObject = new JSONObject(result);
                    // A null list serialises to "null", which JSONArray rejects, so the merge is
                    // skipped in that case.
                    JSONArray priorityJSONArray = new JSONArray(mGson.toJson(priority_configs));
                    JSONArray intervalJSONArray = new JSONArray(mGson.toJson(interval_configs));
                    // put replaces any priority_configs or interval_configs keys already present
                    // in the config reply.
                    adResponseJSONObject.put("priority_configs", priorityJSONArray);
                    adResponseJSONObject.put("interval_configs", intervalJSONArray);
                    result = adResponseJSONObject.toString();

                    Log.d("LogUtils", "HttpHandler--obtainPriorityConfig--result:" + result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Within an ad_type "4" entry, the priorities are walked in order: a native
                // big-image one with sort 1 writes true and stops the walk, and each entry before
                // it writes false. A later ad_type "4" entry can overwrite the value. If no such
                // entry has priorities, the stored value is left as it was. Example: [(other, 1),
                // (native, 2)] writes false twice.
                if (priority_configs != null && priority_configs.size() > 0) {
                    for (AdPriorityResponse.PriorityConfigs priorityConfigs : priority_configs) {
                        if ("4".equals(priorityConfigs.getAd_type())) {
                            List<AdPriorityResponse.Priority> priorities = priorityConfigs.getPriority();
                            if (priorities != null && priorities.size() > 0) {
                                for (AdPriorityResponse.Priority priority : priorities) {
                                    if (Constant.AdSubType.NATIVE_BIG_IMAGE_SPLASH.getTypeId().equals(priority.getSub_type()) && priority.getSort() == 1) {
                                        SharedPreferencesUtils.putSpBoolean(mContext, "showNativeSplashFirst", true);
                                        break;
                                    } else {
                                        SharedPreferencesUtils.putSpBoolean(mContext, "showNativeSplashFirst", false);
                                    }
                                }
                            }
                        }
                    }
                }

                if (adConfigLoadListener != null) {
                    adConfigLoadListener.onSuccess(result);
                }
            }

            // Reached for network or server errors and for replies without data; the chain still
            // reports success, using the config fetched earlier.
            @Override
            public void onFail(String msg, int code) {
                if (adConfigLoadListener != null) {
                    adConfigLoadListener.onSuccess(adConfigResponse);
                }
            }
        });
    }
}

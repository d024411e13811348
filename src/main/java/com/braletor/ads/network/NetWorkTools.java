/*
 * Runs HTTP and HTTPS requests on a fixed pool of three worker threads and reports each outcome on
 * the main thread through a Callback. enqueue opens the connection, applies the method, timeouts
 * and headers, writes the body for non-GET requests, and then classifies the reply. JSON with code
 * 0 succeeds, other JSON fails with its message and code, and a reply that is not JSON fails with
 * the HTTP status. The singleton keeps only the application context, which the connectivity checks
 * also use.
 */
package com.braletor.ads.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.braletor.ads.Constant;
import com.braletor.ads.util.StreamUtils;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkTools {

    /**
     * Volatile so that the double-checked locking in getSingleCase publishes a fully built
     * instance.
     */
    private static volatile NetWorkTools mNetWorkTools;
    /**
     * Static and set from the first caller; reduced to the application context so that no Activity
     * is held.
     */
    private static Context mContext;
    private ExecutorService mExecutorService;
    private Handler mainHandler;

    public static NetWorkTools getSingleCase(Context context) {
        if (mNetWorkTools == null) {
            synchronized (NetWorkTools.class) {
                if (mNetWorkTools == null) {
                    mNetWorkTools = new NetWorkTools(context);
                }
            }
        }
        return mNetWorkTools;
    }

    private NetWorkTools(Context context) {
        mContext = context.getApplicationContext();
        // Caps concurrent requests at three; further requests wait in the pool's queue.
        mExecutorService = Executors.newFixedThreadPool(3);
        // Bound to the main looper so that callbacks can update UI directly.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkConnected() {
        // 得到网络连接信息
        if (mContext != null) {
            // Returns false with no context or no active network; otherwise returns the active
            // network's isAvailable value.
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Like isNetworkConnected, but shows a short toast when offline; it returns true when mContext
     * is null, because the check is skipped.
     */
    public boolean isNetWork() {
        // 没有网络
        if (mContext != null && !isNetworkConnected()) {
            // 弹出Toast
            Toast.makeText(mContext, "没有网络", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 执行请求
     */
    public void enqueue(final Request request, final Callback callback) {
        // Everything below runs on a pool thread; results reach the caller only through the posted
        // onSuccess and onFail.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Upper-casing makes the match case-insensitive, so "https" and "HTTPS" both
                    // take this branch.
                    if (request.url.getProtocol().toUpperCase().equals("HTTPS")) {
                        // Resets the default socket factory before opening, so this connection is
                        // created with a TLS context built from the platform's default trust
                        // managers.
                        useSystemTrustStore();
                        HttpsURLConnection https = (HttpsURLConnection) request.url.openConnection();
                        https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);

                        connection = https;
                    } else {
                        connection = (HttpURLConnection) request.url.openConnection();
                    }
                    connection.setDoInput(true);
                    // A GET sends no body: with output enabled it would go out as a POST.
                    connection.setDoOutput(!Constant.GET.equals(request.method()));
                    connection.setRequestMethod(request.method());
                    connection.setUseCaches(false);
                    // A timeout shows up as SocketTimeoutException and is reported below with code
                    // 2018.
                    connection.setConnectTimeout(50000);
                    connection.setReadTimeout(10000);
                    // The JSON type is set first, so a Content-Type in request.headers() replaces
                    // it.
                    connection.setRequestProperty(Constant.Content_Type, Constant.application_json);

                    if (request.headers() != null) {
                        Set<Map.Entry<String, String>> entrys = request.headers().entrySet();
                        for (Map.Entry<String, String> entry : entrys) {
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }

                    connection.connect();

                    if (connection.getDoOutput()) {
                        // A null body is sent as zero bytes.
                        byte[] bytes = request.body() != null ? request.body().getBytes() : new byte[0];
                        connection.getOutputStream().write(bytes);
                        connection.getOutputStream().flush();
                        connection.getOutputStream().close();
                    }

                    int code = connection.getResponseCode();
                    Log.i("LogUtils", "ResponseCode = " + code);

                    String data;
                    // Only status 200 reads the normal stream; any other status, including 201 or
                    // 204, reads the error stream.
                    if (code == 200) {
                        data = StreamUtils.readStream(connection.getInputStream());
                    } else {
                        data = StreamUtils.readStream(connection.getErrorStream());
                    }
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(data);
                    } catch (JSONException e) {
                        Log.i("LogUtils", "BaseResponse fail" + e.getCause());
                        e.printStackTrace();
                    }
                    if (obj != null) {  //返回内容是JSON
                        // A JSON reply with no numeric code throws here and ends in the outer
                        // catch with code -1.
                        if (obj.getInt("code") == 0) {  //当返回码为0的时候
                            // The whole raw reply text is passed on, not just one field of it.
                            onSuccess(callback, data);
                        } else {   //返回码不为0 错误的情况
                            Log.i("LogUtils", "onFail : " + data);
                            onFail(callback, obj.getString("message"), obj.getInt("code"));
                        }
                    } else {    //当返回码不存在的时候  按照常规的考虑(Http状态码)
                        Log.i("LogUtils", "onFail : " + data);
                        // Example: an HTML error page with status 502 fails with that HTML and
                        // code 502.
                        onFail(callback, data, code);
                    }
                } catch (Exception e) {
                    // Timeouts get the fixed code 2018; every other exception gets -1 with its
                    // message, which may be null.
                    if (e instanceof SocketTimeoutException) {
                        onFail(callback, "当前网络状况不佳", 2018);
                    } else {
                        onFail(callback, e.getMessage(), -1);
                    }
                    Log.i("LogUtils", "onFail : " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // Runs on every path, including failures, so the connection is always
                        // released.
                        connection.disconnect();
                    }
                }
            }
        };
        mExecutorService.execute(runnable);
    }

    /**
     * 执行登录请求: sent the same way as enqueue.
     */
    public void enqueueLogin(final Request request, final Callback callback) {
        enqueue(request, callback);
    }

    /**
     * Both helpers post to the main thread, so Callback methods never run on the pool threads.
     */
    private void onSuccess(final Callback callback, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }

    private void onFail(final Callback callback, final String msg, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg, code);
            }
        });
    }

    /**
     * Called before each HTTPS connection. Passing null key and trust managers to init makes the
     * context use the platform defaults. A failure is only printed, and the previous default
     * factory stays in place.
     */
    public static void useSystemTrustStore() {
        // Install a TLS context that uses the system's trusted certificates
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes every check on to the platform's default hostname verifier.
     */
    public final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
}

/*
 * Gives SDK callers one shared entry point for sending each kind of account, device and real-name
 * request through the NetWorkTools singleton. Every method passes its Request and Callback through
 * unchanged. The only thing that differs between methods is whether the request goes to enqueue or
 * to enqueueLogin. Nothing here builds, inspects or sends a request by itself, and no method reads
 * the URL constants this class inherits from ApiUrls.
 */
package com.evlato.sdk.api;

import android.content.Context;

import com.braletor.ads.network.Callback;
import com.braletor.ads.network.NetWorkTools;
import com.braletor.ads.network.Request;

/**
 * Implementing ApiUrls lets code that holds this class use the endpoint strings without qualifying
 * them; the methods below do not use them.
 */
public class ApiClient implements ApiUrls {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ApiClient instance;

    /**
     * Passed to NetWorkTools.getSingleCase on every call instead of being resolved once, so each
     * request fetches the network singleton afresh.
     */
    private Context appContext;

    /**
     * Keeping the application context instead of the one passed in stops the long-lived singleton
     * from holding on to an Activity.
     */
    private ApiClient(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used, and later calls return the same object
     * whatever context they pass. For example, getInstance(activityA) followed by
     * getInstance(activityB) gives one client bound to activityA's application context.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Goes through plain enqueue, as do device activation, account and mobile checks, code sending
     * and checking, SMS and mobile login, password resets, user info and real-name info.
     */
    public void requestAppInit(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * Goes through enqueueLogin, the path shared by every account, anonymous, token, third-party,
     * platform and other login, token refresh, open id, API token, logout and anonymous mobile
     * binding.
     */
    public void requestLoginAccount(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestLoginAnonymous(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestMobileTokenLogin(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestThirdAccountLogin(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestPlatformLogin(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestDeviceActivate(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestRefreshToken(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestOpenId(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestApiToken(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestLogout(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestOtherLogin(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestAccountExist(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobilePwExist(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobileUsed(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobilePwReset(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestGetCode(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestRegisterAccountAlt(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * Uses plain enqueue even though its name says login, and so does requestMobileLogin.
     */
    public void requestLoginSms(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestSmsPasswordReset(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestBindMobile(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobileLogin(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobileAccountSms(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestUserInfo(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    /**
     * The only bind method sent through enqueueLogin; requestBindMobile uses plain enqueue.
     */
    public void requestAnonymousBindMobile(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestPasswordReset(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestCheckCode(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestRealNameInfo(Request request, Callback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }
}

package com.evlato.sdk.api;

import android.content.Context;

import com.evlato.sdk.network.NetCallback;
import com.evlato.sdk.network.NetRequest;
import com.evlato.sdk.network.NetWorkTools;

public class ApiClient implements ApiUrls {

    private static ApiClient instance;

    private Context appContext;

    private ApiClient(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public void requestAppInit(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestLoginAccount(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestLoginAnonymous(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestMobileTokenLogin(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestThirdAccountLogin(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestPlatformLogin(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestDeviceActivate(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestRefreshToken(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestOpenId(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestApiToken(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestLogout(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestOtherLogin(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestAccountExist(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobilePwExist(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobileUsed(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobilePwReset(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestGetCode(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestRegisterAccountAlt(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestLoginSms(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestSmsPasswordReset(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestBindMobile(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobileLogin(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestMobileAccountSms(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestUserInfo(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestAnonymousBindMobile(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueueLogin(request, callback);
    }

    public void requestPasswordReset(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestCheckCode(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }

    public void requestRealNameInfo(NetRequest request, NetCallback callback) {
        NetWorkTools.getSingleCase(appContext).enqueue(request, callback);
    }
}

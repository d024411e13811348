/*
 * Holds the SDK's server endpoint addresses as interface constants. Each one is a fixed HTTPS base
 * plus one shared query suffix. The suffix comes from QueryParams once, when the interface is
 * initialized, so every URL carries the same parameters for the life of the process. Endpoints are
 * grouped by purpose: app start and device activation, login and account, mobile and password,
 * real-name verification, and then events, orders, payment and remote config. The version segment
 * (v1 to v4) differs from endpoint to endpoint.
 */
package com.evlato.sdk.api;

import com.evlato.sdk.utils.QueryParams;

/**
 * Interface fields are implicitly public static final, so any implementing class, such as
 * ApiClient, sees them as its own constants.
 */
public interface ApiUrls {

    /**
     * The suffix is not a compile-time constant, so none of the URLs below is inlined by the
     * compiler. All of them are evaluated when the interface initializes, and a later change in
     * what QueryParams would return does not reach them. A null return would be concatenated as
     * the literal text null.
     */
    String querySuffix = QueryParams.getQuerySuffix();

    // 初始化初始请求以及设备激活
    String appInit = "https://api.sdk-platform.example/v2/app-init" + querySuffix;
    String deviceActivate = "https://api.sdk-platform.example/v2/device_activate" + querySuffix;
    // 登录相关接口
    String apiToken = "https://api.sdk-platform.example/v2/get_api_token" + querySuffix;
    /**
     * Holds exactly the same string as registerAccountAlt, so both names point at the same
     * endpoint and suffix.
     */
    String registerAccount = "https://api.sdk-platform.example/v2/register_account" + querySuffix;
    String loginAccount = "https://api.sdk-platform.example/v2/login_account" + querySuffix;
    String registerAnonymous = "https://api.sdk-platform.example/v2/register_anonymous" + querySuffix;
    String loginAnonymous = "https://api.sdk-platform.example/v2/login_anonymous" + querySuffix;
    String openId = "https://api.sdk-platform.example/v2/get_open_id" + querySuffix;
    String refreshToken = "https://api.sdk-platform.example/v2/refresh_token" + querySuffix;
    /**
     * Unlike most login endpoints, this one sits under the user/login path.
     */
    String mobileTokenLogin = "https://api.sdk-platform.example/v2/user/login/mobile_token" + querySuffix;
    String logout = "https://api.sdk-platform.example/v2/logout" + querySuffix;
    String otherLogin = "https://api.sdk-platform.example/v2/other_login" + querySuffix;
    String accountExist = "https://api.sdk-platform.example/v2/account_exist" + querySuffix;
    String mobilePwExist = "https://api.sdk-platform.example/v2/mobile/pw_exist" + querySuffix;
    String mobileUsed = "https://api.sdk-platform.example/v2/mobile/used" + querySuffix;
    String mobilePwReset = "https://api.sdk-platform.example/v2/mobile/pw_reset" + querySuffix;
    /**
     * The path segment getcode has no underscore, unlike the neighbouring snake_case paths.
     */
    String getCode = "https://api.sdk-platform.example/v2/getcode" + querySuffix;
    String registerAccountAlt = "https://api.sdk-platform.example/v2/register_account" + querySuffix;
    String loginSms = "https://api.sdk-platform.example/v2/login_sms" + querySuffix;
    String smsPasswordReset = "https://api.sdk-platform.example/v2/sms_password_reset" + querySuffix;
    String bindMobile = "https://api.sdk-platform.example/v2/bind_mobile" + querySuffix;
    String mobileLogin = "https://api.sdk-platform.example/v2/mobile/login" + querySuffix;
    String mobileAccountSms = "https://api.sdk-platform.example/v2/mobile/account_sms" + querySuffix;
    String mobileAccount = "https://api.sdk-platform.example/v2/mobile/account" + querySuffix;
    String anonymousBindMobile = "https://api.sdk-platform.example/v2/anonymous_bind_mobile" + querySuffix;
    String passwordReset = "https://api.sdk-platform.example/v2/password_reset" + querySuffix;
    String userInfo = "https://api.sdk-platform.example/v2/user_info" + querySuffix;
    String checkCode = "https://api.sdk-platform.example/v2/mobile/check_code" + querySuffix;
    String mobilePwResetOrLogin = "https://api.sdk-platform.example/v2/mobile/pw_reset_or_login" + querySuffix;
    /**
     * The path keeps the mixed-case authRealName segment, and the server matches it as written.
     */
    String isOpenAuthRealName = "https://api.sdk-platform.example/v2/is_open_authRealName" + querySuffix;
    /**
     * The ID-card verify and reverify endpoints use v4, while the real-name info and push
     * endpoints use v3, and the config endpoint stays on v2.
     */
    String verifyIdcard = "https://api.sdk-platform.example/v4/user/verify_idcard" + querySuffix;
    String realNameInfo = "https://api.sdk-platform.example/v3/user/real_name_info" + querySuffix;
    String realNameConfigInfo = "https://api.sdk-platform.example/v2/user/real_name_config_info" + querySuffix;
    String pushRealNameInfo = "https://api.sdk-platform.example/v3/user/push_real_name_info" + querySuffix;
    String reverifyIdcardCheck = "https://api.sdk-platform.example/v4/user/reverify_idcard_check" + querySuffix;
    String reverifyIdcard = "https://api.sdk-platform.example/v4/user/reverify_idcard" + querySuffix;
    String thirdAccountLogin = "https://api.sdk-platform.example/v2/auth/third_account/login" + querySuffix;

    /**
     * The only v1 endpoint in the event and order block.
     */
    String listAcceptedEvents = "https://api.sdk-platform.example/v1/event/list-accepted-event" + querySuffix;
    String resourceUrl = "https://api.sdk-platform.example/v2/resource_url" + querySuffix;
    String createOrder = "https://api.sdk-platform.example/v2/create_order" + querySuffix;
    /**
     * Order creation, query and pay selection each have a v2 and a v3 address under different
     * paths, for example create_order versus order/create_order.
     */
    String createOrderV3 = "https://api.sdk-platform.example/v3/order/create_order" + querySuffix;
    String queryOrder = "https://api.sdk-platform.example/v2/order/query" + querySuffix;
    String queryOrderV3 = "https://api.sdk-platform.example/v3/order/query" + querySuffix;
    String platformLogin = "https://api.sdk-platform.example/v2/platform_login" + querySuffix;
    String selectPay = "https://api.sdk-platform.example/v2/select_pay" + querySuffix;
    String selectPayV3 = "https://api.sdk-platform.example/v3/order/select_pay" + querySuffix;
    String verifyOrder = "https://api.sdk-platform.example/v3/order/verify" + querySuffix;
    String hotUpdateConfig = "https://api.sdk-platform.example/v2/commonServer/getHotUpdateConfig" + querySuffix;

    String bindO7 = "https://api.sdk-platform.example/v2/user/bind_o7" + querySuffix;
    /**
     * Served from the commonServer app-config path, like the mandatory-update and agreement config
     * endpoints below.
     */
    String sdkPublicConfig = "https://api.sdk-platform.example/v2/commonServer/app-config/get-sdk-public-config" + querySuffix;
    //心跳上报
    String ping = "https://api.sdk-platform.example/v1/behaviour/ping" + querySuffix;
    //上报支付记录
    String addPayRecord = "https://api.sdk-platform.example/v2/order/add-pay-record" + querySuffix;
    //获取支付记录
    String payRecord = "https://api.sdk-platform.example/v2/order/pay-record" + querySuffix;
    //游戏强更服务端配置的查询接口
    String gameMandatoryUpdateConfig = "https://api.sdk-platform.example/v2/commonServer/app-config/get-game-mandatory-update-config" + querySuffix;
    //获取协议配置信息
    String agreementConfig = "https://api.sdk-platform.example/v2/commonServer/app-config/get-agreement-config" + querySuffix;
}

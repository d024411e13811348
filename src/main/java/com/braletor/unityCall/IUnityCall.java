/*
 * Declares the operations an implementation must supply to a calling engine: listener
 * registration, login and logout, payment and order queries, push, real-name and ID-card checks,
 * location, ads, sensors, a floating view, support tickets and FAQ, photo album access, sharing
 * and event logging. The interface holds no state and has no default methods, so call order and
 * behavior rest entirely with the implementing class. Void methods hand back no value, so any
 * outcome they produce must reach the caller by some other channel. The parameterless
 * set...Listener and add...Listener methods take no listener object, so what they register is
 * fixed by the implementation.
 */
package com.braletor.unityCall;

/**
 * Members written with public abstract and those written without modifiers further down are
 * equivalent, because interface methods are implicitly public and abstract.
 */
public interface IUnityCall {

    public abstract void setLoaderListener();

    public abstract void setLoginListener();

    public abstract void setOnShareListener();

    public abstract void setPayListener();

    public abstract void setCreateOrderListener();

    public abstract void setRemainingTimeListener();

    public abstract void setPushListener();

    public abstract void setObtainSignListener();

    public abstract void setPhotoAlbumListener();

    public abstract void initPush();

    public abstract boolean isSupportPushVerify();

    /**
     * Despite the is prefix this returns void, unlike isSupportPushVerify and isShowIDCardView, so
     * its answer cannot come back as a return value.
     */
    public abstract void isRealNameVerifyUseCache();

    public abstract void setRealNameSuccessListener();

    public abstract void isRealNameVerify();

    public abstract boolean isShowIDCardView();

    public abstract void idCardVerification(String username, String userNo);

    public abstract void showTipView();

    public abstract void showIDCardView();

    public abstract boolean supportCustomWindow();

    public abstract void openCustomService();

    public abstract void addCustomServiceListener();

    public abstract void setSensorListener();

    /**
     * A generic entry point keyed by an integer operation id, with its arguments packed into a
     * single String whose format only the implementation defines.
     */
    public abstract void operateFinal(int operationId, String params);

    public abstract void startVerifyActivity();

    public abstract void initMap();

    /**
     * All twelve options are positional primitives, so callers must keep this exact order: type,
     * high-accuracy flag, update interval, minimum update interval, change-only flag, one-shot
     * flag, satellite flag and type, address flag, point-of-interest flag, cache flag, coordinate
     * type.
     */
    public abstract void startLocation(int locationType, boolean enableHighAccuracy, int updateInterval, int minUpdateInterval, boolean locationChangeOnly, boolean oneShot, boolean enableSatellite, int satelliteType, boolean isNeedAddress, boolean isNeedPoi, boolean allowCache, int coordinateType);

    public abstract void stopLocation();

    public abstract void startUserCenter();

    public abstract void initAd();

    /**
     * fetchAd, closeAd and showAd each take only a String ad id, so that id is the only value
     * tying the steps for one ad together.
     */
    public abstract void fetchAd(String adId);

    public abstract void closeAd(String adId);

    public abstract void showAd(String adId);

    public abstract void startGravitySensor();

    public abstract void startGyroscopeSensor();

    public abstract void initAliyunParameter(String accessKeyId, String accessKeySecret, String bucketName);

    /**
     * Takes the same three values as initAliyunParameter again, plus the target object key and the
     * local file path to send.
     */
    public abstract void sendAliyun(String accessKeyId, String accessKeySecret, String bucketName, String objectKey, String filePath);

    public abstract void dispayExit();

    public abstract String getPhoneMessages();

    public abstract String getConfigKeys();

    public abstract void startVibrate(long milliseconds);

    public abstract void showPermissions();

    public abstract void accountAuthToGameTime();

    public abstract void requestPermission(String permission);

    /**
     * Reports the check as a String rather than a boolean, so its format is set by the
     * implementation.
     */
    public abstract String checkPermissionGranted(String permission);

    public abstract String getPhoneNotchInfo();

    public abstract void showFloatView();

    public abstract void hiddenFloatView();

    public abstract void setFloatViewLocation(int locationType);

    /**
     * Same name as the one-argument form, which takes only locationType; this overload adds
     * explicit x and y values.
     */
    public abstract void setFloatViewLocation(int locationType, int x, int y);

    public abstract void createTicket(int ticketType, String title, String content, String contact);

    /**
     * The page and limit pair recurs on getTicketMsgList, faqSearchById and faqSearchByContent, so
     * all these list calls are paged the same way.
     */
    public abstract void getTicketList(int page, int limit);

    public abstract void getTicketMsgList(int ticketId, int page, int limit);

    public abstract void ticketReply(int ticketId, String content);

    public abstract void getFaqTypeList();

    public abstract void faqSearchById(int faqId, int page, int limit);

    public abstract void faqSearchByContent(String content, int page, int limit);

    public abstract void faqEvaluate(int faqId, String evaluate);

    public abstract void setLogFileEnable(boolean enable, int logLevel);

    public abstract void getCaptureCompleted(String carouseInfo);

    public abstract void setConfig(String orderNumber, String gameOrderNumber, int payChannelType);

    public abstract void restartApp();

    public abstract void jumpPhotoAlbum();

    /**
     * Five jumpPhotoAlbum overloads differ only in arguments: none, orientation plus crop
     * interval, those plus a rectangle, a bare x and y, or a rectangle plus a crop size; (boolean,
     * int) and (int, int) cannot be confused.
     */
    public abstract void jumpPhotoAlbum(boolean isPortrait, int cropInterval);

    public abstract void jumpPhotoAlbum(boolean isPortrait, int cropInterval, int x, int y, int width, int height);

    public abstract void jumpPhotoAlbum(int x, int y);

    public abstract void jumpPhotoAlbum(int x, int y, int width, int height, int cropWidth, int cropHeight);

    public abstract void openAlbum();

    public abstract void deleteAlbumWithFile(String filePath);

    public abstract void postCrashLog(String crashInfo);

    public abstract void goToWebDialog(String url, int mode);

    public abstract String getO7Message();

    public abstract void o7AddEvent(String eventDesc, String eventName, String eventId, String param1, long timestamp, long param2, String logTag, long level, String reason, boolean status);

    /**
     * Shares its leading fields with o7AddEvent, but timestamp and the values after it are Strings
     * here rather than longs, so arguments cannot be passed from one call to the other unchanged.
     */
    public abstract void o7AddEventPoint(String eventDesc, String eventName, String eventId, String param1, String param2, String logTag, String timestamp, String param3, String reason, boolean status);

    public abstract void showLogin();

    /**
     * The deprecated annotation makes callers compile with a warning; unlike the launchPay
     * overloads, this method has no serverId argument.
     */
    @Deprecated
    public abstract void showPay(String productId, String productName, String productDesc, int price, String currencyType, int count, String roleId, String roleName, int roleLevel, int vipLevel, int payType, String extra);

    public abstract void googleShare(String value, String param1, String param2);

    public abstract void twitterShare(String value, String param1, String param2);

    public abstract void facebookShare(String value);

    public abstract void facebookShare(String value, String param1);

    public abstract void getFriendList();

    public abstract void getHotUpdateConfig(int value);

    public abstract void setJkOrderState(String orderId, String status);

    public abstract void postErrorLog(String errorInfo);

    /**
     * The deprecated one-argument form; the overload below adds an int mode, matching the
     * parameters of goToWebDialog.
     */
    @Deprecated
    public abstract void goToWeb(String url);

    public abstract void goToWeb(String url, int mode);

    public abstract void getABTestVersion();

    public abstract void obtainSign(String signContent, String signType);



    //支付验证接口
    void commonPayVerify(String orderInfo);


    /**
     * Takes the same single orderInfo String as commonPayVerify.
     */
    void renewPostCommonPayVerify(String orderInfo);

    //场景事件接口
    void stepStart(int stepId, String stepName, int status);

    /**
     * Mirrors stepStart, so a step is matched by the same id, name and status triple.
     */
    void stepEnd(int stepId, String stepName, int status);

    //任务事件接口
    void taskStart(int taskId, String taskName, int taskType, int taskValue, int status);

    /**
     * The argument order differs from taskStart: progress comes before status, and total comes
     * last.
     */
    void taskProcessing(int taskId, String taskName, int taskType, int progress, int status, int total);

    void taskFinish(int taskId, String taskName, int taskType, int reward, int status);

    void customizeEvent(int eventId);

    void customizeEvent(int eventId,String params);

    /**
     * Takes the same arguments as customizeEvent(int, String).
     */
    void customizeEventToALiYun(int eventId,String params);

    void adCustomizeEvent(int eventId);

    void adCustomizeEvent(int eventId,String params);

    //修改货币
    void alterCurrency(int changeType, String gameCurrencyType, String currency, int price, String quality, int itemId, int sn, int type, int channelId, int serverId, String uid, int totalPrice, String shareType);

    void initPay(int payType, String gameName, int orderPrice, String channelGameName, String quality);

    void launchPay(String productId, String productName, String productDesc, int price, String currencyType, int count, String roleId, String roleName, String serverId, int roleLevel, int vipLevel, int payType, String extra);

    /**
     * Identical to the overload above apart from a trailing orderInfo String.
     */
    void launchPay(String productId, String productName, String productDesc, int price, String currencyType, int count, String roleId, String roleName, String serverId, int roleLevel, int vipLevel, int payType, String extra, String orderInfo);

    /**
     * Drops payType, so its list differs from the first overload only by the int before extra; a
     * call with twelve arguments resolves here.
     */
    @Deprecated
    void launchPay(String productId, String productName, String productDesc, int price, String currencyType, int count, String roleId, String roleName, String serverId, int roleLevel, int vipLevel, String extra);

    /**
     * The only purchase or pay call that needs just a product id; the two below mirror the
     * launchPay parameter lists.
     */
    void launchPurchase(String productId);

    void launchPurchase(String productId, String productName, String productDesc, int price, String currencyType, int count, String roleId, String roleName, String serverId, int roleLevel, int vipLevel, int payType, String extra);

    void launchPurchase(String productId, String productName, String productDesc, int price, String currencyType, int count, String roleId, String roleName, String serverId, int roleLevel, int vipLevel, int payType, String extra, String orderInfo);

    void queryOrderFromOpenId(String orderId);
    void queryOrder(String orderId);

    //登录事件接口
    void roleLogin(int type, String roleName, String serverId, int roleLevel, int vip, int silver, int diamond, int roleId, int status, int power, String currency, int gold);

    /**
     * Takes the same parameter list as roleLogin.
     */
    void roleRegister(int type, String roleName, String serverId, int roleLevel, int vip, int silver, int diamond, int roleId, int status, int power, String currency, int gold);

    //支付事件接口
    void payRequest(int payType, String orderId, int price, int number, int subject, String productId, int platform, String remaingMonth, String payphone, String orderId2, int status);

    /**
     * paySuccess and payCancel share payRequest's exact parameter list.
     */
    void paySuccess(int payType, String orderId, int price, int number, int subject, String productId, int platform, String remaingMonth, String payphone, String orderId2, int status);

    void payCancel(int payType, String orderId, int price, int number, int subject, String productId, int platform, String remaingMonth, String payphone, String orderId2, int status);

    /**
     * Unlike the three calls above, the fields and their order differ, for example subject comes
     * first and timestamp is a String, so payRequest arguments cannot be forwarded here unchanged.
     */
    void payFail(int subject, String orderId, int userId, int platform, int status, String paywayId, int number, String itemId, String timestamp, String randomStr, int resultCode);


    //第三方登录接口
    void setThirdLoginListener();

    void openRating();

    void gotoMarket();

    boolean checkCanLogout();

    void addPushMessageListener();

    void logCreateGroupEvent(String method, String groupName, String groupType, String playerId);

    /**
     * productPrice is the only double in this interface, while the pay and currency calls take
     * integer prices.
     */
    void logPurchasedEvent(String orderNo, int paymentMethod, String currency, String paymentProvider, String productId, double productPrice);

    void logJoinGroupEvent(String userId, String role, String playerId);

    void logAchievedLevelEvent(String playerId);

    void logCompletedTutorialEvent(String paymentProvider, boolean success);

    void logout();

    void showRemainTimeView(int seconds);

    void loginThirdAccount(String playerName);

    /**
     * All eight share arguments are positional, and seven of them are Strings, so swapped values
     * are not caught by the compiler.
     */
    void share(int shareId, String shareContent, String shareTitle, String pictureLocalPath, String pictureUrl, String shareTag, String coverUrl, String shareAttach);

}

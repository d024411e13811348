/*
 * Holds the string keys, request parameter names, URLs, file-name parts and class and method names
 * used elsewhere as plain strings. Every field is static but not final, so any code can reassign
 * one at runtime, and every later reader then sees the new value.
 */
package com.quanorix.utils;

public class SdkConstants {
    public static String CHANNEL_KEY = "JINKE_CHANNEL";
    public static String APP_ID_KEY = "JINKE_APP_ID";
    public static String APP_KEY_KEY = "JINKE_APP_KEY";

    private static String SIGN_SECRET = "YOUR_KEY";
    public static String BASE_URL = "https://api.sdk.example/";
    /**
     * HOT_UPDATE_PATH has no host, while HOT_UPDATE_URL is a complete address with a different
     * path; they are separate values, and changing one leaves the other unchanged.
     */
    public static String HOT_UPDATE_PATH = "v2/hot-update";
    public static String HOT_UPDATE_URL = "https://api.sdk.example/hot-update";
    public static String GET_METHOD = "GET";
    public static String PARAM_APP_ID = "app_id";
    public static String PARAM_APP_KEY = "app_key";
    public static String PARAM_PLATFORM_ID = "platform_id";
    public static String PARAM_CHANNEL = "channel";
    public static String PARAM_CHANNEL_ID = "channel_id";
    public static String PARAM_FILENAME = "filename";
    public static String PARAM_STORE_NAME = "store_name";
    public static String TOOLS_DIR = ".tools";
    /**
     * Class and method names kept as strings are checked only when code looks them up at runtime,
     * so a typo here is not caught by the compiler.
     */
    public static String DEX_CLASS_LOADER = "dalvik.system.DexClassLoader";
    public static String LOAD_CLASS_METHOD = "loadClass";
    public static String TRACK_SDK_CLASS = "com.evlato.sdk.TrackSDK";
    public static String TRACK_GA_CLASS = "com.evlato.sdk.TrackGA";
    public static String GOOGLE_PAY_MANAGER_CLASS = "com.evlato.sdk.api.GooglePayManager";
    public static String INIT_METHOD = "init";
    public static String USER_CENTER_SHARE = "UserCenterShare";
    public static String JAR_NAME_KEY = "jar_name";
    public static String PRE_JAR_NAME_KEY = "pre_jar_name";
    public static String HIDDEN_DIR_SUFFIX = ".jinke";
    public static String SDK_FILE_PREFIX = "tracksdk_";
    public static String APK_SUFFIX = ".apk";
    /**
     * Holds the same text as SDK_FILE_PREFIX but is a separate field, so reassigning one does not
     * change the other.
     */
    public static String SDK_PACKAGE_FILE_PREFIX = "tracksdk_";
    public static String TRACK_SDK_PACKAGE = "com.evlato.sdk";
}

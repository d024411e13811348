package com.braletor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jinke.rlwxsc.aligames";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ucRacingcargameUnity3d";
    public static final String VENDOR = "uc";
    public static final String CLASS_NAME = "WXEntryActivity";
    public static final String SUPER_CLASS_NAME = "";
    public static final String CLASS_PATH = "com.jinke.rlwxsc.aligames.wxapi";
    public static final String SUPER_CLASS_PATH = "";
    public static final int VERSION_CODE = 115;
    public static final String VERSION_NAME = "1.0.0";

    /**
     * Convenient access to the product flavors flags.
     */
    public static final String FLAVOR_channel = "uc";
    public static final String FLAVOR_game = "racingcargame";
    public static final String FLAVOR_gametype = "unity3d";

    /**
     * Convenient access to the build types flags.
     */
    public static final boolean RC = false;
}

package com.braletor.ads;

public class Constant {

    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final String Content_Type = "Content-Type";
    public static final String application_json = "application/json;charset=UTF-8";

    /** The channel's ad ids, from the platform config or the local config file. */
    public static String CHANNEL_AD_APP_ID;
    public static String CHANNEL_AD_KEY_ID;
    public static String CHANNEL_AD_SPLASH_ID;
    /** The ad positions that the ad server names for the interstitial and the rewarded video. */
    public static String CHANNEL_AD_INTER_ID;
    public static String CHANNEL_AD_REWARD_ID;

    /** The ad server's sub_type codes. */
    public enum AdSubType {
        NATIVE_BIG_IMAGE_SPLASH("41");

        private final String typeId;

        AdSubType(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeId() {
            return typeId;
        }
    }
}

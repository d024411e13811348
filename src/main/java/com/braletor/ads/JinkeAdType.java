package com.braletor.ads;

/**
 * The kinds of ad: the ad server's ad_type code and the name the game uses.
 */
public enum JinkeAdType {
    BANNER("1", "banner"),
    INTERSTITIAL("2", "interstitial"),
    REWARD("3", "reward"),
    SPLASH("4", "splash"),
    NATIVE("5", "native");

    private final String typeId;
    private final String typeName;

    JinkeAdType(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}

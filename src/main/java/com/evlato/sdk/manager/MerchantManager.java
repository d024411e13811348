package com.evlato.sdk.manager;

import android.content.Context;

/**
 * The merchant's settings and the order being paid.
 */
public class MerchantManager {

    private static MerchantManager instance;
    private int model;
    private final PayInfo payInfo = new PayInfo();

    public static synchronized MerchantManager getInstance() {
        if (instance == null) {
            instance = new MerchantManager();
        }
        return instance;
    }

    public static MerchantManager getInstance(Context context) {
        return getInstance();
    }

    /** The dialog model: 1 gives the agreement page more height. */
    public int getModel() {
        return model;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }
}

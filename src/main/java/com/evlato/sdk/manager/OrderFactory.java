/*
 * Packs a pay result into a Bundle with fixed snake_case keys for the game.
 */
package com.evlato.sdk.manager;

import android.content.Context;
import android.os.Bundle;

/**
 * Builds the pay result handed to the game.
 */
public class OrderFactory {

    private static final OrderFactory INSTANCE = new OrderFactory();

    /**
     * The Context is not used; every call returns the same instance.
     */
    public static OrderFactory getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Every argument is stored as given, without checks, under a key derived from its name; for
     * example, payTime goes under "pay_time".
     */
    public Bundle createPayResult(String orderId, String productId, int code, String message, int amount,
                                  String extraInfo, String payType, int payTime, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("product_id", productId);
        bundle.putInt("code", code);
        bundle.putString("message", message);
        bundle.putInt("amount", amount);
        bundle.putString("extra_info", extraInfo);
        bundle.putString("pay_type", payType);
        bundle.putInt("pay_time", payTime);
        bundle.putInt("status", status);
        return bundle;
    }
}

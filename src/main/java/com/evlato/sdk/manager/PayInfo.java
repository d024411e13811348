/*
 * Holds an order id and extra info, both starting as empty strings.
 */
package com.evlato.sdk.manager;

/**
 * The order being paid.
 */
public class PayInfo {

    private String orderId = "";
    private String extraInfo = "";

    public String getOrderId() {
        return orderId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}

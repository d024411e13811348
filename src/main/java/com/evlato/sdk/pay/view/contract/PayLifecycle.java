/*
 * Start and stop calls for a pay component's lifecycle.
 */
package com.evlato.sdk.pay.view.contract;

public interface PayLifecycle {

    void start();

    void stop();
}

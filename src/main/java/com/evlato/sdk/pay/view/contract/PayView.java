package com.evlato.sdk.pay.view.contract;

/**
 * The pay screen, as the pay presenter drives it.
 */
public interface PayView {

    void setContentVisible(boolean visible);

    void showPage(int page);

    void showLoading();

    void hideLoading();

    void showPayOptions();

    void hidePayOptions();

    void close();
}

package com.evlato.sdk.pay.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The login dialog: the presenter that answers its pages, and the page host that it drives.
 */
public interface PresenterContract {

    interface Presenter {
        void start();

        void cancel();

        void dispatchRequest(int code, Bundle bundle);

        void dispatchRequestWithCode(int target, int from, Bundle bundle);

        void dispatchActivityResult(int pageType, int requestCode, Intent data);
    }

    /**
     * Each show*Page(status) sets its page's visibility (creating the page first) and returns it.
     */
    interface PageCallback {
        void onAttach();

        void onDetach();

        void showLoading();

        void dismissLoading();

        void finishActivity();

        View showPhoneLoginPage(int status);

        View showAccountPage(int status);

        View showVerifyPage(int status);

        View showLoginPage(int status);

        View showPhoneBindPage(int status);

        View showContactCardPage(int status);

        View showRegisterPage(int status);

        View showLoginPanelPage(int status);

        View showSmsLoginPage(int status);

        View showAccountSecurityPage(int status);

        View showRealNamePage(int status);

        View showAgreementPage(int status);

        void setRefreshEnabled(boolean enabled);

        void changeOrientation(int pageType);

        void setPhoneNumber(String phoneNumber);

        void onBackPressed();
    }
}

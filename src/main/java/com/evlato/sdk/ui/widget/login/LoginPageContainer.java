/*
 * Hosts the login flow's pages in one container, creating each page the first time its show method
 * runs and forwarding every page request to a LoginPresenter. The presenter drives navigation by
 * calling the show methods with a visibility status. Each show method tags its page with a numeric
 * page type (11-48). When ready is set and the page is being shown, that type becomes the
 * current widgetType and switchPage lays the page out for the current orientation. Loading, dismiss
 * and finish signals go out as plain strings on the EventBus. A phone number stored through
 * setPhoneNumber is pushed into the four phone-related pages whenever they become visible.
 */
package com.evlato.sdk.ui.widget.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evlato.sdk.ui.ActionCallback;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.pay.LoginPresenter;
import com.evlato.sdk.pay.contract.PresenterContract;
import com.evlato.sdk.ui.widget.account.AccountSecurityView;
import com.evlato.sdk.ui.widget.login.account.AgreementView;
import com.evlato.sdk.ui.widget.account.LoginPanelView;
import com.evlato.sdk.ui.widget.account.PhoneInputView;
import com.evlato.sdk.ui.widget.account.SmsLoginView;
import com.evlato.sdk.ui.widget.bind.ContactCardView;
import com.evlato.sdk.ui.widget.bind.PhoneBindView;
import com.evlato.sdk.widget.BaseWidgetView;

public class LoginPageContainer extends LoginWidgetBase implements ActionCallback, PresenterContract.PageCallback {

    /**
     * The presenter is set in the constructor, and the forwarding methods below all rely on it
     * being non-null.
     */
    private LoginPresenter presenter;

    /**
     * accountPage holds the PhoneLoginPage (type 11) and phonePage the AccountPage (type 12);
     * switchPage uses those type numbers to find the right field.
     */
    private PhoneLoginPage accountPage;
    private AccountPage phonePage;
    private PasswordLoginView verifyPage;
    private LoginView loginPage;

    private PhoneBindView phoneInputPage;

    private ContactCardView tipPage;

    private PhoneInputView registerPage;

    private LoginPanelView smsPage;

    private SmsLoginView codePage;

    private AccountSecurityView resultPage;

    private RealNamePlane statusPage;

    private AgreementView agreementPage;

    /**
     * The phone number starts empty and setPhoneNumber only stores it; a page receives it only on
     * its next show call with View.VISIBLE.
     */
    private String phoneNumber;
    private String lastText = null;

    /**
     * init runs first so container exists before anything is added to it. widgetType is set
     * before the presenter starts, and presenter.start runs last, after views are attached.
     */
    public LoginPageContainer(Context context, int pageType) {
        phoneNumber = "";
        init(context);
        this.widgetType = pageType;

        show();

        setPresenter(new LoginPresenter(context, this));
        presenter.start();
    }

    @Override
    public void onAttach() {
        show();
    }

    @Override
    public void onDetach() {
        dismiss();
    }

    @Override
    public void showLoading() {
        // Loading state is announced only as the posted string, not by touching any view here.
        EventBus.getDefault().post("showLoading");
    }

    @Override
    public void dismissLoading() {
        EventBus.getDefault().post("dismissLoading");
    }

    @Override
    public void finishActivity() {
        EventBus.getDefault().post("finishActivity");
    }

    @Override
    public View showPhoneLoginPage(int status) {
        // Each page is created once, init runs before setPageCall, and the page is added to
        // container and kept there; later calls only change its visibility. The same pattern
        // repeats in every show method below.
        if (accountPage == null) {
            accountPage = new PhoneLoginPage(context);
            accountPage.init();
            accountPage.setPageCall(this);
            container.addView(accountPage);
        }
        // showPageFor runs before setVisibility, so the orientation is applied to the page while
        // it may still be hidden.
        showPageFor(status, 11);
        accountPage.setVisibility(status);
        return accountPage;
    }

    @Override
    public View showAccountPage(int status) {
        if (phonePage == null) {
            phonePage = new AccountPage(context);
            phonePage.init();
            phonePage.setPageCall(this);
            container.addView(phonePage);
        }
        showPageFor(status, 12);
        phonePage.setVisibility(status);
        return phonePage;
    }

    @Override
    public View showVerifyPage(int status) {
        if (verifyPage == null) {
            verifyPage = new PasswordLoginView(context);
            verifyPage.init();
            verifyPage.setPageCall(this);
            container.addView(verifyPage);
        }
        showPageFor(status, 13);
        verifyPage.setVisibility(status);
        return verifyPage;
    }

    @Override
    public View showLoginPage(int status) {
        if (loginPage == null) {
            loginPage = new LoginView(context);
            loginPage.init();
            loginPage.setPageCall(this);
            container.addView(loginPage);
        }
        showPageFor(status, 14);
        loginPage.setVisibility(status);
        return loginPage;
    }

    @Override
    public View showPhoneBindPage(int status) {
        if (phoneInputPage == null) {
            phoneInputPage = new PhoneBindView(context);
            phoneInputPage.init();
            phoneInputPage.setPageCall(this);
            container.addView(phoneInputPage);
        }
        showPageFor(status, 22);
        phoneInputPage.setVisibility(status);
        // The number is pushed only when showing; hiding the page leaves its field untouched.
        if (status == View.VISIBLE) {
            phoneInputPage.setPhoneNumber(phoneNumber);
        }
        return phoneInputPage;
    }

    @Override
    public View showContactCardPage(int status) {
        if (tipPage == null) {
            tipPage = new ContactCardView(context);
            tipPage.init();
            tipPage.setPageCall(this);
            container.addView(tipPage);
        }
        showPageFor(status, 25);
        tipPage.setVisibility(status);
        return tipPage;
    }

    @Override
    public View showRegisterPage(int status) {
        if (registerPage == null) {
            registerPage = new PhoneInputView(context);
            registerPage.init();
            registerPage.setPageCall(this);
            container.addView(registerPage);
        }
        showPageFor(status, 17);
        registerPage.setVisibility(status);
        return registerPage;
    }

    @Override
    public View showLoginPanelPage(int status) {
        if (smsPage == null) {
            smsPage = new LoginPanelView(context);
            smsPage.init();
            smsPage.setPageCall(this);
            container.addView(smsPage);
        }
        showPageFor(status, 21);
        smsPage.setVisibility(status);
        if (status == View.VISIBLE) {
            smsPage.setPhoneNumber(phoneNumber);
        }
        return smsPage;
    }

    @Override
    public View showSmsLoginPage(int status) {
        if (codePage == null) {
            codePage = new SmsLoginView(context);
            codePage.init();
            codePage.setPageCall(this);
            container.addView(codePage);
        }
        showPageFor(status, 19);
        codePage.setVisibility(status);
        if (status == View.VISIBLE) {
            codePage.setPhoneNumber(phoneNumber);
        }
        return codePage;
    }

    @Override
    public View showAccountSecurityPage(int status) {
        if (resultPage == null) {
            resultPage = new AccountSecurityView(context);
            resultPage.init();
            resultPage.setPageCall(this);
            container.addView(resultPage);
        }
        showPageFor(status, 20);
        resultPage.setVisibility(status);
        if (status == View.VISIBLE) {
            resultPage.setPhoneNumber(phoneNumber);
        }
        return resultPage;
    }

    @Override
    public View showRealNamePage(int status) {
        if (statusPage == null) {
            statusPage = new RealNamePlane(context);
            statusPage.init();
            statusPage.setPageCall(this);
            container.addView(statusPage);
        }
        showPageFor(status, 35);
        statusPage.setVisibility(status);
        return statusPage;
    }

    @Override
    public View showAgreementPage(int status) {
        if (agreementPage == null) {
            agreementPage = new AgreementView(context);
            agreementPage.init();
            agreementPage.setPageCall(this);
            container.addView(agreementPage);
        }
        showPageFor(status, 48);
        agreementPage.setVisibility(status);
        return agreementPage;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        ready = enabled;
    }

    @Override
    public void changeOrientation(int pageType) {
        // Despite the method name, the parameter is a page type; the stored orientation is then
        // re-applied to that page.
        this.widgetType = pageType;
        switchPage(orientation);
    }

    /**
     * Example: with ready true, showAccountPage(View.VISIBLE) sets widgetType to 12, and
     * switchPage then re-lays phonePage if its orientation differs. GONE, INVISIBLE or a disabled
     * refresh leave widgetType unchanged.
     */
    private void showPageFor(int status, int pageType) {
        // 可切换状态 && 显示
        if (ready && status == View.VISIBLE) {
            // 切换到该页面并按当前方向刷新
            changeOrientation(pageType);
        }
    }

    public void setPresenter(PresenterContract.Presenter presenter) {
        // Only a LoginPresenter is accepted; any other Presenter implementation throws
        // ClassCastException on this cast.
        this.presenter = (LoginPresenter) presenter;
    }

    @Override
    public void dispatchRequest(int pageType, Bundle bundle) {
        presenter.dispatchRequest(pageType, bundle);
    }

    @Override
    public void dispatchRequestWithCode(int pageType, int requestCode, Bundle bundle) {
        presenter.dispatchRequestWithCode(pageType, requestCode, bundle);
    }

    public void dispatchActivityResult(int pageType, int requestCode, Intent data) {
        // Activity results go to the presenter together with the page type they belong to.
        presenter.dispatchActivityResult(pageType, requestCode, data);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void cancelRequest() {
        presenter.cancel();
    }

    @Override
    public void onBackPressed() {
        // Pages are checked in a fixed order and only the first visible one gets the back press.
        // If none of these four is visible, nothing happens here.
        if (phoneInputPage != null && phoneInputPage.getVisibility() == View.VISIBLE) {
            phoneInputPage.onBackPressed();
        } else if (smsPage != null && smsPage.getVisibility() == View.VISIBLE) {
            smsPage.onBackPressed();
        } else if (codePage != null && codePage.getVisibility() == View.VISIBLE) {
            codePage.onBackPressed();
        } else if (agreementPage != null && agreementPage.getVisibility() == View.VISIBLE) {
            agreementPage.onBackPressed();
        }
    }

    /**
     * 刷新当前页面效果
     */
    public void switchPage(int orientation) {
        // The orientation is stored even when no page is refreshed, so later showPageFor calls use
        // it.
        this.orientation = orientation;
        BaseWidgetView targetView = null;
        // A type not listed here, or a page not yet created, leaves targetView null and nothing is
        // applied.
        switch (widgetType) {
            case 11:
                targetView = accountPage;
                break;
            case 12:
                targetView = phonePage;
                break;
            case 13:
                targetView = verifyPage;
                break;
            case 14:
                targetView = loginPage;
                break;
            case 21:
                targetView = smsPage;
                break;
            case 19:
                targetView = codePage;
                break;
            case 20:
                targetView = resultPage;
                break;
            case 22:
                targetView = phoneInputPage;
                break;
            case 17:
                targetView = registerPage;
                break;
            case 25:
                targetView = tipPage;
                break;
            case 35:
                targetView = statusPage;
                break;
            case 48:
                targetView = agreementPage;
                break;
        }
        Log.i("LogUtils", "refreshView: >>>" + widgetType);
        // Work is done only when the page's orientation differs; the container's own layout is
        // updated before the page's.
        if (targetView != null && orientation != targetView.getOrientation()) {
            updateSize(orientation);
            targetView.applyOrientation(orientation);
        }
    }
}

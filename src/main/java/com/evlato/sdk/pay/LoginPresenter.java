/*
 * Runs the login dialog as a sequence of pages. dispatchRequestWithCode and go switch pages
 * through show, and dispatchRequest turns request codes into POSTs through ApiClient. Each request
 * is answered by an Answer, which ends the loading state, ignores replies after cancel, unwraps
 * "data" and shows failures as toasts. The account, phone, accountHasPhone, pending and token
 * fields carry state between requests, so codes must come in dialog order: 100 before 101 and 103,
 * 105 before 106, 107 and 110, and 107 before 108 and 109. A login stores its session, then either
 * finishes or moves on to the real-name page 35.
 */
package com.evlato.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braletor.ads.Constant;
import com.braletor.ads.network.Callback;
import com.braletor.ads.network.Request;
import com.evlato.sdk.api.ApiClient;
import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.config.ConfigManager;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.pay.contract.PresenterContract;
import com.evlato.sdk.ui.widget.account.LoginPanelView;
import com.evlato.sdk.ui.widget.account.SmsLoginView;
import com.evlato.sdk.ui.widget.bind.PhoneBindView;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.utils.ToastUtils;
import com.quanorix.utils.RealWhyWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the login dialog's pages: moves between them and sends their requests to the sign-in
 * server. A login ends with the result Bundle posted on the EventBus under "loginListener".
 */
public class LoginPresenter implements PresenterContract.Presenter {

    private final Context context;
    private final PresenterContract.PageCallback page;
    private final ApiClient api;
    /** The page shown now. */
    private int current = -1;
    /**
     * Set by cancel and never cleared; from then on, every Answer only dismisses the loading
     * state.
     */
    private boolean cancelled;
    /**
     * Set by requests 100 and 102; requests 101, 104 and 111 send it.
     */
    private String account = "";
    /**
     * Taken from request 100's answer; request 103 reads it.
     */
    private boolean accountHasPhone;
    /**
     * Set by request 105 with spaces removed; requests 106, 107 and 110 send it.
     */
    private String phone = "";
    /** The session of an SMS login that still has to set a password. */
    private JSONObject pending;
    /**
     * Set at each login; request 112 sends it, and result copies it into the login Bundle.
     */
    private String token = "";

    public LoginPresenter(Context context, PresenterContract.PageCallback page) {
        this.context = context;
        this.page = page;
        this.api = ApiClient.getInstance(context);
    }

    @Override
    public void start() {
        page.setRefreshEnabled(true);
        // The agreement page 48 opens the dialog until it has once been accepted; after that the
        // dialog opens on page 11.
        go(SpUtils.getBoolean(context, "agreement_accepted") ? 11 : 48);
    }

    @Override
    public void cancel() {
        cancelled = true;
        page.dismissLoading();
    }

    @Override
    public void dispatchRequestWithCode(int target, int from, Bundle bundle) {
        // Leaving page 48 by this route stores the acceptance, so start skips that page next time.
        if (from == 48) {
            SpUtils.putBoolean(context, "agreement_accepted", true);
        }
        // This hides the page named by from, which may differ from current; current then becomes
        // target.
        show(from, View.GONE);
        show(target, View.VISIBLE);
        current = target;
    }

    @Override
    public void dispatchActivityResult(int pageType, int requestCode, Intent data) {
        // No page of this dialog starts an activity for a result.
    }

    /**
     * On the first call (current is -1), or when target is already shown, nothing is hidden.
     */
    private void go(int target) {
        if (current != -1 && current != target) {
            show(current, View.GONE);
        }
        show(target, View.VISIBLE);
        current = target;
    }

    /**
     * An unknown type calls no page and returns null.
     */
    private View show(int type, int status) {
        switch (type) {
            case 11: return page.showPhoneLoginPage(status);
            case 12: return page.showAccountPage(status);
            case 13: return page.showVerifyPage(status);
            case 14: return page.showLoginPage(status);
            case 17: return page.showRegisterPage(status);
            case 19: return page.showSmsLoginPage(status);
            case 20: return page.showAccountSecurityPage(status);
            case 21: return page.showLoginPanelPage(status);
            case 22: return page.showPhoneBindPage(status);
            case 25: return page.showContactCardPage(status);
            case 35: return page.showRealNamePage(status);
            case 48: return page.showAgreementPage(status);
            default: return null;
        }
    }

    @Override
    public void dispatchRequest(int code, Bundle bundle) {
        // A null bundle becomes an empty one, so missing keys read as null or 0.
        Bundle in = bundle == null ? new Bundle() : bundle;
        try {
            switch (code) {
                // Shows page 13 once the account is known to exist, and keeps its has_phone flag
                // for request 103.
                case 100:
                    account = in.getString("account_name", "");
                    api.requestAccountExist(post(ApiUrls.accountExist, body("account", account)), new Answer() {
                        @Override
                        void ok(JSONObject data) {
                            accountHasPhone = data.optBoolean("has_phone");
                            go(13);
                        }
                    });
                    break;
                case 101:
                    api.requestLoginAccount(post(ApiUrls.loginAccount, body("account", account, "password", in.getString("account_pwd"))), loggedIn());
                    break;
                case 102:
                    account = in.getString("account_name", "");
                    api.requestRegisterAccountAlt(post(ApiUrls.registerAccountAlt, body("account", account, "password", in.getString("account_pwd"))), loggedIn());
                    break;
                // Sends no request: page 22 when the account has a phone, page 25 otherwise.
                case 103:
                    go(accountHasPhone ? 22 : 25);
                    break;
                // Asks for an SMS code with op_type 3 for this account; on failure, the bind
                // page's countdown stops.
                case 111:
                    api.requestGetCode(post(ApiUrls.getCode, body("phone", digits(in.getString("phone_number")), "op_type", "3", "account", account)), new Answer() {
                        @Override
                        void failed() {
                            ((PhoneBindView) page.showPhoneBindPage(View.VISIBLE)).stopCountDown();
                        }
                    });
                    break;
                case 104:
                    // Final so the answer below can reuse the password in a second request that
                    // logs in after the reset succeeds.
                    final String password = in.getString("account_pwd");
                    api.requestSmsPasswordReset(post(ApiUrls.smsPasswordReset, body("account", account, "phone", digits(in.getString("phone_number")),
                            "sms_code", in.getString("sms_code"), "password", password)), new Answer() {
                        @Override
                        void ok(JSONObject data) throws JSONException {
                            api.requestLoginAccount(post(ApiUrls.loginAccount, body("account", account, "password", password)), loggedIn());
                        }
                    });
                    break;
                // For example, "138 1234 5678" is stored as "13812345678"; the answer then shows
                // page 21 if the number has a password and page 19 otherwise.
                case 105:
                    phone = digits(in.getString("phone_number"));
                    page.setPhoneNumber(phone);
                    api.requestMobilePwExist(post(ApiUrls.mobilePwExist, body("phone", phone)), new Answer() {
                        @Override
                        void ok(JSONObject data) {
                            go(data.optBoolean("exist") ? 21 : 19);
                        }
                    });
                    break;
                case 110:
                    // Captures the page that asked, so a failure resets that page's button even if
                    // current has changed meanwhile; op_type is 0 when absent.
                    final int asking = current;
                    api.requestGetCode(post(ApiUrls.getCode, body("phone", phone, "op_type", String.valueOf(in.getInt("op_type")))), new Answer() {
                        @Override
                        void failed() {
                            if (asking == 21) {
                                ((LoginPanelView) page.showLoginPanelPage(View.VISIBLE)).resetCodeButton();
                            } else if (asking == 19) {
                                ((SmsLoginView) page.showSmsLoginPage(View.VISIBLE)).resetSendButton();
                            }
                        }
                    });
                    break;
                case 106:
                    // A login_type of 2 logs in by phone and password; any other value logs in by
                    // SMS code.
                    if (in.getInt("login_type") == 2) {
                        api.requestMobileLogin(post(ApiUrls.mobileLogin, body("phone", phone, "password", in.getString("phone_password"))), loggedIn());
                    } else {
                        api.requestLoginSms(post(ApiUrls.loginSms, body("phone", phone, "sms_code", in.getString("sms_code"))), loggedIn());
                    }
                    break;
                case 107:
                    api.requestMobileAccountSms(post(ApiUrls.mobileAccountSms, body("phone", phone, "sms_code", in.getString("sms_code"))), new Answer() {
                        @Override
                        void ok(JSONObject data) {
                            // A session with a password completes the login; one without is kept
                            // in pending while page 20 asks for a password.
                            if (data.optBoolean("has_password")) {
                                loggedIn(data);
                            } else {
                                pending = data;
                                go(20);
                            }
                        }
                    });
                    break;
                case 108:
                    // Completes the login with the session kept by request 107.
                    loggedIn(pending);
                    break;
                case 109:
                    // Sets a password using the token of the session kept by request 107, then
                    // logs in with the answer.
                    api.requestMobilePwReset(post(ApiUrls.mobilePwReset, body("token", pending.optString("token"),
                            "password", in.getString("phone_password"))), loggedIn());
                    break;
                case 112:
                    // Sends the real name with the login token; a success stores verify_state and
                    // birthday, then finishes with code 0.
                    api.requestRealNameInfo(post(ApiUrls.realNameInfo, body("token", token, "real_name", in.getString("real_name"),
                            "identification_number", in.getString("identification_number"))), new Answer() {
                        @Override
                        void ok(JSONObject data) {
                            SpUtils.putInt(context, "verify_state", data.optInt("verify_state"));
                            SpUtils.putString(context, "verify_birthday", data.optString("birthday"));
                            finish(result(0, "登录成功"));
                        }
                    });
                    break;
                case 115:
                    Intent intent = new Intent(context, RealWhyWebView.class)
                            .putExtra("WebViewUrl", ConfigManager.getInstance().getString("real_name_url"));
                    // Starting an activity from a Context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
                case 10:
                    // Finishes with code -1, so loginListener subscribers learn of the cancel.
                    cancel();
                    finish(result(-1, "登录取消"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Only building a body can throw here, and body is built before post, so no loading is
            // shown and nothing is sent.
            ToastUtils.show(context, e.getMessage());
        }
    }

    /**
     * Removes spaces only; null gives "".
     */
    private static String digits(String phone) {
        return phone == null ? "" : phone.replace(" ", "");
    }

    /**
     * Takes keys and values alternately: ("phone", p, "op_type", "3") gives
     * {"phone":p,"op_type":"3"}.
     */
    private static JSONObject body(String... pairs) throws JSONException {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put(pairs[i], pairs[i + 1]);
        }
        return body;
    }

    private Request post(String url, JSONObject body) {
        // Every request built here shows loading; its Answer dismisses it on success or failure.
        page.showLoading();
        return new Request.Builder(url).method(Constant.POST).addBody(body.toString()).build();
    }

    private Answer loggedIn() {
        return new Answer() {
            @Override
            void ok(JSONObject data) {
                loggedIn(data);
            }
        };
    }

    /** Keeps the session; the real name comes next unless it is verified. */
    private void loggedIn(JSONObject session) {
        // Replaces the stored token, account and phone with the new session's values; missing keys
        // become "".
        token = session.optString("token");
        SpUtils.putString(context, "token", token);
        SpUtils.putString(context, "account", session.optString("account"));
        SpUtils.putString(context, "phone", session.optString("phone"));
        if (session.optBoolean("real_name_verified")) {
            finish(result(0, "登录成功"));
        } else {
            go(35);
        }
    }

    /**
     * The account is the one last stored, and the token stays "" if no login happened before a
     * cancel.
     */
    private Bundle result(int code, String message) {
        Bundle result = new Bundle();
        result.putInt("code", code);
        result.putString("message", message);
        result.putString("token", token);
        result.putString("account", SpUtils.getString(context, "account"));
        return result;
    }

    private void finish(Bundle result) {
        // The result is posted before the dialog closes, and it goes to methods named
        // loginListener that take a Bundle or nothing.
        EventBus.getDefault().post(result, "loginListener");
        page.finishActivity();
        page.onDetach();
    }

    /**
     * A server answer: loading ends; after a cancel nothing more happens; a failure shows the
     * server's message and the page stays.
     */
    private abstract class Answer implements Callback {
        /**
         * Does nothing by default; requests that have no next step keep only the loading and error
         * handling.
         */
        void ok(JSONObject data) throws JSONException {
        }

        /**
         * Called after the failure toast; by default, the page stays as it is.
         */
        void failed() {
        }

        @Override
        public void onSuccess(String answer) {
            page.dismissLoading();
            if (cancelled) {
                return;
            }
            try {
                JSONObject json = new JSONObject(answer);
                // An answer without "data" is passed whole; unparsable text, or a JSONException
                // from ok, is handled by onFail with code -1.
                ok(json.has("data") ? json.getJSONObject("data") : json);
            } catch (JSONException e) {
                onFail(e.getMessage(), -1);
            }
        }

        @Override
        public void onFail(String msg, int code) {
            page.dismissLoading();
            if (cancelled) {
                return;
            }
            // The server's message is shown before the request's own failed step runs.
            ToastUtils.show(context, msg);
            failed();
        }
    }
}

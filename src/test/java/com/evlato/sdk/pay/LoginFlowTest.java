/*
 * Plays the whole login dialog. Each step finds the one visible page, types into fields found by
 * their hint, and taps views found by text or id. Waits use polling awaits because pages change
 * after asynchronous server answers. The final login result is a Bundle posted through EventBus to
 * loginListener, which verifyRealName waits for after filling in the real-name page. Every new
 * LoginPageContainer opens a new dialog, so a test that logs in twice must fetch the latest dialog
 * again and reset result. The StandInServer holds users and the SMS codes it sends, which tests
 * read back to type either the right code or a wrong one.
 */
package com.evlato.sdk.pay;

import static com.jinke.testing.TestSupport.all;
import static com.jinke.testing.TestSupport.await;
import static com.jinke.testing.TestSupport.field;
import static com.jinke.testing.TestSupport.tap;
import static com.jinke.testing.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.ui.widget.login.LoginPageContainer;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.widget.BaseWidgetView;
import com.jinke.server.StandInServer;
import com.jinke.testing.TestSupport;
import com.quanorix.utils.RealWhyWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Plays the game opening the login dialog and the player logging in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private StandInServer server;
    private Activity activity;
    private Dialog dialog;
    /**
     * Null until a login result is posted. It is reset before a second login so the next wait sees
     * the new result.
     */
    private Bundle result;

    @Subscribe
    public void loginListener(Bundle result) {
        this.result = result;
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = TestSupport.startServer();
        // Stored before LoginPageContainer is built, so the dialog opens with the agreement
        // already accepted.
        SpUtils.putBoolean(activity, "agreement_accepted", true);
        EventBus.getDefault().register(this);
        // The constructor alone opens the dialog; the created object is not needed afterwards.
        new LoginPageContainer(activity, 11);
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Looked up afresh on each call, because a tap can replace the visible page. The first shown
     * BaseWidgetView in the dialog is taken as the current page.
     */
    private View page() {
        return all(dialog.getWindow().getDecorView(), v -> v instanceof BaseWidgetView && v.isShown()).get(0);
    }

    private void type(String hint, String text) {
        field(page(), hint).setText(text);
    }

    private void tapOn(String text) throws Exception {
        tap(text(page(), text));
    }

    private void tapId(int id) throws Exception {
        tap(page().findViewById(id));
    }

    /**
     * Compares simple class names, so it passes as soon as a page of that class is visible.
     */
    private void awaitPage(String name) throws Exception {
        await(() -> page().getClass().getSimpleName().equals(name));
    }

    private void awaitToast(String toast) throws Exception {
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Home, account login, the account, next: the password page. */
    private void toPasswordPage(String account) throws Exception {
        tapOn("账号登录");
        type("账号，5-20位英文或数字", account);
        tapOn("下一步");
        awaitPage("PasswordLoginView");
    }

    /** Home, phone login, the phone, next: the page the server's answer leads to. */
    private void enterPhone(String phone, String next) throws Exception {
        tapOn("手机号登录");
        type("请输入手机号码", phone);
        tapOn("下一步");
        awaitPage(next);
    }

    private void verifyRealName() throws Exception {
        awaitPage("RealNamePlane");
        // A token is already stored when the real-name page appears.
        assertFalse(SpUtils.getString(activity, "token").isEmpty());
        type("请输入真实姓名", "张三");
        // An 18-character ID ending in X is accepted here, while the 13-character one in the
        // malformed-ID test is refused.
        type("请输入身份证号码", "11010519491231002X");
        tapOn("确认");
        await(() -> result != null);
        // Code 0 means success; cancelling posts -1 instead.
        assertEquals(0, result.getInt("code"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void registerChecksItsInputThenLogsInThroughTheRealName() throws Exception {
        tapOn("账号登录");
        tapOn("帐号注册");
        // First an 11-digit all-numeric account is refused, then a 5-character password. Both
        // errors are shown on the page itself, which stays LoginView.
        type("账号，5-20位英文或数字", "13812345678");
        type("请输入密码", "secret1");
        tapOn("注册并登录");
        assertTrue(text(page(), "账号不能是11位纯数字").isShown());
        type("账号，5-20位英文或数字", "player01");
        type("请输入密码", "12345");
        tapOn("注册并登录");
        assertTrue(text(page(), "密码长度不能少于6位").isShown());
        assertEquals("LoginView", page().getClass().getSimpleName());
        type("请输入密码", "secret1");
        tapOn("注册并登录");
        verifyRealName();
        assertEquals("player01", result.getString("account"));
        // The verified state stored after real-name verification is 1.
        assertEquals(1, SpUtils.getInt(activity, "verify_state"));
    }

    @Test
    public void accountThenPasswordLogsInAndWrongAnswersStay() throws Exception {
        // Adds a user with an account and a password but no phone.
        server.addUser("player02", "secret2", null);
        tapOn("账号登录");
        type("账号，5-20位英文或数字", "nobody1");
        tapOn("下一步");
        // The unknown account gives a toast, and the page stays on the account page.
        awaitToast("账号不存在");
        assertEquals("AccountPage", page().getClass().getSimpleName());
        type("账号，5-20位英文或数字", "player02");
        tapOn("下一步");
        awaitPage("PasswordLoginView");
        type("请输入密码", "wrong12");
        tapOn("登录");
        awaitToast("密码错误");
        assertEquals("PasswordLoginView", page().getClass().getSimpleName());
        type("请输入密码", "secret2");
        tapOn("登录");
        verifyRealName();
    }

    @Test
    public void phoneThenSmsCodeLogsInAndANewAccountMaySetAPassword() throws Exception {
        enterPhone("13900001111", "SmsLoginView");
        // View id 9 is the send-code button on the SMS page.
        tapId(9);
        await(() -> server.smsCode("13900001111") != null);
        // Types a code that is sure to differ from the server's: if the server sent "0000" it
        // types "1111", otherwise "0000".
        type("请输入短信验证码", "0000".equals(server.smsCode("13900001111")) ? "1111" : "0000");
        tapOn("下一步");
        awaitToast("验证码错误");
        type("请输入短信验证码", server.smsCode("13900001111"));
        tapOn("下一步");
        awaitPage("AccountSecurityView");
        type("请输入登录密码", "phonepw1");
        tapOn("确认并登录");
        verifyRealName();
        // The phone is stored as digits only.
        assertEquals("13900001111", SpUtils.getString(activity, "phone"));
    }

    @Test
    public void smsLoginMayLeaveThePasswordForLater() throws Exception {
        // The number is typed with spaces, but the server records the code under the 11 digits
        // without them, so the spaces are removed before the request.
        enterPhone("139 0000 2222", "SmsLoginView");
        tapId(9);
        await(() -> server.smsCode("13900002222") != null);
        type("请输入短信验证码", server.smsCode("13900002222"));
        tapOn("下一步");
        awaitPage("AccountSecurityView");
        tapOn("下次再说");
        awaitPage("RealNamePlane");
    }

    @Test
    public void phoneWithAPasswordLogsInByPasswordOrByCode() throws Exception {
        server.addUser("13700003333", "phonepw3", "13700003333");
        // A phone whose account has a password leads to LoginPanelView, which offers password
        // login, rather than straight to SMS login.
        enterPhone("13700003333", "LoginPanelView");
        type("请输入密码", "phonepw3");
        tapOn("登录");
        awaitPage("RealNamePlane");

        // Id 1002 cancels the real-name page and closes the dialog, so a new container is opened
        // for the second login.
        tapId(1002);
        result = null;
        new LoginPageContainer(activity, 11);
        dialog = ShadowDialog.getLatestDialog();
        enterPhone("13700003333", "LoginPanelView");
        tapOn("验证码登录");
        tapOn("获取验证码");
        await(() -> server.smsCode("13700003333") != null);
        type("请输入验证码", server.smsCode("13700003333"));
        tapOn("登录");
        verifyRealName();
    }

    @Test
    public void forgottenPasswordIsResetByPhoneOrShowsTheContactCard() throws Exception {
        server.addUser("player04", "oldpass4", "13600004444");
        toPasswordPage("player04");
        tapOn("忘记密码");
        // This account has a phone, so forgotten password goes to a phone reset. player05 below
        // has no phone and gets the contact card.
        awaitPage("PhoneBindView");
        type("请输入手机号码", "13600004444");
        tapOn("获取验证码");
        await(() -> server.smsCode("13600004444") != null);
        type("请输入短信验证码", server.smsCode("13600004444"));
        type("请输入密码", "newpass4");
        tapOn("修改并登录");
        awaitPage("RealNamePlane");

        server.addUser("player05", "oldpass5", null);
        SpUtils.putString(activity, "customer_contact", "[\"客服QQ&800012345\",\"客服邮箱&kefu@example.com\"]");
        new LoginPageContainer(activity, 11);
        dialog = ShadowDialog.getLatestDialog();
        toPasswordPage("player05");
        tapOn("忘记密码");
        awaitPage("ContactCardView");
        // Id 7 copies the first contact's value, which is the part after "&".
        tapId(7);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void realNamePageRefusesAMalformedIdExplainsAndCanCancel() throws Exception {
        server.addUser("player06", "secret6", null);
        toPasswordPage("player06");
        type("请输入密码", "secret6");
        tapOn("登录");
        awaitPage("RealNamePlane");
        type("请输入真实姓名", "张三");
        type("请输入身份证号码", "1101051949123");
        tapOn("确认");
        awaitToast("姓名或身份证号码错误");
        assertTrue(dialog.isShowing());

        // The first TextView whose text holds a ClickableSpan is taken as the notice link.
        TextView notice = (TextView) all(page(), v -> v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned
                && ((android.text.Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), ClickableSpan.class).length > 0).get(0);
        android.text.Spanned spanned = (android.text.Spanned) notice.getText();
        // Calls the span's onClick directly with the notice view, as a click on the link would,
        // and this starts RealWhyWebView.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(notice);
        assertEquals(RealWhyWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cancelling posts code -1 and closes the dialog.
        tapId(1002);
        assertEquals(-1, result.getInt("code"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFailedCodeRequestResetsTheCountdown() throws Exception {
        enterPhone("13500005555", "SmsLoginView");
        // The server is stopped before the request, so sending the code fails. The button must
        // then be enabled again with its initial text, and the server holds no code for that
        // phone.
        server.stop();
        tapId(9);
        TextView send = page().findViewById(9);
        await(() -> send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
        assertNull(server.smsCode("13500005555"));
    }
}

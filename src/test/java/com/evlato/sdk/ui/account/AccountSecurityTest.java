/*
 * Opens AccountSecurityFragment in a Robolectric Activity with a page type and plays each page's
 * form, with the test class acting as the ActionCallback. The fragment checks input itself and
 * reports errors by toast. Only accepted actions call dispatchRequest, whose codes and bundles are
 * recorded in parallel lists. last checks the newest request's code and returns its bundle. Status
 * and help pages read "UserCenterShare" preferences, written before the page is opened or
 * re-selected with setPageType.
 */
package com.evlato.sdk.ui.account;

import static com.jinke.testing.TestSupport.field;
import static com.jinke.testing.TestSupport.tap;
import static com.jinke.testing.TestSupport.text;
import static com.jinke.testing.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.ui.ActionCallback;
import com.evlato.sdk.utils.SpUtils;
import com.jinke.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest implements ActionCallback {

    private Activity activity;
    private AccountSecurityFragment fragment;
    /**
     * Parallel with bundles: index i holds the code of the request whose bundle is at index i.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<Bundle> bundles = new ArrayList<>();

    @Override
    public void dispatchRequest(int code, Bundle bundle) {
        codes.add(code);
        bundles.add(bundle);
    }

    /**
     * Left empty, since these pages are checked only through dispatchRequest.
     */
    @Override
    public void dispatchRequestWithCode(int target, int from, Bundle bundle) {
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrackSDK.init(activity);
    }

    /** As the host Activity does: the fragment with its callback and page type. */
    private View open(int pageType) {
        fragment = new AccountSecurityFragment();
        fragment.setActionCallback(this);
        fragment.setPageType(pageType);
        // commitNow creates the view synchronously, so getView can return it.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Throws when no request has been made, and fails when the newest request has a different
     * code.
     */
    private Bundle last(int code) {
        assertEquals(Integer.valueOf(code), codes.get(codes.size() - 1));
        return bundles.get(bundles.size() - 1);
    }

    @Test
    public void bindPhoneChecksItsInputThenSendsTheCodeRequestAndTheBinding() throws Exception {
        View page = open(2);
        // The number starts with 2, so the phone is refused first. With a valid phone, the code is
        // refused because none has been requested yet, and nothing is dispatched.
        field(page, "请输入手机号").setText("23812345678");
        field(page, "请输入手机验证码").setText("4321");
        field(page, "请设置密码").setText("12345");
        tap(text(page, "确认并绑定"));
        assertEquals("手机号码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        field(page, "请输入手机号").setText("13812345678");
        tap(text(page, "确认并绑定"));
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(codes.isEmpty());

        // Requesting the code dispatches 29 with the phone and starts a countdown, shown as "60秒"
        // on a disabled button.
        tap(text(page, "获取验证码"));
        assertEquals("13812345678", last(29).getString("phone_number"));
        assertFalse(text(page, "60秒").isEnabled());
        tap(text(page, "确认并绑定"));
        // After the code request, a 5-character password is refused; only the code request has
        // been dispatched.
        assertEquals("密码格式错误，6~48位英文或数字或常见字符", ShadowToast.getTextOfLatestToast());
        assertEquals(1, codes.size());

        field(page, "请设置密码").setText("123456");
        tap(text(page, "确认并绑定"));
        // With a 6-character password, the binding is dispatched as 26 with the phone, code and
        // password.
        Bundle bind = last(26);
        assertEquals("13812345678", bind.getString("phone_number"));
        assertEquals("4321", bind.getString("sms_code"));
        assertEquals("123456", bind.getString("account_pwd"));
    }

    @Test
    public void changePasswordSendsOldAndNewAndCapsTheNewOne() throws Exception {
        View page = open(3);
        field(page, "请输入原密码").setText("old123");
        // Input is capped at 48 characters, so 60 typed characters become 48.
        field(page, "请输入新密码").setText("x".repeat(60));
        assertEquals(48, field(page, "请输入新密码").length());
        field(page, "请输入新密码").setText("new456");
        tap(text(page, "确认修改"));
        assertEquals("old123", last(28).getString("OLD_PWD"));
        assertEquals("new456", last(28).getString("NEW_PWD"));
    }

    @Test
    public void setPasswordAsksForACodeThenSendsIt() throws Exception {
        View page = open(4);
        tap(text(page, "获取验证码"));
        // The set-password page asks for its code with request 110 and op_type 3, then sends the
        // code and password with 27.
        assertEquals(3, last(110).getInt("op_type"));
        field(page, "请输入手机验证码").setText("5678");
        field(page, "请输入密码").setText("abc123");
        tap(text(page, "确认"));
        assertEquals("5678", last(27).getString("sms_code"));
        assertEquals("abc123", last(27).getString("account_pwd"));
    }

    @Test
    public void realNameFormsSendTheirOwnRequests() throws Exception {
        View page = open(5);
        tap(text(page, "确认"));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Maps each page type to its expected request code. The same view is reused, with
        // setPageType switching its form, and page 9 labels its button differently.
        int[][] pages = {{5, 31}, {9, 50}, {10, 51}};
        for (int[] pageAndCode : pages) {
            fragment.setPageType(pageAndCode[0]);
            field(page, "请输入姓名").setText("张三");
            field(page, "请输入身份证号码").setText("11010519491231002X");
            tap(text(page, pageAndCode[0] == 9 ? "提交" : "确认"));
            assertEquals("11010519491231002X", last(pageAndCode[1]).getString("identification_number"));
        }
        // One request per page, and none from the empty-name attempt.
        assertEquals(3, codes.size());
    }

    @Test
    public void verifiedStatusShowsAdultOrMinorAndItsLinkAsksToChange() throws Exception {
        // State 17 shows the minor status and state 1 the adult status. setPageType re-reads the
        // state on the same view.
        activity.getSharedPreferences("UserCenterShare", Context.MODE_PRIVATE).edit().putInt("verify_state", 17).commit();
        View page = open(8);
        assertTrue(texts(page).contains("已实名未成年"));
        tap(text(page, "修改实名"));
        // Only the request code 306 is checked, not its bundle.
        last(306);
        activity.getSharedPreferences("UserCenterShare", Context.MODE_PRIVATE).edit().putInt("verify_state", 1).commit();
        fragment.setPageType(8);
        assertTrue(texts(page).contains("已实名成年"));
    }

    @Test
    public void helpCopiesAContactValueAndSettingsKeepTheReminder() throws Exception {
        activity.getSharedPreferences("UserCenterShare", Context.MODE_PRIVATE).edit()
                .putString("customer_contact", "[\"客服电话&400-800-1234\",\"客服邮箱&kefu@example.com\"]").commit();
        View page = open(6);
        // The first copy button copies the value after "&" in the first entry.
        tap(text(page, "复制"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("400-800-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The reminder switch starts off. Clicking it stores mobile_bind_no_propmt as true and
        // shows the switch as on, without any request.
        fragment.setPageType(7);
        assertTrue(texts(page).contains("已关闭"));
        ((CheckBox) TestSupport.all(page, v -> v instanceof CheckBox).get(0)).performClick();
        assertTrue(SpUtils.getBoolean(activity, "mobile_bind_no_propmt"));
        assertTrue(texts(page).contains("开启中"));
        assertTrue(codes.isEmpty());
    }

    @Test
    public void helpShowsAContactWithoutANote() {
        // An entry without "&" is shown whole; for an entry with "&", the text before it is shown.
        activity.getSharedPreferences("UserCenterShare", Context.MODE_PRIVATE).edit()
                .putString("customer_contact", "[\"400-800-1234\",\"kefu@example.com&工作日\"]").commit();
        View page = open(6);
        assertTrue(texts(page).contains("400-800-1234"));
        assertTrue(texts(page).contains("kefu@example.com"));
    }
}

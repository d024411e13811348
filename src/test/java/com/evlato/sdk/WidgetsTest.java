/*
 * Exercises single SDK widgets, the RoleProvider store and EventBus on a Robolectric Activity.
 * Each test builds its object directly instead of going through a login or pay flow. Two recursive
 * helpers find views in a tree by their text. A countdown and delivery from another thread move
 * forward only when the main looper is idled.
 */
package com.evlato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.game.data.model.RoleInfo;
import com.evlato.sdk.provider.RoleProvider;
import com.evlato.sdk.utils.SpUtils;
import com.evlato.sdk.ui.widget.account.InputWatcher;
import com.evlato.sdk.ui.widget.bind.ContactCardView;
import com.evlato.sdk.ui.widget.login.RealNameVerifyDialog;
import com.evlato.sdk.widget.CodeInputLayout;
import com.evlato.sdk.widget.IconTextView;
import com.evlato.sdk.widget.VerifiedItemLayout;
import com.evlato.sdk.widget.protocol.view.HookCheckBox;
import com.jinke.rlwxsc.aligames.R;
import com.jinke.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised before each test builds any SDK view.
        TrackSDK.init(activity);
    }

    /**
     * Walks the tree depth-first, parent before children, adding the text of every TextView, which
     * includes subclasses such as EditText and Button. It returns the list it was given, so a call
     * can start from a new empty list.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first view, in the same depth-first order, whose text equals the given string
     * exactly, or null when none does.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void realNameNoticeShowsItsTextsAndItsButtonDismissesIt() {
        new RealNameVerifyDialog(activity).show();
        // show does not hand back the dialog, so Robolectric's latest shown dialog is used to
        // reach its window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        List<String> shown = texts(decor, new ArrayList<>());
        assertTrue(shown.contains("实名认证中"));
        assertTrue(shown.contains("最迟48小时内有结果，请稍后登录再试。"));
        assertTrue(dialog.isShowing());
        // If no view has this text, findText returns null and the test fails with a
        // NullPointerException.
        findText(decor, "知道了").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void roleProviderKeepsLatestFirstAndReplacesTheSameRole() {
        RoleProvider provider = RoleProvider.getInstance();
        // Cleared first so the current role depends only on the roles added in this test.
        provider.clear();
        RoleInfo first = new RoleInfo("r1", "Ann", "s1");
        RoleInfo second = new RoleInfo("r2", "Bob", "s1");
        provider.addRole(first);
        provider.addRole(second);
        assertSame(second, provider.getCurrentRole());
        // It has the same role id "r1" as first, so the new object replaces the old entry and
        // becomes current. Re-adding second then moves it back to the front.
        RoleInfo again = new RoleInfo("r1", "Ann 2", "s1");
        provider.addRole(again);
        assertSame(again, provider.getCurrentRole());
        provider.addRole(second);
        assertSame(second, provider.getCurrentRole());
        provider.clear();
        // After clear, the current role is still an object, but its role id is null.
        assertNull(provider.getCurrentRole().getRoleId());
    }

    @Test
    public void inputWatcherFormatsAPhoneAndCleansAnAccount() {
        EditText phone = new EditText(activity);
        // Mode 0 formats a phone number. Appending one character at a time fires the watcher on
        // every change, as typing does. For example, the 11 digits "13812345678" become "138 1234
        // 5678", in groups of 3, 4 and 4.
        phone.addTextChangedListener(new InputWatcher(phone, 0));
        for (char c : "13812345678".toCharArray()) {
            phone.append(String.valueOf(c));
        }
        assertEquals("138 1234 5678", phone.getText().toString());
        // Deletes indices 8 to 12, which are the space and the last four digits, leaving no
        // trailing space.
        phone.getText().delete(8, 13);
        assertEquals("138 1234", phone.getText().toString());

        EditText account = new EditText(activity);
        // Mode 1 drops the underscore, hyphen and space from "ab_c-1 2", giving "abc12".
        account.addTextChangedListener(new InputWatcher(account, 1));
        account.setText("ab_c-1 2");
        assertEquals("abc12", account.getText().toString());
    }

    @Test
    public void hookCheckBoxTogglesOnClickAndTellsItsListener() {
        HookCheckBox box = new HookCheckBox(activity);
        List<Boolean> told = new ArrayList<>();
        // Each list entry is the checked state the listener received, in click order.
        box.setCheckChangeListener(told::add);
        box.performClick();
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals(List.of(true, false), told);
    }

    @Test
    public void hookCheckBoxReadsItsXmlAttributesAndRedrawsWhenSet() {
        // The attribute is read in the two-argument constructor, so the box starts checked.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.jk_hcb_is_check, "true").build();
        HookCheckBox box = new HookCheckBox(activity, attrs);
        assertTrue(box.isChecked());
        // Clears earlier invalidations so that only the one caused by setChecked is seen.
        shadowOf(box).clearWasInvalidated();
        box.setChecked(false);
        assertTrue(shadowOf(box).wasInvalidated());
    }

    @Test
    public void contactCardShowsAnEntryWithoutSeparator() {
        // An entry with no "&" is still shown whole, next to the part after "&" of the other
        // entry.
        SpUtils.putString(activity, "customer_contact", "[\"客服QQ\",\"客服邮箱&kefu@example.com\"]");
        ContactCardView card = new ContactCardView(activity);
        card.init();
        activity.setContentView(card);
        assertTrue(TestSupport.texts(card).containsAll(List.of("客服QQ", "kefu@example.com")));
    }

    @Test
    public void rowsShowTheirIconsAndTexts() {
        IconTextView row = new IconTextView(activity);
        row.setText("修改密码");
        row.setIcon("icon_set_pwd");
        // TextView compound drawables are ordered left, top, right, bottom, so the row has both a
        // left icon and a right drawable.
        assertNotNull(row.getCompoundDrawables()[0]);
        assertNotNull(row.getCompoundDrawables()[2]);

        VerifiedItemLayout item = new VerifiedItemLayout(activity);
        item.setText("实名认证");
        item.setIcon("icon_realname_auth");
        // setVerifyVisibility(true) makes the verified label visible.
        item.setVerifyVisibility(true);
        List<String> shown = texts(item, new ArrayList<>());
        assertTrue(shown.containsAll(List.of("实名认证", "已实名")));
        assertEquals(View.VISIBLE, findText(item, "已实名").getVisibility());
    }

    @Test
    public void rightPaddingLimitIsAppliedOnce() {
        FrameLayout parent = new FrameLayout(activity);
        VerifiedItemLayout item = new VerifiedItemLayout(activity);
        parent.addView(item);
        // The parent is 500 wide and the item 400 wide, so the item has a real width before the
        // limit is applied. Its right padding then becomes exactly 300.
        parent.layout(0, 0, 500, 100);
        item.layout(0, 0, 400, 100);
        item.setRightPaddingLimited(300);
        assertEquals(300, item.getPaddingRight());
    }

    @Test
    public void codeInputHoldsItsFieldAndCountsDown() {
        CodeInputLayout layout = new CodeInputLayout(activity);
        layout.getInputView().setText("1234");
        assertEquals("1234", layout.getInputView().getText().toString());
        TextView countDown = layout.getCountDownView();
        assertEquals("获取验证码", countDown.getText().toString());
        assertFalse(layout.getCountDownView().isCodeCorrect());

        // Starting at 60 shows "60秒" and disables the view. One virtual second later it reads
        // "59秒". After the full 60 seconds it shows its initial text again and is enabled.
        layout.getCountDownView().startCountDown(60);
        assertEquals("60秒", countDown.getText().toString());
        assertFalse(countDown.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("获取验证码", countDown.getText().toString());
        assertTrue(countDown.isEnabled());
        // isCodeCorrect is false before a countdown, true once the countdown has run out, and
        // false again after stop.
        assertTrue(layout.getCountDownView().isCodeCorrect());
        layout.getCountDownView().stop();
        assertFalse(layout.getCountDownView().isCodeCorrect());
    }

    public static class Subscriber {
        final List<String> calls = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void createOrder(String service) {
            calls.add("createOrder:" + service);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void createOrderSuccess(String service) {
            calls.add("createOrderSuccess:" + service);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void showLoading() {
            calls.add("showLoading");
        }

        public void finishActivity() {
            calls.add("not a subscriber");
        }
    }

    @Test
    public void eventBusRoutesByTagAndByName() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus bus = EventBus.getDefault();
        bus.register(subscriber);
        // A two-argument post passes the first value to the method named by the second. A single
        // string names a no-argument method; it is not passed to createOrder(String).
        bus.post("ali_h5_pay", "createOrder");
        bus.post("showLoading");
        bus.post("finishActivity");
        // An Integer does not match the String parameter of createOrderSuccess, so this post
        // records nothing.
        bus.post(42, "createOrderSuccess");
        // A post from another thread to a MAIN subscriber is queued on the main looper. After
        // join, only the two earlier calls are recorded, and the third appears once the looper is
        // idled.
        Thread worker = new Thread(() -> bus.post("x", "createOrderSuccess"));
        worker.start();
        worker.join();
        assertEquals(List.of("createOrder:ali_h5_pay", "showLoading"), subscriber.calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("createOrderSuccess:x", subscriber.calls.get(2));
        // After unregister, the same post reaches nothing, so the count stays at three.
        bus.unregister(subscriber);
        bus.post("showLoading");
        assertEquals(3, subscriber.calls.size());
    }
}

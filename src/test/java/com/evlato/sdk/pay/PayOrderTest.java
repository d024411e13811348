/*
 * The test class is itself the PayView and an EventBus subscriber, so every view call and every
 * "createOrder" post from PayOrderPresenter lands in one ordered list of strings. Order outcomes
 * are simulated by posting "createOrderSuccess", "createOrderFail" and "scanPaySuccess" to the
 * bus. The pay result reaches payListener as a PayResultEvent. setUp clears the list after start,
 * so each test checks only the calls it caused.
 */
package com.evlato.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evlato.sdk.callback.pay.event.PayResultEvent;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.pay.view.contract.PayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the pay screen: its view, and its "createOrder" and "payListener" subscribers. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest implements PayView {

    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private PayOrderPresenter presenter;
    private PayResultEvent result;

    @Override public void setContentVisible(boolean visible) { calls.add("content " + visible); }
    @Override public void showPage(int page) { calls.add("page " + page); }
    @Override public void showLoading() { calls.add("loading"); }
    @Override public void hideLoading() { calls.add("hideLoading"); }
    @Override public void showPayOptions() { calls.add("options"); }
    @Override public void hidePayOptions() { calls.add("hideOptions"); }
    @Override public void close() { calls.add("close"); }

    /**
     * Records which pay service the presenter asks an order for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createOrder(String service) {
        calls.add("order " + service);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payListener(PayResultEvent event) {
        result = event;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        presenter = new PayOrderPresenter(activity, this);
        presenter.start();
        calls.clear();
    }

    @After
    public void tearDown() {
        // Stopped before unregistering, the reverse of the order in setUp.
        presenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void eachOptionAsksForItsOrderAndH5ClosesOnSuccessWhileScanStays() {
        // Installs the package that request 33 requires. Without it, the presenter only shows a
        // toast, as the next test shows.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // Request 33 hides the options, shows loading and posts its order, all before
        // handleRequest returns.
        presenter.handleRequest(33, null);
        assertEquals(List.of("hideOptions", "loading", "order we_chat_h5_pay"), calls);
        presenter.handleRequest(36, null);
        presenter.handleRequest(34, null);
        presenter.handleRequest(37, null);
        assertTrue(calls.containsAll(List.of("order we_chat_scan_pay", "order ali_h5_pay", "order ali_scan_pay")));

        calls.clear();
        EventBus.getDefault().post("ali_scan_pay", "createOrderSuccess");
        // A scan order success hides loading and the options but does not close.
        assertEquals(List.of("hideLoading", "hideOptions"), calls);
        EventBus.getDefault().post("ali_h5_pay", "createOrderSuccess");
        assertEquals("close", calls.get(calls.size() - 1));

        calls.clear();
        // The success toast appears at once. After three virtual seconds, the only call recorded
        // is close.
        EventBus.getDefault().post("scanPaySuccess");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("close"), calls);
    }

    @Test
    public void failedOrderShowsTheOptionsAgainAndWeChatH5NeedsWeChat() {
        presenter.handleRequest(33, null);
        assertEquals("微信客户端未安装，请安装后支付", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
        // A failure posted with an empty Bundle hides loading, shows the options again and shows a
        // toast.
        EventBus.getDefault().post(new android.os.Bundle(), "createOrderFail");
        assertEquals(List.of("hideLoading", "options"), calls);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReportsTheResultAndCloses() {
        // Request 10 cancels: the result carries code -1 and the cancel message, and closing the
        // view is the last call.
        presenter.handleRequest(10, null);
        assertEquals(-1, result.getData().getInt("code"));
        assertEquals("支付取消", result.getData().getString("message"));
        assertEquals("close", calls.get(calls.size() - 1));
    }
}

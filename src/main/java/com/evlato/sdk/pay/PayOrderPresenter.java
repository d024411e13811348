/*
 * Turns payment-option request codes from a pay view into event-bus messages, then drives the view
 * from the bus replies. handleRequest maps a code either to a cancel or to one of four
 * order-creation posts on the "createOrder" tag. Replies arrive through the @Subscribe methods on
 * the main thread. A successful order hides loading and closes the view for H5 channels. A failed
 * order restores the options. A scan success shows a toast and closes the view after a delay. Bus
 * registration happens in the constructor and is undone in stop.
 */
package com.evlato.sdk.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.evlato.sdk.callback.pay.event.PayResultEvent;
import com.evlato.sdk.eventbus.EventBus;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.manager.MerchantManager;
import com.evlato.sdk.manager.OrderFactory;
import com.evlato.sdk.pay.view.contract.PayLifecycle;
import com.evlato.sdk.pay.view.contract.PayView;
import com.evlato.sdk.utils.AppUtils;
import com.evlato.sdk.utils.ToastUtils;

/**
 * 支付控制权：view、lifecycle
 */

public class PayOrderPresenter implements PayLifecycle {
    private final Context context;
    private final MerchantManager merchantManager;
    private final PayView view;
    private Toast toast;
    /**
     * Holds the code of the most recent handleRequest call, including codes that match no case,
     * and is -1 until the first call.
     */
    private int lastRequestCode = -1;

    public PayOrderPresenter(Context context, PayView view) {
        this.context = context;
        this.view = view;
        merchantManager = MerchantManager.getInstance(context);
        // The subscriber methods below can fire as soon as construction ends.
        EventBus.getDefault().register(this);
    }

    /**
     * Example: code 36 posts "we_chat_scan_pay", and code 99 changes nothing but lastRequestCode.
     */
    public void handleRequest(int requestCode, Bundle data) {
        lastRequestCode = requestCode;
        switch (requestCode) {
            // 取消支付
            case 10:
                cancelPay();
                break;
            // 微信H5
            case 33:
                createWeChatH5Order();
                break;
            // 微信扫码
            case 36:
                createWeChatScanOrder();
                break;
            // 支付宝H5
            case 34:
                createAliH5Order();
                break;
            // 支付宝扫码
            case 37:
                createAliScanOrder();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void start() {
        view.setContentVisible(true);
        view.showPage(0);
    }
    
    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {

    }
    
    /**
     * 取消支付
     */
    private void cancelPay() {
        // The cancel result takes its order id and extra info from the merchant's current pay
        // info, and its other fields are fixed.
        PayResultEvent resultEvent = new PayResultEvent(-1, -1, OrderFactory.getInstance(context).createPayResult(
                merchantManager.getPayInfo().getOrderId(), "", -1, "支付取消", 0,
                merchantManager.getPayInfo().getExtraInfo(), "", 0, 0));
        // Posted under "payListener" so pay-result listeners hear of the cancel before the view
        // closes.
        EventBus.getDefault().post(resultEvent, "payListener");
        view.hideLoading();
        view.hidePayOptions();
        view.close();
    }

    /**
     * 创建微信H5订单
     */
    private void createWeChatH5Order() {
        // Only the WeChat H5 path checks the install, and on failure the options stay shown with
        // no loading.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            ToastUtils.show(context, "微信客户端未安装，请安装后支付");
            return;
        }
        view.hidePayOptions();
        view.showLoading();
        // The service name comes back in createOrderSuccess, which uses it to choose whether to
        // close.
        EventBus.getDefault().post("we_chat_h5_pay", "createOrder");
    }

    /**
     * 创建微信扫码订单
     */
    private void createWeChatScanOrder() {
        view.hidePayOptions();
        view.showLoading();
        EventBus.getDefault().post("we_chat_scan_pay", "createOrder");
    }

    /**
     * 创建支付宝H5订单
     */
    private void createAliH5Order() {
        view.hidePayOptions();
        view.showLoading();
        EventBus.getDefault().post("ali_h5_pay", "createOrder");
    }

    /**
     * 创建支付宝扫码订单
     */
    private void createAliScanOrder() {
        view.hidePayOptions();
        view.showLoading();
        EventBus.getDefault().post("ali_scan_pay", "createOrder");
    }

    /**
     * 订单创建成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createOrderSuccess(String serviceName) {
        view.hideLoading();
        view.hidePayOptions();
        // Scan channels keep the view open with options hidden, waiting for scanPaySuccess;
        // "ali_scan_pay" only clears loading.
        if (serviceName.equals("we_chat_h5_pay")
                || serviceName.equals("ali_h5_pay")) {
            view.close();
        }
    }

    /**
     * 订单创建失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createOrderFail(Bundle param) {
        view.hideLoading();
        // Restores the choices so another method can be tried.
        view.showPayOptions();
        ToastUtils.show(context, "支付失败");
    }

    /**
     * 支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanPaySuccess() {
        if (view != null) {
            // The toast is made once per presenter, so a repeat success shows no new toast but
            // still schedules another close.
            if (toast == null) {
                toast = Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT);
                toast.show();
            }
            // Handler() binds to the calling thread's looper, which is main here because of
            // ThreadMode.MAIN, so the view closes 3000 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.close();
                }
            }, 3000);
        }
    }
}

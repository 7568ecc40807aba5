/*
 * Starts a recharge payment through EasyPay with one of two strategies and reports the outcome
 * through ToastPayCallback. aLiPay wraps the order string in an AlipayInfoImpli for
 * AliPayStrategy. That strategy calls the Alipay SDK off the main thread and maps its resultStatus
 * to success, cancel or failed back on the main thread. wechatPay parses the prepay JSON into a
 * WXPayInfo for WXPayStrategy, which checks the fields and hands a PayReq to the WeChat app.
 */
package com.zm.colameet.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.pay.alipay.AlipayInfoImpli;
import com.zm.colameet.utils.pay.easypay.EasyPay;
import com.zm.colameet.utils.pay.easypay.base.IPayInfo;
import com.zm.colameet.utils.pay.easypay.base.IPayStrategy;
import com.zm.colameet.utils.pay.easypay.callback.IPayCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays a recharge order (payParam of recharge/addorder) with Alipay or WeChat through EasyPay and
 * shows the outcome itself, since the recharge screens pass no callback: a toast for paid,
 * failed or cancelled, and a RefreshUserInfoEvent after a payment so balances reload.
 */
public class RxPayUtils2 {

    /**
     * A main-thread handler shared by all Alipay payments, so the callback, and the toasts it
     * shows, run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RxPayUtils2() {
    }

    /**
     * @param orderInfo  the signed Alipay order string
     * @param successTip shown once paid; empty shows "支付成功"
     */
    public static void aLiPay(Activity activity, String orderInfo, String successTip) {
        // A null activity starts nothing and reports nothing, not even a failure.
        if (activity == null) {
            return;
        }
        AlipayInfoImpli payInfo = new AlipayInfoImpli();
        payInfo.setOrderInfo(orderInfo);
        // A new strategy and callback are made for each payment, so payments share no state apart
        // from MAIN.
        EasyPay.pay(new AliPayStrategy(), activity, payInfo, new ToastPayCallback(activity, successTip));
    }

    /**
     * @param payParam   JSON of the WeChat prepay fields (appid, partnerid, prepayid, package,
     *                   noncestr, timestamp, sign)
     * @param successTip shown once paid; empty shows "支付成功"
     */
    public static void wechatPay(Activity activity, String payParam, String successTip) {
        if (activity == null) {
            return;
        }
        // Parsing never throws here. A bad payParam yields a WXPayInfo with null fields, which the
        // WeChat strategy reports as 支付参数错误 when it receives them.
        EasyPay.pay(new WXPayStrategy(), activity, WXPayInfo.parse(payParam), new ToastPayCallback(activity, successTip));
    }

    /**
     * Shows the outcome on the screen; the Context kept is the application's, so a recharge
     * screen closed meanwhile is not held.
     */
    private static class ToastPayCallback implements IPayCallback {
        private final Context context;
        private final String successTip;

        ToastPayCallback(Activity activity, String successTip) {
            this.context = activity.getApplicationContext();
            this.successTip = successTip;
        }

        @Override
        public void success() {
            PhoneUtils.showCustomToast(context, TextUtils.isEmpty(successTip) ? "支付成功" : successTip);
            // Only success posts the refresh event, tagged 充值; failure and cancel just show a
            // toast.
            EventBus.getDefault().post(new RefreshUserInfoEvent("充值"));
        }

        @Override
        public void failed(int code, String msg) {
            // A failure with a message shows it after 支付失败：; an empty or null message shows 支付失败
            // alone.
            PhoneUtils.showCustomToast(context, TextUtils.isEmpty(msg) ? "支付失败" : "支付失败：" + msg);
        }

        @Override
        public void cancel() {
            PhoneUtils.showCustomToast(context, "支付已取消");
        }
    }

    /**
     * Alipay: PayTask.payV2 blocks until the cashier answers, so it runs on the io scheduler and
     * the answer comes back on the main thread. resultStatus 9000 is paid, 6001 cancelled by the
     * user; anything else failed (memo says why).
     */
    private static class AliPayStrategy implements IPayStrategy<AlipayInfoImpli> {

        @Override
        public void pay(final Activity activity, final AlipayInfoImpli payInfo, final IPayCallback payCallback) {
            // The Single emits once, either the result map or an error, and each is passed to the
            // callback through MAIN. An error becomes code -1 with the error's message.
            Single.fromCallable(() -> new PayTask(activity).payV2(payInfo.getOrderInfo(), true))
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            result -> MAIN.post(() -> deliver(result, payCallback)),
                            error -> MAIN.post(() -> payCallback.failed(-1, error.getMessage())));
        }

        private void deliver(Map<String, String> result, IPayCallback payCallback) {
            // A null map, or one without resultStatus, reaches the failed branch with status null.
            String status = result == null ? null : result.get("resultStatus");
            String memo = result == null ? null : result.get("memo");
            if ("9000".equals(status)) {
                payCallback.success();
            } else if ("6001".equals(status)) {
                payCallback.cancel();
            } else {
                int code;
                // Worked example: status "4000" fails with code 4000. A null or non-numeric status
                // makes parseInt throw, which gives -1.
                try {
                    code = Integer.parseInt(status);
                } catch (NumberFormatException e) {
                    code = -1;
                }
                payCallback.failed(code, memo);
            }
        }
    }

    /**
     * WeChat prepay fields as the server sends them.
     */
    private static class WXPayInfo implements IPayInfo {
        String appId;
        String partnerId;
        String prepayId;
        String packageValue;
        String nonceStr;
        String timeStamp;
        String sign;

        /**
         * A payParam that is not a JSON object gives empty fields, which fail PayReq.checkArgs.
         */
        static WXPayInfo parse(String payParam) {
            WXPayInfo info = new WXPayInfo();
            try {
                // Malformed JSON, or a value that is not an object, throws a RuntimeException. The
                // catch keeps any fields filled before the throw and leaves the rest null.
                JsonObject o = JsonParser.parseString(payParam).getAsJsonObject();
                info.appId = str(o, "appid");
                info.partnerId = str(o, "partnerid");
                info.prepayId = str(o, "prepayid");
                info.packageValue = str(o, "package");
                info.nonceStr = str(o, "noncestr");
                info.timeStamp = str(o, "timestamp");
                info.sign = str(o, "sign");
            } catch (RuntimeException e) {
                // left empty
            }
            return info;
        }

        private static String str(JsonObject o, String key) {
            // A missing key or a JSON null gives null; a number comes back as its text, for
            // example 123 as "123".
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
        }
    }

    /**
     * WeChat: hands a PayReq to the WeChat app through the OpenSDK. Without the WeChat app (or
     * when it cannot be reached) the order is reported failed at once. The WeChat app answers a
     * sent request through the app's wxapi.WXPayEntryActivity, which this app does not have, so
     * a sent request gets no further toast.
     */
    private static class WXPayStrategy implements IPayStrategy<WXPayInfo> {

        @Override
        public void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback payCallback) {
            payCallback.failed(BaseResp.ErrCode.ERR_UNSUPPORT, "支付方式不匹配");
        }

        @Override
        public void pay(Activity activity, WXPayInfo payInfo, IPayCallback payCallback) {
            PayReq req = new PayReq();
            req.appId = payInfo.appId;
            req.partnerId = payInfo.partnerId;
            req.prepayId = payInfo.prepayId;
            req.packageValue = payInfo.packageValue;
            req.nonceStr = payInfo.nonceStr;
            req.timeStamp = payInfo.timeStamp;
            req.sign = payInfo.sign;
            // checkArgs is the SDK's own check of the request fields. An empty appId is refused
            // first because the API below is created for that appId.
            if (TextUtils.isEmpty(req.appId) || !req.checkArgs()) {
                payCallback.failed(BaseResp.ErrCode.ERR_COMM, "支付参数错误");
                return;
            }
            // The API is created with the application context and with signature checking turned
            // on by the third argument.
            IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), req.appId, true);
            if (!api.isWXAppInstalled()) {
                payCallback.failed(BaseResp.ErrCode.ERR_UNSUPPORT, "未安装微信客户端");
                return;
            }
            // registerApp runs before sendReq, so the request goes out under this appId.
            api.registerApp(req.appId);
            if (!api.sendReq(req)) {
                payCallback.failed(BaseResp.ErrCode.ERR_SENT_FAILED, "微信支付调起失败");
            }
        }
    }
}

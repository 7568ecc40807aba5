// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served; paying needs Alipay's billing service,
// which can't be had here): payV2 takes the signed order string and answers like the SDK, with a result map
// (resultStatus / result / memo). It never reaches a cashier, so every order is answered UNPAID: "4001" for
// an empty order string, otherwise "4000" (payment failed, service unavailable). Only a test that has called
// setAnswerPaid(true) gets "9000" (paid). Like the SDK's, payV2 blocks, so callers run it off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only tests call this: true makes every later non-empty order answer "9000" (paid), false
     * restores the default unpaid answer. Nothing in the app calls it.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * isShowPayLoading and the activity go unused here. Alipay's payV2 shows a loading view when
     * the flag is true and opens its cashier from the activity.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            result.put("resultStatus", "4001");
            result.put("result", "");
            result.put("memo", "订单参数错误");
        } else if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "支付宝支付服务不可用");
        }
        return result;
    }
}

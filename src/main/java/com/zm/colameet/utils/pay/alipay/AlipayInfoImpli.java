/*
 * Carries one Alipay order string from RxPayUtils2.aLiPay to the Alipay strategy, which reads it
 * with getOrderInfo and passes it to PayTask.payV2.
 */
package com.zm.colameet.utils.pay.alipay;

import com.zm.colameet.utils.pay.easypay.base.IPayInfo;

/**
 * Alipay pay info: the signed order string the server returns as payParam (recharge/addorder),
 * handed to the Alipay SDK unchanged.
 */
public class AlipayInfoImpli implements IPayInfo {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}

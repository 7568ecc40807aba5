/*
 * Contract for one payment method: implementations must handle both an AlipayInfoImpli overload
 * and a generic one typed by T, and report outcomes through IPayCallback.
 */
package com.zm.colameet.utils.pay.easypay.base;

import android.app.Activity;

import com.zm.colameet.utils.pay.alipay.AlipayInfoImpli;
import com.zm.colameet.utils.pay.easypay.callback.IPayCallback;

public interface IPayStrategy<T extends IPayInfo> {

    void pay(Activity activity, AlipayInfoImpli payInfo, IPayCallback payCallback);

    void pay(Activity activity, T payInfo, IPayCallback payCallback);
}

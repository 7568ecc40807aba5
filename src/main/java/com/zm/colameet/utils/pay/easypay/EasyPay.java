/*
 * Forwards a payment to the given strategy; because T is only known as IPayInfo here, the call
 * binds to the generic pay overload.
 */
package com.zm.colameet.utils.pay.easypay;

import android.app.Activity;

import com.zm.colameet.utils.pay.easypay.base.IPayInfo;
import com.zm.colameet.utils.pay.easypay.base.IPayStrategy;
import com.zm.colameet.utils.pay.easypay.callback.IPayCallback;

public class EasyPay {


    public static <T extends IPayInfo> void  pay(IPayStrategy<T> strategy, Activity activity, T payInfo, IPayCallback callback){
        strategy.pay(activity, payInfo, callback);
    }

}

/*
 * Reports a payment's outcome: success, failure with code and message, or cancellation.
 */
package com.zm.colameet.utils.pay.easypay.callback;

public interface IPayCallback {

    void success();

    void failed(int code, String msg);

    void cancel();
}

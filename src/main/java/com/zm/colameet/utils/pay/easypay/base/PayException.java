/*
 * Checked exception that carries an integer error code beside its message; the code stays
 * changeable through setCode after construction.
 */
package com.zm.colameet.utils.pay.easypay.base;

public class PayException extends Exception{

    private int mCode;

    public PayException(String message, int code){
        super(message);
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

}

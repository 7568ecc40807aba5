/*
 * Empty marker interface bounding the payment data type each strategy accepts.
 */
package com.zm.colameet.utils.pay.easypay.base;

public interface IPayInfo {
}

/*
 * Two-way outcome: connectIM passes the user id to onSuccess or an error code to onFail.
 */
package com.zm.colameet.ui.chat.imconfig;

public interface ResultCallback<Result> {
    void onSuccess(Result result);
    void onFail(int errorCode);
}

/*
 * Wraps a network callback so that each request shows an optional loading dialog, unpacks a JSON
 * envelope of code, msg and data, and routes the outcome. onStart opens the dialog, onSuccess or
 * onPostError closes it, and onCompleted closes it again if it is still showing. A code of 1
 * passes the data string to the subclass's onPostSuccess, -1002 logs the user out and opens the
 * login screen, and any other code goes to onPostError with the server message. Subclasses
 * implement onPostSuccess and may override onPostError or loadViewData.
 */
package com.zm.colameet.api;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zm.colameet.ui.login.LoginActivity;
import com.zm.colameet.utils.ActivityHelper;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.LoadingDialog;
import com.zm.colameet.utils.PhoneUtils;

import io.rong.imkit.RongIM;

/**
 * desc   : msg callback
 */

public abstract class CustomCallBack<T> extends SimpleCallBack<T> {

    public abstract void onPostSuccess(String data);

    /**
     * Both the builder and the dialog are created fresh in every onStart, so if one instance is
     * used for overlapping requests, only the latest dialog stays reachable.
     */
    public LoadingDialog.Builder builder;
    public LoadingDialog dialog;
    /**
     * By default a dialog is shown and can be cancelled, failures raise a toast and successes do
     * not; each constructor overrides only the flags it takes.
     */
    protected boolean needLoadingDialog = true;
    protected boolean showFailedMessage = true;
    protected boolean showSuccessMessage = false;
    protected boolean isLoadViewCancelable = true;
    protected Context context;


    public CustomCallBack(Context context, boolean needLoadingDialog, boolean isLoadViewCancelable, boolean showFailedMessage) {
        this.context = context;
        this.needLoadingDialog = needLoadingDialog;
        this.isLoadViewCancelable = isLoadViewCancelable;
        this.showFailedMessage = showFailedMessage;
    }


    public CustomCallBack(Context context) {
        this.context = context;
    }


    public CustomCallBack(Context context, boolean needLoadingDialog) {
        this.context = context;
        this.needLoadingDialog = needLoadingDialog;
    }

    public CustomCallBack(Context context, boolean needLoadingDialog, boolean isLoadViewCancelable) {
        this.context = context;
        this.needLoadingDialog = needLoadingDialog;
        this.isLoadViewCancelable = isLoadViewCancelable;
    }

    public CustomCallBack(Context context, boolean showSuccessMessage, String customMsg) {
        this.context = context;
        this.showSuccessMessage = showSuccessMessage;
    }


    @Override
    public void onError(ApiException e) {
        // Transport and parsing failures take the same path as server error codes, so the user
        // sees the exception message as a toast.
        onPostError(e.getMessage().toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needLoadingDialog) {
            builder = new LoadingDialog.Builder(context);
            builder.setMessage(loadViewData());
            dialog = builder.create();
            dialog.setCancelable(isLoadViewCancelable);
            if (null != context) {
                dialog.show();
            }
        }
    }


    @Override
    public void onCompleted() {
        super.onCompleted();
        try {
            if (null != context && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(T t) {
        try {
            if (null != context && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

        // Only String responses are parsed. Any other T, or null, only closes the dialog, so
        // onPostSuccess is never called for it.
        if (t != null && t instanceof String) {
            String msg = JsonUtil.getJsonValuesString(t.toString(), "msg");
            int status = JsonUtil.getJsonValuesInt(t.toString(), "code");
            // For a response like {"code":1,"msg":"ok","data":...}, the data field is passed as a
            // string to onPostSuccess, and "ok" is shown as a toast only if showSuccessMessage is
            // set.
            if (status == 1) {
                String data = JsonUtil.getJsonValuesString(t.toString(), "data");
                onPostSuccess(data);
                if (showSuccessMessage) {
                    PhoneUtils.showCustomToast(context, msg);
                }
            } else if (status == -1002) {
                // The steps close every open screen, delete the stored login record and sign out
                // of the IM client before the login screen starts, so nothing from the old session
                // stays on the back stack.
                ActivityHelper.getInstance().finishAllActivity();
                Hawk.delete(Url.SHARED_PREFERENCES_KEY_LOGIN_MODEL);
                RongIM.getInstance().logout();
                // The context may be the application's (IM providers), which needs a new task.
                context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                onPostError(msg);
            }

        }
    }


    /**
     * Subclasses that override this should call super; otherwise this path no longer closes the
     * loading dialog or shows the failure toast.
     */
    protected void onPostError(String msg) {
        if (showFailedMessage) {
            PhoneUtils.showCustomToast(context, msg);
        }
        // Exceptions from dismiss are swallowed, so a dialog whose window has already gone cannot
        // crash the callback.
        try {
            if (null != context && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * onStart reads this text for the loading dialog; subclasses override it to change the
     * message.
     */
    protected String loadViewData() {
        return "加载中...";
    }
}

/*
 * Builder inflates dialog_loading, fills in or hides the message text, and creates a dialog that
 * back can cancel but outside taps cannot. The dialog keeps that view and installs it in onCreate
 * on an untitled, transparent window, so only the layout's own background shows. show() follows
 * the context's wrapper chain to an activity and returns without showing when none exists or the
 * activity is finishing or destroyed.
 */
package com.zm.colameet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.application.ZmApplication;

/**
 * Small modal "loading" dialog: a spinner and a message (layout dialog_loading). Built with
 * Builder. It can only appear over an activity; built from another context (e.g. the
 * application), show() does nothing.
 */
public class LoadingDialog extends Dialog {

    private final View contentView;

    private LoadingDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, hence before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background removes the default dialog frame around the layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        Activity activity = findActivity(getContext());
        // Adding a window for a finishing or destroyed activity, or for a context without an
        // activity, throws a BadTokenException, so show returns quietly instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }

    /**
     * Returns null when the chain ends without an Activity, as it does for the application
     * context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Builds a LoadingDialog. */
    public static class Builder {
        private final Context context;
        private String message;

        /** A null context (e.g. a callback of a detached fragment) falls back to the application. */
        public Builder(Context context) {
            this.context = context != null ? context : ZmApplication.getAppContext();
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            // Uses the builder's context, so an application context here yields a dialog that
            // show() will never display.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tvMessage = (TextView) view.findViewById(R.id.tv_loading_message);
            // A null or empty message hides the text view, leaving the dialog without a message
            // line.
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }
            LoadingDialog dialog = new LoadingDialog(context, view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}

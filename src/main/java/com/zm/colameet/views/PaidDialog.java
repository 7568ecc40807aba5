/*
 * Builds a payment chooser through a Builder. The setters store the amount text and three
 * DialogInterface.OnClickListener values, and create() inflates dialog_paid, wires the two rows
 * and the confirm button, and sets the width. The row handlers and the confirm handler read the
 * builder's listener fields when tapped, so a listener set after create() still receives taps. The
 * amount text and the first PAY_WX notification, however, are taken when create() runs.
 */
package com.zm.colameet.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zm.colameet.R;

/**
 * Payment-method chooser: the amount, a WeChat row and an Alipay row (WeChat is marked at first,
 * and create() tells the WeChat listener so) and a confirm button. Tapping a row marks it and tells that row's listener; it does not close
 * the dialog. The confirm listener must dismiss the dialog itself.
 */
public class PaidDialog extends Dialog {
    /** "which" passed to the row listeners. */
    public static final int PAY_WX = 0;
    public static final int PAY_ZFB = 1;

    public PaidDialog(Context context) {
        super(context);
    }

    /**
     * Private, so instances come only from Builder.create, which applies the custom_dialog theme.
     */
    private PaidDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /**
         * Used both to inflate the layout and to look up the window service in adjustDialogSize.
         */
        private Context context;
        private String money;
        private OnClickListener llWxClickListener;
        private OnClickListener llZfbClickListener;
        private OnClickListener tvSureClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Amount text as shown, e.g. "￥68".
         */
        public Builder setMoney(String money) {
            this.money = money;
            return this;
        }

        public Builder setLlWxClickListener(OnClickListener listener) {
            this.llWxClickListener = listener;
            return this;
        }

        public Builder setLlZfbClickListener(OnClickListener listener) {
            this.llZfbClickListener = listener;
            return this;
        }

        public Builder setTvSureClickListener(OnClickListener listener) {
            this.tvSureClickListener = listener;
            return this;
        }

        public PaidDialog create() {
            final PaidDialog dialog = new PaidDialog(context, R.style.custom_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Inflated with a null parent, so the layout root's own params are dropped;
            // setContentView supplies MATCH_PARENT width and WRAP_CONTENT height instead.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_paid, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.tv_money)).setText(money);
            final View imgWx = layout.findViewById(R.id.img_wx);
            final View imgZfb = layout.findViewById(R.id.img_zfb);
            // This starting mark matches the PAY_WX notification sent at the end of create().
            imgWx.setSelected(true);
            imgZfb.setSelected(false);

            layout.findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both states are set on every tap, so exactly one row stays marked, and
                    // tapping the already marked row still notifies its listener again.
                    imgWx.setSelected(true);
                    imgZfb.setSelected(false);
                    if (llWxClickListener != null) {
                        llWxClickListener.onClick(dialog, PAY_WX);
                    }
                }
            });
            layout.findViewById(R.id.ll_zfb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgWx.setSelected(false);
                    imgZfb.setSelected(true);
                    if (llZfbClickListener != null) {
                        llZfbClickListener.onClick(dialog, PAY_ZFB);
                    }
                }
            });
            layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvSureClickListener != null) {
                        // BUTTON_POSITIVE differs from PAY_WX and PAY_ZFB, so one listener shared
                        // by all three can tell the confirm tap apart from the row taps.
                        tvSureClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        // With no confirm listener the button only closes the dialog, and no
                        // choice is reported.
                        dialog.dismiss();
                    }
                }
            });
            // The WeChat row starts marked; its listener is told so the caller's choice matches
            // the mark even when an earlier dialog left it at Alipay.
            if (llWxClickListener != null) {
                llWxClickListener.onClick(dialog, PAY_WX);
            }
            adjustDialogSize(dialog, context);
            return dialog;
        }
    }

    /**
     * 85% of the display width.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Only the width is changed, and the height attribute is left as it was. Example: a 1080
        // px wide display gives (int)(1080 × 0.85) = 918 px.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);
    }
}

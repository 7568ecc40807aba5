/*
 * Builds the VIP offer dialog through Builder. setDes and setPositiveButton store the texts and
 * listener; create inflates dialog_mine_get_vip with the custom_dialog style, binds the texts and
 * clicks, and sizes the window. Texts are bound when create runs, but the button's listener is
 * read from the builder at click time. The public constructor gives a bare Dialog with no content.
 */
package com.zm.colameet.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zm.colameet.R;

/**
 * Limited-time VIP discount offer of the "mine" page: shows the discount (e.g. "85" 折) and one
 * claim button. The close icon, back and outside touches only dismiss; the button's listener must
 * dismiss the dialog itself.
 */
public class MineGetVipDialog extends Dialog {

    public MineGetVipDialog(Context context) {
        super(context);
    }

    private MineGetVipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String strDes;
        private String strSure;
        private OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The discount figure shown before "折", e.g. "85".
         */
        public Builder setDes(String strDes) {
            this.strDes = strDes;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.strSure = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public MineGetVipDialog create() {
            // The private constructor applies custom_dialog, and create is its only caller.
            final MineGetVipDialog dialog = new MineGetVipDialog(context, R.style.custom_dialog);
            // Back presses and outside touches cancel, which dismisses the dialog without calling
            // the button's listener.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // Inflated without a parent, so the layout's root parameters are dropped; the
            // full-width, wrap-content parameters are given to setContentView instead.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_mine_get_vip, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.tv_des)).setText(strDes);
            TextView tvSure = layout.findViewById(R.id.tv_sure);
            // An empty or unset button text shows 领取.
            tvSure.setText(TextUtils.isEmpty(strSure) ? "领取" : strSure);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read on click, so setPositiveButton called after
                    // create still takes effect. Without a listener, the button only closes the
                    // dialog.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            layout.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Sized inside create, so the width is already set when the dialog is shown.
            adjustDialogSize(dialog, context);
            return dialog;
        }
    }

    /**
     * 80% of the display width.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a 1080-pixel-wide display gives an 864-pixel dialog; the cast truncates any
        // fraction.
        params.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }
}

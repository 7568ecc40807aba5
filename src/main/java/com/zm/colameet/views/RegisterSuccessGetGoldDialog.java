/*
 * Builds a reward dialog from a fixed layout. Callers set an image, gold text, description,
 * optional content, a button label with its listener and an optional type on the chained Builder,
 * then call create. create applies the custom dialog theme, fills the views and widens the window
 * to 88% of the screen. A non-empty type makes the dialog impossible to dismiss by back press or
 * outside touch, so the caller has to dismiss it, for example from the button listener.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;

public class RegisterSuccessGetGoldDialog extends Dialog {

    public RegisterSuccessGetGoldDialog(Context context) {
        super(context);
    }

    /**
     * Private, so the themed dialog is only made through Builder.create.
     */
    private RegisterSuccessGetGoldDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Sets only the window width and leaves the height to the layout; a 1080px-wide display gives
     * (int)(0.88 * 1080) = 950px.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (0.88 * display.getWidth());
        dialog.getWindow().setAttributes(layoutParams);
    }

    public static class Builder {
        private Context context;
        private int imgTop;
        private String strSure, strDes, strGold, type;
        private OnClickListener positiveButtonClickListener;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImgTop(int Img) {
            this.imgTop = Img;
            return this;
        }

        public Builder setGold(String strGold) {
            this.strGold = strGold;
            return this;
        }

        public Builder setDes(String strDes) {
            this.strDes = strDes;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPositiveButton(String string, OnClickListener listener) {
            this.strSure = string;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public RegisterSuccessGetGoldDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final RegisterSuccessGetGoldDialog dialog = new RegisterSuccessGetGoldDialog(context, R.style.custom_dialog);
            // Any non-empty type, whatever its value, locks the dialog; null or empty leaves it
            // cancelable.
            if (TextUtils.isEmpty(type)) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
            View layout = inflater.inflate(R.layout.get_gold_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the confirm button
            SuperTextView tvSure = layout.findViewById(R.id.tv_sure);
            tvSure.setText(strSure);
            // The button is shown even when no label or listener was set.
            layout.findViewById(R.id.tv_sure).setVisibility(View.VISIBLE);
            // A click only passes the dialog and BUTTON_POSITIVE to the listener; nothing here
            // dismisses the dialog, so the listener must do that when needed.
            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.tv_sure)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            ((ImageView) layout.findViewById(R.id.img_top)).setImageResource(imgTop);
            ((TextView) layout.findViewById(R.id.tv_gold)).setText(strGold);
            ((TextView) layout.findViewById(R.id.tv_des)).setText(strDes);
            // Content replaces the layout's text only when given; otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(content)) {
                ((TextView) layout.findViewById(R.id.tv_content)).setText(content);
            }
            dialog.setContentView(layout);
            adjustDialogSize(dialog, context);
            return dialog;
        }

    }
}

/*
 * Builds a promotional dialog with an image, a title, two description lines, one action button and
 * an optional close icon. Builder setters record the values. create inflates the layout, fills
 * each view, wires the button and close icon, and sets the window to 88% of the screen width. The
 * button label and its listener have separate setters, so either can be given alone.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;

public class ReleaseFreeDialog extends Dialog {

    public ReleaseFreeDialog(Context context) {
        super(context);
    }

    /**
     * Private, so only Builder.create makes the themed dialog.
     */
    private ReleaseFreeDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Width becomes 88% of the display width; the height is left to the layout.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        Display display = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (0.88 * display.getWidth());
        dialog.getWindow().setAttributes(layoutParams);
    }

    public static class Builder {
        private Context context;
        private int img;
        private String strSure, strTitle, strDes, strDes2;
        private OnClickListener positiveButtonClickListener;
        /**
         * False by default, so the close icon stays hidden unless requested.
         */
        private boolean isShowClose = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isShowClose(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        public Builder setImg(int Img) {
            this.img = Img;
            return this;
        }

        public Builder setTitle(String strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public Builder setDes(String strDes) {
            this.strDes = strDes;
            return this;
        }

        public Builder setDes2(String strDes2) {
            this.strDes2 = strDes2;
            return this;
        }

        public Builder setButton(String string) {
            this.strSure = string;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        public ReleaseFreeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ReleaseFreeDialog dialog = new ReleaseFreeDialog(context, R.style.custom_dialog);
            // Always cancelable by back press and by touching outside, whether or not the close
            // icon is shown.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            View layout = inflater.inflate(R.layout.release_free_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView imgClose = layout.findViewById(R.id.img_close);
            // The click listener is attached even when the icon is hidden, so showing it needs
            // only the flag.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (isShowClose) {
                imgClose.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
                imgClose.setVisibility(View.GONE);
            }

            ((ImageView) layout.findViewById(R.id.img_top)).setImageResource(img);
            ((TextView) layout.findViewById(R.id.tv_title)).setText(strTitle);
            ((TextView) layout.findViewById(R.id.tv_des)).setText(strDes);
            ((TextView) layout.findViewById(R.id.tv_des2)).setText(strDes2);
            // The label is applied even when setButton was never called; a null text shows as
            // empty in a TextView.
            SuperTextView tvSure = layout.findViewById(R.id.tv_sure);
            tvSure.setText(strSure);
            // Without a listener the button does nothing. With one, the listener receives the
            // dialog and BUTTON_POSITIVE and must dismiss the dialog itself if needed.
            if (positiveButtonClickListener != null) {
                tvSure
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            dialog.setContentView(layout);
            adjustDialogSize(dialog, context);
            return dialog;
        }

    }
}

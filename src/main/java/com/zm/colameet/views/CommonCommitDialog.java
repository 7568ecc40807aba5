/*
 * Builds a dialog with a top image, title, description and one action button. The user can dismiss
 * it by tapping outside, pressing back or, when enabled, tapping a close icon. The Builder setters
 * only store values. create inflates cash_commit_success_dialog_layout, binds the values to its
 * views, attaches the optional button listener and sets the width via adjustDialogSize.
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

//弹窗
public class CommonCommitDialog extends Dialog {
    /**
     * Only Builder.create calls this, passing R.style.custom_dialog.
     */
    private CommonCommitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonCommitDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        /**
         * Drawable resource id shown in img_top; 0 unless setImg is called.
         */
        private int img;
        private String strTitle;
        private String strDes;
        private String strSure;
        private OnClickListener positiveButtonClickListener;
        /**
         * False by default, so the close icon is hidden unless isShowClose(true) is called.
         */
        private boolean isShowClose = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isShowClose(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        public Builder setImg(int img) {
            this.img = img;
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

        /**
         * Button text and its listener are set separately, so either may be left unset.
         */
        public Builder setButton(String strSure) {
            this.strSure = strSure;
            return this;
        }

        public Builder setPositiveButton(OnClickListener positiveButtonClickListener) {
            this.positiveButtonClickListener = positiveButtonClickListener;
            return this;

        }


        public CommonCommitDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonCommitDialog dialog = new CommonCommitDialog(context,R.style.custom_dialog);

            // Unlike the ban dialogs, this one closes on an outside tap or the back key.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            View layout = inflater.inflate(R.layout.cash_commit_success_dialog_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView imageView = layout.findViewById(R.id.img_close);
            // The dismiss listener is attached even when the icon is hidden; it only matters when
            // the icon is visible.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if(isShowClose){
                imageView.setVisibility(View.VISIBLE);
            }else {
                // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
                imageView.setVisibility(View.GONE);
            }

            ((ImageView) layout.findViewById(R.id.img_top)).setImageResource(img);
            ((TextView) layout.findViewById(R.id.tv_title)).setText(strTitle);

            ((TextView) layout.findViewById(R.id.tv_des)).setText(strDes);

            SuperTextView tvSure = layout.findViewById(R.id.tv_sure);

            // Text is applied whether or not a listener exists; with no listener the button does
            // nothing when tapped.
            tvSure.setText(strSure);
            if (positiveButtonClickListener != null) {
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener gets the dialog and BUTTON_POSITIVE and must dismiss it
                        // itself if the dialog should close.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }


            dialog.setContentView(layout);

            adjustDialogSize(dialog, context);
            return dialog;
        }
    }

    /**
     * Sets the window width to 88% of the default display width, truncated: a 1440-pixel-wide
     * display gives 1440 * 0.88 = 1267.2, stored as 1267. Only the width attribute is changed.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.88);
        dialog.getWindow().setAttributes(params);
    }

}

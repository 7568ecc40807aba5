/*
 * Builds a dialog the user cannot dismiss, with a top image, a description that may start with a
 * highlighted name, and one confirm button. The Builder setters only store values. create inflates
 * get_gold_dialog_layout_ban, fills its views from those values, wires the button to the stored
 * listener and widens the window through adjustDialogSize.
 */
package com.zm.colameet.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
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

//弹窗
public class BanGetGoldDialog extends Dialog {
    /**
     * Private so that themed instances come only from Builder.create, which passes
     * R.style.custom_dialog.
     */
    private BanGetGoldDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BanGetGoldDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        /**
         * Drawable resource id for img_top; stays 0 when setImgTop is never called.
         */
        private int imgTop;
        private String strDes;
        private String strSure;
        private String name;
        /**
         * Gets the dialog and BUTTON_POSITIVE on click; the click itself does not dismiss the
         * dialog, so the listener must do that if the dialog should close.
         */
        private OnClickListener positiveButtonClickListener;
        private String strSex;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImgTop(int imgTop) {
            this.imgTop = imgTop;
            return this;
        }

        public Builder strSex(String strSex) {
            this.strSex = strSex;
            return this;
        }

        public Builder setDes(String strDes) {
            this.strDes = strDes;
            return this;
        }


        //设置好友名字
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPositiveButton(String strSure, OnClickListener positiveButtonClickListener) {
            this.strSure = strSure;
            this.positiveButtonClickListener = positiveButtonClickListener;
            return this;

        }


        public BanGetGoldDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final BanGetGoldDialog dialog = new BanGetGoldDialog(context,R.style.custom_dialog);
            // With outside touches and the back key both ignored, the dialog closes only when code
            // dismisses it, such as the button listener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            View layout = inflater.inflate(R.layout.get_gold_dialog_layout_ban, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ((SuperTextView)layout.findViewById(R.id.tv_sure)).setText(strSure);
            // The button is made visible whatever text was set.
            layout.findViewById(R.id.tv_sure).setVisibility(View.VISIBLE);
            // Without a listener the button still shows, but clicks do nothing.
            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            ((ImageView) layout.findViewById(R.id.img_top)).setImageResource(imgTop);



            TextView tvBan =layout.findViewById(R.id.tv_ban);


            // The name is HTML-escaped before being wrapped in a font colour tag, so a name like
            // "A<b>" shows literally, while strDes is appended unescaped and is parsed as HTML
            // with it.
            if(name != null){
                tvBan.setText(Html.fromHtml("<font color='#8254F7'>"+TextUtils.htmlEncode(name)+"</font>"+strDes));
            }else {
                tvBan.setText(strDes);
            }

            dialog.setContentView(layout);

            adjustDialogSize(dialog, context);
            return dialog;
        }
    }

    /**
     * Sets the dialog window width to 88% of the default display width, truncated to an int, and
     * leaves the other attributes as they were; for a 1080-pixel display, 1080 * 0.88 = 950.4
     * becomes 950.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.88);
        dialog.getWindow().setAttributes(params);
    }

}

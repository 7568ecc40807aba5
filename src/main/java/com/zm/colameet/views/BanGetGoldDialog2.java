/*
 * Same flow as BanGetGoldDialog but inflating get_gold_dialog_layout_ban2: a dialog the user
 * cannot dismiss, showing an image, a description optionally led by a coloured name, and one
 * confirm button. The Builder only records values. create turns them into views, hooks the button
 * to the stored listener and then fixes the width with adjustDialogSize.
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
public class BanGetGoldDialog2 extends Dialog {
    /**
     * Reached only from Builder.create, which always supplies R.style.custom_dialog.
     */
    private BanGetGoldDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BanGetGoldDialog2(Context context) {
        super(context);
    }

    /**
     * Setters return this for chaining; no view exists until create runs.
     */
    public static class Builder {
        private Context context;
        private int imgTop;
        private String strDes;
        private String strSure;
        /**
         * When null, tv_ban shows strDes alone; otherwise the name is placed in front of it.
         */
        private String name;
        /**
         * Invoked with the dialog and DialogInterface.BUTTON_POSITIVE; closing the dialog is left
         * to it.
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


        public BanGetGoldDialog2 create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final BanGetGoldDialog2 dialog = new BanGetGoldDialog2(context,R.style.custom_dialog);
            // Cancellation is off for outside taps and the back key alike.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Inflated with a null parent, so the root's layout params come from addContentView
            // below.
            View layout = inflater.inflate(R.layout.get_gold_dialog_layout_ban2, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            ((SuperTextView)layout.findViewById(R.id.tv_sure)).setText(strSure);
            layout.findViewById(R.id.tv_sure).setVisibility(View.VISIBLE);
            // If no listener was given, the visible button has no click handler.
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


            if(name != null){
                // TextUtils.htmlEncode turns characters such as & into &amp; so the name displays
                // as typed; strDes is not encoded, so tags in it take effect.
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
     * Width becomes 88 percent of the default display width, cut down to an int (for example 720 *
     * 0.88 = 633.6 gives 633); height and the other window attributes keep their current values.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.88);
        dialog.getWindow().setAttributes(params);
    }

}

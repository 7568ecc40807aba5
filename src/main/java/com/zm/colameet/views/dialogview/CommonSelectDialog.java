/*
 * Builds a confirmation dialog through a Builder whose fields start with defaults that the setters
 * override: centred 14 sp message, cancelable, and two preset button labels. create() inflates
 * dialog_common_select and hides the title when it is empty. It applies the message text, gravity
 * and size, wires both buttons through bindButton and sets the width to 80% of the display. show()
 * wraps create() and returns the shown dialog.
 */
package com.zm.colameet.views.dialogview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zm.colameet.R;

/**
 * Confirmation dialog: title, message and a left and a right button. A button with a listener
 * leaves closing to the listener; one without a listener just closes the dialog.
 */
public class CommonSelectDialog extends Dialog {

    /**
     * Private, so instances come only from Builder with the custom_dialog theme.
     */
    private CommonSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String content;
        /**
         * Defaults used when the matching setter is never called.
         */
        private int contentGravity = Gravity.CENTER;
        private int contentSize = 14;
        private boolean touchAble = true;
        private String leftText = "取消";
        private String rightText = "确定";
        /**
         * These are View.OnClickListener, so a listener receives the tapped button view, not the
         * dialog. To close the dialog it must keep the instance returned by create() or show().
         */
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Gravity of the message text, e.g. Gravity.CENTER (the default) or Gravity.LEFT.
         */
        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * Whether back and touches outside close the dialog (default true).
         */
        public Builder setTouchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        /**
         * An empty title hides the title line.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Message text size in sp (default 14).
         */
        public Builder setContentSize(int sp) {
            this.contentSize = sp;
            return this;
        }

        public Builder setLeftButtonInterface(String text, View.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButtonInterface(String text, View.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        public CommonSelectDialog create() {
            final CommonSelectDialog dialog = new CommonSelectDialog(context, R.style.custom_dialog);
            // touchAble drives both settings: false stops back and outside touches alike, leaving
            // only the buttons.
            dialog.setCancelable(touchAble);
            dialog.setCanceledOnTouchOutside(touchAble);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_common_select, null);

            TextView tvTitle = layout.findViewById(R.id.tv_title);
            // TextUtils.isEmpty treats null and "" as empty, so a title that was never set hides
            // the line; a title of only spaces stays visible.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            TextView tvContent = layout.findViewById(R.id.tv_content);
            tvContent.setText(content);
            tvContent.setGravity(contentGravity);
            // In SP units the size also follows the user's font scale; the default 14 gives 14 sp.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);

            bindButton(dialog, (TextView) layout.findViewById(R.id.tv_left), leftText, leftListener);
            bindButton(dialog, (TextView) layout.findViewById(R.id.tv_right), rightText, rightListener);

            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Example: a 1080 px wide display gives (int)(1080 × 0.8) = 864 px, narrower than the
            // 85% used by PaidDialog and WarmDialog.
            params.width = (int) (display.getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
            return dialog;
        }

        /**
         * When a listener is given, it gets the tapped view and the dialog stays open until the
         * listener dismisses it. Without one, the tap closes the dialog.
         */
        private void bindButton(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Builds the dialog, shows it and returns it (so listeners can dismiss it later).
         */
        public CommonSelectDialog show() {
            CommonSelectDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

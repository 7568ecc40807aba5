/*
 * Builds the notice dialog through a Builder that stores an accept and a decline listener.
 * create() inflates dialog_warm, makes the dialog non-cancelable and fills tv_content with the
 * spannable text from buildNotice. It then forwards button taps to the listeners and sets the
 * width to 85% of the display. buildNotice calls appendLink for each of the two labels, and each
 * label becomes a ClickableSpan that starts WebViewActivity with a title and a URL from Url.
 */
package com.zm.colameet.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.api.Url;
import com.zm.colameet.ui.WebViewActivity;

/**
 * First-run notice of the splash screen: the user agreement and privacy policy (both open in
 * WebViewActivity when tapped), with an accept and a decline button. It can only be closed
 * through the buttons, whose listeners must dismiss it themselves.
 */
public class WarmDialog extends Dialog {

    public WarmDialog(Context context) {
        super(context);
    }

    /**
     * Private, so instances come only from Builder.create with the custom_dialog theme.
     */
    private WarmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /**
         * These are the exact labels shown in the text; appendLink spans these characters,
         * brackets included.
         */
        private static final String AGREEMENT = "《用户协议》";
        private static final String PRIVACY = "《隐私政策》";

        private Context context;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Accept button; the listener gets (dialog, DialogInterface.BUTTON_POSITIVE).
         */
        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Decline button; the listener gets (dialog, DialogInterface.BUTTON_NEGATIVE).
         */
        public Builder setNegativePositiveButton(OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public WarmDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            final WarmDialog dialog = new WarmDialog(context, R.style.custom_dialog);
            // With both cancel paths off, neither back nor an outside touch closes the dialog, so
            // the button listeners are the only way to close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_warm, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView tvContent = layout.findViewById(R.id.tv_content);
            tvContent.setText(buildNotice());
            // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
            // labels would be coloured but inert.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the background LinkMovementMethod would draw behind a
            // pressed link.
            tvContent.setHighlightColor(Color.TRANSPARENT);

            layout.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no fallback: without a listener the tap does nothing and the dialog
                    // stays open.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            layout.findViewById(R.id.tv_refuse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            adjustDialogSize(dialog, context);
            return dialog;
        }

        private CharSequence buildNotice() {
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append("欢迎使用可乐约！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读");
            // The bracketed label goes into the visible text, while the title without brackets is
            // passed to WebViewActivity.
            appendLink(text, AGREEMENT, "用户协议", Url.USER_XIEYI);
            text.append("和");
            appendLink(text, PRIVACY, "隐私政策", Url.USER_PRIVATE);
            text.append("。\n\n为了向您提供交友和约会服务，我们会在您同意后，按协议收集和使用必要的信息，"
                    + "如手机号、位置、相册及相机权限，我们不会向第三方出售您的个人信息。\n\n"
                    + "点击“同意”即表示您已阅读并同意上述协议；如不同意，将无法使用本应用。");
            return text;
        }

        private void appendLink(SpannableStringBuilder text, String label, final String title, final String url) {
            // start is taken before the label is appended, so the span covers exactly the label.
            // Example: if the builder holds 40 chars, AGREEMENT (6 chars) gets the span [40, 46).
            int start = text.length();
            text.append(label);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opened from the builder's context with the title and URL given to
                    // appendLink; the "type" extra is "-1" for both links.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("type", "-1");
                    intent.putExtra("htmlUrl", url);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link style, using the fixed colour and no underline.
                    ds.setColor(0xFF8254F7);
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 85% of the display width.
     */
    public static void adjustDialogSize(Dialog dialog, Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: a 1080 px wide display gives 918 px; the height attribute is not touched.
        params.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(params);
    }
}

// Stand-in for RongCloud IMKit's text message provider (SDK not served): draws a TextMessage as a bubble
// (own messages tinted) in the conversation screen; its summary is the text itself.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView tv = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#222222"));
        return tv;
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        TextView tv = (TextView) v;
        tv.setText(content.getContent());
        // Flat background colours stand in for the kit's left and right bubble drawables. The text
        // is also set as it is, so links and emoji are not turned into spans the way the kit's
        // provider does.
        tv.setBackgroundColor(message.getMessageDirection() == Message.MessageDirection.SEND
                ? Color.parseColor("#DCD2FD") : Color.parseColor("#F2F2F2"));
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}

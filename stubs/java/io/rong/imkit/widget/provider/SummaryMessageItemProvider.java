// Stand-in for RongCloud IMKit's providers of the built-in media/notice messages (SDK not served): draws a
// voice, short-video or recall message, or any content without a registered provider, as a short bracketed
// label ("[语音]", "[小视频]", ...), which is also its conversation-list summary. A tap on a short video opens
// its delivered address with the platform's video viewer.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.SightMessage;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = MessageContent.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class SummaryMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {

    public static String labelOf(MessageContent content) {
        if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音] " + ((VoiceMessage) content).getDuration() + "\"";
        } else if (content instanceof HQVoiceMessage) {
            return "[语音] " + ((HQVoiceMessage) content).getDuration() + "\"";
        } else if (content instanceof SightMessage) {
            return "[小视频] " + ((SightMessage) content).getDuration() + "\"";
        } else if (content instanceof RecallNotificationMessage) {
            return "消息已撤回";
        }
        return "[消息]";
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView tv = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        tv.setTextColor(Color.parseColor("#555555"));
        tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        return tv;
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        ((TextView) v).setText(labelOf(content));
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return new SpannableString(labelOf(data));
    }

    /**
     * Only a short video reacts to a tap in this stub; tapping a voice message plays nothing,
     * unlike IMKit, whose voice provider plays the recording.
     */
    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        if (content instanceof SightMessage) {
            SightMessage sight = (SightMessage) content;
            Uri video = sight.getMediaUrl() != null ? sight.getMediaUrl() : sight.getLocalPath();
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/*"));
        }
    }
}

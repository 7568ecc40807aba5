// Stand-in for RongCloud IMKit's IContainerItemProvider (SDK not served): the item providers the kit's
// lists draw their rows with. MessageProvider draws one message type in the conversation screen (registered
// with RongIM.registerMessageTemplate, keyed by its @ProviderTag's messageContent); ConversationProvider
// draws conversation-list rows of one conversation type (RongIM.registerConversationTemplate, keyed by its
// @ConversationProviderTag's conversationType).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<T> {

        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** Text for the conversation list's preview of this message. */
        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }
    }

    interface ConversationProvider<T extends UIConversation> extends IContainerItemProvider<T> {

        void bindView(View view, int position, T data);

        String getTitle(String targetId);

        Uri getPortraitUri(String targetId);
    }
}

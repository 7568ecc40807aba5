// Stand-in for RongCloud IMKit's message list adapter (SDK not served): the rows of the conversation screen.
// Each message is drawn by the MessageProvider registered for its content class, inside the kit's row (time
// line, portraits on the sender's side, send state), laid out by the provider's @ProviderTag.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.colameet.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private static final long TIME_GAP = 5 * 60 * 1000;
    private final Context context;
    private final List<UIMessage> data = new ArrayList<>();
    /** Fixed when the adapter is made: ListView wants a constant number of view types. */
    private final List<IContainerItemProvider.MessageProvider> providers = RongContext.getMessageProviders();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Message> messages) {
        data.clear();
        for (Message m : messages) {
            data.add(new UIMessage(m));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getMessageId();
    }

    @Override
    public int getViewTypeCount() {
        return providers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int i = providers.indexOf(providerOf(data.get(position)));
        return i < 0 ? providers.size() - 1 : i;
    }

    private IContainerItemProvider.MessageProvider providerOf(UIMessage ui) {
        IContainerItemProvider.MessageProvider p = ui.getContent() == null ? null
                : RongContext.getMessageTemplate(ui.getContent().getClass());
        return p != null && providers.contains(p) ? p : providers.get(providers.size() - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage ui = data.get(position);
        final IContainerItemProvider.MessageProvider provider = providerOf(ui);
        View row = convertView;
        final Holder h;
        if (row == null || !(row.getTag() instanceof Holder) || ((Holder) row.getTag()).provider != provider) {
            row = LayoutInflater.from(context).inflate(R.layout.rc_item_message, parent, false);
            h = new Holder();
            h.time = row.findViewById(R.id.rc_time);
            h.left = row.findViewById(R.id.rc_left_portrait);
            h.right = row.findViewById(R.id.rc_right_portrait);
            h.layout = row.findViewById(R.id.rc_layout);
            h.content = row.findViewById(R.id.rc_content);
            h.status = row.findViewById(R.id.rc_sent_status);
            h.provider = provider;
            h.contentView = provider.newView(context, h.content);
            h.content.addView(h.contentView);
            row.setTag(h);
        } else {
            h = (Holder) row.getTag();
        }

        long t = ui.getSentTime();
        if (position == 0 || t - data.get(position - 1).getSentTime() > TIME_GAP) {
            // Uses the conversation-list date format for the time line. The kit formats the time
            // line of the conversation screen with a separate method.
            h.time.setText(RongDateUtils.getConversationListFormatDate(t, context));
            h.time.setVisibility(View.VISIBLE);
        } else {
            h.time.setVisibility(View.GONE);
        }

        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        boolean send = ui.getMessageDirection() == Message.MessageDirection.SEND;
        boolean center = tag != null && tag.centerInHorizontal();
        boolean portraits = !center && (tag == null || tag.showPortrait());
        h.layout.setGravity(center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
        h.left.setVisibility(portraits && !send ? View.VISIBLE : center ? View.GONE : View.INVISIBLE);
        h.right.setVisibility(portraits && send ? View.VISIBLE : center ? View.GONE : View.INVISIBLE);
        final ImageView portrait = send ? h.right : h.left;
        final UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(ui.getSenderUserId());
        if (portraits) {
            PortraitLoader.load(portrait, sender == null ? null : sender.getPortraitUri());
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationClickListener l = RongIM.getInstance().getConversationClickListener();
                    if (l != null) {
                        l.onUserPortraitClick(context, ui.getConversationType(), sender, ui.getSenderUserId());
                    }
                }
            });
            portrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationClickListener l = RongIM.getInstance().getConversationClickListener();
                    return l != null && l.onUserPortraitLongClick(context, ui.getConversationType(), sender, ui.getSenderUserId());
                }
            });
        }

        if (send && (tag == null || tag.showProgress()) && ui.getSentStatus() == Message.SentStatus.SENDING) {
            h.status.setText("发送中…");
            h.status.setVisibility(View.VISIBLE);
        } else if (send && ui.getSentStatus() == Message.SentStatus.FAILED) {
            h.status.setText("发送失败");
            h.status.setVisibility(View.VISIBLE);
        } else {
            h.status.setVisibility(View.GONE);
        }

        try {
            provider.bindView(h.contentView, position, ui.getContent(), ui);
        } catch (RuntimeException e) {
            Log.e("MessageListAdapter", provider.getClass().getSimpleName() + " failed to bind " + ui.getMessage(), e);
        }
        h.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationClickListener l = RongIM.getInstance().getConversationClickListener();
                if (l == null || !l.onMessageClick(context, v, ui.getMessage())) {
                    provider.onItemClick(v, position, ui.getContent(), ui);
                }
            }
        });
        h.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationClickListener l = RongIM.getInstance().getConversationClickListener();
                if (l == null || !l.onMessageLongClick(context, v, ui.getMessage())) {
                    provider.onItemLongClick(v, position, ui.getContent(), ui);
                }
                return true;
            }
        });
        return row;
    }

    private static class Holder {
        TextView time;
        ImageView left;
        ImageView right;
        LinearLayout layout;
        FrameLayout content;
        TextView status;
        View contentView;
        IContainerItemProvider.MessageProvider provider;
    }
}

// Stand-in for RongCloud IMKit's ConversationListAdapter (SDK not served): the rows of the conversation list.
// Each row is the kit's frame (portrait with unread badge) around the view of the ConversationProvider
// registered for the row's conversation type.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.colameet.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation data);

        boolean onPortraitItemLongClick(View view, UIConversation data);
    }

    protected final Context mContext;
    private final List<UIConversation> mList = new ArrayList<>();
    private OnPortraitItemClick mOnPortraitItemClick;

    public ConversationListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
        this.mOnPortraitItemClick = onPortraitItemClick;
    }

    /** Row of a conversation (an aggregated row matches any target of its type); -1 if absent. */
    public int findPosition(Conversation.ConversationType type, String targetId) {
        for (int i = 0; i < mList.size(); i++) {
            UIConversation c = mList.get(i);
            if (c.getConversationType() == type
                    && (c.getConversationGatherState() || (targetId != null && targetId.equals(c.getConversationTargetId())))) {
                return i;
            }
        }
        return -1;
    }

    public void add(UIConversation conversation) {
        mList.add(conversation);
    }

    public void addCollection(Collection<UIConversation> conversations) {
        mList.addAll(conversations);
    }

    public void remove(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
        }
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof Holder)) {
            view = newView(mContext, position, parent);
        }
        bindView(view, position, getItem(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_conversation, parent, false);
        Holder h = new Holder();
        h.portrait = view.findViewById(R.id.rc_conversation_portrait);
        h.unread = view.findViewById(R.id.rc_unread_message_count);
        h.content = view.findViewById(R.id.rc_conversation_item_content);
        view.setTag(h);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View view, int position, final UIConversation data) {
        Holder h = (Holder) view.getTag();
        String typeName = data.getConversationType() == null ? null : data.getConversationType().getName();
        IContainerItemProvider.ConversationProvider provider = RongContext.getConversationTemplate(typeName);
        if (h.provider != provider) {
            h.content.removeAllViews();
            h.contentView = provider.newView(mContext, h.content);
            h.content.addView(h.contentView);
            h.provider = provider;
        }
        provider.bindView(h.contentView, position, data);

        // Only hides the portrait when portraitPosition is 3. The kit's adapter also moves the
        // portrait to the right side when the value is 2; here any value other than 3 keeps it on
        // the left.
        h.portrait.setVisibility(RongContext.getPortraitPosition(typeName) == 3 ? View.GONE : View.VISIBLE);
        PortraitLoader.load(h.portrait, data.getIconUrl());
        h.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPortraitItemClick != null) {
                    mOnPortraitItemClick.onPortraitItemClick(v, data);
                }
            }
        });
        h.portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnPortraitItemClick != null && mOnPortraitItemClick.onPortraitItemLongClick(v, data);
            }
        });

        int unread = data.getUnReadMessageCount();
        if (unread > 0) {
            h.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            h.unread.setVisibility(View.VISIBLE);
        } else {
            h.unread.setVisibility(View.GONE);
        }
    }

    private static class Holder {
        ImageView portrait;
        TextView unread;
        FrameLayout content;
        View contentView;
        IContainerItemProvider.ConversationProvider provider;
    }
}

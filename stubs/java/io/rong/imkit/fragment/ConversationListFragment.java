// Stand-in for RongCloud IMKit's ConversationListFragment (SDK not served): the conversation list. It inflates
// rc_fr_conversationlist (a layout of the app's own), shows the stored conversations of the types named
// in its rong://<package>/conversationlist?<type>=<aggregate> URI (an aggregated type is folded into one row),
// keeps following the store and the user-info cache, opens a conversation on click (unless the app's
// ConversationListBehaviorListener consumes it) and offers to delete one on long click.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zm.colameet.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends Fragment implements RongIMClient.OnDataChangedListener {
    private Uri uri;
    private ConversationListAdapter adapter;
    private ListView listView;
    private View emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.rc_list);
        emptyView = view.findViewById(R.id.rc_conversation_list_empty_layout);
        adapter = onResolveAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setOnPortraitItemClick(new ConversationListAdapter.OnPortraitItemClick() {
            @Override
            public void onPortraitItemClick(View v, UIConversation data) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l != null) {
                    l.onConversationPortraitClick(getContext(), data.getConversationType(), data.getConversationTargetId());
                }
            }

            @Override
            public boolean onPortraitItemLongClick(View v, UIConversation data) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                return l != null && l.onConversationPortraitLongClick(getContext(), data.getConversationType(),
                        data.getConversationTargetId());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onConversationClick(v, adapter.getItem(position - listView.getHeaderViewsCount()));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                return onConversationLongClick(v, adapter.getItem(position - listView.getHeaderViewsCount()));
            }
        });
        RongIMClient.getInstance().addOnDataChangedListener(this);
        RongContext.eventBus().register(this);
        refresh();
    }

    /** The adapter the list uses; subclasses return their own. */
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    public ConversationListAdapter getAdapter() {
        return adapter;
    }

    /** rong://&lt;package&gt;/conversationlist?private=false&amp;system=true: the types to show, true = aggregated. */
    public void setUri(Uri uri) {
        this.uri = uri;
        if (adapter != null) {
            refresh();
        }
    }

    public Uri getUri() {
        return uri;
    }

    /** Return true to leave a conversation out of the list. */
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        return false;
    }

    /** Called after the rows (and so the unread counts) changed. */
    public void onUnreadCountChanged() {
    }

    public void onEventMainThread(Event.ConversationRemoveEvent event) {
        int index = adapter == null ? -1 : adapter.findPosition(event.getType(), event.getTargetId());
        if (index >= 0) {
            adapter.remove(index);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            onUnreadCountChanged();
        }
    }

    /** Redraws titles and portraits after a user-info refresh. */
    public void onEventMainThread(UserInfo userInfo) {
        refresh();
    }

    @Override
    public void onDataChanged(Conversation.ConversationType type, String targetId) {
        refresh();
    }

    /** Rebuilds the rows from the store. */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        Map<Conversation.ConversationType, Boolean> wanted = wantedTypes();
        List<UIConversation> rows = new ArrayList<>();
        Map<Conversation.ConversationType, UIConversation> gathered = new HashMap<>();
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            Conversation.ConversationType type = c.getConversationType();
            if (!wanted.isEmpty() && !wanted.containsKey(type)) {
                continue;
            }
            if (shouldFilterConversation(type, c.getTargetId())) {
                continue;
            }
            UIConversation ui = toUI(c);
            if (Boolean.TRUE.equals(wanted.get(type))) {
                UIConversation g = gathered.get(type);
                if (g == null) {
                    ui.setConversationGatherState(true);
                    ui.setUIConversationTitle(gatheredTitle(type));
                    gathered.put(type, ui);
                    rows.add(ui);
                } else {
                    g.setUnReadMessageCount(g.getUnReadMessageCount() + ui.getUnReadMessageCount());
                }
            } else {
                rows.add(ui);
            }
        }
        adapter.clear();
        adapter.addCollection(rows);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        onUnreadCountChanged();
    }

    private Map<Conversation.ConversationType, Boolean> wantedTypes() {
        Map<Conversation.ConversationType, Boolean> wanted = new HashMap<>();
        if (uri != null) {
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                String v = uri.getQueryParameter(t.getName());
                if (v != null) {
                    wanted.put(t, "true".equalsIgnoreCase(v));
                }
            }
        }
        return wanted;
    }

    private static String gatheredTitle(Conversation.ConversationType type) {
        switch (type) {
            case SYSTEM:
                return "系统消息";
            case GROUP:
                return "群组";
            case PRIVATE:
                return "单聊";
            default:
                return type.getName();
        }
    }

    private UIConversation toUI(Conversation c) {
        UIConversation ui = new UIConversation();
        ui.setConversationType(c.getConversationType());
        ui.setConversationTargetId(c.getTargetId());
        IContainerItemProvider.ConversationProvider provider =
                RongContext.getConversationTemplate(c.getConversationType().getName());
        String title = null;
        try {
            title = provider.getTitle(c.getTargetId());
            ui.setIconUrl(provider.getPortraitUri(c.getTargetId()));
        } catch (RuntimeException ignored) {
        }
        ui.setUIConversationTitle(title == null ? c.getTargetId() : title);
        ui.setUIConversationTime(c.getSentTime());
        ui.setDraft(c.getDraft());
        ui.setSentStatus(c.getSentStatus());
        ui.setConversationSenderId(c.getSenderUserId());
        ui.setMessageContent(c.getLatestMessage());
        ui.setLatestMessageId(c.getLatestMessageId());
        ui.setNotificationStatus(c.getNotificationStatus());
        ui.setUnReadMessageCount(c.getUnreadMessageCount());
        ui.setConversationContent(new SpannableString(RongContext.getContentSummary(c.getLatestMessage())));
        return ui;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void onConversationClick(View view, UIConversation ui) {
        if (ui == null) {
            return;
        }
        RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
        if (l != null && l.onConversationClick(getContext(), view, ui)) {
            return;
        }
        RongIM.getInstance().startConversation(getContext(), ui.getConversationType(), ui.getConversationTargetId(),
                ui.getUIConversationTitle());
    }

    private boolean onConversationLongClick(View view, final UIConversation ui) {
        if (ui == null) {
            return false;
        }
        RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
        if (l != null && l.onConversationLongClick(getContext(), view, ui)) {
            return true;
        }
        // The menu offers only deletion in this stub, while IMKit's long-click dialog also lets
        // the user pin or unpin the conversation.
        new AlertDialog.Builder(getContext())
                .setTitle(ui.getUIConversationTitle())
                .setItems(new String[]{"删除会话"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RongIMClient.getInstance().removeConversation(ui.getConversationType(), ui.getConversationTargetId());
                        RongContext.eventBus().post(new Event.ConversationRemoveEvent(ui.getConversationType(),
                                ui.getConversationTargetId()));
                    }
                })
                .show();
        return true;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnDataChangedListener(this);
        RongContext.eventBus().unregister(this);
        super.onDestroyView();
    }
}

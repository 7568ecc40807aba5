// Stand-in for RongCloud IMKit's ConversationFragment (SDK not served): the conversation screen, hosted by
// the app's ConversationActivity layout. It reads the conversation from its arguments ("conversationType" name,
// "targetId") or from the activity's rong://<package>/conversation/<type>?targetId=.. data, lists the stored
// messages (each drawn by its registered provider), follows the store while open (new messages are marked read
// while the screen is resumed), keeps the input bar's draft, and passes plugin results to the RongExtension.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zm.colameet.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class ConversationFragment extends Fragment implements RongIMClient.OnDataChangedListener {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ListView listView;
    private RongExtension extension;
    private MessageListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        listView = view.findViewById(R.id.rc_message_list);
        extension = view.findViewById(R.id.rc_extension);
        resolveConversation();
        adapter = new MessageListAdapter(getContext());
        listView.setAdapter(adapter);
        extension.setFragment(this);
        if (targetId != null) {
            extension.setConversation(conversationType, targetId);
            String draft = RongIMClient.getInstance().getTextMessageDraft(conversationType, targetId);
            if (draft != null) {
                extension.getInputEditText().setText(draft);
            }
        }
        RongIMClient.getInstance().addOnDataChangedListener(this);
        RongContext.eventBus().register(this);
        reload();
        return view;
    }

    private void resolveConversation() {
        Bundle args = getArguments();
        if (args != null && args.getString("targetId") != null) {
            conversationType = Conversation.ConversationType.fromName(args.getString("conversationType"));
            targetId = args.getString("targetId");
            return;
        }
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null) {
            conversationType = Conversation.ConversationType.fromName(uri.getLastPathSegment());
            targetId = uri.getQueryParameter("targetId");
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public RongExtension getRongExtension() {
        return extension;
    }

    /** The list's adapter; item i is the UIMessage drawn in row i. */
    public MessageListAdapter getMessageAdapter() {
        return adapter;
    }

    private void reload() {
        if (adapter == null || targetId == null) {
            return;
        }
        int before = adapter.getCount();
        // Loads every stored message at once and rebinds the whole list, whereas IMKit's fragment
        // loads history a page at a time as the user scrolls up.
        List<Message> messages = RongIMClient.getInstance().getMessages(conversationType, targetId);
        adapter.setMessages(messages);
        if (messages.size() > before) {
            listView.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void onDataChanged(Conversation.ConversationType type, String id) {
        if (type == null || (type == conversationType && id != null && id.equals(targetId))) {
            reload();
            if (isResumed() && targetId != null) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
            }
        }
    }

    /** Redraws the rows after a user-info refresh (names, portraits). */
    public void onEventMainThread(UserInfo userInfo) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (targetId != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (targetId != null && extension != null) {
            String text = extension.getInputEditText().getText().toString();
            String old = RongIMClient.getInstance().getTextMessageDraft(conversationType, targetId);
            if (!text.equals(old == null ? "" : old)) {
                RongIMClient.getInstance().saveTextMessageDraft(conversationType, targetId, text, null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnDataChangedListener(this);
        RongContext.eventBus().unregister(this);
        if (extension != null) {
            extension.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (extension == null || !extension.onActivityPluginResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (extension == null || !extension.onRequestPermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

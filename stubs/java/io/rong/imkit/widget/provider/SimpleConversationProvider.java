// Stand-in for RongCloud IMKit's default conversation-list row provider (SDK not served): title, time and
// preview text, for every conversation type without a registered ConversationProvider.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.colameet.R;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.model.UserInfo;

@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class SimpleConversationProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public View newView(Context context, ViewGroup group) {
        return LayoutInflater.from(context).inflate(R.layout.rc_item_conversation_default, group, false);
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        TextView title = view.findViewById(R.id.rc_conversation_title);
        TextView time = view.findViewById(R.id.rc_conversation_time);
        TextView content = view.findViewById(R.id.rc_conversation_content);
        title.setText(data.getUIConversationTitle());
        time.setText(RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), view.getContext()));
        if (!TextUtils.isEmpty(data.getDraft())) {
            content.setText(view.getContext().getString(R.string.rc_message_content_draft) + " " + data.getDraft());
        } else {
            content.setText(data.getConversationContent());
        }
    }

    @Override
    public String getTitle(String targetId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        return info == null || info.getName() == null ? targetId : info.getName();
    }

    @Override
    public Uri getPortraitUri(String targetId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        return info == null ? null : info.getPortraitUri();
    }
}

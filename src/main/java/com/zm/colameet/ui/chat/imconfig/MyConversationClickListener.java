/*
 * Handles clicks inside a conversation. Every callback returns true only when it has handled the
 * event itself, and false hands the event back to the kit's default handling. Only the portrait
 * tap in a private chat is handled here. openUserDetail is shared with
 * MyConversationListBehaviorListener, so both screens open a profile under the same rules.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Registered in IMManager.init. Clicks inside a conversation: tapping the other user's portrait
 * in a private chat opens that user's profile; everything else is left to the kit (return false).
 */
public class MyConversationClickListener implements RongIM.ConversationClickListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
        MyLog.d("yang", "onUserPortraitClick==" + targetId);
        // Only private chats have a user profile behind the portrait; the own portrait opens
        // nothing.
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            return false;
        }
        // Prefers targetId and falls back to the UserInfo's id when targetId is empty. For
        // example, an empty targetId with a user whose id is "42" opens "42"; if both are missing,
        // uid is null and nothing opens.
        String uid = PhoneUtils.checkIsNotNull(targetId) ? targetId : (user == null ? null : user.getUserId());
        return openUserDetail(context, uid);
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
        // false leaves the long press to the kit.
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // The message's own provider handles the click (onItemClick).
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link, Message message) {
        // false lets the kit open the link.
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * Opens HomeDetailActivity (extra "id") for another user. Returns false, opening nothing, for
     * an empty id or the signed-in user's own id.
     */
    static boolean openUserDetail(Context context, String uid) {
        // Each check returns false, so the caller hands the event back to the kit. The own-id
        // comparison is what makes the user's own portrait open nothing.
        if (context == null || !PhoneUtils.checkIsNotNull(uid)
                || uid.equals(UserHelper.getInstance().getUserId(context))) {
            return false;
        }
        Intent intent = new Intent(context, HomeDetailActivity.class);
        intent.putExtra("id", uid);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}

/*
 * Handles clicks in the conversation list. Only a portrait tap in a private chat is handled here,
 * and it goes through MyConversationClickListener.openUserDetail. Returning false leaves every
 * other event to the kit.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.content.Context;
import android.view.View;

import com.zm.colameet.utils.MyLog;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * Registered in IMManager.init. Clicks in the conversation list: a private chat's portrait opens
 * the user's profile; a row click and a long click are left to the kit (open the conversation,
 * offer to delete it).
 */
public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        MyLog.d("yang", "onConversationPortraitClick==" + targetId);
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            return false;
        }
        // Returns false for an empty id or the user's own id, which hands the tap back to the kit.
        return MyConversationClickListener.openUserDetail(context, targetId);
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        // false leaves the long press on a portrait to the kit.
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        // false lets the kit handle the long press on a row.
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        // false: the kit opens the conversation (ConversationActivity) with its title.
        return false;
    }
}

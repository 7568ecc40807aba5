/*
 * Adds no behavior of its own; it passes the context to the kit's ConversationListAdapter, so
 * every row and list operation is inherited.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * Adapter of CustomConversationListFragment. Rows are drawn by the kit's frame around the
 * registered conversation provider (CustomPrivateConversationProvider for private chats); the
 * fragment uses the inherited setOnPortraitItemClick, findPosition, remove and
 * notifyDataSetChanged.
 */
public class CustomConversationListAdapter extends ConversationListAdapter {

    public CustomConversationListAdapter(Context context) {
        super(context);
    }
}

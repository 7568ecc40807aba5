/*
 * Renders MeetReceiverGiftMessage rows, the notice that a gift was claimed. newView inflates the
 * layout, stores the text and container views in a ViewHolder on the view's tag, and keeps the
 * Context. bindView always shows the container with a claimed-coins text built from the message's
 * number, choosing one of two corner backgrounds from the logged-in user's sex value.
 * getContentSummary uses the stored Context to compare the message's fromUserId with the current
 * user id and returns either the claimed-count text or a fixed text saying the other side claimed
 * it.
 */
package com.zm.colameet.ui.chat.customermessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 收到礼物已领取
 */

@ProviderTag(messageContent = MeetReceiverGiftMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class MeetReceiverGiftProvider extends IContainerItemProvider.MessageProvider<MeetReceiverGiftMessage> {
    /**
     * Set in newView; getContentSummary needs it to look up the current user's id.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.im_receiver_gift_view, null);
        MeetReceiverGiftProvider.ViewHolder holder = new MeetReceiverGiftProvider.ViewHolder();
        holder.ll = view.findViewById(R.id.ll);
        holder.tv = view.findViewById(R.id.tv);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(MeetReceiverGiftMessage meetReceiverGiftMessage) {
        // In the messages MeetSendGiftProvider sends after an accept, fromUserId is the accepting
        // user. A match therefore means the current user claimed the gift and sees the coin count,
        // while the original sender gets the generic text.
        if (meetReceiverGiftMessage.getFromUserId().equals(UserHelper.getInstance().getUserId(context))) {
            return new SpannableString("已领取" + meetReceiverGiftMessage.getNumber() + "个可乐币");
        } else {
            return new SpannableString("对方已领取礼物");
        }
    }

    @Override
    public void onItemClick(View view, int i, MeetReceiverGiftMessage meetReceiverGiftMessage, UIMessage uiMessage) {

    }

    @Override
    public void bindView(View view, int i, MeetReceiverGiftMessage meetReceiverGiftMessage, UIMessage uiMessage) {
        MeetReceiverGiftProvider.ViewHolder holder = (MeetReceiverGiftProvider.ViewHolder) view.getTag();

        // Read from the logged-in user's profile, not from the message, so every row in one
        // session takes the same branch.
        String sex = UserHelper.getInstance().getLoginEntity().getUserAr().getSex();

        // "1" selects the first corner background; any other value selects the second. The text
        // and visibility come out the same on both paths.
        if (sex.equals("1")) {
            MyLog.d("yang", "aa");

            holder.tv.setText("已领取" + meetReceiverGiftMessage.getNumber() + "个可乐币");
            holder.ll.setVisibility(View.VISIBLE);
            holder.ll.setBackgroundResource(R.drawable.common_message_corner_bg);
            MyLog.d("yang", "dd");

        } else {
            holder.ll.setVisibility(View.VISIBLE);
            holder.ll.setBackgroundResource(R.drawable.common_message_corner_bg2);
            holder.tv.setText("已领取" + meetReceiverGiftMessage.getNumber() + "个可乐币");
        }

    }

    @Override
    public void onItemLongClick(View view, int i, MeetReceiverGiftMessage meetReceiverGiftMessage, UIMessage uiMessage) {

    }

    /**
     * Per-view cache filled in newView: tv holds the claimed text and ll is the background
     * container.
     */
    class ViewHolder {
        TextView tv;
        LinearLayout ll;
    }
}

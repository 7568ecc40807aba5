/*
 * Renders MeetTipGiftMessage as a centered tip line with no portrait and supplies its summary text
 * for the conversation list. newView inflates the layout, caches the tip text view in a ViewHolder
 * stored as the view's tag, and keeps the Context. getContentSummary later reads that Context to
 * look up the current user id. bindView picks the sender text or the receiver text from the
 * message direction, while the summary picks it by comparing ids.
 */
package com.zm.colameet.ui.chat.customermessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 功能描述: 小提示 Provider
 */
@ProviderTag(messageContent = MeetTipGiftMessage.class, showProgress = true, showPortrait = false, centerInHorizontal = true)
public class MeetTipGiftProvider extends IContainerItemProvider.MessageProvider<MeetTipGiftMessage> {
    private UIMessage messages;
    private Context context;

    class ViewHolder {
        SuperTextView tv_sys_tip;
    }

    @Override
    public void bindView(View v, int position, MeetTipGiftMessage data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        messages=message;
        // Both branches set visibility explicitly, GONE when the chosen text fails the check, so a
        // recycled row never keeps the previous message's tip.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            //消息方向，自己发送的

            if (PhoneUtils.checkIsNotNull(data.getSendTip())) {
                holder.tv_sys_tip.setText(data.getSendTip());
                holder.tv_sys_tip.setVisibility(View.VISIBLE);

            } else
                holder.tv_sys_tip.setVisibility(View.GONE);
        } else {

            if (PhoneUtils.checkIsNotNull(data.getReceiverTip())) {
                holder.tv_sys_tip.setText(data.getReceiverTip());
                holder.tv_sys_tip.setVisibility(View.VISIBLE);
            } else
                holder.tv_sys_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(MeetTipGiftMessage data) {
        Log.i("SpannableString", data.getSendId()+"===="+data.getSendTip()+"====="+data.getReceiverTip()+"===="+ UserHelper.getInstance().getUserId(context));

        // The choice goes by sendId, not by direction. manRefuseApi builds the tip with the ask
        // message's toUserId as sendId. On that user's device the ids match and the summary is
        // "已拒绝对方索要礼物的请求"; on the requester's device it is the receiver text.
        if (data.getSendId()!=null){
            if (data.getSendId().equals(UserHelper.getInstance().getUserId(context))){
                return new SpannableString(data.getSendTip());
            }else {
                return new SpannableString(data.getReceiverTip());
            }
        }else {
            // A null sendId, as the byte[] constructor leaves it when fromUserId is missing, falls
            // back to this fixed text.
            return new SpannableString("你有新的消息");
        }

    }

    @Override
    public void onItemClick(View v, int position, MeetTipGiftMessage data, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View v, int position, MeetTipGiftMessage data, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup viewgroup) {
        // Kept for getContentSummary, which has no Context parameter of its own.
        this.context=context;
        View v = LayoutInflater.from(context).inflate(R.layout.im_common_sys_tip, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_sys_tip = v.findViewById(R.id.tv_sys_tip);
        v.setTag(holder);
        return v;
    }
}

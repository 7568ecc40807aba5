/*
 * Renders MeetLockMessage rows in the chat list. newView inflates the lock-tip layout and stores a
 * ViewHolder with its text and tip views as the view tag, and bindView reads that holder back to
 * fill each row. Sent messages show their own content. Received ones show the same fixed text that
 * getContentSummary returns, plus the lock tip when the logged-in user's VIP end time is empty or
 * "0". Clicks and long clicks do nothing.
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
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * The tag binds this provider to MeetLockMessage, so the IM kit routes every message of that type
 * here and draws it with portrait and progress, aligned to its side rather than centered.
 */
@ProviderTag(messageContent = MeetLockMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class MeetLockProvider extends IContainerItemProvider.MessageProvider<MeetLockMessage> {

    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        // Inflated with no parent; the IM kit places the returned view into the list row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.im_lock_tip, null);
        MeetLockProvider.ViewHolder holder = new MeetLockProvider.ViewHolder();
        holder.ll = view.findViewById(R.id.ll);
        holder.tv = view.findViewById(R.id.tv);
        // The holder travels on the view's tag so that bindView, which may run many times on a
        // recycled view, never has to look the children up again.
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(MeetLockMessage meetLockMessage) {
        // Returns the same fixed text for every message whatever its content; bindView also uses
        // it as the visible text of received rows.
        return new SpannableString("你有新的消息");
    }

    @Override
    public void onItemClick(View view, int i, MeetLockMessage meetLockMessage, UIMessage uiMessage) {

    }

    @Override
    public void bindView(View view, int i, MeetLockMessage meetLockMessage, UIMessage uiMessage) {
        MeetLockProvider.ViewHolder holder = (MeetLockProvider.ViewHolder) view.getTag();

        MyLog.d("yang", "message.getMessageDirection()==" + uiMessage.getMessageDirection());

        // The sender sees the message text; the receiver instead gets the summary text and, without
        // VIP, the lock tip.
        holder.ll.setVisibility(View.GONE);
        // The tip is hidden just above on every bind because rows are recycled: a view that showed
        // the tip for an earlier message would otherwise keep it. Only the receiver branch can
        // turn it back on.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.tv.setText(meetLockMessage.getContent());
        } else {
            holder.tv.setText(getContentSummary(meetLockMessage));
            // Read from the logged-in user's profile: an empty value or "0" counts as no VIP, and
            // anything else leaves the tip hidden.
            String vip_end_time = UserHelper.getInstance().getLoginEntity().getUserAr().getVip_end_time();
            // Show the lock tip only to non-VIP receivers
            if (!PhoneUtils.checkIsNotNull(vip_end_time) || vip_end_time.equals("0")) {
                // For example, a vip_end_time of "0" or an empty value makes the tip visible,
                // while any other non-empty value leaves it hidden by the reset above.
                holder.ll.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Per-view cache filled once in newView: tv holds the message text and ll is the lock-tip
     * container.
     */
    class ViewHolder {
        TextView tv;
        LinearLayout ll;
    }

    @Override
    public void onItemLongClick(View view, int i, MeetLockMessage meetLockMessage, UIMessage uiMessage) {

    }


}

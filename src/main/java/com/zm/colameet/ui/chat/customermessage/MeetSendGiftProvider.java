/*
 * Renders pending-gift MeetSendGiftMessage rows and runs the receiver's accept or reject. bindView
 * shows the sender panel for outgoing messages, or the receiver panel with cancel and sure buttons
 * for incoming ones. It then always posts the message's recordId to "gift/getgiftsenddetail"; the
 * reply sets the button states from "audit" and both row texts from "coke_coin". A button tap
 * posts audit "2" (reject) or "1" (accept) to "gift/womanaudit" and disables both buttons at once.
 * On success it sends the original sender either a MeetTipGiftMessage or a
 * MeetReceiverGiftMessage. Because rows are recycled, each ViewHolder records which recordId it
 * currently shows so that late replies for other records are ignored.
 */
package com.zm.colameet.ui.chat.customermessage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.application.ZmApplication;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.UserHelper;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 赠送礼物待同意动态
 */

@ProviderTag(messageContent = MeetSendGiftMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class MeetSendGiftProvider extends IContainerItemProvider.MessageProvider<MeetSendGiftMessage> {
    /**
     * Set in newView. getContentSummary uses it for the user-id lookup and the network callbacks
     * use it for color resources.
     */
    private Context context;
    /**
     * One value for the whole provider: it holds the coin count from the most recent detail
     * response of any row.
     */
    private String number;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.im_send_gift_view, null);
        MeetSendGiftProvider.ViewHolder holder = new MeetSendGiftProvider.ViewHolder();
        holder.tv = view.findViewById(R.id.tv);
        holder.tv_number_re = view.findViewById(R.id.tv_number_re);
        holder.img = view.findViewById(R.id.img);
        holder.ll_man_send_gift = view.findViewById(R.id.ll_man_send_gift);
        holder.ll_woman_reciver_gift = view.findViewById(R.id.ll_woman_reciver_gift);
        holder.tv_cancel = view.findViewById(R.id.tv_cancel);
        holder.tv_sure = view.findViewById(R.id.tv_sure);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(MeetSendGiftMessage meetSendGiftMessage) {
        // The sender, whose id equals fromUserId, sees the sent-and-waiting text; everyone else
        // sees the offer text. Both use the number carried in the message.
        if (meetSendGiftMessage.getFromUserId().equals(UserHelper.getInstance().getUserId(context))) {
            return new SpannableString("已赠送" + meetSendGiftMessage.getNumber() + "个可乐币，待对方同意");
        } else {
            return new SpannableString("想送你" + meetSendGiftMessage.getNumber() + "个可乐币，请点击收下");
        }

    }

    @Override
    public void onItemClick(View view, int i, MeetSendGiftMessage meetSendGiftMessage, UIMessage uiMessage) {

    }

    @Override
    public void bindView(View view, int i, MeetSendGiftMessage meetSendGiftMessage, UIMessage uiMessage) {
        MeetSendGiftProvider.ViewHolder holder = (MeetSendGiftProvider.ViewHolder) view.getTag();

        // The SEND direction decides which of the two panels is visible; only the receiver panel
        // gets button handlers.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {


            holder.ll_man_send_gift.setVisibility(View.VISIBLE);
            holder.ll_woman_reciver_gift.setVisibility(View.GONE);

        } else {


            holder.ll_man_send_gift.setVisibility(View.GONE);
            holder.ll_woman_reciver_gift.setVisibility(View.VISIBLE);
            // The listeners are attached again on every bind, so a recycled row's buttons act on
            // the message it shows now. Each closure captures this bind's message and holder.
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "2" means reject. Both buttons are disabled straight away, before the server
                    // answers, so a second tap cannot post another decision. The pressed cancel
                    // button turns gray.
                    womanauditApi(meetSendGiftMessage, "2");
                    holder.tv_cancel.setEnabled(false);
                    holder.tv_sure.setEnabled(false);
                    holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                }
            });
            holder.tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "1" means accept. As with reject, both buttons lock at once and the pressed
                    // sure button turns gray.
                    womanauditApi(meetSendGiftMessage, "1");
                    holder.tv_cancel.setEnabled(false);
                    holder.tv_sure.setEnabled(false);
                    holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));

                }
            });
        }
        // Stored before the request goes out so that the reply handler can tell whether this row
        // still shows the same record.
        holder.recordId = meetSendGiftMessage.getRecordId();
        // Runs for both directions, so sender rows also take their text from the server reply.
        manSendGiftDetail(meetSendGiftMessage.getRecordId(), holder);
    }

    //向服务器发送请求 获取礼物赠送详情
    private void manSendGiftDetail(final String giftSendId, final MeetSendGiftProvider.ViewHolder holder) {
        // The only parameter is the gift-send id; the reply is read as JSON through JsonUtil.
        HttpParams params = new HttpParams();
        params.put("giftSendId", giftSendId);
        EasyHttp.post("gift/getgiftsenddetail")
                .params(params)
                .execute(new CustomCallBack<String>(ZmApplication.getAppContext(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        MyLog.d("yang", "获取礼物赠送详情==" + response);
                        // A reply for a record this recycled row no longer shows is dropped.
                        if (!giftSendId.equals(holder.recordId)) return;

                        // -1 remains for any audit value other than "0", "1" or "2". In that case
                        // the next switch matches no case and the buttons keep whatever state they
                        // had.
                        int state = -1;

                        switch (JsonUtil.getJsonValuesString(response, "audit")) {
                            case "0":
                                state = 0;
                                break;
                            case "1":
                                state = 1;
                                break;
                            case "2":
                                state = 2;
                                break;
                        }

                        // Mapping: 0 (pending) enables both buttons on white; 1 (accepted)
                        // disables both and grays sure; 2 (rejected) disables both and grays
                        // cancel. For example, audit "2" shows a gray cancel beside a white sure,
                        // both disabled.
                        switch (state) {
                            case 0:
                                //待审核
                                holder.tv_cancel.setEnabled(true);
                                holder.tv_sure.setEnabled(true);
                                holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                                holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.white));
                                break;
                            case 1:
                                //已收下
                                holder.tv_cancel.setEnabled(false);
                                holder.tv_sure.setEnabled(false);
                                holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                                holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                                break;
                            case 2:
                                //已拒绝
                                holder.tv_cancel.setEnabled(false);
                                holder.tv_sure.setEnabled(false);
                                holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.white));
                                holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                                break;
                        }

                        // The row text uses the server's coke_coin count rather than the number
                        // carried in the message.
                        number = JsonUtil.getJsonValuesString(response, "coke_coin");
                        // Both texts are filled on every reply, whichever panel bindView made
                        // visible. They use the server's coin count, so they can differ from what
                        // getContentSummary shows from the message.
                        holder.tv.setText("已赠送" + number + "个可乐币，待对方同意");
                        holder.tv_number_re.setText("想送你" + number + "个可乐币，请点击收下");

                    }
                });
    }

    //女审核礼物消息 audit    1：接收   2：拒绝
    private void womanauditApi(final MeetSendGiftMessage meetSendGiftMessage, final String audit) {
        // The same recordId used for the detail lookup names the record being decided.
        HttpParams params = new HttpParams();
        params.put("giftSendId", meetSendGiftMessage.getRecordId());
        params.put("audit", audit);

        EasyHttp.post("gift/womanaudit")
                .params(params)
                .execute(new CustomCallBack<String>(ZmApplication.getAppContext(), false) {
                    @Override
                    public void onPostSuccess(String response) {
                        // "2" sends a fixed rejection tip addressed with the original receiver's
                        // id. Any other value, which the buttons only ever pass as "1", sends a
                        // MeetReceiverGiftMessage.
                        if (audit.equals("2")) {
                            Log.i("id", meetSendGiftMessage.getToUserId());
                            // The target id is the original sender's fromUserId, so the reply
                            // lands in the private conversation with the person who sent the gift.
                            RongIM.getInstance()
                                    .sendMessage(Conversation.ConversationType.PRIVATE,
                                            meetSendGiftMessage.getFromUserId(),
                                            MeetTipGiftMessage.obtain("已拒绝", "对方拒收了你的礼物哦,已返还",
                                                    meetSendGiftMessage.getToUserId()),
                                            "你有新的消息",
                                            null,
                                            new RongIMClient.SendMessageCallback() {

                                                @Override
                                                public void onError(Integer messageId,
                                                                    RongIMClient.ErrorCode e) {

                                                }

                                                @Override
                                                public void onSuccess(Integer integer) {

                                                }
                                            });
                        } else {
                            // from and to are swapped when the accept message is built, so the
                            // accepting user becomes its fromUserId, which
                            // MeetReceiverGiftProvider relies on. Its number comes from the
                            // original message, not from the server's coke_coin value.
                            RongIM.getInstance()
                                    .sendMessage(Conversation.ConversationType.PRIVATE,
                                            meetSendGiftMessage.getFromUserId(),
                                            MeetReceiverGiftMessage.obtain(meetSendGiftMessage.getToUserId(),
                                                    meetSendGiftMessage.getFromUserId(),
                                                    meetSendGiftMessage.getRecordId(), audit, meetSendGiftMessage.getNumber()),
                                            "你有新的消息",
                                            null,
                                            new RongIMClient.SendMessageCallback() {

                                                @Override
                                                public void onError(Integer messageId,
                                                                    RongIMClient.ErrorCode e) {

                                                }

                                                @Override
                                                public void onSuccess(Integer integer) {

                                                }
                                            });
                        }
                    }
                });

    }

    @Override
    public void onItemLongClick(View view, int i, MeetSendGiftMessage meetSendGiftMessage, UIMessage uiMessage) {

    }

    /**
     * Per-view cache filled in newView. Besides the views it holds recordId, the record most
     * recently bound to this row.
     */
    class ViewHolder {
        ImageView img;
        TextView tv;
        TextView tv_number_re;
        LinearLayout ll_man_send_gift;
        LinearLayout ll_woman_reciver_gift;
        TextView tv_cancel;
        TextView tv_sure;
        /**
         * Written by bindView and compared in the detail reply handler; a mismatch means the row
         * was recycled for another message before the reply arrived.
         */
        String recordId;
    }
}

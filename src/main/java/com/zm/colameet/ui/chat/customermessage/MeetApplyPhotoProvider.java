/*
 * Shows a private-album unlock request in a chat and lets its receiver accept or refuse it. For a
 * message the current user sent, bindView shows only the sender's layout. For a received one, it
 * shows accept and refuse buttons, fetches the request's audit state from the server and styles
 * the buttons to match. A tap posts the decision through photoAuditApi and disables both buttons.
 * On server success, it sends a MeetTipGiftMessage back to the requester. The context captured in
 * newView is shared by the handlers, the callbacks and getContentSummary.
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
 * Shows a request to unlock the private photo album and lets the receiver accept or refuse it.
 */
@ProviderTag(messageContent = MeetApplyPhotoMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class MeetApplyPhotoProvider extends IContainerItemProvider.MessageProvider<MeetApplyPhotoMessage> {

    /**
     * Overwritten by each newView call. The click handlers, the server callbacks and
     * getContentSummary all read it, so getContentSummary needs an earlier newView to have set it.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.im_apply_photo_view, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        holder.ll_man_send_photo = (LinearLayout) view.findViewById(R.id.ll_man_send_photo);
        holder.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        holder.tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, final MeetApplyPhotoMessage meetApplyPhotoMessage, UIMessage uiMessage) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Sent messages show only the sender layout; no listeners and no server lookup are set up
        // for them.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.ll_photo.setVisibility(View.GONE);
            holder.ll_man_send_photo.setVisibility(View.VISIBLE);
        } else {
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.ll_man_send_photo.setVisibility(View.GONE);
            // Refuse posts audit "2". Both buttons are disabled at tap time, without waiting for
            // the server reply, and the refuse button is greyed to mark the choice.
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoAuditApi(meetApplyPhotoMessage, "2");
                    holder.tv_cancel.setEnabled(false);
                    holder.tv_sure.setEnabled(false);
                    holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                }
            });
            // Accept posts audit "1" and greys the accept button instead.
            holder.tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoAuditApi(meetApplyPhotoMessage, "1");
                    holder.tv_cancel.setEnabled(false);
                    holder.tv_sure.setEnabled(false);
                    holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                    holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                }
            });

            // recordId is stored before the request so that photoDetail's callback can check
            // whether the row still shows this record.
            holder.recordId = meetApplyPhotoMessage.getRecordId();
            photoDetail(meetApplyPhotoMessage.getRecordId(), holder);
        }
    }

    /**
     * Fetches the request's current audit state by record id and restyles the buttons of the
     * captured holder.
     */
    private void photoDetail(String photoWhiteId, ViewHolder holder) {
        HttpParams params = new HttpParams();
        params.put("photoWhiteId", photoWhiteId);
        EasyHttp.get("photo/getrequestdetail")
                .params(params)
                .execute(new CustomCallBack<String>(ZmApplication.getAppContext(),false) {
                    @Override
                    public void onPostSuccess(String result) {
                        MyLog.d("alex", "获取相册加入白名单详情==" + result);
                        // A reply for a record this recycled row no longer shows is dropped.
                        if (!photoWhiteId.equals(holder.recordId)) return;
                        String audit = JsonUtil
                                .getJsonValuesString(result, "audit");
                        // The values match photoAuditApi: "0" re-enables both buttons, while "1"
                        // and "2" disable them and grey accept or refuse, the same look a tap
                        // gives. Any other value leaves the buttons as they were.
                        switch (audit) {
                            case "0":
                                //待处理
                                holder.tv_cancel.setEnabled(true);
                                holder.tv_sure.setEnabled(true);
                                holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                                holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.white));
                                break;
                            case "1":
                                holder.tv_cancel.setEnabled(false);
                                holder.tv_sure.setEnabled(false);
                                holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                                holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                                break;
                            case "2":
                                holder.tv_cancel.setEnabled(false);
                                holder.tv_sure.setEnabled(false);
                                holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                                holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.white));
                                break;
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position, MeetApplyPhotoMessage meetApplyPhotoMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int position, MeetApplyPhotoMessage meetApplyPhotoMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        LinearLayout ll_photo;
        LinearLayout ll_man_send_photo;
        TextView tv_cancel;
        TextView tv_sure;
        String recordId;
    }

    /**
     * The summary depends on who sent the request: the sender's text says they are waiting for
     * approval, and the receiver's text asks whether to agree.
     */
    @Override
    public Spannable getContentSummary(MeetApplyPhotoMessage meetApplyPhotoMessage) {
        if (meetApplyPhotoMessage.getFromUserId().equals(UserHelper.getInstance().getUserId(context))) {
            return new SpannableString("已向对方发起解锁申请，等待对方同意");
        } else {
            return new SpannableString("收到一条相册解锁申请，是否同意");
        }
    }

    /**
     * Posts the decision for the record, "1" for accept and "2" for refuse; any audit value other
     * than "2" produces the accept texts.
     */
    private void photoAuditApi(final MeetApplyPhotoMessage meetApplyPhotoMessage, final String audit) {
        HttpParams params = new HttpParams();
        params.put("photoWhiteId", meetApplyPhotoMessage.getRecordId());
        params.put("audit", audit);
        EasyHttp.post("photo/audit")
                .params(params)
                .execute(new CustomCallBack<String>(ZmApplication.getAppContext(),false) {
                    @Override
                    public void onPostSuccess(String result) {
                        // tip and tipUser are a pair of texts for the tip message, one for each
                        // side of the conversation.
                        String tip, tipUser;
                        if (audit.equals("2")) {
                            tip = "已拒绝向对方解锁私密相册";
                            tipUser = "对方已拒绝解锁私密相册";
                        } else {
                            tip = "已同意向对方解锁私密相册";
                            tipUser = "对方已同意解锁私密相册";
                        }
                        // The request's toUserId goes into the tip, and the tip is sent to the
                        // requester, getFromUserId, in a private conversation.
                        MeetTipGiftMessage gift = MeetTipGiftMessage.obtain(tip,tipUser, meetApplyPhotoMessage.getToUserId());
                        // The fourth argument is the push content for the new message; the send
                        // callbacks do nothing with the result.
                        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, meetApplyPhotoMessage.getFromUserId(), gift, "你有新的消息", null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {

                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
    }

}

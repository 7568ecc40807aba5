/*
 * Renders the gift-request message and drives the reply to it. When the logged-in user's sex value
 * equals "1", bindView shows the request panel with cancel and sure buttons, attaches their
 * handlers and fetches the request's audit state from the server to set the buttons. Any other
 * user gets the second panel only. Cancel posts a refusal and then sends a MeetTipGiftMessage back
 * to the requester. Sure loads the gift options and opens PopSendGiftUtils aimed at the requester.
 * The holder's recordId ties each asynchronous reply to the row currently bound.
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
import com.zm.colameet.entity.GiftEntity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.PopSendGiftUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

/**
 * 功能描述: 女用户需要索要礼物时的样式
 */
@ProviderTag(messageContent = MeetWomanAskGiftMessage.class, showProgress = true, showPortrait = true, centerInHorizontal = false)
public class MeetWomanAskGiftProvider extends IContainerItemProvider.MessageProvider<MeetWomanAskGiftMessage> {
    private Context context;

    class ViewHolder {
        LinearLayout ll_woman_ask_gift;
        LinearLayout ll_man_receiver_gift;
        TextView tv_cancel;
        TextView tv_sure;
        /**
         * Request id the row is bound to now; bindView writes it before the detail fetch, and the
         * fetch reply compares against it.
         */
        String recordId;
    }

    @Override
    public void bindView(View v, int position, MeetWomanAskGiftMessage data, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();

        if (UserHelper.getInstance().getLoginEntity().getUserAr().getSex().equals("1")) {
            holder.ll_man_receiver_gift.setVisibility(View.GONE);
            holder.ll_woman_ask_gift.setVisibility(View.VISIBLE);

            // Listeners are replaced on every bind, so a recycled row's buttons act on the current
            // message's data and holder.
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    manRefuseApi(data);
                    // Buttons are disabled at tap time, before the asynchronous refusal returns,
                    // so a second tap cannot post again.
                    holder.tv_cancel.setEnabled(false);
                    holder.tv_sure.setEnabled(false);
                    holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                }
            });
            holder.tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    giftListApi(data.getFromUserId(), data.getRecordId(), holder);
                }
            });
            // Must be set before womanASkGiftDetail runs, or the reply check would compare against
            // the previous record.
            holder.recordId = data.getRecordId();
            // bindView itself sets no button state; the buttons keep their earlier enabled state
            // and colours until this reply arrives.
            womanASkGiftDetail(data.getRecordId(), holder);

        } else {
            // This panel gets no listeners and no server fetch.
            holder.ll_man_receiver_gift.setVisibility(View.VISIBLE);
            holder.ll_woman_ask_gift.setVisibility(View.GONE);
        }
    }

    private void womanASkGiftDetail(String giftAskId, ViewHolder holder) {
        HttpParams params = new HttpParams();
        params.put("giftAskId", giftAskId);
        MyLog.d("yang", "params==" + params.toString());
        EasyHttp.post("gift/getgiftaskdetail").params(params).execute(new CustomCallBack<String>(ZmApplication.getAppContext(), false) {
            @Override
            public void onPostSuccess(String data) {
                MyLog.d("yang", "获取礼物索取详情==" + data);
                // A reply for a record this recycled row no longer shows is dropped.
                if (!giftAskId.equals(holder.recordId)) return;
                // Any audit value other than "0", "1" or "2" gives -1, which the second switch
                // does not handle, so the buttons stay as they were.
                int state = -1;
                String audit = JsonUtil.getJsonValuesString(data, "audit");
                //audit: 0待处理，1已成功，2已失败
                switch (audit) {
                    case "0":
                        state = 0;
                        break;

                    case "1":
                        state = 1;
                        break;

                    case "2":
                        state = 2;
                        break;
                    default:
                        state = -1;
                        break;

                }
                switch (state) {
                    // The "1" and "2" cases reproduce the colouring applied locally after a
                    // successful gift send and after a cancel tap: the sure button greyed for
                    // success, the cancel button greyed for failure.
                    case 0:
                        holder.tv_cancel.setEnabled(true);
                        holder.tv_sure.setEnabled(true);
                        holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                        holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.white));
                        break;
                    case 1:
                        holder.tv_cancel.setEnabled(false);
                        holder.tv_sure.setEnabled(false);
                        holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                        holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                        break;
                    case 2:
                        holder.tv_cancel.setEnabled(false);
                        holder.tv_sure.setEnabled(false);
                        holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.white));
                        holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                        break;

                }
            }
        });
    }

    @Override
    public Spannable getContentSummary(MeetWomanAskGiftMessage data) {
        // The request's sender sees the waiting text; anyone else sees the request itself.
        if (data.getFromUserId().equals(UserHelper.getInstance().getUserId(context))) {
            return new SpannableString("已向对方索取可乐币，待对方同意");
        } else {
            return new SpannableString("小哥哥～能不能跟你要个礼物");
        }
    }

    @Override
    public void onItemClick(View v, int position, MeetWomanAskGiftMessage arg2, UIMessage arg3) {

    }

    @Override
    public void onItemLongClick(View v, int position, MeetWomanAskGiftMessage arg2, UIMessage arg3) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Stored for colour lookups, the summary comparison and the gift popup, none of which
        // receive a Context.
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.im_ask_gift_view, null);
        ViewHolder holder = new ViewHolder();
        holder.ll_woman_ask_gift = v.findViewById(R.id.ll_woman_ask_gift);
        holder.ll_man_receiver_gift = v.findViewById(R.id.ll_man_receiver_gift);
        holder.tv_cancel = v.findViewById(R.id.tv_cancel);
        holder.tv_sure = v.findViewById(R.id.tv_sure);

        v.setTag(holder);
        return v;
    }

    /**
     * 获取礼物列表的Api
     */
    private void giftListApi(String userId, String giftAskId, ViewHolder holder) {
        // Fetches the gift options, then opens the popup preset with the requester as target and
        // the request id, so a send is tied to this request.
        EasyHttp.get("gift/getoption").execute(new CustomCallBack<String>(context) {
            @Override
            public void onPostSuccess(String data) {
                ArrayList<GiftEntity> giftEntityList = GsonUtils.fromJsonList(data, GiftEntity.class);
                PopSendGiftUtils popGift = new PopSendGiftUtils(context);
                popGift.showBottom();

                popGift.setTargetId(userId);
                popGift.setGiftAskId(giftAskId);

                popGift.getGiftAdapter().setNewData(giftEntityList);
                // Preselects the first option; an empty option list makes get(0) throw inside the
                // success callback.
                popGift.getGiftAdapter().setGiftEntity(popGift.getGiftAdapter().getData().get(0));
                popGift.setOnSuccessListener(new PopSendGiftUtils.SendSuccessListener() {
                    @Override
                    public void onSendSuccess() {
                        // Same button state as an audit value of "1", applied without waiting for
                        // the next detail fetch.
                        holder.tv_cancel.setEnabled(false);
                        holder.tv_sure.setEnabled(false);
                        holder.tv_sure.setBackgroundColor(context.getResources().getColor(R.color.appF2F2f2));
                        holder.tv_cancel.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                });
            }
        });
    }

    /**
     * 拒绝赠送礼物接口 及发送拒绝赠送礼物的消息
     */
    private void manRefuseApi(MeetWomanAskGiftMessage data) {
        HttpParams params = new HttpParams();
        params.put("giftAskId", data.getRecordId());
        EasyHttp.post("gift/manrefuse").params(params).execute(new CustomCallBack<String>(ZmApplication.getAppContext(), false) {
            @Override
            public void onPostSuccess(String result) {
                //给女人发送一条提示拒绝赠送的消息
                MeetTipGiftMessage tipGiftMessage = MeetTipGiftMessage.obtain("已拒绝对方索要礼物的请求", "对方拒绝你的索要礼物要求哦", data.getToUserId());
                //发送消息体
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, data.getFromUserId(), tipGiftMessage, "你有新的消息", null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                });

            }
        });
    }
}

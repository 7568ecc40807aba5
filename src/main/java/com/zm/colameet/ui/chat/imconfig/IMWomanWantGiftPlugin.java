/*
 * Input-bar plugin that asks the chat partner for a gift. A click records the conversation target,
 * then GETs gift/womanask with from_uid set to that target. On success, the JSON is parsed into
 * SendAskGiftEntity, and its from uid, to uid and id become a MeetWomanAskGiftMessage sent to the
 * same target. The request callback uses the context captured in obtainDrawable.
 */
package com.zm.colameet.ui.chat.imconfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zhouyou.http.EasyHttp;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.SendAskGiftEntity;
import com.zm.colameet.ui.chat.customermessage.MeetWomanAskGiftMessage;
import com.zm.colameet.utils.GsonUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class IMWomanWantGiftPlugin implements IPluginModule {
    private Context context;
    private Conversation.ConversationType conversationType;
private String targetId;



    @Override
    public Drawable obtainDrawable(Context context) {
        this.context = context;
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.selector_want_gift_bg);
        return drawable;
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        this.conversationType = extension.getConversationType();
        this.targetId = extension.getTargetId();
        wantGiftListApi();
    }
    private void wantGiftListApi() {
        // targetId is read when the request is built, so it is the target of the click that
        // triggered it.
        EasyHttp.get("gift/womanask")
                .params("from_uid",targetId)
                .execute( new CustomCallBack<String>(context) {
                    @Override
                    public void onPostSuccess(String entity) {
                        SendAskGiftEntity sendAskGiftEntity = GsonUtils.fromJson(entity, SendAskGiftEntity.class);
                        MeetWomanAskGiftMessage meetWomanAskGiftMessage = MeetWomanAskGiftMessage.obtain(sendAskGiftEntity.getFrom_uid(), sendAskGiftEntity.getTo_uid(), sendAskGiftEntity.getId());
                        // Always sent in a PRIVATE conversation to targetId, whatever
                        // conversationType was captured, with "你有新的消息" as push content.
                        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, meetWomanAskGiftMessage, "你有新的消息", null, new RongIMClient.SendMessageCallback() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public String obtainTitle(Context context) {
        return "索取礼物";
    }


}

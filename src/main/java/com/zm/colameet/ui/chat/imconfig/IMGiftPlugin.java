/*
 * Adds a send-gift button to the RongIM input bar. A click records the conversation's target id
 * and fetches the gift options, then opens a bottom popup bound to that target. The popup has its
 * list filled and, if the list is not empty, its first gift preselected.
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
import com.zm.colameet.entity.GiftEntity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.views.PopSendGiftUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class IMGiftPlugin implements IPluginModule {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private Context context;

    @Override
    public Drawable obtainDrawable(Context context) {
        // Saves the context that giftListApi later uses for its callback and popup, so this must
        // be called before onClick.
        this.context = context;
        return ContextCompat.getDrawable(context, R.drawable.selector_gift_bg);
    }

    @Override
    public String obtainTitle(Context context) {
        return "赠送礼物";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        MyLog.d("yang", "targetId==" + targetId);
        giftListApi();
    }

    private void giftListApi() {
        EasyHttp.get("gift/getoption")
                .execute(new CustomCallBack<String>(context) {
                    @Override
                    public void onPostSuccess(String json) {
                        ArrayList<GiftEntity> giftList = GsonUtils.fromJsonList(json, GiftEntity.class);
                        PopSendGiftUtils popSendGiftUtils = new PopSendGiftUtils(context);
                        popSendGiftUtils.showBottom();
                        popSendGiftUtils.setTargetId(targetId);
                        // The gift ask id is always "0" for gifts sent from this button.
                        popSendGiftUtils.setGiftAskId("0");
                        popSendGiftUtils.getGiftAdapter().setNewData(giftList);
                        // Preselects the first gift only when the server returned at least one, so
                        // an empty list leaves nothing selected.
                        if (!popSendGiftUtils.getGiftAdapter().getData().isEmpty()) {
                            popSendGiftUtils.getGiftAdapter().setGiftEntity(popSendGiftUtils.getGiftAdapter().getData().get(0));
                        }
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

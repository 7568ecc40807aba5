/*
 * Lists group messages already sent, each one either text with a resend button or a voice clip
 * with its length and a play or pause icon. Type 0 selects the text layout and any other type the
 * voice layout. Taps go to the single VoiceClickListener: againclick for resend and click for the
 * voice row. The item's is_play flag picks the icon, so changing it and rebinding swaps the icon.
 */
package com.zm.colameet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.GroupSendEntity;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import java.util.List;

/*我的群组   消息发送*/
public class SendGroupRecAdapter extends BaseQuickAdapter<GroupSendEntity.DataBean, BaseViewHolder> {

    /**
     * Must be set through setVoiceClickOnListener before any tap, since the handlers call it
     * without checking for null.
     */
    private VoiceClickListener voiceClickListener;

    public SendGroupRecAdapter(List<GroupSendEntity.DataBean> list) {
        super(R.layout.item_send_group, list);

    }

    private List<GroupSendEntity.DataBean> dataBeans;

    @Override
    protected void convert(BaseViewHolder helper, GroupSendEntity.DataBean item) {
        TextView tvText = helper.getView(R.id.tv_text);
        TextView tvAgain = helper.getView(R.id.tv_again);

        ImageView ivVoice = helper.getView(R.id.iv_voice);
        LinearLayout llVoice = helper.getView(R.id.ll_voice);
        //语音长度
        TextView tvTime = helper.getView(R.id.tv_time);
        //时间
        TextView tvTimeCreate = helper.getView(R.id.tv_time_creat);
        // The icon follows is_play: the pause image while playing, the play image otherwise.
        if (item.isIs_play()) {
            ImageLoaderV4.getInstance().displayImageByNet(getContext(), "", ivVoice, R.mipmap.pause_group, new CenterCrop());
        } else {
            ImageLoaderV4.getInstance().displayImageByNet(getContext(), "", ivVoice, R.mipmap.play_group, new CenterCrop());

        }
        // Both branches set the visibility of all three views, so recycled rows switch cleanly
        // between text and voice.
        if (item.getType() == 0) {
            //文字
            tvText.setVisibility(View.VISIBLE);
            tvAgain.setVisibility(View.VISIBLE);
            llVoice.setVisibility(View.GONE);
            tvText.setText(item.getContent());
            tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceClickListener.againclick(item);
                }
            });
        } else {
//            语音
            tvText.setVisibility(View.GONE);
            tvAgain.setVisibility(View.GONE);
            llVoice.setVisibility(View.VISIBLE);
            llVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceClickListener.click(item);
                }
            });
        }

        // The voice length gets a '' suffix, so 12 shows as 12''; it is set on text rows too,
        // although their voice row is hidden.
        tvTime.setText(item.getVoice_time() + "''");
        tvTimeCreate.setText(item.getCreate_time());
    }

    public void setVoiceClickOnListener(VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public interface VoiceClickListener {
        void againclick(GroupSendEntity.DataBean bean);

        void click(GroupSendEntity.DataBean bean);
    }
}

/*
 * Binds each ChatEntity to an item_chat row through BaseQuickAdapter's convert callback. It loads
 * the entry's image URL into the shaped header view and writes the same fixed name on every row.
 */
package com.zm.colameet.adapter;

import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.ChatEntity;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

/**
 * Sample chat list of ChatFragment: each row shows the entry's picture as the avatar.
 */
public class ChatAdapter extends BaseQuickAdapter<ChatEntity, BaseViewHolder> {

    public ChatAdapter(List<ChatEntity> data) {
        super(R.layout.item_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatEntity item) {
        ShapeImageView imgHeader = helper.getView(R.id.img_header);
        TextView tvName = helper.getView(R.id.tv_name);
        // CenterCrop scales the picture to fill the avatar frame and crops whatever overflows.
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImageUrl(), imgHeader,
                R.mipmap.ic_launcher, new CenterCrop());
        // ChatEntity carries no name, so every row shows this same fixed text.
        tvName.setText("示例用户");
    }
}

/*
 * Shows each meeting user's cover image as a thumbnail in a ShapeImageView, passing app_logo to
 * ImageLoaderV4 as the placeholder resource.
 */
package com.zm.colameet.adapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.MeetDataEntity;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

public class SingleChatImageAdapter extends BaseQuickAdapter<MeetDataEntity, BaseViewHolder> {
    public SingleChatImageAdapter(List<MeetDataEntity> list) {
        super(R.layout.item_meet_header_img, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetDataEntity item) {
        // The image is center-cropped, so it fills the view without stretching.
        ShapeImageView img = helper.getView(R.id.img);
//        图片
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getUserAr().getCoverPath(), img, R.mipmap.app_logo, new CenterCrop());
    }
}

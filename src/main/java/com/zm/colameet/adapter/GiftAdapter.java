/*
 * convert draws each gift and marks ll_gift as selected when the gift is the very object stored as
 * the selection. setGiftEntity swaps that reference and rebinds every row, so the old card loses
 * its highlight and the new one gains it. getGiftEntity gives the owner the current choice, which
 * is null when none is chosen.
 */
package com.zm.colameet.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.GiftEntity;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import java.util.List;

/**
 * Gift grid of the send-gift popup; at most one gift is selected (giftEntity, matched by
 * identity) and drawn with a highlighted card.
 */
public class GiftAdapter extends BaseQuickAdapter<GiftEntity, BaseViewHolder> {
    private GiftEntity giftEntity;

    public GiftAdapter(List<GiftEntity> data) {
        super(R.layout.item_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftEntity item) {
        LinearLayout llGift = helper.getView(R.id.ll_gift);
        ImageView imgGift = helper.getView(R.id.img_gift);
        TextView tvTitle = helper.getView(R.id.tv_gift_title);
        TextView tvCoin = helper.getView(R.id.tv_gift_coin);

        // CenterInside shrinks the picture to fit and keeps all of it visible, without cropping.
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImg(), imgGift,
                R.mipmap.ic_launcher, new CenterInside());
        tvTitle.setText(item.getTitle());
        // The price is the raw coke_coin string with the unit text appended.
        tvCoin.setText(item.getCoke_coin() + "可乐币");
        // The match is by identity, not equals. After the list is reloaded with new objects, the
        // old selection matches no row until setGiftEntity is called again.
        llGift.setSelected(giftEntity == item);
    }

    public GiftEntity getGiftEntity() {
        return giftEntity;
    }

    /**
     * Selects giftEntity (null clears the selection) and redraws the grid.
     */
    public void setGiftEntity(GiftEntity giftEntity) {
        this.giftEntity = giftEntity;
        notifyDataSetChanged();
    }
}

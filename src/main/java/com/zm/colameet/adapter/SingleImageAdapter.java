/*
 * Shows a user's photos as small tiles, each given a lock or blur treatment taken from the image's
 * status, plus an add tile when the last item's img is "-1". Delete buttons appear only after
 * setShowDelete(true) and a rebind; a tap reports the tile's current position and its item to the
 * DeleteItemListener. The add tile never shows delete or a lock.
 */
package com.zm.colameet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import java.util.List;

public class SingleImageAdapter extends BaseQuickAdapter<UserInfoEntity.ImgsArrBean, BaseViewHolder> {
    public SingleImageAdapter(List<UserInfoEntity.ImgsArrBean> list) {
        super(R.layout.single_image_delete, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserInfoEntity.ImgsArrBean item) {
        ImageView img_single_small = helper.getView(R.id.img_single_small);
        ImageView img_lock = helper.getView(R.id.img_lock);
        LinearLayout llDel = helper.getView(R.id.ll_del);
        //        删除
        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a listener is set; the position is read at tap time.
                if (deleteItemListener != null) {
                    deleteItemListener.deleteItem(helper.getAdapterPosition(), item);
                }
            }
        });
        // In delete mode every photo shows delete; the last position hides it only as the "+" tile.
        if (isShowDelete) {
            if (helper.getAdapterPosition() == getData().size() - 1 && item.getImg().equals("-1")) {
                llDel.setVisibility(View.GONE);
            } else {
                llDel.setVisibility(View.VISIBLE);
            }
        } else {
            llDel.setVisibility(View.GONE);
        }
        //            图片
        String lockImg = item.getImgResStatus();
        // The add tile is recognised only at the last position; an img of "-1" anywhere else is
        // drawn as a normal photo.
        if (helper.getAdapterPosition() == getData().size() - 1 && item.getImg().equals("-1")) {
            llDel.setVisibility(View.GONE);
            img_lock.setVisibility(View.GONE);
            img_single_small.setImageResource(R.mipmap.user_11);
        } else {
            // Status "1" is unlocked, "2" shows the image clearly under a lock icon, "3" shows it
            // blurred at radius 20 under the lock icon, and any other value is unlocked.
            if (lockImg.equals("1")) {
//                无锁
                img_lock.setVisibility(View.GONE);
                ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImgPath(), img_single_small, R.mipmap.ic_launcher, new CenterCrop());
            } else if (lockImg.equals("2")) {
//                    锁定
                img_lock.setVisibility(View.VISIBLE);
                ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImgPath(), img_single_small, R.mipmap.ic_launcher, new CenterCrop());
            } else if (lockImg.equals("3")) {
//                    模糊
                img_lock.setVisibility(View.VISIBLE);
                ImageLoaderV4.getInstance().displayBlurImage(getContext(), item.getImgPath(), img_single_small, R.mipmap.ic_launcher, 20);
            } else {
//                无锁
                img_lock.setVisibility(View.GONE);
                ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImgPath(), img_single_small, R.mipmap.ic_launcher, new CenterCrop());
            }
        }

    }

    /**
     * Read on each bind, so changing it needs a refresh to show or hide the delete buttons.
     */
    private boolean isShowDelete = false;

    private DeleteItemListener deleteItemListener;


    public void setDeleteItemListener(DeleteItemListener deleteItemListener) {
        this.deleteItemListener = deleteItemListener;
    }


    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public interface DeleteItemListener {
        void deleteItem(int position, UserInfoEntity.ImgsArrBean item);
    }
}

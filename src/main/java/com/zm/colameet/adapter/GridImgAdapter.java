/*
 * Binds a user's photo records into gv_filter_image3 cells, choosing the lock overlay and the
 * loading style from each record's imgResStatus string. "1" and any unknown value show the plain
 * image without a lock; "2" shows the plain image with a lock; "3" shows a blurred image with a
 * lock. LoadMoreModule lets the base adapter load further pages.
 */
package com.zm.colameet.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import java.util.List;

public class GridImgAdapter extends BaseQuickAdapter<UserInfoEntity.ImgsArrBean, BaseViewHolder> implements LoadMoreModule {

    public GridImgAdapter(List<UserInfoEntity.ImgsArrBean> imgsArr) {
        super(R.layout.gv_filter_image3, imgsArr);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoEntity.ImgsArrBean item) {
        ImageView fiv = helper.getView(R.id.fiv);
        ImageView lock = helper.getView(R.id.lock);
        // Must be non-null, because equals is called on it directly.
        String imgResStatus = item.getImgResStatus();
        if (imgResStatus.equals("1")){
            //要展示图片页无锁
            lock.setVisibility(View.GONE);
            ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImgPath(), fiv, R.mipmap.ic_launcher, new CenterCrop());

        } else if (imgResStatus.equals("2")) {
            //要展示图片页有锁
            lock.setVisibility(View.VISIBLE);
            ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImgPath(), fiv, R.mipmap.ic_launcher, new CenterCrop());

        } else if (imgResStatus.equals("3")) {
            //要展示模糊化图片页有锁
            lock.setVisibility(View.VISIBLE);
            // Loads a blurred copy, passing 20 as the blur value, instead of the center-cropped
            // image.
            ImageLoaderV4.getInstance().displayBlurImage(getContext(), item.getImgPath(), fiv, R.mipmap.ic_launcher,20);

        }else {
            //要展示图片页无锁
            lock.setVisibility(View.GONE);
            ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getImgPath(), fiv, R.mipmap.ic_launcher, new CenterCrop());

        }
    }
}

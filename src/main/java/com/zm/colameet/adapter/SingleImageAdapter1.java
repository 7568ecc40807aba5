/*
 * Shows a list of image addresses, one per row, by loading each picture from the network into the
 * row's image view.
 */
package com.zm.colameet.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;
import com.zm.colameet.utils.imageload.ImageLoaderV4;

import java.util.List;

public class SingleImageAdapter1 extends BaseQuickAdapter<String, BaseViewHolder> {

    public SingleImageAdapter1(List<String> data) {
        super(R.layout.item_single_img, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String url) {
        ImageView mImg = holder.getView(R.id.img);
        // Glide's CenterCrop scales the picture to fill the view and trims the overflow; the
        // launcher icon resource is handed to the loader together with it.
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), url, mImg, R.mipmap.ic_launcher, new CenterCrop());

    }

}

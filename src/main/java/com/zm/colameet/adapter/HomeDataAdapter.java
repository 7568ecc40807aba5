/*
 * Binds HomeListEntity records into item_home rows: avatar, name, VIP badge, an age pill coloured
 * by sex, a tag label, job and location, photo count and a like icon. Like taps are forwarded to
 * PraiseItemListener with the current adapter position and the item. The adapter does not change
 * the collected state itself, so the caller must update the entity and refresh the row for the
 * icon to change.
 */
package com.zm.colameet.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.entity.HomeListEntity;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

/**
 * @description 首页
 */

public class HomeDataAdapter extends BaseQuickAdapter<HomeListEntity, BaseViewHolder> implements LoadMoreModule {
    private PraiseItemListener praiseItemListener;

    public HomeDataAdapter(List<HomeListEntity> list) {
        super(R.layout.item_home, list);


    }

    @Override
    protected void convert(BaseViewHolder help, HomeListEntity item) {
        ShapeImageView imgHeader = help.getView(R.id.img_header);
        TextView nameText = help.getView(R.id.tv_name);
        ImageView imgVip = help.getView(R.id.img_vip);
        LinearLayout llAgeSex = help.getView(R.id.ll_age_sex);
        TextView tvAgeSex = help.getView(R.id.tv_age_sex);
        TextView tvPicNum = help.getView(R.id.tv_pic_num);
        SuperTextView tvLabel = help.getView(R.id.tv_label);
        TextView tvPositionLocation = help.getView(R.id.tv_position_location);
        ImageView imgLike = help.getView(R.id.img_like);

        nameText.setText(item.getNickname());

        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getCoverPath(), imgHeader, R.mipmap.ic_launcher, new CenterCrop());

        String vip_end_time = item.getVip_end_time();
        // The badge shows only when the end time passes checkIsNotNull and is not "0"; a missing
        // value hides it.
        if (PhoneUtils.checkIsNotNull(vip_end_time)) {
            if (vip_end_time.equals("0")) {
                imgVip.setVisibility(View.GONE);
            } else {
                imgVip.setVisibility(View.VISIBLE);
            }
        } else {
            imgVip.setVisibility(View.GONE);
        }

        String sex = item.getSex();
        if (PhoneUtils.checkIsNotNull(sex)) {
            // "1" gets home_07 with the first pill background. Any other value, and a missing one,
            // gets home_06 with the second background.
            if (sex.equals("1")) {
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_07);
                // Bounds are set by hand because setCompoundDrawables draws with the drawable's
                // own bounds. Without them the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAgeSex.setCompoundDrawables(null, null, drawable, null);
                llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg));
            } else {
                Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_06);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                tvAgeSex.setCompoundDrawables(null, null, drawable, null);
                llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg2));
            }

        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_06);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg2));
        }
        tvAgeSex.setText(item.getAge());


        tvLabel.setText(item.getHappy_source_tag_cn());


        // Joins two fields with a bar, e.g. "Designer" and "Shanghai" become "Designer |
        // Shanghai".
        tvPositionLocation.setText(item.getJob_cn() + " | " + item.getLocation());

        String isCollected = item.getIsCollected();
        if (PhoneUtils.checkIsNotNull(isCollected)) {
            // Only "1" counts as collected (home_09); any other or missing value shows home_08.
            if (isCollected.equals("1")) {
                imgLike.setImageResource(R.mipmap.home_09);

            } else {
                imgLike.setImageResource(R.mipmap.home_08);

            }
        } else {
            imgLike.setImageResource(R.mipmap.home_08);

        }

        tvPicNum.setText(item.getPhoto_num());

        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still takes effect.
                // The position is also read then, so it follows later inserts and removals.
                if (praiseItemListener != null) {
                    praiseItemListener.praise(help.getAdapterPosition(), item);
                }
            }
        });


    }

    public interface PraiseItemListener {
        void praise(int position, HomeListEntity entity);
    }

    /**
     * Only one listener is kept; a new call replaces the old one.
     */
    public void praiseSetOnListener(PraiseItemListener praiseItemListener) {
        this.praiseItemListener = praiseItemListener;
    }
}

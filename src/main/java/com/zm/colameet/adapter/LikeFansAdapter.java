/*
 * Binds like/fan records into item_like_fans rows. Profile fields (avatar, name, VIP badge, sex
 * pill and the doing_cool text) come from the nested toUserAr, while the like icon uses the outer
 * record's collect_status. All of this binding sits inside a try block that ignores any exception,
 * so a bad record leaves the remaining views as they were. A null toUserAr skips the profile and
 * like-icon binding entirely. The like tap is forwarded to PraiseItemListener with the adapter
 * position and the record.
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
import com.zm.colameet.R;
import com.zm.colameet.entity.LikeAndFansEntity;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

public class LikeFansAdapter extends BaseQuickAdapter<LikeAndFansEntity, BaseViewHolder> implements LoadMoreModule {
    private PraiseItemListener praiseItemListener;

    public LikeFansAdapter(List<LikeAndFansEntity> list) {
        super(R.layout.item_like_fans, list);


    }

    @Override
    protected void convert(BaseViewHolder help, LikeAndFansEntity item) {
        ShapeImageView imgHeader = help.getView(R.id.img_header);
        TextView nameText = help.getView(R.id.tv_name);
        ImageView imgVip = help.getView(R.id.img_vip);
        LinearLayout llAgeSex = help.getView(R.id.ll_age_sex);
        TextView tvAgeSex = help.getView(R.id.tv_age_sex);
        TextView tvPositionLocation = help.getView(R.id.tv_position_location);
        ImageView imgLike = help.getView(R.id.img_like);
        try {
            LikeAndFansEntity.ToUserArBean toUserAr = item.getToUserAr();
            // With no nested user, the row's views keep whatever an earlier binding put in them;
            // only the like listener below is set.
            if (toUserAr!=null) {
                ImageLoaderV4.getInstance().displayImageByNet(getContext(), toUserAr.getCoverPath(), imgHeader, R.mipmap.ic_launcher, new CenterCrop());
                nameText.setText(toUserAr.getNickname());

                String vip_end_time = toUserAr.getVip_end_time();
                // Same rule as the home list: the badge hides for a missing value or "0" and shows
                // otherwise.
                if (PhoneUtils.checkIsNotNull(vip_end_time)) {
                    if (vip_end_time.equals("0")) {
                        imgVip.setVisibility(View.GONE);
                    } else {
                        imgVip.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgVip.setVisibility(View.GONE);
                }

                // Read from the outer record, not the nested user, even though the icon sits in
                // the user row.
                String isCollected = item.getCollect_status();
                if (PhoneUtils.checkIsNotNull(isCollected)) {
                    // "1" shows home_09; anything else, including missing, shows home_08.
                    if (isCollected.equals("1")) {
                        imgLike.setImageResource(R.mipmap.home_09);

                    } else {
                        imgLike.setImageResource(R.mipmap.home_08);

                    }
                } else {
                    imgLike.setImageResource(R.mipmap.home_08);

                }

                String sex = toUserAr.getSex();
                if (PhoneUtils.checkIsNotNull(sex)) {
                    // "1" selects home_07 and the first pill background; any other or missing
                    // value selects home_06 and the second.
                    if (sex.equals("1")) {
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_07);
                        // setCompoundDrawables uses the drawable's bounds, so they are set to its
                        // minimum size first or it would draw at zero size.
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

                // The position/location view shows the user's doing_cool text here.
                tvPositionLocation.setText(toUserAr.getDoing_cool());
            }
        }catch (Exception e){
            //数据异常时忽略
        }

        // Set outside the try block, so the like button works even when the profile binding fails
        // or toUserAr is null.
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseItemListener != null) {
                    praiseItemListener.praise(help.getAdapterPosition(), item);
                }
            }
        });


    }

    public interface PraiseItemListener {
        void praise(int position, LikeAndFansEntity entity);
    }

    /**
     * Replaces any earlier listener; with none set, taps do nothing.
     */
    public void praiseSetOnListener(PraiseItemListener praiseItemListener) {
        this.praiseItemListener = praiseItemListener;
    }
}

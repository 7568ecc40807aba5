/*
 * Binds the sign-ups to one meet-up into rows. Each row shows the applicant's avatar, name, VIP
 * badge and sex badge, a text line, a like icon, and an action bar. The meet-up status string is
 * fixed at construction, and together with each entry's apply_status it decides whether the tvJJ
 * and tvJS buttons appear or a status label replaces them. The adapter only reports taps. The like
 * icon, tvJJ and tvJS each call the listener registered through the matching setter, passing the
 * holder's current adapter position and the item, and any change to the list is left to those
 * listeners.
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
import com.zm.colameet.entity.SignUpEntity;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

public class MeetSignUpAdapter extends BaseQuickAdapter<SignUpEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Each of the three listeners may stay null, and then the matching tap is ignored.
     */
    private PraiseItemListener praiseItemListener;
    private JSItemListener jsItemListener;
    private JJItemListener jjItemListener;
    /**
     * Set only by the constructor. Only the string "0" lets pending entries show their button bar.
     */
    private String meetingStatus;

    /**
     * Called with the adapter position read at tap time. If rows have moved since binding, this
     * can differ from the position at bind time, and it is NO_POSITION while the holder is
     * unbound.
     */
    public interface PraiseItemListener {
        void praise(int position, SignUpEntity signUpEntity);
    }

    public interface JJItemListener {
        void jj(int position, SignUpEntity signUpEntity);
    }

    public interface JSItemListener {
        void js(int position, SignUpEntity signUpEntity);
    }

    /**
     * A null meetingStatus is allowed and is treated like any value other than "0".
     */
    public MeetSignUpAdapter(List<SignUpEntity> data, String meetingStatus) {
        super(R.layout.item_meet_sign_up, data);
        this.meetingStatus = meetingStatus;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final SignUpEntity item) {
        // Views are looked up again on every bind because holders are recycled, and the listeners
        // below are set again so they capture this row's item.
        ShapeImageView img = holder.getView(R.id.img_header);
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView imgVip = holder.getView(R.id.img_vip);
        LinearLayout llAgeSex = holder.getView(R.id.ll_age_sex);
        TextView tvAge = holder.getView(R.id.tv_age_sex);
        TextView tvPosition = holder.getView(R.id.tv_position_location);
        ImageView imgLike = holder.getView(R.id.img_like);
        LinearLayout llJJJS = holder.getView(R.id.ll_jj_js);
        SuperTextView tvJJ = holder.getView(R.id.tv_jj);
        SuperTextView tvJS = holder.getView(R.id.tv_js);
        SuperTextView tvHasJS = holder.getView(R.id.tv_has_js);
        //加載個人圖片
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getUserAr().getCoverPath(), img, R.mipmap.ic_launcher, new CenterCrop());
        //姓名
        tvName.setText(item.getUserAr().getNickname());
        //vip
        String vipEndTime = item.getUserAr().getVip_end_time();
        // The badge shows only for an end time that passes PhoneUtils.checkIsNotNull and is not
        // "0". Setting both branches keeps a recycled row from showing the previous applicant's
        // badge.
        if (PhoneUtils.checkIsNotNull(vipEndTime) && !vipEndTime.equals("0")) {
            imgVip.setVisibility(View.VISIBLE);
        } else {
            imgVip.setVisibility(View.GONE);
        }
        //性别
        String sex = item.getUserAr().getSex();
        // Sex "1" gives the home_07 icon with the first background. Every other value, including
        // null, gives home_06 with the second.
        if (PhoneUtils.checkIsNotNull(sex) && sex.equals("1")) {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_07);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAge.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg));
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_06);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAge.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg2));
        }
        //位置
        tvPosition.setText(item.getContent());
        //状态: apply_status申请状态 0未处理 1已接受 2已拒绝
        switch (item.getApply_status()) {
            // apply_status must not be null, because switching on a null String throws. In the
            // pending case both buttons are shown and the status label hidden, but the whole bar
            // appears only when meetingStatus is "0", so under any other status a pending entry
            // shows no actions.
            case "0":
                tvJJ.setVisibility(View.VISIBLE);
                tvJS.setVisibility(View.VISIBLE);
                tvHasJS.setVisibility(View.GONE);
                if (PhoneUtils.checkIsNotNull(meetingStatus) && meetingStatus.equals("0")) {
                    llJJJS.setVisibility(View.VISIBLE);
                } else {
                    llJJJS.setVisibility(View.GONE);
                }
                break;
            // Accepted and rejected entries hide both buttons and show a status label instead. The
            // bar is shown whatever meetingStatus is.
            case "1":
                tvJJ.setVisibility(View.GONE);
                tvJS.setVisibility(View.GONE);
                tvHasJS.setText("已接受");
                tvHasJS.setVisibility(View.VISIBLE);
                llJJJS.setVisibility(View.VISIBLE);
                break;
            case "2":
                tvJJ.setVisibility(View.GONE);
                tvJS.setVisibility(View.GONE);
                tvHasJS.setText("已拒绝");
                tvHasJS.setVisibility(View.VISIBLE);
                llJJJS.setVisibility(View.VISIBLE);
                break;
        }
        //是否點讚
        if (PhoneUtils.checkIsNotNull(item.getIs_like()) && item.getIs_like().equals("1")) {
            // An is_like of "1" shows home_09. Anything else, including null, shows home_08.
            imgLike.setImageResource(R.mipmap.home_09);
        } else {
            imgLike.setImageResource(R.mipmap.home_08);
        }
        // The listener field is read at tap time and not at bind time, so a listener registered
        // after the rows are drawn still receives their taps.
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseItemListener != null)
                    praiseItemListener.praise(holder.getAdapterPosition(), item);
            }
        });
        tvJJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jjItemListener != null)
                    jjItemListener.jj(holder.getAdapterPosition(), item);
            }
        });
        tvJS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsItemListener != null)
                    jsItemListener.js(holder.getAdapterPosition(), item);
            }
        });

    }

    /**
     * Replaces any earlier listener. Passing null turns the like tap off.
     */
    public void praiseSetOnListener(PraiseItemListener itemListener) {
        this.praiseItemListener = itemListener;
    }

    public void jjSetOnListener(JJItemListener itemListener) {
        this.jjItemListener = itemListener;
    }

    public void jsSetOnListener(JSItemListener itemListener) {
        this.jsItemListener = itemListener;
    }

}

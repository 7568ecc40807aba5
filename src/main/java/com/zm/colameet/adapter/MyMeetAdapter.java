/*
 * Binds each meeting in the user's meet list to a row showing the owner's avatar, name, VIP badge,
 * age with a sex-coloured badge, relative creation time, theme, tags, content and a status label
 * with action buttons. Which buttons are shown depends on the meeting status and on whether the
 * meeting's uid matches the logged-in user id from UserHelper. Delete and cancel taps go to
 * listeners the screen registers through the two setters, while the applicant button opens
 * MeetSignUpActivity directly. Implementing LoadMoreModule lets the list use the library's
 * load-more paging.
 */
package com.zm.colameet.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.zm.colameet.entity.MyMeetEntity;
import com.zm.colameet.ui.mine.MeetSignUpActivity;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.TimeUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.List;

//我的见面
public class MyMeetAdapter extends BaseQuickAdapter<MyMeetEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Each row is inflated from item_my_meet, and the given list becomes the adapter's data.
     */
    public MyMeetAdapter(List<MyMeetEntity> list) {
        super(R.layout.item_my_meet, list);
    }

    /**
     * Runs each time a row is bound, on new or recycled views, so every view whose state differs
     * per meeting has to be set here.
     */
    @Override
    protected void convert(BaseViewHolder helper, MyMeetEntity item) {
        ShapeImageView imgHeader = helper.getView(R.id.img_header);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView imgVip = helper.getView(R.id.img_vip);
        LinearLayout llAgeSex = helper.getView(R.id.ll_age_sex);
        TextView tvAgeSex = helper.getView(R.id.tv_age_sex);
        final TextView tvState = helper.getView(R.id.tv_state);
        final TextView tvDes1 = helper.getView(R.id.tv_des1);
        final TextView tvDes2 = helper.getView(R.id.tv_des2);
        final TextView tvContent = helper.getView(R.id.tv_content);
        final LinearLayout llDelSignUp = helper.getView(R.id.ll_del_sign_up);
        final SuperTextView tvDelete = helper.getView(R.id.tv_delete);
        final SuperTextView tvCancel = helper.getView(R.id.tv_cancel);
        final SuperTextView tvSignUp = helper.getView(R.id.tv_sign_up);
        //头像
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getUserAr().getCoverPath(), imgHeader, R.mipmap.ic_launcher, new CenterCrop());
        tvName.setText(item.getUserAr().getNickname());
        // The VIP badge appears only when vip_end_time passes PhoneUtils.checkIsNotNull and is not
        // the string "0", so "0" hides it just like an absent value.
        final String vip_end_time = item.getUserAr().getVip_end_time();

        // The label carries the applicant count; for example, a count of 4 gives 报名者(4).
        tvSignUp.setText("报名者(" + item.getCount_apply() + ")");
        if (PhoneUtils.checkIsNotNull(vip_end_time) && !(vip_end_time.equals("0"))) {
            imgVip.setVisibility(View.VISIBLE);
        } else {
            imgVip.setVisibility(View.GONE);
        }
        // create_time is parsed as seconds and scaled to milliseconds before TimeUtils builds the
        // relative label, so "60" becomes 60000; a non-numeric value throws NumberFormatException.
        tvTime.setText(TimeUtils.getTimeRange(TimeUtils.formatTimeDifference(Long.parseLong(item.getCreate_time()) * 1000)));
        final String sex = item.getUserAr().getSex();
        // Only sex "1" gets the male icon and background; any other value, null or empty included,
        // falls to the female branch.
        if (PhoneUtils.checkIsNotNull(sex) && sex.equals("1")) {
//            男
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_07);
            // setCompoundDrawables needs explicit bounds, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so the drawable is first sized to its
            // minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg));
        } else {
//            女
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_06);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg2));
        }

        tvDes1.setText(item.getMeetting_theme_cn() + "  ");
        tvAgeSex.setText(item.getUserAr().getAge());
        if (item.getCondition_tag_arr() != null && item.getCondition_tag_arr().size() > 0) {
            String tag = "";
            // Each title gets two trailing spaces, and every title after the first gets one more
            // leading space; for tags A and B the text becomes " #A   B  ".
            for (int i = 0; i < item.getCondition_tag_arr().size(); i++) {
                tag += (TextUtils.isEmpty(tag) ? "" : " ") + item.getCondition_tag_arr().get(i).getTitle() + "  ";
            }
            tvDes2.setText(" #" + tag);
        } else {
            tvDes2.setText("");
        }

        tvContent.setText(item.getContent());
        final String meetingStatus = item.getMeetting_status();
        String applyStatus = item.getApplyStatus();

        // meetingStatus must not be null, since a switch on a null String throws
        // NullPointerException. The buttons' row is shown again here, as a recycled row may have
        // hidden it for another user's meeting.
        llDelSignUp.setVisibility(View.VISIBLE);
        // Status "0" is ongoing, "1" cancelled and "3" ended; "2" matches but changes no view, and
        // any other value matches no case.
        switch (meetingStatus) {
            case "0":
                //进行中
                tvDelete.setVisibility(View.GONE);
                //判断是否能取消见面
                //判断是不是自己的见面
                if (item.getUid().equals(UserHelper.getInstance().getUserId(getContext()))) {
                    // The owner of an ongoing meeting can see the applicants and cancel the
                    // meeting.
                    tvSignUp.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                    tvState.setText("进行中");
                } else {
                    // For someone else's meeting the whole button row is hidden and the label
                    // comes from applyStatus: "0" pending, "1" accepted, "2" rejected; any other
                    // value leaves the label as it was.
                    llDelSignUp.setVisibility(View.GONE);
                    tvSignUp.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                    switch (applyStatus) {
                        case "0":
                            tvState.setText("报名中");
                            break;
                        case "1":
                            tvState.setText("已接受");
                            break;
                        case "2":
                            tvState.setText("已拒绝");
                            break;
                    }
                }
                break;
            case "1":
//                    已取消
                tvState.setText("已取消");
                // A cancelled meeting shows delete to every viewer, but only its owner sees the
                // applicant button.
                tvDelete.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                if (item.getUid().equals(UserHelper.getInstance().getUserId(getContext()))) {
                    tvSignUp.setVisibility(View.VISIBLE);
                } else {
                    tvSignUp.setVisibility(View.GONE);
                }
                break;
            case "2":
                break;
            case "3":
                //已结束
                tvState.setText("已结束");
                // Ended meetings follow the same button rules as cancelled ones.
                tvDelete.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                if (item.getUid().equals(UserHelper.getInstance().getUserId(getContext()))) {
                    tvSignUp.setVisibility(View.VISIBLE);
                } else {
                    tvSignUp.setVisibility(View.GONE);
                }
                break;
        }
        // The position is read at click time rather than at bind time, so it follows moves made
        // since binding; the listener is also looked up at click time, so one set after binding
        // still gets the tap.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteItemListener != null) {
                    onDeleteItemListener.onDelete(helper.getAdapterPosition(), item);
                }
            }
        });
//        取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelItemListener != null) {
                    onCancelItemListener.onCancel(helper.getAdapterPosition(), item);
                }
            }
        });
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and status reach MeetSignUpActivity under the keys meettingId and
                // meetingStatus, which that screen must read with the same spelling.
                Intent intent = new Intent(getContext(), MeetSignUpActivity.class);
                intent.putExtra("meettingId",item.getId());
                intent.putExtra("meetingStatus",meetingStatus);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Stays null until setOnDeleteListener is called; delete taps are dropped while it is null.
     */
    private OnDeleteItemListener onDeleteItemListener;

    public void setOnDeleteListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    /**
     * Receives the row's adapter position at the moment of the tap, together with the bound
     * entity.
     */
    public interface OnDeleteItemListener {
        void onDelete(int position, MyMeetEntity myMeetEntity);
    }

    /**
     * Stays null until setOnCancelListener is called; cancel taps are dropped while it is null.
     */
    private OnCancelItemListener onCancelItemListener;

    public void setOnCancelListener(OnCancelItemListener onCancelItemListener) {
        this.onCancelItemListener = onCancelItemListener;
    }

    public interface OnCancelItemListener {
        void onCancel(int position, MyMeetEntity myMeetEntity);
    }
}

/*
 * Binds each meet-up record to one list row. The row shows the publisher's avatar, name, VIP
 * badge, sex and age badge, theme, condition tags, content, place, meet-up time and posting time,
 * plus a three-column grid of the record's images. Tapping an image opens a pager at that image.
 * Tapping the place passes the coordinates to an installed map app, and tapping the detail button
 * opens the detail screen with the meet-up's id and favourite flag. While the stored flag
 * IS_SHOW_MEET_GUIDE is still true, the first row also shows a guide over the detail button, and
 * dismissing that guide stores false so later binds skip it.
 */
package com.zm.colameet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.zm.colameet.R;
import com.zm.colameet.entity.MeetDataEntity;
import com.zm.colameet.ui.home.MeetListGuideComponent;
import com.zm.colameet.ui.location.utils.MapNaviUtils;
import com.zm.colameet.ui.meet.ImagePagerUtilActivity;
import com.zm.colameet.ui.meet.MeetDetailActivity;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.TimeUtils;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;
import com.zm.colameet.views.guideview.Guide;
import com.zm.colameet.views.guideview.GuideBuilder;

import java.util.List;

public class MeetDataAdapter extends BaseQuickAdapter<MeetDataEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * The list goes to the base adapter together with the item_meet layout. How each row is filled
     * is decided only in convert.
     */
    public MeetDataAdapter(List<MeetDataEntity> data) {
        super(R.layout.item_meet, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MeetDataEntity item) {
        // Views are looked up on every bind because holders are recycled. Every listener below is
        // also set again, so it captures the current item and not the one the row showed before.
        ShapeImageView img = holder.getView(R.id.img_header);
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView imgVip = holder.getView(R.id.img_vip);
        LinearLayout llAgeSex = holder.getView(R.id.ll_age_sex);
        TextView tvAge = holder.getView(R.id.tv_age_sex);
        TextView tvReply = holder.getView(R.id.tv_reply);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvDes1 = holder.getView(R.id.tv_des1);
        TextView tvDes2 = holder.getView(R.id.tv_des2);
        TextView tvContent = holder.getView(R.id.tv_content);
        RecyclerView rvImg = holder.getView(R.id.rv_img);
        TextView tvAddress = holder.getView(R.id.tv_address);
        TextView tvTime2 = holder.getView(R.id.tv_time2);
        final TextView tvDetail = holder.getView(R.id.tv_detail);
        //加載個人圖片
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), item.getUserAr().getCoverPath(), img, R.mipmap.ic_launcher, new CenterCrop());
        //展示图片
        final SingleImageAdapter1 singleImageAdapter1 = new SingleImageAdapter1(item.getImgs());
        // A new image adapter and grid manager are made on each bind, so the inner list always
        // holds this item's images. With three columns, five images fill two rows (3 + 2).
        rvImg.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvImg.setAdapter(singleImageAdapter1);
        //点击查看大图
        singleImageAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped cell's measured width and height go to the pager together with the
                // full image list and the tapped position, so the pager opens on that image.
                ImagePagerUtilActivity.ImageSize imageSize = new ImagePagerUtilActivity.ImageSize(view.getWidth(), view.getHeight());
                // When the image list is null or empty the pager is not opened, and the tap does
                // nothing.
                if (singleImageAdapter1.getData() != null && singleImageAdapter1.getData().size() > 0) {
                    ImagePagerUtilActivity.startImagePagerActivity(getContext(), singleImageAdapter1.getData(), position, imageSize);
                }
            }
        });
        //姓名
        tvName.setText(item.getUserAr().getNickname());
        //vip
        String vipEndTime = item.getUserAr().getVip_end_time();
        // The badge shows only when the end time passes PhoneUtils.checkIsNotNull and is not the
        // string "0". Both branches set visibility, so a recycled row never keeps the previous
        // user's badge.
        if (PhoneUtils.checkIsNotNull(vipEndTime) && !vipEndTime.equals("0")) {
            imgVip.setVisibility(View.VISIBLE);
        } else {
            imgVip.setVisibility(View.GONE);
        }
        //性别
        String sex = item.getUserAr().getSex();
        // Sex "1" picks the home_07 icon and the first background. Any other value, including
        // null, picks home_06 and the second background.
        if (PhoneUtils.checkIsNotNull(sex) && sex.equals("1")) {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_07);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAge.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg));
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_06);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAge.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg2));
        }
        // Age is written after the icon is set, and the icon sits to the right of the text in the
        // same view.
        tvAge.setText(item.getAge());
        //回复率
        tvReply.setText("回复率: " + item.getResponseRate());
        //描述1
        tvDes1.setText(item.getMeetting_theme_cn());
        //描述2
        if (item.getCondition_tag_arr() != null && item.getCondition_tag_arr().size() > 0) {
            // Each title is followed by two spaces, and a single space is put before every title
            // after the first. For titles A and B, str becomes "A  " and then "A   B  ", which is
            // shown as " #A   B  ". With no tags the text is cleared, so a recycled row keeps no
            // old tags.
            String str = "";
            for (int i = 0; i < item.getCondition_tag_arr().size(); i++) {
                str = str + (TextUtils.isEmpty(str) ? "" : " ") + item.getCondition_tag_arr().get(i).getTitle() + "  ";
            }
            tvDes2.setText(" #" + str);
        } else
            tvDes2.setText("");
        //內容
        tvContent.setText(item.getContent());
        //地址
        tvAddress.setText(item.getMeetting_splace());
        //约会时间
        tvTime2.setText(TimeUtils.formatTimeDifference3(Long.parseLong(item.getMeetting_time()) * 1000));
        //发表时间
        tvTime.setText(TimeUtils.formatTimeDifference(Long.parseLong(item.getCreate_time()) * 1000));
        // Latitude and longitude are parsed only when tapped; a meet-up without them has no point
        // to go to, so the tap does nothing. Gaode is tried before Baidu, and the start point is
        // passed as 0,0 with no name.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.checkIsNotNull(item.getMeetting_lat()) || !PhoneUtils.checkIsNotNull(item.getMeetting_lon())) return;
                if (MapNaviUtils.isGdMapInstalled()) {
                    MapNaviUtils.openGaoDeNavi(getContext(), 0,0, null,
                            Double.parseDouble(item.getMeetting_lat()), Double.parseDouble(item.getMeetting_lon()), item.getMeetting_splace());
                }else  if (MapNaviUtils.isBaiduMapInstalled()) {
                    MapNaviUtils.openBaiDuNavi(getContext(), 0,0, null,
                            Double.parseDouble(item.getMeetting_lat()), Double.parseDouble(item.getMeetting_lon()), item.getMeetting_splace());
                }else
                {
                    PhoneUtils.showCustomToast(getContext(),"你未安装高德地图或者百度地图");
                }
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the meet-up id under "meettingId" and the item's
                // is_love value under "isCollect".
                Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                intent.putExtra("meettingId", item.getId());
                intent.putExtra("isCollect", item.getIs_love());
                getContext().startActivity(intent);
            }
        });
        // Hawk defaults to true, so the guide is scheduled on first use and only for adapter
        // position 0. post waits until the detail view is laid out, so the guide has a real
        // position and size to highlight.
        if (Hawk.get("IS_SHOW_MEET_GUIDE", true) && holder.getAdapterPosition() == 0) {
            tvDetail.post(new Runnable() {
                @Override
                public void run() {
                    showGuideView(tvDetail);
                }
            });
        }
    }

    /**
     * 顯示引導view
     *
     * @param targetView  目標填充view
     */
    public void showGuideView(View targetView) {
        // The guide dims the screen at alpha 150 and highlights the target with corner radius 10
        // and no padding. getContext() must be an Activity, because show receives it by cast.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView)
                .setAlpha(150)
                .setHighTargetPadding(0)
                .setHighTargetCorner(10)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Hawk keeps this value across app restarts, so once the guide is dismissed
                // convert never schedules it again.
                Hawk.put("IS_SHOW_MEET_GUIDE", false);
            }
        });
        final MeetListGuideComponent meetListGuideComponent = new MeetListGuideComponent();
        builder.addComponent(meetListGuideComponent);
        final Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show((Activity) getContext());
        // Tapping the component's close image dismisses the guide.
        meetListGuideComponent.getImgDismiss().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.dismiss();
            }
        });
    }

}

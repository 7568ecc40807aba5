/*
 * Shows one meet-up post, fetched by the id in the launching Intent, with the poster's profile,
 * images, tags and the viewer's sign-up state. initViews sets up pull-to-refresh and the two
 * three-column grids, then calls refresh, which sends the detail request. The response fills every
 * view and stores meetDetailEntity, userArBean and isApply, which the click handler reads
 * afterwards. Signing up opens RecommendSelfActivity for a result under request code 256, and an
 * OK result reloads the detail. Tapping the avatar opens the poster's home page only once the
 * viewer has applied, and tapping the address hands the meet-up's coordinates to a map app.
 */
package com.zm.colameet.ui.meet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.coorchice.library.SuperTextView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.CommonLabelAdapter;
import com.zm.colameet.adapter.SingleImageAdapter1;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.entity.MeetDetailEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.ui.location.utils.MapNaviUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.TimeUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会面详情
 */
public class MeetDetailActivity extends BaseActivity {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.img_header)
    ShapeImageView imgHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.ll_age_sex)
    LinearLayout llAgeSex;
    @BindView(R.id.tv_age_sex)
    TextView tvAgeSex;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_des1)
    TextView tvDes1;
    @BindView(R.id.tv_des2)
    TextView tvDes2;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_sign_up_num)
    TextView tvSignUpNum;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.tv_county)
    TextView tvCounty;
    @BindView(R.id.tv_do_thing)
    TextView tvDoThing;
    @BindView(R.id.rv_happy_source)
    RecyclerView rvHappySource;
    @BindView(R.id.ll_sign_up)
    LinearLayout llSignUp;
    @BindView(R.id.tv_had_sign_up)
    SuperTextView tvHadSignUp;
    /**
     * Comes from the launching Intent's "meettingId" extra; it is the only request parameter and
     * is passed on unchanged to RecommendSelfActivity.
     */
    private String meettingId;
    /**
     * Holds the sign-up state from the latest response; it stays null until the first response is
     * handled, and the click handler uses that as its readiness check.
     */
    private String isApply;
    private SingleImageAdapter1 singleImageAdapter1;
    private CommonLabelAdapter commonLabelAdapter;
    /**
     * Replaced whole by each successful refresh; the avatar and address clicks read the poster
     * uid, coordinates and place name from it.
     */
    private MeetDetailEntity meetDetailEntity;
    /**
     * Holds the poster's profile nested in the response; its id, not meetDetailEntity's uid, is
     * what sign-up sends as "user_id".
     */
    private MeetDetailEntity.UserArBean userArBean;
    /**
     * Read from the Intent and passed through untouched to HomeDetailActivity.
     */
    private String isCollect;

    /**
     * refresh() runs last, so the first request starts only after both adapters are attached and
     * can take the response's data.
     */
    @Override
    protected void initViews() {
        getToolbarTitle().setText("详情");
        meettingId = getIntent().getStringExtra("meettingId");
        isCollect = getIntent().getStringExtra("isCollect");
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull reloads the same request; both the success and error callbacks turn the
                // spinner off again.
                refresh();
            }
        });
        //图片
        singleImageAdapter1 = new SingleImageAdapter1(new ArrayList<String>());
        // Images are laid out three per row; the label grid below uses the same column count.
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvImg.setAdapter(singleImageAdapter1);
        singleImageAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The pager receives the whole URL list, the tapped position and the tapped cell's
                // width and height, so it opens on the image that was touched.
                ImagePagerUtilActivity.ImageSize imageSize = new ImagePagerUtilActivity.ImageSize(view.getWidth(), view.getHeight());
                // Nothing opens while the list is empty, as it is before the first response
                // arrives.
                if (singleImageAdapter1.getData() != null && singleImageAdapter1.getData().size() > 0) {
                    ImagePagerUtilActivity.startImagePagerActivity(MeetDetailActivity.this, singleImageAdapter1.getData(), position, imageSize);
                }

            }
        });
        //奇趣来源 适配器
        commonLabelAdapter = new CommonLabelAdapter(new ArrayList<CommonLabelEntity>());
        rvHappySource.setLayoutManager(new GridLayoutManager(this, 3));
        rvHappySource.setAdapter(commonLabelAdapter);
        // With clicks turned off, the labels in this grid are only shown and cannot be toggled.
        commonLabelAdapter.setClick(false);//不点击
        refresh();
    }

    /**
     * Single reload path shared by initViews, the pull gesture and onActivityResult.
     */
    private void refresh() {
        meetDetailApi();
    }

    /**
     * All three clicks read fields set by the detail response, so until one has arrived (isApply,
     * set last, still null) they do nothing.
     */
    @OnClick({R.id.img_header, R.id.ll_sign_up, R.id.tv_address})
    public void onViewClicked(View view) {
        if (isApply == null) return;
        switch (view.getId()) {
            case R.id.img_header:
                //查看主页
                if (isApply.equals("0")) {
                    //未报名
                    showCustomToast("请先报名，才能查看主页");
                } else {
                    Intent intent = new Intent(this, HomeDetailActivity.class);
                    // The poster is identified by the meet-up's uid here, while sign-up uses
                    // userArBean's id.
                    intent.putExtra("id", meetDetailEntity.getUid());
                    intent.putExtra("isCollect", isCollect);
                    startActivity(intent);
                }


                break;
            case R.id.ll_sign_up:
                Intent intent = new Intent(this, RecommendSelfActivity.class);
                intent.putExtra("meettingId", meettingId);
                intent.putExtra("user_id", userArBean.getId());
                // 256 is the code onActivityResult matches, so returning from sign-up reloads the
                // detail and shows the new state.
                startActivityForResult(intent, 256);
                break;
            case R.id.tv_address:

                // Amap is tried before Baidu when both are installed. Latitude and longitude come
                // as strings and must parse as doubles; a meet-up without them has no point to go to.
                if (!checkIsNotNull(meetDetailEntity.getMeetting_lat()) || !checkIsNotNull(meetDetailEntity.getMeetting_lon())) return;
                if (MapNaviUtils.isGdMapInstalled()) {
                    // Both navigation calls get the same destination: the parsed latitude and
                    // longitude plus the place name that tvAddress shows.
                    MapNaviUtils.openGaoDeNavi(this, 0, 0, null, Double.parseDouble(meetDetailEntity.getMeetting_lat()), Double.parseDouble(meetDetailEntity.getMeetting_lon()), meetDetailEntity.getMeetting_splace());
                } else if (MapNaviUtils.isBaiduMapInstalled()) {
                    MapNaviUtils.openBaiDuNavi(this, 0, 0, null, Double.parseDouble(meetDetailEntity.getMeetting_lat()), Double.parseDouble(meetDetailEntity.getMeetting_lon()), meetDetailEntity.getMeetting_splace());
                } else {
                    // With neither map app present, the tap only shows a toast.
                    showCustomToast("你未安装高德地图或者百度地图");
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold, so a cancelled sign-up leaves the screen as it was.
        if (resultCode == RESULT_OK && requestCode == 256) {
            refresh();
        }


    }

    /**
     * Fetches meetting/getdetail for meettingId and rebuilds every view from the response. The
     * refresh spinner is stopped when the request ends, successful or not.
     */
    private void meetDetailApi() {
        //meetDetail  接口
        HttpParams httpParams = new HttpParams();
        httpParams.put("meettingId", meettingId);
        // Sends a GET with the single meettingId parameter; the raw JSON string comes back to
        // onPostSuccess.
        EasyHttp.get("meetting/getdetail")
                .params(httpParams)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        // The spinner is stopped first, before any parsing or view updates.
                        swipeRefresh.setRefreshing(false);
                        meetDetailEntity = GsonUtils.fromJson(response, MeetDetailEntity.class);
                        // Hides sign-up when the logged-in user posted this meet-up. The switch on
                        // isApply below can show it again, so the same test is repeated at the
                        // end.
                        if (UserHelper.getInstance().getUserId(MeetDetailActivity.this).equals(meetDetailEntity.getUid())) {
                            llSignUp.setVisibility(View.GONE);

                        } else {
                            llSignUp.setVisibility(View.VISIBLE);

                        }

                        //对象
                        userArBean = meetDetailEntity.getUserAr();
                        //头像 昵称
                        ImageLoaderV4.getInstance().displayImageByNet(MeetDetailActivity.this, userArBean.getCoverPath(), imgHeader, R.mipmap.ic_launcher, new CenterCrop());
                        tvName.setText(userArBean.getNickname());

                        String vipEndTime = userArBean.getVip_end_time();
                        // The VIP badge needs a non-empty value other than "0"; for example, "0"
                        // or an empty value hides it.
                        if (PhoneUtils.checkIsNotNull(vipEndTime) && !vipEndTime.equals("0")) {
                            imgVip.setVisibility(View.VISIBLE);
                        } else {
                            imgVip.setVisibility(View.GONE);
                        }
                        //性别 年龄  userArBean
                        String sex = userArBean.getSex();
                        // Only sex "1" gets the home_07 icon and the first background; any other
                        // value, null included, gets home_06 and the second background.
                        if (PhoneUtils.checkIsNotNull(sex) && sex.equals("1")) {
                            Drawable drawable = getResources().getDrawable(R.mipmap.home_07);
                            //这一步必须要做,否则不会显示.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            // setCompoundDrawables draws with the drawable's own bounds, which
                            // start out empty, so the setBounds call above is what gives the icon
                            // a size.
                            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
                            llAgeSex.setBackground(getResources().getDrawable(R.drawable.selector_sex_age_bg));
                        } else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.home_06);
                            //这一步必须要做,否则不会显示.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
                            llAgeSex.setBackground(getResources().getDrawable(R.drawable.selector_sex_age_bg2));
                        }


                        //回复率
                        tvReply.setText("回复率: " + meetDetailEntity.getResponseRate());
                        //标签
                        tvDes1.setText(meetDetailEntity.getMeetting_theme_cn());//具体类型
                        // Joins the tag titles, each followed by two spaces, with one extra space
                        // between tags. For example, titles A and B give "A  " and then "A   B  ",
                        // shown as " #A   B  ".
                        if (meetDetailEntity.getCondition_tag_arr() != null && meetDetailEntity.getCondition_tag_arr().size() > 0) {
                            String tagStr = "";
                            for (int i = 0; i < meetDetailEntity.getCondition_tag_arr().size(); i++) {
                                tagStr = tagStr + (TextUtils.isEmpty(tagStr) ? "" : " ") + meetDetailEntity.getCondition_tag_arr().get(i).getTitle() + "  ";
                            }
                            tvDes2.setText(" #" + tagStr);
                        } else {
                            // Cleared so that a refresh returning no tags does not keep the
                            // previous text.
                            tvDes2.setText("");
                        }
                        //内容
                        tvContent.setText(meetDetailEntity.getContent());
                        tvAddress.setText(meetDetailEntity.getMeetting_splace());
                        // The server sends times in seconds; both timestamps are multiplied by
                        // 1000 before they go to TimeUtils.
                        long meetTime = Long.parseLong(meetDetailEntity.getMeetting_time()) * 1000;// 单位是毫秒
                        // tvTime shows the post's creation time and tvTime2 the meet-up time; each
                        // goes through its own TimeUtils formatter.
                        tvTime.setText(TimeUtils.formatTimeDifference(Long.parseLong(meetDetailEntity.getCreate_time()) * 1000));
                        tvTime2.setText(TimeUtils.formatTimeDifference3(meetTime));
                        // setNewData replaces the grid's image list rather than appending, so
                        // repeated refreshes do not pile up images.
                        singleImageAdapter1.setNewData(meetDetailEntity.getImgs());
                        //人数
                        tvSignUpNum.setText("报名人数: " + meetDetailEntity.getCount_apply());
                        //体型
                        tvSx.setText(userArBean.getBody_shape_cn());
                        //身高
                        tvHeight.setText(userArBean.getHeight());
                        //寻找关系
                        tvLink.setText(userArBean.getFinding_relation_cn());
                        //去过的地方
                        if (userArBean.getGone_splace_arr() != null && userArBean.getGone_splace_arr().size() > 0) {
                            // Joins the place titles with commas, so X and Y give "X,Y". With no
                            // places, tvCounty keeps whatever it showed before.
                            String tagStr = "";
                            for (int i = 0; i < userArBean.getGone_splace_arr().size(); i++) {
                                tagStr = tagStr + (TextUtils.isEmpty(tagStr) ? "" : ",") + userArBean.getGone_splace_arr().get(i).getTitle();
                            }
                            tvCounty.setText(tagStr);
                        }
                        tvDoThing.setText(userArBean.getDoing_cool());
                        //奇趣来源
                        List<CommonLabelEntity> list = new ArrayList();
                        // Copies each happy-source id and title into a CommonLabelEntity for the
                        // label grid.
                        for (int i = 0; i < userArBean.getHappy_sources_arr().size(); i++) {
                            list.add(new CommonLabelEntity(userArBean.getHappy_sources_arr().get(i).getId(), userArBean.getHappy_sources_arr().get(i).getTitle()));
                        }
                        commonLabelAdapter.setNewData(list);
                        // After the new data is set, each label is also put into the adapter's map
                        // under its id.
                        for (int i = 0; i < list.size(); i++) {
                            commonLabelAdapter.getMap().put(list.get(i).getId(), list.get(i));
                        }
                        // isApply is set only after every view is filled, so a non-null value in
                        // the click handler means a full response has been applied. A value
                        // outside "0" to "3" matches no case and leaves the visibilities as set
                        // above.
                        isApply = meetDetailEntity.getIs_apply();//报名状态  0未报名 1 提醒回复状态 2拒绝状态 3同意状态
                        switch (isApply) {
                            case "0":
                                tvHadSignUp.setVisibility(View.GONE);
                                llSignUp.setVisibility(View.VISIBLE);
                                break;
                            case "1":
                                tvHadSignUp.setVisibility(View.VISIBLE);
                                llSignUp.setVisibility(View.GONE);
                                tvHadSignUp.setText("已报名，已为您通知TA回复");
                                break;
                            case "2":
                                tvHadSignUp.setVisibility(View.VISIBLE);
                                tvHadSignUp.setText("已拒绝");
                                llSignUp.setVisibility(View.GONE);
                                break;
                            case "3":
                                tvHadSignUp.setVisibility(View.VISIBLE);
                                tvHadSignUp.setText("已接受，快发私信约TA");
                                llSignUp.setVisibility(View.GONE);
                                break;

                        }
                        //自己发布的会面  不显示报名
                        if (meetDetailEntity.getUid().equals(UserHelper.getInstance().getUserId(MeetDetailActivity.this))) {
                            llSignUp.setVisibility(View.GONE);
                            tvHadSignUp.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    protected void onPostError(String msg) {
                        // A failed request only stops the spinner; views and fields keep the last
                        // response, and isApply stays null if none has arrived yet.
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }


    @Override
    protected void updateViews() {

    }

    @Override
    protected int attachLayoutRes() {
        // Layout that holds every id bound in MeetDetailActivity_ViewBinding.
        return R.layout.activity_meet_detail;
    }
}

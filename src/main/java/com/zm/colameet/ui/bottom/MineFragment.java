/*
 * Drives the signed-in user's profile screen. It first fills the header from the login record
 * cached by UserHelper. The first time the fragment is shown, it creates a CommonApiUtils whose
 * callback repaints every section from the server's user record. Pull-to-refresh, a
 * RefreshUserInfoEvent, an OK result from the more-images screen and a finished photo save all
 * re-run that same fetch, so the callback is where server data reaches the views. Adding photos
 * runs the camera or gallery, then an upload, then a batch save, then a refetch; deleting calls
 * the server and trims the grid locally. The field sex, set from either record, picks the man or
 * woman layout and the branch of the chained first-run guide overlays.
 */
package com.zm.colameet.ui.bottom;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zm.colameet.R;
import com.zm.colameet.adapter.SingleImageAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.BatchSaveImgEntity;
import com.zm.colameet.entity.LoginRegisterEntity;
import com.zm.colameet.entity.MoreUploadImgEntity;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.ui.meet.ImagePagerUtilActivity;
import com.zm.colameet.ui.mine.ColaRecordActivity;
import com.zm.colameet.ui.mine.ImagePagerUtilActivity2;
import com.zm.colameet.ui.mine.LikeFansActivity;
import com.zm.colameet.ui.mine.MoreImageActivity;
import com.zm.colameet.ui.mine.MyMeetActivity;
import com.zm.colameet.ui.mine.RechargeActivity;
import com.zm.colameet.ui.mine.SettingActivity;
import com.zm.colameet.ui.mine.StrategyActivity;
import com.zm.colameet.ui.mine.UpdateInfoActivity;
import com.zm.colameet.ui.mine.WomanWalletActivity;
import com.zm.colameet.ui.mine.guide.MineGuideComponent1;
import com.zm.colameet.ui.mine.guide.MineGuideComponent2;
import com.zm.colameet.ui.mine.guide.MineGuideComponent3;
import com.zm.colameet.ui.mine.guide.MineGuideComponent4;
import com.zm.colameet.ui.mine.guide.MineGuideComponent5Woman;
import com.zm.colameet.ui.mine.guide.MineGuideComponent6Man;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.PhotoSelectUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.FullyGridLayoutManager;
import com.zm.colameet.views.MineGetVipDialog;
import com.zm.colameet.views.PopMineSelectPicUtils;
import com.zm.colameet.views.ShapeImageView;
import com.zm.colameet.views.guideview.Guide;
import com.zm.colameet.views.guideview.GuideBuilder;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的 页面
 */

public class MineFragment extends BaseFragment {
    @BindView(R.id.img_header)
    ShapeImageView imgHeader;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip_date)
    TextView tvVipDate;
    @BindView(R.id.tv_age_sex)
    TextView tvAgeSex;
    @BindView(R.id.ll_age_sex)
    LinearLayout llAgeSex;
    @BindView(R.id.tv_label)
    SuperTextView tvLabel;
    @BindView(R.id.tv_position_location)
    TextView tvPositionLocation;

    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_man_cola)
    TextView tvManCola;
    @BindView(R.id.tv_woman_cola)
    TextView tvWomanCola;

    /**
     * The man and woman cards are switched by sex so that only one of them is visible. cardMyMeet
     * is highlighted by the guide chain for both sexes.
     */
    @BindView(R.id.card_my_meet)
    CardView cardMyMeet;
    @BindView(R.id.card_woman)
    CardView cardWoman;
    @BindView(R.id.card_man)
    CardView cardMan;

    @BindView(R.id.view_new_fans)
    View viewNewFans;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;

    /**
     * Visible only when sex is "1". It is also the view highlighted by the first guide step for
     * men.
     */
    @BindView(R.id.ll_recharge_vip)
    LinearLayout llRechargeVip;
    @BindView(R.id.ll_reply)
    LinearLayout llReply;
    @BindView(R.id.ll_woman_cola)
    LinearLayout llWomanCola;

    /**
     * Created in onHiddenChanged the first time the fragment becomes visible, not in initViews.
     * Every user-info fetch in this class goes through it, so refresh, activity results and photo
     * saves need it to exist first.
     */
    private CommonApiUtils commonApiUtils;
    private PopMineSelectPicUtils popMineSelectPicUtils;
    /**
     * Holds the real photos plus one trailing item whose img is "-1". The adapter draws that item
     * as the add-photo tile, and the click listener below tests for it.
     */
    private SingleImageAdapter mAdapter;
    /**
     * Latest server record. It is null until the first response arrives, which is why the edit and
     * more-images clicks check it.
     */
    private UserInfoEntity mUserInfoEntity;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);

        setTranslucentImage();
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until the UserInfoListener callback turns it off. This call
                // relies on commonApiUtils, which exists only after the fragment has first been
                // shown through onHiddenChanged.
                swipeRefresh.setRefreshing(true);
                commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(getActivity()));
            }
        });
        // The bottom popup offers camera or gallery. Each option dismisses the popup before
        // starting its flow, so the popup is not left open behind the picker.
        popMineSelectPicUtils = new PopMineSelectPicUtils(getActivity());
        popMineSelectPicUtils.getTvTakeCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMineSelectPicUtils.dismiss();
                openCamera();
            }
        });
        popMineSelectPicUtils.getTvOpenImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMineSelectPicUtils.dismiss();
                openImage();
            }
        });

        mAdapter = new SingleImageAdapter(new ArrayList<UserInfoEntity.ImgsArrBean>());
        // Three columns. With at most five photos plus the add tile, the grid fills at most two
        // rows of three.
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 3,
                GridLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(manager);
        // Delete badges start hidden. A long press turns them on for all tiles, and a successful
        // delete turns them off again.
        mAdapter.setShowDelete(false);
        rvImg.setAdapter(mAdapter);
        mAdapter.setDeleteItemListener(new SingleImageAdapter.DeleteItemListener() {
            @Override
            public void deleteItem(int position, UserInfoEntity.ImgsArrBean data) {
                // The item's img value is the id sent to the server. The position is captured here
                // and used again on success to remove the item locally.
                delPhotoApi(position, data.getImg());
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The "-1" sentinel marks the add tile, so tapping it opens the camera/gallery
                // popup instead of the viewer.
                if (mAdapter.getData().get(position).getImg().equals("-1")) {
                    popMineSelectPicUtils.showBottom();
                } else {
                    // Passes the tapped cell's size, the whole adapter list, the tapped index and
                    // the argument "2" to the pager.
                    ImagePagerUtilActivity2.ImageSize imageSize = new ImagePagerUtilActivity2.ImageSize(view.getWidth(), view.getHeight());
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        ImagePagerUtilActivity2.startImagePagerActivity2(getActivity(), mAdapter.getData(), position, imageSize, "2");
                    }
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches every tile into delete mode at once, not just the pressed one, then
                // redraws all items so the badges appear.
                mAdapter.setShowDelete(true);
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
        setLoginInfo();
    }

    /**
     * Paints the header from the login record held by UserHelper, so the screen shows data before
     * any network call. The server callback in onHiddenChanged later repeats most of these steps
     * and overwrites them. Unlike the callback, this method fills no statistics and no photos. It
     * also sets the field sex, which the guide chain reads.
     */
    private void setLoginInfo() {
        LoginRegisterEntity.UserArBean userAr = UserHelper.getInstance().getLoginEntity().getUserAr();
        sex = userAr.getSex();
        // Only "1" takes the man layout. Any other value takes the woman layout.
        if (sex.equals("1")) {
            llRechargeVip.setVisibility(View.VISIBLE);
            cardMan.setVisibility(View.VISIBLE);
            cardWoman.setVisibility(View.GONE);
            // The count gets a unit suffix, for example coke_fruit "20" becomes "20颗". The woman
            // branch does the same with coke_coin and "个".
            tvManCola.setText(userAr.getCoke_fruit() + "颗");
        } else {
            llRechargeVip.setVisibility(View.GONE);
            cardMan.setVisibility(View.GONE);
            cardWoman.setVisibility(View.VISIBLE);
            tvWomanCola.setText(userAr.getCoke_coin() + "个");
        }
        ImageLoaderV4.getInstance().displayImageByNet(getContext(), userAr.getCoverPath(), imgHeader, R.mipmap.ic_launcher, new CenterCrop());

        tvName.setText(userAr.getNickname());

        String vip_end_time = userAr.getVip_end_time();
        tv_meet_num.setText(userAr.getOngoing_meeting_num() + "个约会进行中");
        MyLog.d("yang", "11vip_end_time==" + vip_end_time);
        // The badge and the remaining-days text appear only when checkIsNotNull accepts the value
        // and it is not "0". For example "7" gives "剩余7天"; "0" hides the badge and clears the
        // text.
        if (PhoneUtils.checkIsNotNull(vip_end_time) && !vip_end_time.equals("0")) {
            imgVip.setVisibility(View.VISIBLE);
            tvVipDate.setText("剩余" + vip_end_time + "天");
        } else {
            imgVip.setVisibility(View.GONE);
            tvVipDate.setText("");
        }

        // Chooses the age-row icon and background by sex, using the same "1" rule as above with an
        // added null check.
        if (PhoneUtils.checkIsNotNull(sex) && sex.equals("1")) {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_07);
            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, does not draw a drawable that has no bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg));
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_06);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
            llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg2));
        }
        tvAgeSex.setText(userAr.getAge());

        tvLabel.setText(userAr.getHappy_source_tag_cn());

        // Job, city and area are joined with no separator between city and area. For example
        // "Teacher", "Beijing", "Chaoyang" gives "Teacher | BeijingChaoyang".
        tvPositionLocation.setText(userAr.getJob_cn() + " | " + userAr.getLocation_city() + userAr.getLocation_area());

    }

    /**
     * Bound to this fragment at construction. The picker's result is handled in onActivityResult
     * under PictureConfig.CHOOSE_REQUEST.
     */
    private PhotoSelectUtils photoSelectUtils = new PhotoSelectUtils(this);
    /**
     * Replaced by the list from each picker result before that list is uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Passed as the maximum count to both the camera and the gallery flows.
     */
    private int maxSelectNum = 9;
    private MoreUploadImgEntity moreUploadImgEntity;
    private Intent ti;
    /**
     * Makes sure CommonApiUtils is built and the first fetch runs only once, on the first time the
     * fragment is shown.
     */
    private boolean isFirst = true;

    /**
     * Request codes for startActivityForResult. An OK result under MORE_IMG triggers a refetch,
     * and RECHARGE is used for both launches of the recharge screen.
     */
    private static final int MORE_IMG = 0x103;
    private static final int RECHARGE = 0x102;//从会员中心返回
    private static final int FINISH_PAGE = 0x101;
    /**
     * Defaults to "1" until setLoginInfo or the server callback overwrites it. The guide chain
     * branches on it.
     */
    private String sex = "1";

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isFirst) {
            isFirst = false;
            commonApiUtils = new CommonApiUtils(getActivity(), new CommonApiUtils.UserInfoListener() {
                @Override
                public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                    // Only pull-to-refresh starts the spinner, so this stops it only when a
                    // refresh is in progress; other fetches leave it alone.
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    mUserInfoEntity = userInfoEntity;

                    // Builds the chat SDK's profile for this user. For nickname "Amy", age "25"
                    // and city "Shanghai", the name becomes "Amy 25 | Shanghai" and the extra
                    // becomes "25 | Shanghai".
                    UserInfo userInfo = new UserInfo(userInfoEntity.getUid(), userInfoEntity.getNickname()
                            + " " + userInfoEntity.getAge() + " | " + userInfoEntity.getLocation_city(), Uri.parse(userInfoEntity.getCoverPath()));
                    userInfo.setExtra(userInfoEntity.getAge() + " | " + userInfoEntity.getLocation_city());
                    Log.i("head", userInfoEntity.getCoverPath());
                    // Stores the avatar path and nickname in Hawk under "head_p" and "name" on
                    // every response.
                    Hawk.put("head_p", userInfoEntity.getCoverPath());
                    Hawk.put("name", userInfoEntity.getNickname());
                    // Replaces the SDK's cached profile so chat views pick up the new name and
                    // avatar.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);

                    tv_meet_num.setText(userInfoEntity.getOngoing_meeting_num() + "个约会进行中");
                    sex = userInfoEntity.getSex();
                    if (sex.equals("1")) {
                        llRechargeVip.setVisibility(View.VISIBLE);
                        cardMan.setVisibility(View.VISIBLE);
                        cardWoman.setVisibility(View.GONE);
                        tvManCola.setText(userInfoEntity.getCoke_fruit() + "颗");
                        // The Hawk flag defaults to true, so the guide runs until its final step
                        // is dismissed. Posting to the view's queue delays the guide until after
                        // layout, so the highlighted view has its final bounds. For men, the chain
                        // starts at the recharge row.
                        if (Hawk.get("IS_SHOW_MINE_GUIDE_MAN", true)) {
                            llRechargeVip.post(new Runnable() {
                                @Override
                                public void run() {
                                    showGuideView();
                                }
                            });
                        }
                    } else {
                        llRechargeVip.setVisibility(View.GONE);
                        cardMan.setVisibility(View.GONE);
                        cardWoman.setVisibility(View.VISIBLE);
                        tvWomanCola.setText(userInfoEntity.getCoke_coin() + "个");
                        // For women the recharge row is hidden, so the chain starts at step 2, the
                        // reply-rate row.
                        if (Hawk.get("IS_SHOW_MINE_GUIDE_WOMAN", true)) {
                            llReply.post(new Runnable() {
                                @Override
                                public void run() {
                                    showGuideView2();
                                }
                            });
                        }
                    }
                    // The discount dialog appears only for men, and on every response whose flag
                    // is still "1".
                    if ((userInfoEntity.getIsNeedAlertDiscountInCenter()).equals("1") && userInfoEntity.getSex().equals("1")) {
                        showVipDialog();
                    }

                    ImageLoaderV4.getInstance().displayImageByNet(getContext(), userInfoEntity.getCoverPath(),
                            imgHeader, R.mipmap.ic_launcher, new CenterCrop());
                    tvName.setText(userInfoEntity.getNickname());
                    String vip_end_time = userInfoEntity.getVip_end_time();
                    MyLog.d("yang", "vip_end_time==" + vip_end_time);
                    if (PhoneUtils.checkIsNotNull(vip_end_time) && !vip_end_time.equals("0")) {
                        imgVip.setVisibility(View.VISIBLE);
                        tvVipDate.setText("剩余" + vip_end_time + "天");
                    } else {
                        imgVip.setVisibility(View.GONE);
                        tvVipDate.setText("");
                    }

                    // This local variable shadows the field sex. Both come from the same getSex
                    // call, so they hold the same value.
                    String sex = userInfoEntity.getSex();
                    if (PhoneUtils.checkIsNotNull(sex) && sex.equals("1")) {
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_07);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvAgeSex.setCompoundDrawables(null, null, drawable, null);
                        llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg));
                    } else {
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.home_06);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvAgeSex.setCompoundDrawables(null, null, drawable, null);
                        llAgeSex.setBackground(getContext().getResources().getDrawable(R.drawable.selector_sex_age_bg2));
                    }
                    tvAgeSex.setText(userInfoEntity.getAge());

                    tvLabel.setText(userInfoEntity.getHappy_source_tag_cn());

                    tvPositionLocation.setText(userInfoEntity.getJob_cn() + " | " + userInfoEntity.getLocation_city() + userInfoEntity.getLocation_area());

                    // Falls back to "?" when the response rate is missing.
                    String responseRate = userInfoEntity.getCenterStatistics().getResponseRate();
                    if (checkIsNotNull(responseRate)) {
                        tvReply.setText(responseRate);
                    } else {
                        tvReply.setText("?");
                    }
                    tvLike.setText(userInfoEntity.getCenterStatistics().getCountMyLove());
                    tvFans.setText(userInfoEntity.getCenterStatistics().getCountMyFans());

                    List<UserInfoEntity.ImgsArrBean> imgsArr = userInfoEntity.getImgsArr();
                    // When the photo list is null or empty, the empty view replaces the grid.
                    if (imgsArr != null && imgsArr.size() > 0) {
                        llEmptyPic.setVisibility(View.GONE);
                        rvImg.setVisibility(View.VISIBLE);
                        mAdapter.getData().clear();
                        // Shows at most five photos plus the add tile. For example, 8 photos give
                        // the first 5 and the "-1" tile, six tiles in two rows.
                        if (imgsArr.size() > 5) {
                            List<UserInfoEntity.ImgsArrBean> newList = new ArrayList<>();
                            for (int i = 0; i < imgsArr.size() && i < 5; i++) {
                                newList.add(imgsArr.get(i));
                            }
                            UserInfoEntity.ImgsArrBean imgsArrBean = new UserInfoEntity.ImgsArrBean();
                            imgsArrBean.setImg("-1");
                            newList.add(imgsArrBean);
                            mAdapter.setNewData(newList);
                        } else {
                            // With five or fewer photos, the sentinel is appended to the server's
                            // own list. For example, 3 photos give 4 tiles.
                            UserInfoEntity.ImgsArrBean imgsArrBean = new UserInfoEntity.ImgsArrBean();
                            imgsArrBean.setImg("-1");
                            imgsArr.add(imgsArrBean);
                            mAdapter.setNewData(imgsArr);
                        }
                    } else {
                        llEmptyPic.setVisibility(View.VISIBLE);
                        rvImg.setVisibility(View.GONE);
                    }
                }
            });
            // The first fetch. Its response runs the listener above.
            commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(getActivity()));
        }
    }

    @OnClick({R.id.img_header, R.id.img_edit, R.id.tv_more_img, R.id.tv_add_pic, R.id.ll_setting, R.id.ll_strategy,
            R.id.ll_customer, R.id.ll_likes, R.id.ll_fans, R.id.ll_my_meet, R.id.ll_man_cola, R.id.ll_recharge_vip,
            R.id.ll_woman_cola, R.id.ll_man_cola_record, R.id.ll_woman_cola_record})
    public void onViewClicked(View view) {
        // One handler for all the listed ids. The field ti is reused for each launch.
        switch (view.getId()) {
            case R.id.ll_recharge_vip:
                ti = new Intent(getActivity(), RechargeActivity.class);
                ti.putExtra("currentPage", 0);//0会员页面，1可乐页面
                startActivityForResult(ti, RECHARGE);
                break;
            case R.id.img_header:
                // The tapped avatar's size is passed to the viewer along with a one-item list
                // holding the avatar path.
                ImagePagerUtilActivity.ImageSize imageSize = new ImagePagerUtilActivity.ImageSize(view.getWidth(), view.getHeight());
                List<String> imageList = new ArrayList<>();
                // mUserInfoEntity is set only by the first user-info response; until then the
                // avatar shown is the one stored at login.
                imageList.add(mUserInfoEntity != null ? mUserInfoEntity.getCoverPath()
                        : UserHelper.getInstance().getLoginEntity().getUserAr().getCoverPath());
                ImagePagerUtilActivity.startImagePagerActivity(getActivity(), imageList, 0, imageSize);
                break;
            case R.id.img_edit:
                // Does nothing until the first server response has filled mUserInfoEntity.
                if (mUserInfoEntity == null) break;
                ti = new Intent(getActivity(), UpdateInfoActivity.class);
                ti.putExtra("userInfoEntity", mUserInfoEntity);
                startActivity(ti);
                break;
            case R.id.tv_more_img:
                if (mUserInfoEntity == null) break;
                ti = new Intent(getActivity(), MoreImageActivity.class);
                // Cast so the list travels as a Serializable extra. On an OK return,
                // onActivityResult refetches under MORE_IMG.
                ti.putExtra("imgList", (Serializable) mUserInfoEntity.getImgsArr());
                startActivityForResult(ti, MORE_IMG);
                break;
            case R.id.tv_add_pic:
                popMineSelectPicUtils.showBottom();
                break;
            case R.id.ll_setting:
                ti = new Intent(getActivity(), SettingActivity.class);
                startActivity(ti);
                break;
            case R.id.ll_strategy:
                ti = new Intent(getActivity(), StrategyActivity.class);
                startActivity(ti);
                break;
            case R.id.ll_customer:
                ti = new Intent(getActivity(), WebViewActivity.class);
                ti.putExtra("type", "8");//客服
                startActivity(ti);
                break;
            case R.id.ll_likes:
                ti = new Intent(getActivity(), LikeFansActivity.class);
                // Likes and fans open the same activity; currentId picks the tab, 0 for likes and
                // 1 for fans.
                ti.putExtra("currentId", 0);
                startActivity(ti);
                break;
            case R.id.ll_fans:
                ti = new Intent(getActivity(), LikeFansActivity.class);
                ti.putExtra("currentId", 1);
                startActivity(ti);
                break;
            case R.id.ll_my_meet:
                ti = new Intent(getActivity(), MyMeetActivity.class);
                ti.putExtra("currentId", 0);
                startActivity(ti);
                break;
            case R.id.ll_man_cola:
                ti = new Intent(getActivity(), RechargeActivity.class);
                ti.putExtra("currentPage", 1);//0会员页面，1可乐页面
                startActivity(ti);
                break;
            case R.id.ll_man_cola_record:
                ti = new Intent(getActivity(), ColaRecordActivity.class);
                ti.putExtra("type", "1");//1可乐，2可币
                startActivity(ti);
                break;
            case R.id.ll_woman_cola:
                ti = new Intent(getActivity(), WomanWalletActivity.class);
                startActivity(ti);
                break;
            case R.id.ll_woman_cola_record:
                ti = new Intent(getActivity(), ColaRecordActivity.class);
                ti.putExtra("type", "2");//1可乐，2可币
                startActivity(ti);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MORE_IMG:
                    commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(getActivity()));
                    break;
                case com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST:
                    selectList.clear();
                    // Takes the items the user chose from the picker's result Intent and starts
                    // the upload chain with them.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    uploadImg(selectList);
                    break;
            }
        }
    }

    private void openCamera() {
        // On API 23 and above the permissions are requested at runtime. RxPermissions emits a
        // single Boolean that is true only if every listed permission is granted, so one denial
        // shows the "权限拒绝" toast. Below API 23, permissions are granted at install time and the
        // camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // An empty list means no items are preselected. The limit is
                                // maxSelectNum.
                                photoSelectUtils.showCameraAction3(new ArrayList<LocalMedia>(), maxSelectNum);
                            } else {
                                showCustomToast("权限拒绝");
                            }
                        }
                    });
        } else {
            photoSelectUtils.showCameraAction3(new ArrayList<LocalMedia>(), maxSelectNum);
        }
    }

    private void openImage() {
        // Same permission pattern as openCamera, without RECORD_AUDIO. On success it opens the
        // gallery with no preselection and the same limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                photoSelectUtils.pickImageAction4(new ArrayList<LocalMedia>(), maxSelectNum);
                            } else {
                                showCustomToast("权限拒绝");
                            }
                        }
                    });
        } else {
            photoSelectUtils.pickImageAction4(new ArrayList<LocalMedia>(), maxSelectNum);
        }
    }

    //显示会员优惠弹出框
    private void showVipDialog() {
        // The positive button dismisses the dialog before calling alertedDiscountApi, so the
        // recharge screen opened on success is not covered by it.
        new MineGetVipDialog.Builder(getActivity())
                .setDes("85")
                .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        alertedDiscountApi();
                    }
                }).create().show();
    }

    private void alertedDiscountApi() {
        // Calls user/alerteddiscount. Only on success does it show the "领取成功" toast and open the
        // recharge screen on its VIP page (currentPage 0) under RECHARGE.
        EasyHttp.get("user/alerteddiscount")
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String response) {
                        showCustomToast("领取成功");
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        intent.putExtra("currentPage", 0);
                        startActivityForResult(intent, RECHARGE);
                    }
                });
    }

    /**
     * First step of the add-photo chain: multipart upload, then savePhotoApi, then a refetch. The
     * grid changes only when that refetch's callback rebuilds it.
     */
    private void uploadImg(List<LocalMedia> selectList) {
        UIProgressResponseCallBack uiProgressResponseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long l = (100 * bytesRead) / contentLength;
            }
        };

        HttpParams params = new HttpParams();
        for (int i = 0; i < selectList.size(); i++) {
            // Each file gets an indexed field name, for example two picks become files[0] and
            // files[1]. The compressed path is used when the picker produced one, otherwise the
            // original path.
            params.put("files" + "[" + i + "]", new File(selectList.get(i).isCompressed() ?
                    selectList.get(i).getCompressPath() : selectList.get(i).getPath()), uiProgressResponseCallBack);
        }
        PostRequest postRequest = EasyHttp.post("file/uploadimgs")
                .params(params);
        postRequest.execute(new CustomCallBack<String>(getActivity(), true, false) {
            @Override
            public void onPostSuccess(String response) {
                moreUploadImgEntity = GsonUtils.fromJson(response, MoreUploadImgEntity.class);
                List<BatchSaveImgEntity> mData = new ArrayList<>();
                // Each id returned by the upload becomes one batch-save entry with lock_status
                // "1". The entries are serialized with Gson into one JSON array for savePhotoApi.
                for (int i = 0; i < moreUploadImgEntity.getArr().size(); i++) {
                    BatchSaveImgEntity batchSaveImgEntity = new BatchSaveImgEntity();
                    batchSaveImgEntity.setImg(moreUploadImgEntity.getArr().get(i).getId());
                    batchSaveImgEntity.setLock_status("1");
                    mData.add(batchSaveImgEntity);
                }
                Gson gson = new Gson();
                String json = gson.toJson(mData);
                savePhotoApi(json);
            }
        });
    }

    private void savePhotoApi(String json) {
        HttpParams params = new HttpParams();
        // Sends the whole JSON array as the single form field imgs_data.
        params.put("imgs_data", json);
        PostRequest postRequest = EasyHttp.post("photo/batchsave")
                .params(params);
        postRequest.execute(new CustomCallBack<String>(getActivity()) {
            @Override
            public void onPostSuccess(String response) {
                // Shows the grid before the refetch, so the callback's rebuild, with its
                // five-photo cap and add tile, lands in a visible list.
                llEmptyPic.setVisibility(View.GONE);
                rvImg.setVisibility(View.VISIBLE);
                commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(getActivity()));
            }
        });
    }

    private void delPhotoApi(final int position, String imgId) {
        // Deletes one photo by id on the server. The result is applied locally, without a refetch.
        HttpParams params = new HttpParams();
        params.put("img", imgId);
        GetRequest getRequest = EasyHttp.get("photo/del")
                .params(params);
        getRequest.execute(new CustomCallBack<String>(getActivity()) {
            @Override
            public void onPostSuccess(String response) {
                // Removes the tile at the position captured when the badge was tapped, leaves
                // delete mode and redraws all items.
                mAdapter.getData().remove(position);
                mAdapter.setShowDelete(false);
                mAdapter.notifyDataSetChanged();
                // If the adapter list is empty after removal, the empty view replaces the grid.
                if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
                    llEmptyPic.setVisibility(View.VISIBLE);
                    rvImg.setVisibility(View.GONE);
                    mAdapter.setShowDelete(false);
                }
            }
        });
    }

    /**
     * Shown instead of the photo grid when the server returns no photos.
     */
    @BindView(R.id.ll_empty_pic)
    LinearLayout llEmptyPic;
    /**
     * Shows the count of ongoing meetings, filled from both the login record and the server
     * record.
     */
    @BindView(R.id.tv_meet_num)
    TextView tv_meet_num;

    public void showGuideView() {
        // First guide step for men. It highlights the recharge row with a dimming mask at alpha
        // 150, and dismissing it moves on to step 2.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(llRechargeVip)
                .setHighTargetCorner(10)
                .setHighTargetPadding(2)
                .setAlpha(150);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideView2();
            }
        });
        builder.addComponent(new MineGuideComponent1());

        Guide guide = builder.createGuide();
        guide.show(getActivity());
    }

    public void showGuideView2() {
        // Step 2 highlights the reply-rate row. It is the first step for women and follows step 1
        // for men.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(llReply)
                .setAlpha(150)
                .setHighTargetCorner(10)
                .setHighTargetPaddingBottom(5);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideView3();
            }
        });
        builder.addComponent(new MineGuideComponent2());
        Guide guide = builder.createGuide();
        guide.show(getActivity());
    }

    public void showGuideView3() {
        GuideBuilder builder = new GuideBuilder();
        // Step 3 highlights the fans row. On dismiss it branches on the field sex: "1" goes to
        // step 6, anything else goes to step 4 and then step 5.
        builder.setTargetView(llFans)
                .setAlpha(150)
                .setHighTargetCorner(10)
                .setHighTargetPaddingBottom(5);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                if (sex.equals("1")) {
                    showGuideView6();
                } else {
                    showGuideView4();
                }
            }
        });
        builder.addComponent(new MineGuideComponent3());
        Guide guide = builder.createGuide();
        guide.show(getActivity());
    }

    public void showGuideView4() {
        GuideBuilder builder = new GuideBuilder();
        // Step 4, women only, highlights the my-meet card and then leads to step 5.
        builder.setTargetView(cardMyMeet)
                .setAlpha(150)
                .setHighTargetCorner(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showGuideView5();
            }
        });
        builder.addComponent(new MineGuideComponent4());
        Guide guide = builder.createGuide();
        guide.show(getActivity());
    }

    public void showGuideView5() {
        GuideBuilder builder = new GuideBuilder();
        // Final step for women, highlighting the wallet row. Only its dismissal clears
        // IS_SHOW_MINE_GUIDE_WOMAN, so a chain left unfinished runs again on a later first
        // showing.
        builder.setTargetView(llWomanCola)
                .setAlpha(150)
                .setHighTargetCorner(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                // Writing false here keeps onHiddenChanged from starting the women's guide chain
                // again.
                Hawk.put("IS_SHOW_MINE_GUIDE_WOMAN", false);
            }
        });
        builder.addComponent(new MineGuideComponent5Woman());
        Guide guide = builder.createGuide();
        guide.show(getActivity());
    }

    public void showGuideView6() {
        GuideBuilder builder = new GuideBuilder();
        // Final step for men, highlighting the my-meet card. Its dismissal clears
        // IS_SHOW_MINE_GUIDE_MAN.
        builder.setTargetView(cardMyMeet)
                .setAlpha(150)
                .setHighTargetCorner(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                Hawk.put("IS_SHOW_MINE_GUIDE_MAN", false);
            }
        });
        builder.addComponent(new MineGuideComponent6Man());
        Guide guide = builder.createGuide();
        guide.show(getActivity());
    }

    @Subscribe
    public void refreshUserInfo(RefreshUserInfoEvent refreshUserInfoEvent) {
        if (commonApiUtils != null) {
            commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(getActivity()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows another member's profile, whose uid arrives as the "id" intent extra, and lets the viewer
 * collect, report, chat with, share or ask to unlock photos of that member. refresh() fetches
 * user/getuserinfo when the screen opens and on each swipe, and binds the result into the header,
 * tag rows, detail rows, a photo grid capped at six and a read-only label grid. A second request
 * for the signed-in user's own profile only sets isShowTip, which decides whether a successful
 * collect also suggests uploading photos. Tapping a locked photo opens a sheet that requests an
 * unlock and sends a custom chat message. While the stored guide flag is true, a three-step guide
 * runs over the tag, the relation row and the question icon.
 */
package com.zm.colameet.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.CommonLabelAdapter;
import com.zm.colameet.adapter.GridImgAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.entity.PhotoLockEntity;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.eventbus.MineEventUploadImgEvent;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.chat.customermessage.MeetApplyPhotoMessage;
import com.zm.colameet.ui.meet.ImagePagerUtilActivity;
import com.zm.colameet.ui.mine.ImagePagerUtilActivity2;
import com.zm.colameet.ui.mine.MoreImageActivity2;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.SomeDialog;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.Util;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.PopHomeDetailPhotoUtils;
import com.zm.colameet.views.PopHomeDetailTipUtils;
import com.zm.colameet.views.ShapeImageView;
import com.zm.colameet.views.guideview.Guide;
import com.zm.colameet.views.guideview.GuideBuilder;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：首页个人信息的详情页
 */
public class HomeDetailActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.img_jubao)
    ImageView imgJubao;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.img_chat)
    ImageView imgChat;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.img_header)
    ShapeImageView imgHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age_sex)
    SuperTextView tvAgeSex;
    @BindView(R.id.tv_des1)
    SuperTextView tvDes1;
    @BindView(R.id.tv_des2)
    SuperTextView tvDes2;
    @BindView(R.id.tv_do_thing)
    TextView tvDoThing;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_link)
    TextView tvLink;

    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_xl)
    TextView tvXl;
    @BindView(R.id.tv_sx)
    TextView tvSx;

    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_jg)
    TextView tvJg;
    @BindView(R.id.tv_location2)
    TextView tvLocation2;

    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.rv_happy_source)
    RecyclerView rvHappySource;
    /**
     * Label grid for the profile's happy sources; setClick(false) in initViews keeps it
     * display-only, and each load replaces its data and map.
     */
    private CommonLabelAdapter commonLabelAdapter;

    /**
     * Uid of the member shown, read once in initViews. It is the uid for both profile and unlock
     * requests, the chat target, the report target and the extra passed to the question and
     * more-images screens.
     */
    private String id;
    /**
     * Null until the first getuserinfo success and replaced on every later one. collectApi writes
     * is_love back into it so the next toggle starts from the new state.
     */
    private UserInfoEntity userInfoEntity;
    private GridImgAdapter gridImgAdapter;

    private SomeDialog someDialog; //分享弹窗
    private IWXAPI api;
    /**
     * Set by the listener for the signed-in user's own profile: true when that profile has no
     * images. It stays false until that answer comes, so a collect made before then shows no
     * upload tip.
     */
    private boolean isShowTip = false;
    private CommonApiUtils commonApiUtils;
    private PopHomeDetailTipUtils popHomeDetailTipUtils;
    private PopHomeDetailPhotoUtils popHomeDetailPhotoUtils;

    @BindView(R.id.img_cola_question)
    ImageView imgColaQuestion;

    @BindView(R.id.ll_empty_pic)
    LinearLayout llEmptyPic;

    @BindView(R.id.ll_find_link)
    LinearLayout llFindLink;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_home_detail;
    }

    /**
     * Order matters here: id must be read and both adapters built before refresh() at the end,
     * because the profile response writes into them. The two profile requests at the end run
     * independently, with no ordering between their answers.
     */
    @Override
    protected void initViews() {
        //通过WXAPIFactory工厂获取IWXApI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        setTranslucentImage();
        // A missing extra leaves id null, which then flows into every request and intent that uses
        // it.
        id = getIntent().getStringExtra("id");
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The right toolbar icon is turned into the share button handled in onViewClicked.
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageResource(R.mipmap.home_05);

        // Upload tip shown after a collect when the viewer has no photos of their own.
        popHomeDetailTipUtils = new PopHomeDetailTipUtils(this);
        popHomeDetailTipUtils.getTvUpload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip posts MineEventUploadImgEvent on the default EventBus and closes this
                // screen; the upload is left to whichever subscriber takes the event.
                popHomeDetailTipUtils.dismiss();
                //跳转到上传页
                EventBus.getDefault().post(new MineEventUploadImgEvent("上传"));
                finish();
            }
        });

        // Sheet shown when a locked photo is tapped; its button asks this member to unlock their
        // photos.
        popHomeDetailPhotoUtils = new PopHomeDetailPhotoUtils(this);
        popHomeDetailPhotoUtils.getTvUpload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popHomeDetailPhotoUtils.dismiss();
                //发起私信邀请
                HttpParams params = new HttpParams();
                params.put("uid", id);
                // On success the response is parsed as PhotoLockEntity, and its to/from uids and
                // record id become a MeetApplyPhotoMessage.
                EasyHttp.get("photo/requestunLock")
                        .params(params)
                        .execute(new CustomCallBack<String>(HomeDetailActivity.this) {
                            @Override
                            public void onPostSuccess(String data) {
                                Log.i("data", data);
                                PhotoLockEntity photoLockEntity = GsonUtils.fromJson(data, PhotoLockEntity.class);
                                MeetApplyPhotoMessage newMeetApplyPhotoMessage = MeetApplyPhotoMessage.obtain(photoLockEntity.getTo_uid(), photoLockEntity.getFrom_uid(), photoLockEntity.getId());

                                // Sent into the private conversation with this uid, with the given
                                // text as push content. Both callbacks are empty, so a failed send
                                // is not reported.
                                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, id, newMeetApplyPhotoMessage, "你有新的消息", null, new RongIMClient.SendMessageCallback() {
                                    @Override
                                    public void onError(Integer integer, RongIMClient.ErrorCode e) {

                                    }

                                    @Override
                                    public void onSuccess(Integer integer) {

                                    }
                                });

                                //打开会话界面
                                RongIM.getInstance().startConversation(HomeDetailActivity.this, Conversation.ConversationType.PRIVATE, id, userInfoEntity.getNickname());
                            }
                        });
            }
        });
        /**
         * 初始化 图片列表
         */
        gridImgAdapter = new GridImgAdapter(new ArrayList<>());
        // Three columns, so the at most six photos bound in getUserInfoApi fill at most two rows.
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvImg.setAdapter(gridImgAdapter);

        /**
         * 初始化 快乐来源
         */
        commonLabelAdapter = new CommonLabelAdapter(new ArrayList<CommonLabelEntity>());

        rvHappySource.setLayoutManager(new GridLayoutManager(this, 3));
        rvHappySource.setAdapter(commonLabelAdapter);
        // Labels here only show the member's choices; taps must not toggle them.
        commonLabelAdapter.setClick(false);

        gridImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only img_res_status "1" counts as viewable: for example "1" opens the pager at
                // the tapped index, while "0" or any other value opens the unlock sheet instead.
                if (!gridImgAdapter.getData().get(position).getImgResStatus().equals("1")) {
                    //弹一个选择框
                    popHomeDetailPhotoUtils.showBottom();
                } else {
                    // The tapped cell's size goes to the pager along with the adapter's list,
                    // which holds at most the first six photos.
                    ImagePagerUtilActivity2.ImageSize imageSize = new ImagePagerUtilActivity2.ImageSize(view.getWidth(), view.getHeight());
                    //放大预览
                    if (gridImgAdapter.getData() != null && gridImgAdapter.getData().size() > 0) {
                        ImagePagerUtilActivity2.startImagePagerActivity2(HomeDetailActivity.this, gridImgAdapter.getData(), position, imageSize, "1");
                    }
                }

            }
        });
        // The listener receives the signed-in user's profile, not the member shown; a null or
        // empty image list sets isShowTip to true.
        commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                if (userInfoEntity.getImgsArr() != null && userInfoEntity.getImgsArr().size() > 0) {
                    isShowTip = false;
                } else {
                    isShowTip = true;
                }

            }
        });
        commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(this));
        refresh();
    }

    /**
     * Swipe and first load share this path; the spinner is stopped in either response callback.
     */
    private void refresh() {
        getUserInfoApi();
    }

    /**
     * Loads the member's profile by uid and binds every view from it. Each success overwrites
     * userInfoEntity and all bound views.
     */
    private void getUserInfoApi() {

        HttpParams params = new HttpParams();
        params.put("uid", id);//要获取信息的会员的uid
        EasyHttp.get("user/getuserinfo")
                .params(params)
                .execute(new CustomCallBack<String>(HomeDetailActivity.this) {
                    @Override
                    public void onPostSuccess(String data) {
                        Log.i("data", data);
                        // refresh() runs this request both when the screen opens and on swipe. The
                        // spinner stops once a response arrives (onPostError below for a failure).
                        swipeRefresh.setRefreshing(false);
                        //首先解析并保存用户信息
                        userInfoEntity = GsonUtils.getBean(data, UserInfoEntity.class);
                        //头像
                        ImageLoaderV4.getInstance().displayImageByNet(HomeDetailActivity.this, userInfoEntity.getCoverPath(), imgHeader, R.mipmap.app_logo3, new CenterCrop());
                        tvName.setText(userInfoEntity.getNickname());
                        // Sex "1" gets the man colour and home_07 icon; every other value,
                        // including an empty string, gets the woman colour and home_06.
                        if (userInfoEntity.getSex().equals("1")) {
                            tvAgeSex.setSolid(getResources().getColor(R.color.appManColor));

                            Drawable drawable = getResources().getDrawable(R.mipmap.home_07);
                            // setCompoundDrawables draws with the bounds as given, so they are set
                            // to the drawable's own minimum size first or the icon would not
                            // appear.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvAgeSex.setCompoundDrawables(null, null, drawable, null);

                        } else {
                            tvAgeSex.setSolid(getResources().getColor(R.color.appWomanColor));
                            Drawable drawable = getResources().getDrawable(R.mipmap.home_06);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvAgeSex.setCompoundDrawables(null, null, drawable, null);
                        }
                        // Adding an empty string turns the age into text, so the CharSequence
                        // overload of setText runs rather than the one taking a resource id.
                        tvAgeSex.setText(userInfoEntity.getAge() + "");
                        tvDes1.setText(userInfoEntity.getJob_cn());
                        tvDes2.setText(userInfoEntity.getHappy_source_tag_cn());

                        // The flag defaults to true when never stored, and is only set false when
                        // the third guide step is dismissed. It is checked on every successful
                        // load, so the guide can start again on a refresh until then.
                        if (Hawk.get("IS_SHOW_HOME_DETAIL_GUIDE", true)) {
                            // Posting waits until tvDes2 has been laid out, so the guide can
                            // measure where to highlight.
                            tvDes2.post(new Runnable() {
                                @Override
                                public void run() {
                                    showGuideView1(tvDes2);
                                }
                            });
                        }


                        // Same mapping as collectApi: "1" shows the filled heart icon_like2, any
                        // other value the empty home2_08.
                        if (userInfoEntity.getIs_love().equals("1")) {
                            Log.i("ss", "123456");
                            imgLike.setImageResource(R.mipmap.icon_like2);
                        } else {
                            Log.i("ss", "456789");
                            imgLike.setImageResource(R.mipmap.home2_08);
                        }

                        // City and area are joined with no separator.
                        tvLocation.setText(userInfoEntity.getLocation_city() + userInfoEntity.getLocation_area());//所在地区
                        tvLink.setText(userInfoEntity.getFinding_relation_cn());//寻找关系
                        //在做的事
                        tvDoThing.setText(userInfoEntity.getDoing_cool());
                        //籍贯
                        tvJg.setText(userInfoEntity.getOrigin_prov_cn());
                        //职位
                        tvPosition.setText(userInfoEntity.getJob_cn());
                        //学历
                        tvXl.setText(userInfoEntity.getEducation_cn());
                        //身型

                        tvSx.setText(userInfoEntity.getBody_shape_cn());

                        //身高
                        tvHeight.setText(userInfoEntity.getHeight());
                        //去过的地方
                        if (userInfoEntity.getGone_splace_arr() != null && userInfoEntity.getGone_splace_arr().size() > 0) {
                            String places = "";
                            for (int i = 0; i < userInfoEntity.getGone_splace_arr().size(); i++) {
                                places += TextUtils.isEmpty(places) ? "" : ",";
                                places += userInfoEntity.getGone_splace_arr().get(i).getTitle();
                            }
                            tvLocation2.setText(places);
                        }

                        // Labels are rebuilt as CommonLabelEntity from each happy source's id and
                        // title, in server order.
                        List<CommonLabelEntity> commonLabelEntityList = new ArrayList<>();
                        for (int i = 0; i < userInfoEntity.getHappy_sources_arr().size(); i++) {
                            CommonLabelEntity entity = new CommonLabelEntity(
                                    userInfoEntity.getHappy_sources_arr().get(i).getId(),
                                    userInfoEntity.getHappy_sources_arr().get(i).getTitle());

                            commonLabelEntityList.add(entity);
                        }
                        commonLabelAdapter.setNewData(commonLabelEntityList);

                        // Each label is also put into the adapter's map keyed by its id, after
                        // setNewData; notifyDataSetChanged then redraws the rows with the map
                        // filled.
                        for (int i = 0; i < commonLabelEntityList.size(); i++) {
                            commonLabelAdapter.getMap().put(commonLabelEntityList.get(i).getId(), commonLabelEntityList.get(i));
                        }
                        commonLabelAdapter.notifyDataSetChanged();

                        //图片
                        if(userInfoEntity.getImgsArr()==null||userInfoEntity.getImgsArr().size()==0){
                            rvImg.setVisibility(View.GONE);
                            llEmptyPic.setVisibility(View.VISIBLE);
                        }else{
                            rvImg.setVisibility(View.VISIBLE);
                            llEmptyPic.setVisibility(View.GONE);
                            mImageList = userInfoEntity.getImgsArr();
                            // More than six photos are cut to the first six: nine photos give
                            // indexes 0 to 5 in the grid, and the rest are reached through
                            // tv_more_img.
                            if (mImageList.size() > 6) {
                                List<UserInfoEntity.ImgsArrBean> imgsArrBeans = new ArrayList<>();
                                for (int i = 0; i < mImageList.size(); i++) {
                                    if (i < 6) {
                                        imgsArrBeans.add(mImageList.get(i));
                                    } else {
                                        break;
                                    }
                                }
                                gridImgAdapter.setNewData(imgsArrBeans);
                            }else {
                                gridImgAdapter.setNewData(mImageList);
                            }
                            MyLog.d("yang","22mImageList=="+userInfoEntity.getImgsArr());
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * The header, like and more-images taps wait for the profile; report, chat and the question
     * screen go by the uid alone.
     */
    @OnClick({R.id.tv_more_img,R.id.img_cola_question, R.id.img_header, R.id.ll_back, R.id.img_jubao, R.id.img_like, R.id.img_right, R.id.img_chat})
    public void onViewClicked(View view) {
        // Until the profile has arrived (userInfoEntity null), the header, like and more-images
        // taps do nothing; chat and the answers go by the uid.
        switch (view.getId()) {
            case R.id.img_header:
                if (userInfoEntity == null) break;
                //放大预览
                ImagePagerUtilActivity.ImageSize imageSize = new ImagePagerUtilActivity.ImageSize(view.getWidth(), view.getHeight());
                List<String> pathList = new ArrayList<>();
                pathList.add(userInfoEntity.getCoverPath());
                ImagePagerUtilActivity.startImagePagerActivity(this, pathList, 0, imageSize);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_jubao:
                //举报
                ti = new Intent(this, ReportActivity.class);
                ti.putExtra("report_to_uid", id);
                startActivity(ti);

                break;
            case R.id.img_like:
                //收藏
                if (userInfoEntity == null) break;
                collectApi("");
                break;
            case R.id.img_chat:
                // The chat title is the nickname when the profile is loaded and its nickname
                // passes checkIsNotNull; otherwise the uid itself is used.
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, id, userInfoEntity != null && checkIsNotNull(userInfoEntity.getNickname()) ? userInfoEntity.getNickname() : id);
                break;
            case R.id.img_right:
                //分享
                showShare();
                break;
            case R.id.img_cola_question:
                //Cola问题
                ti = new Intent(this, UserColaQuestionActivity.class);
                ti.putExtra("id", id);
                startActivity(ti);
                break;
            // The loaded image list only decides between opening the screen and the toast;
            // MoreImageActivity2 gets the uid and loads on its own.
            case R.id.tv_more_img:
                if (userInfoEntity == null) break;
                if (userInfoEntity.getImgsArr() != null && userInfoEntity.getImgsArr().size() > 0) {
                    ti = new Intent(this, MoreImageActivity2.class);
                    ti.putExtra("id", id);
                    startActivity(ti);
                } else {
                    showCustomToast("没有更多图片");
                }

                break;
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShare() {
        // A new dialog is built on every tap: the friend choice shares with flag 0 (chat session),
        // the ciecle choice with flag 1 (timeline).
        someDialog = new SomeDialog(this, R.id.dialog_share, new SomeDialog.OnShareLisenter() {

            @Override
            public void friend() {
                wechatShare(0);
            }

            @Override
            public void ciecle() {
                wechatShare(1);
            }
        });
        someDialog.setCanceledOnTouchOutside(true);
        someDialog.show();
        // After show(), the dialog window's width is set to the display width so the share sheet
        // spans the screen.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = someDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 设置宽度
        someDialog.getWindow().setAttributes(p);
    }

    /**
     * 收藏API
     */
    private void collectApi(String other_info) {
        HttpParams params = new HttpParams();
        params.put("to_uid", id);//要关注的人的uid
        // Captured once per request, so the success callback applies exactly the state that was
        // sent.
        String collectStatus = userInfoEntity.getIs_love().equals("1") ? "0" : "1";
        params.put("collect_status", collectStatus);//是否收藏 0否 1是

        EasyHttp.get("collect/edit")
                .params(params)
                .execute(new CustomCallBack<String>(HomeDetailActivity.this) {
                    @Override
                    public void onPostSuccess(String data) {
                        // The field and the icon take the state this request sent (a second tap
                        // before the first answer sends the same one). A failed request leaves both
                        // the field and the icon as they were.
                        if (collectStatus.equals("0")) {
                            userInfoEntity.setIs_love("0");
                            imgLike.setImageResource(R.mipmap.home2_08);
                        } else {
                            userInfoEntity.setIs_love("1");
                            imgLike.setImageResource(R.mipmap.icon_like2);
                            //自己没有照片时提示上传
                            if (isShowTip) {
                                popHomeDetailTipUtils.showBottom();
                            }
                            //判断是否互相收藏
                            if(userInfoEntity.getIs_be_love()==1){
                                //互相收藏时打开提示页
                                Intent intent = new Intent(HomeDetailActivity.this, CollectSucessActivity.class);
                                intent.putExtra("user_id",userInfoEntity.getId());//对方的ID
                                intent.putExtra("head",userInfoEntity.getCoverPath());
                                intent.putExtra("name",userInfoEntity.getNickname());
                                intent.putExtra("age",userInfoEntity.getAge());
                                intent.putExtra("adress",userInfoEntity.getLocation_area());
                                intent.putExtra("job",userInfoEntity.getJob_cn());
                                startActivity(intent);
                            }
                        }

                    }
                });
    }

    /**
     * Shared holder for the intents built in onViewClicked; each case overwrites it before use.
     */
    private Intent ti = null;
    /**
     * Full image list from the last load with photos; the grid shows at most its first six.
     */
    private List<UserInfoEntity.ImgsArrBean> mImageList = new ArrayList<>();

    /**
     * First of a chained guide: dismissing step 1 posts step 2 on llFindLink, dismissing step 2
     * shows step 3 on imgColaQuestion, and only dismissing step 3 stores the flag as false. Each
     * step dims the screen at alpha 150 and rounds the highlight corners by 10.
     */
    public void showGuideView1(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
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
                // Posted so step 2 starts after step 1 has finished dismissing and llFindLink has
                // a measured position.
                llFindLink.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuideView2(llFindLink);
                    }
                });
            }
        });

        builder.addComponent(new HomeDetailGuideComponent1());
        Guide tvGuide = builder.createGuide();
        tvGuide.setShouldCheckLocInWindow(true);
        tvGuide.show(this);
    }

    public void showGuideView2(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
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
                // Called directly here, unlike step 1's dismissal, which posts to a view.
                showGuideView3(imgColaQuestion);

            }
        });

        builder.addComponent(new HomeDetailGuideComponent2());
        Guide llGuide = builder.createGuide();
        llGuide.setShouldCheckLocInWindow(true);
        llGuide.show(this);
    }

    public void showGuideView3(View view) {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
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
                // Stored here only, so quitting at step 1 or 2 leaves the guide on for the next
                // successful load.
                Hawk.put("IS_SHOW_HOME_DETAIL_GUIDE", false);
            }
        });

        HomeDetailGuideComponent3 llGuideComponent3 = new HomeDetailGuideComponent3();
        builder.addComponent(llGuideComponent3);
        Guide tvGuide = builder.createGuide();
        tvGuide.setShouldCheckLocInWindow(true);
        tvGuide.show(this);
        // The close image on the third component dismisses the guide, which runs onDismiss above
        // and stores the flag.
        llGuideComponent3.getImgDismiss().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGuide.dismiss();
            }
        });
    }

    /**
     * 微信分享
     */
    public void wechatShare(int flag) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://api.share-site.example/download/index.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "可乐约 ";
        msg.description = "靠谱的高级交友APP";
        // The thumbnail is decoded from resources and converted to bytes with Util.bmpToByteArray
        // before being set on the message.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (flag == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // sendReq goes through the api instance created in initViews.
        api.sendReq(req);
    }

    /**
     * Builds a transaction id from the type and the current time in milliseconds, for example
     * "webpage" followed by the millisecond digits; a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Left empty; all binding happens in initViews and the network callbacks.
     */
    @Override
    protected void updateViews() {
    }

}

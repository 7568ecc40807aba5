/*
 * Shows a paged list of users filtered by the stored location and a province/city code pair, with
 * pull-to-refresh, load-more, a city picker, a collect toggle per row, WeChat sharing and a reward
 * dialog. initViews wires the views, reads the location from Hawk and prefetches the city list,
 * but does not request the list itself. Loading starts from initList, a HomeEvent, a city pick or
 * a swipe; each of these calls refresh, which resets page to 1, while loadMore increments it, and
 * both end in indexApi. indexApi reads the shared fields page, prov, city, lon and lat when it
 * sends, and its callback replaces the rows on page 1 and appends them on later pages. EventBus
 * registration in initViews is paired with unregistration in onDestroy.
 */
package com.zm.colameet.ui.bottom;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.HomeDataAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CityArrEntity;
import com.zm.colameet.entity.HomeListEntity;
import com.zm.colameet.eventbus.HomeEvent;
import com.zm.colameet.eventbus.MainGuideEvent;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.SomeDialog;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.Util;
import com.zm.colameet.views.CustomLoadMoreView;
import com.zm.colameet.views.PopCityUtils;
import com.zm.colameet.views.RegisterSuccessGetGoldDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * One-based page number sent as "p"; indexApi compares it with 1 to decide between replacing
     * and appending rows.
     */
    private int page = 1;
    /**
     * lon and lat come from Hawk once in initViews, while prov and city change with every reload
     * source; all four are sent as they are, null included.
     */
    private String lon;
    private String lat;
    private String prov;
    private String city;
    private View errorView;


    private HomeDataAdapter homeDataAdapter;

    private SomeDialog someDialog;

    private IWXAPI api;

    /**
     * Defaults for the reward dialog; initViews overwrites them only when sex is "1" or "2", so
     * any other value keeps the "+20" text whatever send_coin_fruit says.
     */
    private int imgTop = R.mipmap.home_01;
    private String gold="可乐果 +20";
    private String des="可以用于参加约会或送礼物给女生!";
    /**
     * Only the value "1" makes mainGuideDissmiss show the reward dialog.
     */
    private String isShowHomeDialog = "0";
    private String send_coin_fruit = "20";

    private PopCityUtils popCityUtils;
    /**
     * Stays null until getCityApi succeeds, and until then the picker opens without province data.
     */
    private List<CityArrEntity> cityEntityList=null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        //透明化状态栏，设置头部图片可以显示在状态栏
        setTranslucentImage();
        //创建微信API实例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        //如果非空
        if(checkIsNotNull(Hawk.get("LOCATION_CITY"))){
            //当前定位城市
            tvLeft.setText((String) Hawk.get("LOCATION_CITY"));
        }
        //纬度
        lat = Hawk.get("LOCATION_LAT");
        //经度
        lon = Hawk.get("LOCATION_LON");

        tvCenter.setText("首页");
        //订阅事件
        EventBus.getDefault().register(this);
        /**
         *附加元素（imgRight）
         */
        imgRight.setImageResource(R.mipmap.home_05);
        imgRight.setVisibility(View.VISIBLE);

        /**
         * 接收传递的初始化值（初始化图，金币变量）
         */
        Bundle bundle=getArguments();
        isShowHomeDialog=bundle.getString("isShowHomeDialog");
        send_coin_fruit=bundle.getString("send_coin_fruit");

        /**
         * 根据性别设置奖励弹框的图片和文案
         */
        String sex = UserHelper.getInstance().getLoginEntity().getUserAr().getSex();
        // Example: sex "2" with send_coin_fruit "50" gives the image home_02 and the text "可乐币
        // +50".
        if(checkIsNotNull(sex)){
            switch (sex){
                case "1":
                    imgTop = R.mipmap.home_01;
                    gold = "可乐果 +"+send_coin_fruit;
                    des = "可以用于参加约会或送礼物给女生!";
                    break;
                case "2":
                    imgTop = R.mipmap.home_02;
                    gold = "可乐币 +"+send_coin_fruit;
                    des = "快去发起约会或跟男生要礼物吧!";
                    break;
            }
        }

        // Starts empty; rows arrive only through indexApi.
        homeDataAdapter = new HomeDataAdapter(new ArrayList());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(homeDataAdapter);


        // Inflated against rv's parent so it gets layout params, but not attached (false), because
        // the adapter shows it itself whenever its data is empty.
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) rv.getParent(), false);

        //SwipeRefreshLayout 下拉刷新
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1 with the current prov and city.
                refresh();
            }
        });

        //BaseQuickAdapter 上拉
        // 监听数据加载
        homeDataAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MyLog.d("yang", "page=" + page);
                // Fires when the user scrolls to the footer, and only once the first page fills
                // the screen, because setEnableLoadMoreIfNotFullPage is false.
                loadMore();
            }
        });
        // 开启自动加载功能
        homeDataAdapter.getLoadMoreModule().setAutoLoadMore(true);

        //数量不满不自动加载
        homeDataAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        //设置加载更多的样式
        homeDataAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView("多按爱心，提升约会几率"));

        //设置空布局

        homeDataAdapter.setEmptyView(errorView);

        //设置点击事件
        homeDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data directly.
                HomeListEntity homeListEntity = homeDataAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), HomeDetailActivity.class);
                intent.putExtra("id", homeListEntity.getId());
                startActivity(intent);
            }
        });

        homeDataAdapter.praiseSetOnListener(new HomeDataAdapter.PraiseItemListener() {
            @Override
            public void praise(int position, HomeListEntity homeListEntity) {
                // Toggles the state: a row with isCollected "1" sends "0", and any other value
                // sends "1".
                collectApi(position, homeListEntity.getId(), homeListEntity.getIsCollected().equals("1") ? "0" : "1");
            }
        });


        /**
         * 实例化城市弹框——SelectCityListener
         */
        popCityUtils = new PopCityUtils(getActivity(), new PopCityUtils.SelectCityListener() {
            @Override
            public void selectCityData(CityArrEntity proEntity, CityArrEntity.ChildBeanX cityEntity) {
                /**
                 * 赋值
                 */
                tvLeft.setText(cityEntity.getTitle());
                // The picked ids are not written to Hawk, so a later initList or HomeEvent
                // replaces them with the stored codes.
                prov = proEntity.getId();
                city = cityEntity.getId();
                refresh();
            }
        });


        // Prefetched so the picker can be filled as soon as tv_left is tapped.
        getCityApi();


        PushAgent mPushAgent = PushAgent.getInstance(getActivity());

        Log.i("umeng", UserHelper.getInstance().getUserId(getActivity()));

        //添加umeng别名
        mPushAgent.addAlias(UserHelper.getInstance().getUserId(getActivity()), "UMENGCOLA", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.i("umeng", isSuccess + "=====" + message);
            }
        });
    }

    /**
     * Loads the list only when both stored codes are non-empty; otherwise no request is made and
     * the list stays empty.
     */
    public void initList() {
        prov = Hawk.get("PRO_CODE");
        city = Hawk.get("CITY_CODE");

        Log.i("params", "=====" + Hawk.get("PRO_CODE") + "====" + Hawk.get("CITY_CODE"));

        if(checkIsNotNull(Hawk.get("PRO_CODE")) && checkIsNotNull(Hawk.get("CITY_CODE"))){
            tvLeft.setText((String) Hawk.get("LOCATION_CITY"));
            refresh();
        }
    }

    /**
     * Keeps load-more off while page 1 loads; the callback turns it back on through
     * loadMoreComplete or loadMoreEnd.
     */
    private void refresh() {
        page = 1;
        homeDataAdapter.getLoadMoreModule().setEnableLoadMore(false);
        indexApi();
    }

    private void loadMore() {
        page++;
        homeDataAdapter.getLoadMoreModule().setEnableLoadMore(true);
        indexApi();
    }

    private void indexApi() {
        // Each request asks for 10 rows of page p; for example, a second loadMore after a refresh
        // sends p=3 and num=10.
        HttpParams httpParams = new HttpParams();
        httpParams.put("p", page + "");
        httpParams.put("num", "10");
        httpParams.put("login_token", UserHelper.getInstance().getLoginEntity().getLogin_token());
        httpParams.put("prov", prov);
        httpParams.put("city", city);
        httpParams.put("lon", lon);
        httpParams.put("lat", lat);

        Log.i("params", "=====" + Hawk.get("PRO_CODE") + "====" + Hawk.get("CITY_CODE"));

        EasyHttp.get("index/index")
                .params(httpParams)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String result) {
                        swipeRefresh.setRefreshing(false);
                        List<HomeListEntity> data = GsonUtils.fromJsonList(result, HomeListEntity.class);
                        // Page 1 clears the old rows first, so a refresh never keeps stale users.
                        if (page == 1) {
                            homeDataAdapter.getData().clear();
                            if (data != null && data.size() > 0) {
                                homeDataAdapter.setNewData(data);
                            } else {
                                homeDataAdapter.setNewData(new ArrayList());
                            }
                        } else {
                            homeDataAdapter.addData(data);
                        }
                        //不够一页表示没有更多数据了
                        if (data.size() < 10) {
                            homeDataAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            homeDataAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        // Stops the spinner so a failed pull does not stay stuck in its refreshing
                        // state.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }


    /**
     * Sets the collect state of one user and, on success, updates the row that was tapped (taken
     * now, as a refresh meanwhile may put another user at that index).
     */
    private void collectApi(int position, String to_uid, String collect_status) {
        HomeListEntity row = homeDataAdapter.getData().get(position);
        HttpParams httpParams = new HttpParams();
        httpParams.put("to_uid", to_uid);
        httpParams.put("collect_status", collect_status);

        EasyHttp.get("collect/edit")
                .params(httpParams)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String result) {
                        row.setIsCollected(collect_status);
                        // Redraws every row, which is enough to show the new heart state.
                        homeDataAdapter.notifyDataSetChanged();

                        // Opens the success screen only when this is a collect ("1") and the other
                        // user has already collected this one.
                        if (collect_status.equals("1") && row.getIsBeCollected() == 1) {
                            //跳转收藏成功提示页面
                            Intent intent = new Intent(getActivity(), CollectSucessActivity.class);
                            intent.putExtra("user_id", row.getId());
                            intent.putExtra("head", row.getCoverPath());
                            intent.putExtra("name", row.getNickname());
                            intent.putExtra("age", row.getAge());
                            intent.putExtra("adress", row.getLocation_area());
                            intent.putExtra("job", row.getJob_cn());
                            startActivity(intent);
                        }
                    }
                });
    }


    /**
     * Both tv_left and img_right are routed here by the binding class.
     */
    @OnClick({R.id.img_right, R.id.tv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                showShare();
                break;
            case R.id.tv_left:
                /**
                 * 弹框展示
                 */
                popCityUtils.setMaskViewBackColor(ContextCompat.getColor(getActivity(), R.color.app_color_transparent));
                popCityUtils.setAnimationStyle(R.style.ZPopupWindow_TopPushPopupWindow);
                // Opens the picker under tv_left with no offset.
                popCityUtils.showViewBottom(view, 0);

                // The list is filled after the popup opens, and only once getCityApi has delivered
                // it.
                if(cityEntityList!=null){
                    popCityUtils.getProAdapter().setNewData(cityEntityList);
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void showShare() {
        // The dialog's two callbacks map to wechatShare(0) for a chat and wechatShare(1) for
        // Moments.
        someDialog = new SomeDialog(getActivity(), R.id.dialog_share, new SomeDialog.OnShareLisenter() {
            @Override
            public void friend() {
                //分享到微信好友
                wechatShare(0);
            }

            @Override
            public void ciecle() {
                //分享到微信朋友圈
                wechatShare(1);
            }
        });

        someDialog.setCanceledOnTouchOutside(true);
        someDialog.show();


        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = someDialog.getWindow().getAttributes();
        // 宽度设为屏幕宽度
        layoutParams.width = defaultDisplay.getWidth();
        someDialog.getWindow().setAttributes(layoutParams);
    }

    private void getCityApi() {
        EasyHttp.get("other/getcityarr")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheKey("other/getcityarr")
                .cacheDiskConverter(new SerializableDiskConverter())
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String result) {
                        cityEntityList = GsonUtils.fromJsonList(result, CityArrEntity.class);
                    }
                });
    }


    @Subscribe
    public void mainGuideDissmiss(MainGuideEvent mainGuideEvent) {
        if(checkIsNotNull(isShowHomeDialog) && isShowHomeDialog.equals("1")){
            RegisterSuccessGetGoldDialog.Builder builder=new RegisterSuccessGetGoldDialog.Builder(getActivity());
            final RegisterSuccessGetGoldDialog dialog=builder.setImgTop(imgTop).setGold(gold).setDes(des).setPositiveButton("领取", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
        }
    }

    /**
     * 接收通知刷新首页数据
     * @param homeEvent
     */
    @Subscribe
    public void homeRequestData(HomeEvent homeEvent) {
        // Unlike initList, this refreshes even when the stored codes are null.
        prov=Hawk.get("PRO_CODE");
        city=Hawk.get("CITY_CODE");

        //如果非空
        if(checkIsNotNull(Hawk.get("LOCATION_CITY"))){
            //当前定位城市
            tvLeft.setText((String) Hawk.get("LOCATION_CITY"));
        }

        refresh();
    }

    @Override
    protected void updateViews() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 微信分享网页
     *
     * @param flag
     */
    public void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.app-download.example/download/index.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "可乐约 ";
        msg.description = "靠谱的高级交友APP";
        msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is "webpage" followed by the current time in milliseconds, so two shares in the
        // same millisecond would share an id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (flag == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}

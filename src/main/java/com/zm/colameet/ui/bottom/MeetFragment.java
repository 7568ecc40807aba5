/*
 * Shows a paged, pull-to-refresh list of meetings from the meetting/getlist endpoint, filtered by
 * province and city ids, stored location and a sex code. The first time the fragment is shown it
 * loads the city tree and page 1. refresh resets the page and loadMore advances it, and both send
 * the request through meetIngApi, whose callback replaces the list on page 1 and appends on later
 * pages. The city and sex popups change prov/city or sex and then call refresh. Location values
 * come from Hawk storage, and HomeEvent posts on EventBus re-read them.
 */
package com.zm.colameet.ui.bottom;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.MeetDataAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CityArrEntity;
import com.zm.colameet.entity.MeetDataEntity;
import com.zm.colameet.eventbus.HomeEvent;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.CustomLoadMoreView;
import com.zm.colameet.views.MyLinearLayoutManager;
import com.zm.colameet.views.PopCityUtils;
import com.zm.colameet.views.PopSexUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *约TAP
 * */
public class MeetFragment extends BaseFragment {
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
    private MeetDataAdapter meetDataAdapter;
    private PopCityUtils popCityUtils;
    /**
     * Inflated once in initViews and set as the adapter's empty view when the first page comes
     * back empty or unparsed.
     */
    private View errorView;

    private PopSexUtils pxPopUtils;
    /**
     * Labels for the sex popup. The click handler in initViews matches these exact strings, so a
     * changed label also needs that switch changed.
     */
    private List<String> sexList = null;
    /**
     * 1-based page number sent as p. refresh sets it to 1 and loadMore increments it.
     */
    private int page = 1;
    /**
     * Lets onHiddenChanged fetch the city tree and the first page only the first time the fragment
     * is shown.
     */
    private boolean isFirst = true;
    /**
     * Sex filter code sent with each request, starting at 0, using the code table noted in
     * meetIngApi.
     */
    private String sex = "0";
    /**
     * The logged-in user's own sex code. It decides whether the filter icon is shown and, when it
     * is 1, fixes the requested sex to 2.
     */
    private String mSex;
    /**
     * Province and city ids sent with each request, taken from Hawk or from the city popup.
     */
    private String prov, city;

    /**
     * City tree from getCityApi. It stays null until that request succeeds.
     */
    private List<CityArrEntity> cityEntityList = null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_meet;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        setTranslucentImage();
        EventBus.getDefault().register(this);
        // The title label is overwritten only when a located city name has been stored.
        if (checkIsNotNull(Hawk.get("LOCATION_CITY"))){
            tvLeft.setText((String) Hawk.get("LOCATION_CITY"))  ;;
        }
        tvCenter.setText("约");

        // Hides the sex filter icon for code 1, shows it with its default image for 2, and leaves
        // the layout's state for any other value.
        mSex = UserHelper.getInstance().getLoginEntity().getUserAr().getSex();
        switch (mSex) {
            case "1":
                imgRight.setVisibility(View.GONE);
                break;
            case "2":
                imgRight.setImageResource(R.mipmap.meet_09);
                imgRight.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        meetDataAdapter = new MeetDataAdapter(new ArrayList<>());
        rv.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        rv.setAdapter(meetDataAdapter);
        // Inflated against rv's parent without attaching it, so its layout params suit the list's
        // container.
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) rv.getParent(), false);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        meetDataAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        //滑动到底部时是否自动加载更多
        meetDataAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //当自动加载开启，同时数据不满一屏时，是否继续执行自动加载更多(默认为true)
        meetDataAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        //加载更多的动画
        meetDataAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        meetDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Picking a city shows the child's title, stores the parent id as prov and the child id as
        // city, then reloads from page 1.
        popCityUtils = new PopCityUtils(getActivity(), new PopCityUtils.SelectCityListener() {
            @Override
            public void selectCityData(CityArrEntity parentBean, CityArrEntity.ChildBeanX childBeanX) {
                tvLeft.setText(childBeanX.getTitle());
                prov= parentBean.getId();
                city= childBeanX.getId();
                refresh();
            }
        });

        sexList=new ArrayList<>();
        sexList.add("性别不限");
        sexList.add("只看男士");
        sexList.add("只看女士");
        pxPopUtils = new PopSexUtils(getActivity());
        pxPopUtils.getPopSexAdapter().setSex("性别不限");
        pxPopUtils.getPopSexAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Maps the tapped label to a server code and a matching icon before the popup
                // closes and the list reloads; for example, tapping 只看女士 sets sex to 2.
                sex=pxPopUtils.getPopSexAdapter().getData().get(position);
                switch (sex) {
                    case "性别不限":
                        imgRight.setImageResource(R.mipmap.meet_09);
                        sex="0";
                        break;
                    case "只看男士":
                        imgRight.setImageResource(R.mipmap.home_07);
                        sex="1";
                        break;
                    case "只看女士":
                        imgRight.setImageResource(R.mipmap.home_06);
                        sex="2";
                        break;
                    default:
                        break;
                }
                pxPopUtils.getPopSexAdapter().setSex(sex);
                pxPopUtils.getPopSexAdapter().notifyDataSetChanged();
                pxPopUtils.dismiss();
                refresh();
            }
        });
        // Starting filter ids come from Hawk storage.
        prov=Hawk.get("PRO_CODE");
        city= Hawk.get("CITY_CODE");
    }

    /**
     * Re-reads the stored province, city and city name. It does not reload the list by itself.
     */
    public void initList(){
        prov=Hawk.get("PRO_CODE");
        city= Hawk.get("CITY_CODE");
        tvLeft.setText((String)Hawk.get("LOCATION_CITY"));
    }

    /**
     * The first fetch happens here, not in initViews, so data loads only once the tab is first
     * shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isFirst){
                isFirst=false;
                getCityApi();
                refresh();
            }
        }
    }

    /**
     * After this, meetIngApi's page 1 branch replaces the whole list instead of appending.
     */
    private void refresh() {
        page = 1;
        meetDataAdapter.getLoadMoreModule().setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
        meetIngApi();
    }

    /**
     * The page advances before the request, so the response takes the append branch; for example,
     * after two load-mores page is 3.
     */
    private void loadMore() {
        page++;
        meetDataAdapter.getLoadMoreModule().setEnableLoadMore(true);
        meetIngApi();
    }

    /**
     * Both header views reach this handler through the view binding, and each opens its popup
     * below the tapped view.
     */
    @OnClick({R.id.img_right, R.id.tv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_right:
                // The labels are set again each time the popup opens.
                pxPopUtils.getPopSexAdapter().setNewData(sexList);
                pxPopUtils.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pxPopUtils.setMaskViewBackColor(ContextCompat.getColor(getActivity(), R.color.app_color_transparent));
                pxPopUtils.setAnimationStyle(R.style.ZPopupWindow_TopPushPopupWindow);
                pxPopUtils.showViewBottom(view,0);
                break;
            case R.id.tv_left:
                popCityUtils.setMaskViewBackColor(ContextCompat.getColor(getActivity(), R.color.app_color_transparent));
                popCityUtils.setAnimationStyle(R.style.ZPopupWindow_TopPushPopupWindow);
                popCityUtils.showViewBottom(view,0);
                // The popup still opens before the city tree has arrived, and then keeps whatever
                // data it already holds.
                if (cityEntityList!=null){
                    popCityUtils.getProAdapter().setNewData(cityEntityList);
                }
                break;
        }
    }

    /**
     * Builds the list request from the current page, filters and stored location, with 10 rows per
     * page.
     */
    private void meetIngApi() {
        HttpParams params = new HttpParams();
        params.put("p", "" + page);// 当前页
        params.put("num", "10"); // 每页多少行
        params.put("prov", prov);
        params.put("city", city);
        // String concatenation turns a missing stored coordinate into the text null instead of
        // throwing.
        params.put("lon", "" + Hawk.get("LOCATION_LON"));//当前经度
        params.put("lat", "" + Hawk.get("LOCATION_LAT"));//当前纬度
        params.put("cityname", tvLeft.getText().toString());
        // A user whose own code is 1 always requests 2, whatever the sex popup holds.
        if (mSex.equals("1")){
            params.put("sex", "2");//0 不限 1 男士 2 女士
        }else {
            params.put("sex", sex);//0 不限 1 男士 2 女士
        }

        EasyHttp.post("meetting/getlist")
                .params(params)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String s) {
                        Log.i("sss", s);
                        swipeRefresh.setRefreshing(false);
                        List<MeetDataEntity> list = GsonUtils.fromJsonList(s, MeetDataEntity.class);
                        // Page 1 clears and replaces the data and falls back to errorView when
                        // empty. Later pages append only a parsed list.
                        if (page == 1) {
                            meetDataAdapter.getData().clear();
                            if (list != null && list.size() > 0) {
                                meetDataAdapter.setNewData(list);
                            } else {
                                meetDataAdapter.setNewData(new ArrayList<>());
                                meetDataAdapter.setEmptyView(errorView);
                            }
                        } else if (list != null) {
                            meetDataAdapter.addData(list);
                        }
                        // A page shorter than the requested 10 rows marks the end. For example, 7
                        // rows calls loadMoreEnd and no further page is requested, while a full 10
                        // lets the next scroll to the bottom call loadMore.
                        if (list == null || list.size() < 10) {
                            //如果不够一页,显示没有更多数据布局
                            meetDataAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            meetDataAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        // On failure only the refresh spinner is stopped; the list is left as it
                        // was.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Fetches the city tree, reading the disk cache under the same key as well as the network.
     * Each successful callback replaces cityEntityList.
     */
    private void getCityApi() {
        EasyHttp.get("other/getcityarr")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheKey("other/getcityarr")
                .cacheDiskConverter(new SerializableDiskConverter())
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String s) {
                        cityEntityList = GsonUtils.fromJsonList(s, CityArrEntity.class);
                    }
                });
    }

    /**
     * Handles HomeEvent posts by reloading the stored ids and city name. It does not send a
     * request.
     */
    @Subscribe
    public void homeRequestData(HomeEvent bus) {
        prov=Hawk.get("PRO_CODE");
        city= Hawk.get("CITY_CODE");
        if (checkIsNotNull(Hawk.get("LOCATION_CITY"))){
            tvLeft.setText((String) Hawk.get("LOCATION_CITY"))  ;;
        }
    }

    /**
     * Unregisters from EventBus, matching the register in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the user's meeting notices in a paged list with pull-to-refresh and automatic load-more.
 * refresh resets page to 1 and disables load-more; loadMore advances page and re-enables it. Both
 * then call meetNoticeApi, which requests that page with a page size of 30. The success callback
 * replaces the rows for page 1, shows the error view when that page is empty, and appends rows for
 * later pages. It then ends or completes loading based on how many rows came back.
 */
package com.zm.colameet.ui.chat;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.MeetTipAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.MeetTipEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.views.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

//约会提醒
public class MeetTipActivity extends BaseActivity {
    @BindView(R.id.rv_meet_tip)
    RecyclerView rvMeetTip;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private MeetTipAdapter meetTipAdapter;

    /**
     * One-based page number sent to the server; refresh resets it and loadMore increments it.
     */
    private int page = 1;
    /**
     * Inflated once against the RecyclerView's parent without being attached. It becomes the
     * adapter's empty view when the first page returns nothing.
     */
    private View errorView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_chat_tip;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("约会提醒");
        meetTipAdapter = new MeetTipAdapter(new ArrayList<>());
        rvMeetTip.setLayoutManager(new LinearLayoutManager(this));
        rvMeetTip.setAdapter(meetTipAdapter);
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) rvMeetTip.getParent(), false);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        meetTipAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more fires by itself when the list is scrolled to its end, but not when the first
        // page does not fill the screen.
        meetTipAdapter.getLoadMoreModule().setAutoLoadMore(true);
        meetTipAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        meetTipAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Starts the first load; updateViews is left empty.
        refresh();
    }

    private void refresh() {
        page = 1;
        // Disabling load-more first means scrolling cannot start a next-page request while page 1
        // is being fetched again.
        meetTipAdapter.getLoadMoreModule().setEnableLoadMore(false);  // ---> 先关闭加载更多
        meetNoticeApi();
    }

    private void loadMore() {
        // The page is advanced before the request, so meetNoticeApi sends the new value.
        page++;
        meetTipAdapter.getLoadMoreModule().setEnableLoadMore(true);
        meetNoticeApi();
    }

    private void meetNoticeApi() {
        HttpParams params = new HttpParams();
        params.put("page", page + "");
        params.put("pagesize", "30");
        EasyHttp.get("meetting/getMyMeettingNoticeList")
                .params(params)
                .execute(new CustomCallBack<String>(MeetTipActivity.this) {
                    @Override
                    public void onPostSuccess(String data) {
                        swipeRefresh.setRefreshing(false);
                        List<MeetTipEntity> lists = GsonUtils.fromJsonList(data, MeetTipEntity.class);
                        // Page 1 replaces everything. When it is empty, errorView is shown in
                        // place of the rows.
                        if (page == 1) {
                            meetTipAdapter.getData().clear();
                            if (lists != null && lists.size() > 0) {
                                meetTipAdapter.setNewData(lists);
                            } else {
                                meetTipAdapter.setNewData(new ArrayList<>());
                                meetTipAdapter.setEmptyView(errorView);
                            }
                        } else {
                            meetTipAdapter.addData(lists);
                        }

                        // A result with fewer than 10 rows marks the list as finished; otherwise
                        // loading is marked complete and may fire again. Example: 30 rows →
                        // complete; 7 rows → end, with no further requests.
                        if (lists.size() < 10) {
                            meetTipAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            meetTipAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        // On failure only the spinner stops, and page keeps the value it was set
                        // to.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void updateViews() {

    }
}

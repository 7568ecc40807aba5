/*
 * Shows the user's system notices in a paged list with pull-to-refresh and automatic load-more.
 * refresh sets page to 1 and disables load-more, and loadMore increments page and enables it. Both
 * then call sysNoticeApi, which requests that page from the notice endpoint with a page size of
 * 30. Page 1 replaces the rows, later pages are appended, and the size of each result decides
 * whether more pages are requested.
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
import com.zm.colameet.adapter.SysNoticeAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.SysNoticeEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.views.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

//系统通知
public class SystemNoticeActivity extends BaseActivity {
    @BindView(R.id.rv_meet_tip)
    RecyclerView rvMeetTip;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private SysNoticeAdapter sysNoticeAdapter;

    /**
     * One-based page number; refresh resets it and loadMore increments it before each request.
     */
    private int page = 1;

    private View errorView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_chat_tip;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("系统通知");
        sysNoticeAdapter = new SysNoticeAdapter(new ArrayList<>());
        rvMeetTip.setLayoutManager(new LinearLayoutManager(this));
        rvMeetTip.setAdapter(sysNoticeAdapter);
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) rvMeetTip.getParent(), false);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        sysNoticeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more fires at the end of the list, but never when the first page does not fill the
        // screen.
        sysNoticeAdapter.getLoadMoreModule().setAutoLoadMore(true);
        sysNoticeAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        sysNoticeAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Starts the first load; updateViews does nothing.
        refresh();
    }

    private void refresh() {
        page = 1;
        // Turning load-more off stops a scroll from requesting a next page while page 1 is being
        // fetched again.
        sysNoticeAdapter.getLoadMoreModule().setEnableLoadMore(false);  // ---> 先关闭加载更多
        sysNoticeApi();
    }

    private void loadMore() {
        // Incremented first, so the request carries the next page number.
        page++;
        sysNoticeAdapter.getLoadMoreModule().setEnableLoadMore(true);
        sysNoticeApi();
    }

    private void sysNoticeApi() {
        HttpParams params = new HttpParams();
        params.put("page", page + "");
        params.put("pagesize", "30");
        EasyHttp.get("meetting/getMySystemNoticeList")
                .params(params)
                .execute(new CustomCallBack<String>(SystemNoticeActivity.this) {
                    @Override
                    public void onPostSuccess(String data) {
                        swipeRefresh.setRefreshing(false);
                        List<SysNoticeEntity> lists = GsonUtils.fromJsonList(data, SysNoticeEntity.class);
                        // For page 1 the rows are cleared and replaced. An empty result just
                        // leaves an empty list, with no empty view set.
                        if (page == 1) {
                            sysNoticeAdapter.getData().clear();
                            if (lists != null && lists.size() > 0) {
                                sysNoticeAdapter.setNewData(lists);
                            } else {
                                sysNoticeAdapter.setNewData(new ArrayList<>());
                            }
                        } else {
                            sysNoticeAdapter.addData(lists);
                        }

                        // Fewer than 10 rows ends paging. For example, 4 rows calls loadMoreEnd,
                        // while 30 rows calls loadMoreComplete so the next scroll to the end loads
                        // page 2.
                        if (lists.size() < 10) {
                            sysNoticeAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            sysNoticeAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        // Errors only stop the refresh spinner; the rows and page stay unchanged.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void updateViews() {

    }
}

/*
 * Shows a paged list of records fetched from finance/getlists, with pull-to-refresh and automatic
 * load-more. initViews reads the "type" extra, picks the request type and title, wires up the
 * adapter and starts the first load. refresh and loadMore set the shared page counter, and both
 * then call recordListApi, which reads that counter. Its callback either replaces the list (page
 * 1) or appends to it, then tells the load-more module whether more pages may follow.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.ColaRecordAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.ColaRecordEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.views.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class ColaRecordActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private ColaRecordAdapter colaRecordAdapter;
    /**
     * One-based page number sent as "p". refresh resets it to 1 and loadMore adds one.
     */
    private int page = 1;
    private String mType;
    /**
     * Sent as the "type" request parameter. Extras "1" and "2" both map to "0" and "3" maps to
     * "1"; any other extra keeps the default "0".
     */
    private String type = "0";
    private View errorView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview_withtitle;
    }

    @Override
    protected void initViews() {
        mType = getIntent().getStringExtra("type");

        switch (mType) {
            case "1":
                type = "0";
                getToolbarTitle().setText("可乐果记录");
                break;
            case "2":
                type = "0";
                getToolbarTitle().setText("可乐币记录");
                break;
            case "3":
                type = "1";
                getToolbarTitle().setText("提现记录");
                break;
        }

        colaRecordAdapter = new ColaRecordAdapter(new ArrayList<>());
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(colaRecordAdapter);

        //空白页面
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) rv.getParent(), false);

        // swipeRefresh
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(ColaRecordActivity.this, R.color.appThemeColor));
        // Pulling down restarts the list from page 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // adapter
        colaRecordAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more fires on its own as the user scrolls, but not while the list does not fill the
        // screen, and it uses the app's own footer view.
        colaRecordAdapter.getLoadMoreModule().setAutoLoadMore(true);
        colaRecordAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        colaRecordAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());


        colaRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        refresh();
    }

    private void refresh() {
        page = 1;
        // Load-more is switched off before the page-1 request goes out, so a scroll does not call
        // loadMore at the same time.
        colaRecordAdapter.getLoadMoreModule().setEnableLoadMore(false);
        recordListApi();
    }

    private void loadMore() {
        // The counter must advance before the call, because recordListApi sends whatever page
        // holds at that moment.
        page += 1;
        colaRecordAdapter.getLoadMoreModule().setEnableLoadMore(true);
        recordListApi();
    }

    @Override
    protected void updateViews() {
    }

    private void recordListApi() {
        HttpParams params = new HttpParams();
        // Asks for 20 rows of the current page; for example, page 3 sends p=3 and num=20.
        params.put("p", page + "");
        params.put("num", "20");

        params.put("type", type);


        EasyHttp.get("finance/getlists")
                .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String t) {
                        // The refresh spinner is stopped here and in onPostError.
                        swipeRefresh.setRefreshing(false);

                        // A null list is treated below as an empty first page or as the last page.
                        List<ColaRecordEntity> list = GsonUtils.fromJsonList(t, ColaRecordEntity.class);

                        // Page 1 replaces the data, and with no rows the adapter gets an empty
                        // list plus errorView as its empty view. Later pages only append, and a
                        // null result adds nothing.
                        if (page == 1) {
                            colaRecordAdapter.getData().clear();
                            if (list != null && list.size() > 0) {
                                colaRecordAdapter.setNewData(list);
                            } else {
                                colaRecordAdapter.setNewData(new ArrayList<>());
                                colaRecordAdapter.setEmptyView(errorView);
                            }
                        } else if (list != null) {
                            colaRecordAdapter.addData(list);
                        }
                        // Fewer than 10 rows, or a null list, marks the list finished so the
                        // footer stops asking for more. A full page of 20 completes normally, and
                        // the next scroll loads the following page.
                        if (list == null || list.size() < 10) {
                            colaRecordAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            colaRecordAdapter.getLoadMoreModule().loadMoreComplete();
                        }

                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

}

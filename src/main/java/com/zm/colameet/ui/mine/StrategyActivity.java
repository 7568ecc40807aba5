/*
 * Lists guide articles fetched from the "article/getlists" endpoint with category "1" and the
 * user's id, and shows them in a RecyclerView. The list loads once in initViews and again on each
 * pull-to-refresh. Every successful response replaces the whole list, and every response, success
 * or error, stops the refresh spinner. Tapping an item opens WebViewActivity with that article's
 * title and H5 URL.
 */
package com.zm.colameet.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.StrategyAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.StrategyEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.WebViewActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class StrategyActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * It starts with an empty list. setNewData swaps in each fetched list in full rather than
     * appending to it.
     */
    private StrategyAdapter strategyAdapter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview_withtitle2;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("用户攻略");

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        strategyAdapter = new StrategyAdapter(new ArrayList<StrategyEntity>());
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(strategyAdapter);

        strategyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The clicked entity is looked up by position, and its title and URL become the
                // web view's extras.
                StrategyEntity strategyEntity = strategyAdapter.getItem(position);

                Intent intent = new Intent(StrategyActivity.this, WebViewActivity.class);
                intent.putExtra("title", strategyEntity.getTitle());
                intent.putExtra("type", "-1");
                intent.putExtra("htmlUrl", strategyEntity.getH5url());
                startActivity(intent);
            }
        });

        // The first load is started directly. The swipe spinner is not turned on for it, so only
        // pulls show the indicator.
        refresh();
    }

    @Override
    protected void updateViews() {

    }


    private void refresh() {
        getStrategyApi();
    }

    private void getStrategyApi() {
        HttpParams httpParams = new HttpParams();
        // The category is fixed at "1". The user id is read from UserHelper on each request.
        httpParams.put("cateId", "1");
        httpParams.put("user_id", UserHelper.getInstance().getUserId(this));
        EasyHttp.get("article/getlists")
                .params(httpParams)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String data) {
                        // Stopping the spinner on success as well as on error keeps it from
                        // spinning forever after a pull.
                        swipeRefresh.setRefreshing(false);
                        // The response string is parsed as a JSON array of StrategyEntity.
                        List<StrategyEntity> entityList = GsonUtils.fromJsonList(data, StrategyEntity.class);
                        strategyAdapter.setNewData(entityList);
                    }

                    @Override
                    protected void onPostError(String msg) {
                        // The base error handling runs first, then the spinner is stopped.
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

}

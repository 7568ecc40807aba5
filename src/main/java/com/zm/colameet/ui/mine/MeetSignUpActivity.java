/*
 * Shows a paged list of sign-ups for one meeting, identified by the "meettingId" intent extra.
 * From each row the user can open the signer's detail page, toggle a like on the signer, or set
 * the application's status. initViews wires the adapter's listeners and starts the first refresh.
 * refresh and loadMore both set the shared page counter and then call signUpApi, whose callback
 * replaces the list on page 1 and appends on later pages. chooseApi and collectApi change the
 * tapped row only after their server call succeeds, then redraw the whole list.
 */
package com.zm.colameet.ui.mine;

import android.content.Intent;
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
import com.zm.colameet.adapter.MeetSignUpAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.SignUpEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.views.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题: 报名者界面
 * <p>
 * 描述: 报名者界面
 * </p>
 */

public class MeetSignUpActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private MeetSignUpAdapter meetSignUpAdapter;
    /**
     * A 1-based page number sent as "p". refresh resets it, and loadMore increments it before the
     * request. The success callback reads it again to decide whether to replace or append.
     */
    private int page = 1;
    /**
     * Inflated once in initViews and used as the adapter's empty view when the first page comes
     * back with no rows.
     */
    private View errorView;
    private String meettingId;
    private String meetingStatus;

    @Override
    protected void initViews() {
        getToolbarTitle().setText("报名者");
        meettingId = getIntent().getStringExtra("meettingId");
        meetingStatus = getIntent().getStringExtra("meetingStatus");
        // meetingStatus is read once from the intent and handed to the adapter unchanged.
        meetSignUpAdapter = new MeetSignUpAdapter(new ArrayList<>(), meetingStatus);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(meetSignUpAdapter);
        // Inflated against the RecyclerView's parent with attachToRoot false, so its layout params
        // resolve without adding it to the hierarchy yet.
        errorView = getLayoutInflater().inflate(R.layout.error_view3, (ViewGroup) rv.getParent(), false);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        meetSignUpAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        meetSignUpAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // With this false, a first page too short to fill the screen does not start an automatic
        // load-more.
        meetSignUpAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        meetSignUpAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        meetSignUpAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list, so the detail screen receives that
                // row's uid under the "id" extra.
                SignUpEntity signUpEntity = meetSignUpAdapter.getData().get(position);
                Intent intent = new Intent(MeetSignUpActivity.this, HomeDetailActivity.class);
                intent.putExtra("id", signUpEntity.getUid());
                startActivity(intent);
            }
        });
        meetSignUpAdapter.praiseSetOnListener(new MeetSignUpAdapter.PraiseItemListener() {
            @Override
            public void praise(int position, SignUpEntity signUpEntity) {
                // Sends the inverse of the row's current like flag: "1" becomes "0" and any other
                // value becomes "1". collectApi writes the sent value back to the row on success.
                collectApi(position, signUpEntity.getUserAr().getId(), signUpEntity.getIs_like().equals("1") ? "0" : "1");
            }
        });
        meetSignUpAdapter.jjSetOnListener(new MeetSignUpAdapter.JJItemListener() {
            @Override
            public void jj(int position, SignUpEntity signUpEntity) {
                // The jj action sends status "2" keyed by the row's own id, not by the user id
                // that the like action uses.
                chooseApi(position, signUpEntity.getId(), "2");
            }
        });
        meetSignUpAdapter.jsSetOnListener(new MeetSignUpAdapter.JSItemListener() {
            @Override
            public void js(int position, SignUpEntity signUpEntity) {
                // The js action sends status "1" for the same application id.
                chooseApi(position, signUpEntity.getId(), "1");
            }
        });
        // Loads page 1 right away, so the list fills as soon as the screen opens.
        refresh();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview_withtitle;
    }

    @Override
    protected void updateViews() {

    }


    /**
     * Disables load-more while page 1 is fetched; signUpApi's callback then sets the load-more
     * state from the size of the returned page.
     */
    private void refresh() {
        page = 1;
        meetSignUpAdapter.getLoadMoreModule().setEnableLoadMore(false);
        signUpApi();
    }

    /**
     * Advances the page before the request. For example, after two pages are shown, page goes from
     * 2 to 3 and page 3 is requested with num 10.
     */
    private void loadMore() {
        page++;
        meetSignUpAdapter.getLoadMoreModule().setEnableLoadMore(true);
        signUpApi();
    }

    /**
     * 报名者列表
     */
    private void signUpApi() {
        // The page size "10" must match the 10 checked in the callback, because a short page is
        // how the end of the list is detected.
        HttpParams httpParams = new HttpParams();
        httpParams.put("meettingId", meettingId);
        httpParams.put("p", page + "");
        httpParams.put("num", "10");
        EasyHttp.post("meetting/getapplylist")
                .params(httpParams)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String data) {
                        swipeRefresh.setRefreshing(false);
                        List<SignUpEntity> signUpEntities = GsonUtils.fromJsonList(data, SignUpEntity.class);
                        // Page 1 replaces the list. It clears the current data, then sets either
                        // the new rows or an empty list together with errorView.
                        if (page == 1) {
                            meetSignUpAdapter.getData().clear();
                            if (signUpEntities != null && signUpEntities.size() > 0) {
                                meetSignUpAdapter.setNewData(signUpEntities);
                            } else {
                                meetSignUpAdapter.setNewData(new ArrayList<>());
                                meetSignUpAdapter.setEmptyView(errorView);
                            }

                        } else {
                            // Later pages are appended to the rows already shown.
                            meetSignUpAdapter.addData(signUpEntities);
                        }
                        // Fewer than 10 rows marks the last page. For example, 10 rows calls
                        // loadMoreComplete, so more can load, while 7 rows calls loadMoreEnd.
                        if (signUpEntities.size() < 10) {
                            meetSignUpAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            meetSignUpAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        // Stops the refresh spinner on failure as well, so it does not stay
                        // spinning.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }


    /**
     * 选择用户申请 1-接受 2-拒绝
     */
    private void chooseApi(int position, String applyId, String apply_status) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("applyId", applyId);
        httpParams.put("apply_status", apply_status);
        EasyHttp.get("meetting/choose")
                .params(httpParams)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String data) {
                        // Only "1" and "2" change the row; any other status leaves the data as it
                        // is but still redraws.
                        switch (apply_status) {
                            case "1":
                                meetSignUpAdapter.getData().get(position).setApply_status("1");
                                break;
                            case "2":
                                meetSignUpAdapter.getData().get(position).setApply_status("2");
                                break;
                        }
                        meetSignUpAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * 赞+
     */
    private void collectApi(int position, String toUid, String collect_status) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("to_uid", toUid);
        httpParams.put("collect_status", collect_status);
        EasyHttp.get("collect/edit")
                .params(httpParams)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String data) {
                        // Stores the status that was just sent, so the row's like flag matches
                        // what the server accepted.
                        meetSignUpAdapter.getData().get(position).setIs_like(collect_status);
                        meetSignUpAdapter.notifyDataSetChanged();
                    }
                });
    }

}

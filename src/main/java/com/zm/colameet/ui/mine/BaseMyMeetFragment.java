/*
 * Shows a paged, pull-to-refresh list of the user's meetings for one status, and lets each row be
 * opened, deleted or cancelled. initViews maps the "type" argument to a status code and wires the
 * adapter, the refresh and load-more listeners and one shared confirm popup; updateViews then
 * starts the first refresh. refresh and loadMore set page and call mettingListApi, whose callback
 * either replaces or appends rows. Delete and cancel taps store the row position and id in fields
 * and show the popup, and the popup's button text decides which request runs; on success that
 * stored position is removed from the list.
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
import com.zm.colameet.adapter.MyMeetAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.MyMeetEntity;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.ui.meet.MeetDetailActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.views.CustomLoadMoreView;
import com.zm.colameet.views.PopMeetDeleteUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseMyMeetFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private String type;

    /**
     * One-based page number sent as "p"; the list callback reads it to decide between replacing
     * the list (page 1) and appending to it.
     */
    private int page = 1;
    private MyMeetAdapter myMeetAdapter;
    private PopMeetDeleteUtils popMeetDeleteUtils;
    private View errorView;
    /**
     * delPosition and meettingId are set by the delete listener, and cancelPosition and
     * meettingId2 by the cancel listener, when the popup opens; delMeetApi and cancelMeetApi read
     * them only after the user confirms.
     */
    private int delPosition;
    private int cancelPosition;
    private String meettingId;
    private String meettingId2;

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview_withnotitle;
    }

    @Override
    protected void initViews() {
        type = getArguments().getString("type");
        // Converts the argument into the server's meetting_status code: "0" and "1" pass through,
        // "2" becomes "3", and any other value is sent unchanged.
        switch (type) {
            case "0":
                type = "0";
                break;
            case "1":
                type = "1";
                break;
            case "2":
                type = "3";
                break;
        }

        popMeetDeleteUtils = new PopMeetDeleteUtils(getActivity());
        // One popup serves both actions, so the click branches on the button label that onDelete
        // or onCancel set just before showing it: "删除" runs delMeetApi and any other label runs
        // cancelMeetApi.
        popMeetDeleteUtils.getTvDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMeetDeleteUtils.dismiss();
                if (popMeetDeleteUtils.getTvDelete().getText().equals("删除")) {
                    delMeetApi();
                } else {
                    cancelMeetApi();
                }
            }
        });
        myMeetAdapter = new MyMeetAdapter(new ArrayList<MyMeetEntity>());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(myMeetAdapter);
        // Inflated against rv's parent only for layout params and not attached (false); it is
        // installed as the adapter's empty view whenever the list ends up empty.
        errorView = getLayoutInflater().inflate(R.layout.error_view2, (ViewGroup) rv.getParent(), false);

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        myMeetAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more fires automatically near the list end, but not when the first page does not
        // fill the screen.
        myMeetAdapter.getLoadMoreModule().setAutoLoadMore(true);
        myMeetAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        myMeetAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Opens the detail screen for the tapped row, passing its id and "0" for isCollect.
        myMeetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyMeetEntity myMeetEntity = myMeetAdapter.getData().get(position);
                Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                intent.putExtra("meettingId", myMeetEntity.getId());
                intent.putExtra("isCollect", "0");
                getContext().startActivity(intent);
            }
        });

        myMeetAdapter.setOnDeleteListener(new MyMeetAdapter.OnDeleteItemListener() {
            @Override
            public void onDelete(int position, MyMeetEntity myMeetEntity) {
                popMeetDeleteUtils.getTvTop().setText("确认删除");
                popMeetDeleteUtils.getTvDelete().setText("删除");
                popMeetDeleteUtils.showBottom();
                // Position and id are kept so that delMeetApi can act on this row after
                // confirmation.
                delPosition = position;
                meettingId = myMeetEntity.getId();
            }
        });

        myMeetAdapter.setOnCancelListener(new MyMeetAdapter.OnCancelItemListener() {
            @Override
            public void onCancel(int position, MyMeetEntity myMeetEntity) {
                popMeetDeleteUtils.getTvTop().setText("确认取消");
                popMeetDeleteUtils.getTvDelete().setText("取消");
                popMeetDeleteUtils.showBottom();
                // Stored separately from the delete fields, so a cancel does not overwrite a
                // pending delete target.
                cancelPosition = position;
                meettingId2 = myMeetEntity.getId();
            }
        });
    }

    @Override
    protected void updateViews() {
        refresh();
    }

    private void refresh() {
        page = 1;
        // Load-more is turned off while page 1 is fetched, so scrolling cannot start a second page
        // during a refresh; loadMore turns it back on.
        myMeetAdapter.getLoadMoreModule().setEnableLoadMore(false);
        mettingListApi();
    }

    private void loadMore() {
        // The page advances before the request is sent, so the callback sees page > 1 and appends.
        page++;
        myMeetAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mettingListApi();
    }

    private void mettingListApi() {
        HttpParams params = new HttpParams();
        params.put("meetting_status", type);
        params.put("p", page + "");
        // Page size 10, which the callback's "< 10" test depends on to detect the last page.
        params.put("num", "10");
        EasyHttp.post("meetting/getmymeetlist")
                .params(params)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String response) {
                        // The refresh spinner is stopped on both success and error.
                        swipeRefresh.setRefreshing(false);
                        try {
                            List<MyMeetEntity> arrayList = GsonUtils.fromJsonList(response, MyMeetEntity.class);
                            // Page 1 clears the old rows; an empty first page installs an empty
                            // list plus errorView, while later pages are appended.
                            if (page == 1) {
                                myMeetAdapter.getData().clear();
                                if (arrayList != null && arrayList.size() > 0) {
                                    myMeetAdapter.setNewData(arrayList);
                                } else {
                                    myMeetAdapter.setNewData(new ArrayList<MyMeetEntity>());
                                    myMeetAdapter.setEmptyView(errorView);
                                }
                            } else {
                                myMeetAdapter.addData(arrayList);
                            }

                            // A short page marks the end. For example, 23 meetings arrive as 10,
                            // 10 and 3: the first two call loadMoreComplete and allow another
                            // load, and the third calls loadMoreEnd, which stops further loads.
                            if (arrayList.size() < 10) {
                                myMeetAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                myMeetAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    private void delMeetApi() {
        HttpParams params = new HttpParams();
        params.put("meettingId", meettingId);
        EasyHttp.post("meetting/del")
                .params(params)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String response) {
                        // Removes the stored row from the backing list and redraws the whole list;
                        // if nothing is left, errorView is shown as the empty view.
                        myMeetAdapter.getData().remove(delPosition);
                        myMeetAdapter.notifyDataSetChanged();
                        if (myMeetAdapter.getData() == null || myMeetAdapter.getData().size() == 0) {
                            myMeetAdapter.setNewData(new ArrayList<MyMeetEntity>());
                            myMeetAdapter.setEmptyView(errorView);
                        }
                    }
                });
    }

    private void cancelMeetApi() {
        HttpParams params = new HttpParams();
        params.put("meettingId", meettingId2);
        EasyHttp.post("meetting/cancel")
                .params(params)
                .execute(new CustomCallBack<String>(getActivity()) {
                    @Override
                    public void onPostSuccess(String response) {
                        // Same as delete: drops the stored cancel position, redraws, and shows
                        // errorView when the list becomes empty.
                        myMeetAdapter.getData().remove(cancelPosition);
                        myMeetAdapter.notifyDataSetChanged();
                        if (myMeetAdapter.getData() == null || myMeetAdapter.getData().size() == 0) {
                            myMeetAdapter.setNewData(new ArrayList<MyMeetEntity>());
                            myMeetAdapter.setEmptyView(errorView);
                        }
                    }
                });
    }
}

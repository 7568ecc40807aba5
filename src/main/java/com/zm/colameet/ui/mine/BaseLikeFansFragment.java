/*
 * Shows a paged list of collect records from collect/getmylove. Records are fetched as getlove
 * when the "type" argument is "0" and as getfans otherwise. The list supports pull-to-refresh,
 * automatic loading of further pages and a collect toggle on each row. refresh and loadMore set
 * the shared page counter and call loveApi, whose callback replaces the list for page 1 or appends
 * later pages, then ends or completes loading by page size. Tapping a row opens that user's
 * detail. The toggle goes through collectApi, which updates the row and may open the
 * collect-success screen.
 */
package com.zm.colameet.ui.mine;

import android.content.Intent;
import android.util.Log;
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
import com.zhouyou.http.request.GetRequest;
import com.zm.colameet.R;
import com.zm.colameet.adapter.LikeFansAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.LikeAndFansEntity;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.ui.home.CollectSucessActivity;
import com.zm.colameet.ui.home.HomeDetailActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.views.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class BaseLikeFansFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private LikeFansAdapter likeFansAdapter;
    /**
     * This comes from the fragment arguments and picks the request kind: "0" means getlove, and
     * any other value means getfans.
     */
    private String type;
    /**
     * The page number sent as p. It starts at 1, refresh resets it, and loadMore increments it
     * before requesting.
     */
    private int page = 1;
    /**
     * This view is inflated once with rv's parent for layout params but is not attached. It
     * becomes the adapter's empty view when page 1 returns no rows.
     */
    private View errorView;

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview_withnotitle;
    }

    @Override
    protected void initViews() {
        type = getArguments().getString("type");
        likeFansAdapter = new LikeFansAdapter(new ArrayList<>());
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(likeFansAdapter);
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) rv.getParent(), false);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.appThemeColor));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        likeFansAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Auto load calls loadMore when the list scrolls to its end. If the first page doesn't
        // fill the screen, no further page is loaded.
        likeFansAdapter.getLoadMoreModule().setAutoLoadMore(true);
        likeFansAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        likeFansAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        likeFansAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the row clicked is the
                // record opened.
                LikeAndFansEntity likeFansEntity = likeFansAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), HomeDetailActivity.class);
                intent.putExtra("id", likeFansEntity.getToUserAr().getId());
                intent.putExtra("isCollect",likeFansEntity.getCollect_status());
                startActivity(intent);
            }
        });

        likeFansAdapter.praiseSetOnListener(new LikeFansAdapter.PraiseItemListener() {
            @Override
            public void praise(int clickPosition, LikeAndFansEntity likeFansEntity) {
                // This flips the row's status. A row at "1" sends "0", and a row at "0" or any
                // other value sends "1".
                collectApi(clickPosition,likeFansEntity.getToUserAr().getId(),likeFansEntity.getCollect_status().equals("1") ? "0" : "1");
             }
        });


        // The first page is loaded as soon as the views are set up.
        refresh();

    }

    private void refresh() {
        page = 1;
        // Load-more is turned off while page 1 reloads, so scrolling during a refresh can't bump
        // page and start a parallel request.
        likeFansAdapter.getLoadMoreModule().setEnableLoadMore(false);
        loveApi();
    }

    private void loadMore() {
        page++;
        likeFansAdapter.getLoadMoreModule().setEnableLoadMore(true);
        loveApi();
    }


    @Override
    protected void updateViews() {
    }


    private void loveApi() {
        HttpParams params = new HttpParams();
        params.put("p", page + "");
        params.put("num", "10");
        params.put("type", type.equals("0") ? "getlove" : "getfans");
        GetRequest getRequest = EasyHttp.get("collect/getmylove");
        getRequest.params(params);
        getRequest.execute(new CustomCallBack<String>(getActivity()) {
            @Override
            public void onPostSuccess(String entityDate) {
                Log.i("zuiai", entityDate);
                // The refresh spinner is stopped on success here and on error below, so it never
                // stays spinning after a response.
                swipeRefresh.setRefreshing(false);
                try {
                    List<LikeAndFansEntity> likeFansEntities = GsonUtils.fromJsonList(entityDate, LikeAndFansEntity.class);
                    if (page == 1) {
                        // Old rows are cleared before page 1 data is set, so a refresh replaces
                        // the list instead of extending it.
                        likeFansAdapter.getData().clear();
                        if (likeFansEntities != null && likeFansEntities.size() > 0) {
                            likeFansAdapter.setNewData(likeFansEntities);
                        } else {
                            // An empty list with errorView as the empty view shows the placeholder
                            // when page 1 comes back with nothing.
                            List<LikeAndFansEntity> homeEntities = new ArrayList<>();
                            likeFansAdapter.setNewData(homeEntities);
                            likeFansAdapter.notifyDataSetChanged();
                            likeFansAdapter.setEmptyView(errorView);
                        }
                    } else {
                        // Pages after the first are appended to the rows already shown.
                        likeFansAdapter.addData(likeFansEntities);
                    }
                    // 10 items gives loadMoreComplete, since more may follow. 3 items gives
                    // loadMoreEnd as the last page, and so do 0 items.
                    if (likeFansEntities.size() < 10) {
                        likeFansAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        likeFansAdapter.getLoadMoreModule().loadMoreComplete();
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



    /**
     * @param type        1 收藏或 0 取消收藏
     * @param pisition    点击的item坐标
     * @param collectUser 收藏的用户id
     */
    private void collectApi(int pisition, String collectUser, final String type) {
        // type is the new status to send. The row changes only after the server reports success,
        // so a failed request leaves the toggle as it was.
        HttpParams params = new HttpParams();
        params.put("to_uid", collectUser);
        params.put("collect_status", type);
        GetRequest request = EasyHttp.get("collect/edit");
        request.params(params);
        request.execute(new CustomCallBack<String>(getActivity()) {
            @Override
            public void onPostSuccess(String entityDate) {
                // The row is found by the position captured at click time and given the new
                // status.
                likeFansAdapter.getData().get(pisition).setCollect_status(type);
                likeFansAdapter.notifyDataSetChanged();
                // For example, collecting (type "1") a row whose isBeCollected is 1 opens
                // CollectSucessActivity. It passes that user's id, cover, nickname, age as a
                // string, the record's location and the job.
                if(type.equals("1") && likeFansAdapter.getData().get(pisition).getIsBeCollected() == 1){
                    Intent intent = new Intent(getActivity(), CollectSucessActivity.class);
                    intent.putExtra("user_id",likeFansAdapter.getData().get(pisition).getToUserAr().getId());
                    intent.putExtra("head",likeFansAdapter.getData().get(pisition).getToUserAr().getCoverPath());
                    intent.putExtra("name",likeFansAdapter.getData().get(pisition).getToUserAr().getNickname());
                    intent.putExtra("age",likeFansAdapter.getData().get(pisition).getToUserAr().getAge()+"");
                    intent.putExtra("adress",likeFansAdapter.getData().get(pisition).getLocation());
                    intent.putExtra("job",likeFansAdapter.getData().get(pisition).getToUserAr().getJob_cn());
                    startActivity(intent);
                }

            }
        });
    }
}

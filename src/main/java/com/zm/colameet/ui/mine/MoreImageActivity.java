/*
 * Shows the signed-in user's photos in a three-column grid and lets them be deleted. Each onResume
 * asks CommonApiUtils for the current user's info, and its listener fills the grid. A long press
 * reveals delete controls, and the adapter's delete callback calls photo/del, removing the cell
 * only after success. onPause always sets RESULT_OK for the activity that started this one.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.SingleImageAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.FullyGridLayoutManager;

import java.util.ArrayList;

/**
 * 标题:更多图片，可删除
 */
public class MoreImageActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rvImg;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private SingleImageAdapter mAdapter;
    private CommonApiUtils commonApiUtils;

    @Override
    protected void initViews() {
        getToolbarTitle().setText("更多图片");
        // Pull-to-refresh is switched off; the data reloads only through onResume.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);
        mAdapter = new SingleImageAdapter(new ArrayList<>());
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(fullyGridLayoutManager);
        // Delete controls start hidden and appear only after a long press.
        mAdapter.setShowDelete(false);
        rvImg.setAdapter(mAdapter);
        mAdapter.setDeleteItemListener(new SingleImageAdapter.DeleteItemListener() {
            @Override
            public void deleteItem(int position, UserInfoEntity.ImgsArrBean singleEntity) {
                // The server deletes by the image value from getImg. The position is passed along
                // so the success callback removes the same cell.
                delPhotoApi(position,singleEntity.getImg());
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfoEntity.ImgsArrBean bean = mAdapter.getData().get(position);
                ImagePagerUtilActivity2.ImageSize imageSize = new ImagePagerUtilActivity2.ImageSize(view.getWidth(), view.getHeight());
                // Opens the pager over the whole data list at the tapped position, with mode "2",
                // passing the tapped view's size.
                if(mAdapter.getData() != null && mAdapter.getData().size() > 0){
                    ImagePagerUtilActivity2.startImagePagerActivity2(MoreImageActivity.this, mAdapter.getData(),position, imageSize, "2");
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Any long press turns on delete mode for every cell, not only the one pressed.
                mAdapter.setShowDelete(true);
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
        commonApiUtils = new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                // Replaces the grid only when images exist; a null or empty list leaves the
                // previous contents showing.
                if(userInfoEntity.getImgsArr()!= null && userInfoEntity.getImgsArr().size() > 0){
                    rvImg.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(userInfoEntity.getImgsArr());
                }
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_recyclerview_withtitle2;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the grid is fetched again, for example after
        // coming back from the pager.
        commonApiUtils.getUserInfo(UserHelper.getInstance().getUserId(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The result is set on every pause, so the caller receives RESULT_OK however this screen
        // is left.
        setResult(RESULT_OK);
    }

    /**
     * 删除照片
     */
    private void delPhotoApi(int position,String img) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("img", img);
        EasyHttp.get("photo/del").params(httpParams).
                execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String data) {
                        // Removes by the position captured when the delete was tapped, then turns
                        // delete mode off and redraws.
                        mAdapter.getData().remove(position);
                        mAdapter.setShowDelete(false);
                        mAdapter.notifyDataSetChanged();
                        // With no photos left the grid is hidden; the user-info listener makes it
                        // visible again when images arrive.
                        if(mAdapter.getData()==null || mAdapter.getData().size() ==0){
                            rvImg.setVisibility(View.GONE);
                            mAdapter.setShowDelete(false);
                        }
                    }
                });
    }
}

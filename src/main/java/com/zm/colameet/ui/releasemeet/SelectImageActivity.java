/*
 * Shows the photos from the "imgList" extra in a three-column grid and hands SelectImgAdapter the
 * limit taken from the "size" extra. The adapter records picks in each photo's is_check flag. The
 * sure button collects the checked photos and returns them to the caller with RESULT_OK. Views are
 * looked up in initViews, and updateViews does nothing. When no usable photo remains, the empty
 * text replaces the grid.
 */
package com.zm.colameet.ui.releasemeet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zm.colameet.R;
import com.zm.colameet.adapter.SelectImgAdapter;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择历史图片: picks up to "size" photos of the user's own album ("imgList") for a new
 * meeting and returns them as "selectImgList".
 */
public class SelectImageActivity extends BaseActivity {

    RecyclerView rvImg;
    TextView tvSelectTip;
    TextView tvEmpty;

    private SelectImgAdapter selectImgAdapter;
    private List<UserInfoEntity.ImgsArrBean> imgList = new ArrayList<>();
    /**
     * Free image slots left on the release screen.
     */
    private int size;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_select_image;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("选择图片");
        rvImg = findViewById(R.id.rv_img);
        tvSelectTip = findViewById(R.id.tv_select_tip);
        tvEmpty = findViewById(R.id.tv_empty);

        // Defaults to 3 when the caller passes no size. A negative value is shown as 0 in the tip
        // below but is passed to the adapter unchanged.
        size = getIntent().getIntExtra("size", 3);
        List<UserInfoEntity.ImgsArrBean> album = (List<UserInfoEntity.ImgsArrBean>) getIntent().getSerializableExtra("imgList");
        if (album != null) {
            for (UserInfoEntity.ImgsArrBean bean : album) {
                // The "-1" entry is the add-picture tile of the profile grid, not a photo; the id
                // of a returned photo must parse as a number.
                if (bean == null || !PhoneUtils.checkIsNotNull(bean.getImg()) || "-1".equals(bean.getImg())) {
                    continue;
                }
                // Clearing the flag means no photo starts out selected, since is_check alone
                // decides what onSure returns.
                bean.setIs_check(false);
                imgList.add(bean);
            }
        }
        tvSelectTip.setText("最多可选择" + Math.max(size, 0) + "张");

        selectImgAdapter = new SelectImgAdapter(imgList, size);
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        rvImg.setAdapter(selectImgAdapter);
        // An empty list hides the grid and shows tvEmpty; the sure button stays active and then
        // only shows the toast.
        rvImg.setVisibility(imgList.isEmpty() ? View.GONE : View.VISIBLE);
        tvEmpty.setVisibility(imgList.isEmpty() ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
    }

    @Override
    protected void updateViews() {

    }

    private void onSure() {
        // The adapter keeps the choice in each photo's is_check flag.
        ArrayList<UserInfoEntity.ImgsArrBean> selected = new ArrayList<>();
        for (UserInfoEntity.ImgsArrBean bean : imgList) {
            if (bean.isIs_check()) {
                selected.add(bean);
            }
        }
        // With nothing checked, the screen stays open and shows a toast instead of returning an
        // empty list.
        if (selected.isEmpty()) {
            showCustomToast("请选择图片");
            return;
        }
        Intent intent = new Intent();
        // An ArrayList is Serializable, so it travels through putExtra(String, Serializable) and
        // the caller reads it back with getSerializableExtra.
        intent.putExtra("selectImgList", selected);
        setResult(RESULT_OK, intent);
        finish();
    }
}

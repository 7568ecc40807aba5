/*
 * Single-choice picker for a date theme. The current theme arrives under "themeModel", and the
 * adapter holds one selected entity that a tap replaces. optionApi fills the grid with the
 * meetting_theme options. The confirm click either shows a toast when nothing is selected or
 * returns the chosen entity under the same "themeModel" key with RESULT_OK and finishes.
 */
package com.zm.colameet.ui.releasemeet;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.MeetThemeAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会主题选择
 */
public class MeetThemeActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Null when the caller passed no theme, which leaves nothing selected at the start.
     */
    private CommonLabelEntity commonLabelEntity=null;
    private MeetThemeAdapter meetThemeAdapter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_meet_theme;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("约会主题");

        commonLabelEntity = (CommonLabelEntity) getIntent().getSerializableExtra("themeModel");
        meetThemeAdapter = new MeetThemeAdapter(new ArrayList());
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(meetThemeAdapter);
        // The selection is set before any items load, so it applies once optionApi fills the list.
        meetThemeAdapter.setCommonLabelEntity(commonLabelEntity);
        meetThemeAdapter.notifyDataSetChanged();

        meetThemeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Replaces the single selection; tapping the item that is already selected keeps
                // it selected.
                meetThemeAdapter.setCommonLabelEntity(meetThemeAdapter.getItem(position));
                // Redraws every row, so both the old and the new selection refresh.
                meetThemeAdapter.notifyDataSetChanged();
            }
        });

        optionApi();
    }

    @Override
    protected void updateViews() {

    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // Without a selection the screen stays open and shows a toast.
        if (meetThemeAdapter.getCommonLabelEntity() == null) {
            showCustomToast("请最少选择一个主题");
            return;
        }
        Intent intent = new Intent();
        // Sent as the same entity type that initViews reads back with getSerializableExtra.
        intent.putExtra("themeModel", meetThemeAdapter.getCommonLabelEntity());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取配置的主题列表
     */
    private void optionApi() {
        HttpParams params = new HttpParams();
        // Requests the meetting_theme options, with sexIds sent as one comma-separated string.
        params.put("type", "meetting_theme");
        params.put("sexIds", "0,1,2");
        EasyHttp.get("user/getoption").params(params).execute(
                new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String s) {
                        List<CommonLabelEntity> list = GsonUtils.fromJsonList(s, CommonLabelEntity.class);
                        meetThemeAdapter.setNewData(list);
                    }
                });
    }
}

/*
 * Shows the regions a user may have visited as a four-column grid of labels fetched from
 * user/getoption. Any earlier choice passed in under "selectList" is put into the adapter's map.
 * Confirming with nothing selected shows a toast. Otherwise the selected labels go back to the
 * caller under the same "selectList" key with RESULT_OK, and the screen closes.
 */
package com.zm.colameet.ui.login;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.CommonLabelAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GonePlaceActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;

    private CommonLabelAdapter commonLabelAdapter;
    private List<CommonLabelEntity> commonLabelEntityList = null;

    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("去过的地区");
        // The extra may be absent, which leaves the list null; the check below skips seeding then.
        commonLabelEntityList = (List<CommonLabelEntity>) getIntent().getSerializableExtra("selectList");
        commonLabelAdapter = new CommonLabelAdapter(new ArrayList());
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(commonLabelAdapter);
        commonLabelAdapter.setSelectNum(20);
        commonLabelAdapter.setSelectListener(new CommonLabelAdapter.SelectListener() {
            @Override
            public void onSelectChange() {

            }
        });
        if (commonLabelEntityList != null && commonLabelEntityList.size() > 0) {
            for (int i = 0; i < commonLabelEntityList.size(); i++) {
                // Each passed label goes into the adapter's map under its id before the options
                // request is made, so the earlier choice is already there when the list arrives.
                commonLabelAdapter.getMap().put(commonLabelEntityList.get(i).getId(), commonLabelEntityList.get(i));
            }
        }
        optionApi();
    }

    /**
     * 选项接口
     */
    private void optionApi() {
        HttpParams params = new HttpParams();
        params.put("type", "gone_splace");
        params.put("sexIds", "0,1,2");
        EasyHttp.get("user/getoption")
                .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        // This local list shadows the field, so the field still holds the labels
                        // passed in.
                        List<CommonLabelEntity> commonLabelEntityList = GsonUtils.fromJsonList(response, CommonLabelEntity.class);
                        commonLabelAdapter.setNewData(commonLabelEntityList);
                    }
                });
    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // Both a null and an empty selection are refused.
        if (commonLabelAdapter.getSelectedList() == null || commonLabelAdapter.getSelectedList().size() == 0) {
            showCustomToast("请选择去过的地区");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selectList", (Serializable) commonLabelAdapter.getSelectedList());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_gone_place;
    }
}

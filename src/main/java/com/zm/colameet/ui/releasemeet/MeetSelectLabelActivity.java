/*
 * Lets the user pick condition labels and send them back to the screen that opened this one.
 * Labels chosen earlier arrive as a serializable list under "labelModel" and are put into the
 * adapter's map, keyed by id, before optionApi loads the full option list. The select listener
 * keeps the counter text in step with the adapter's selected list. The confirm click refuses an
 * empty selection; otherwise it returns the selected list under the same "labelModel" key with
 * RESULT_OK and finishes.
 */
package com.zm.colameet.ui.releasemeet;

import android.content.Intent;
import android.widget.TextView;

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

/**
 * 约会标签选择
 */
public class MeetSelectLabelActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;

    private CommonLabelAdapter commonLabelAdapter;
    /**
     * Null when the caller sent no earlier labels.
     */
    private List<CommonLabelEntity> commonLabelEntityList = null;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_meet_label;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("条件标签");
        // Unchecked cast; if the extra is missing the result is null, and the check below skips
        // the preload.
        commonLabelEntityList = (List<CommonLabelEntity>) getIntent().getSerializableExtra("labelModel");
        commonLabelAdapter = new CommonLabelAdapter(R.layout.item_meet_label, new ArrayList());
        // Lays the labels out in a grid of three columns.
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(commonLabelAdapter);
        // The limit of 3 given here matches the "/3" in the counter text.
        commonLabelAdapter.setSelectNum(3);
        if(commonLabelEntityList!=null&& commonLabelEntityList.size()>0){
            for (int i = 0; i < commonLabelEntityList.size(); i++) {
                // Keyed by id, so two entries with the same id collapse into one, and the later
                // entry wins.
                commonLabelAdapter.getMap().put(commonLabelEntityList.get(i).getId(), commonLabelEntityList.get(i));
            }
        }
        // Redraws now, while the adapter's item list is still empty, after the map has been
        // preloaded.
        commonLabelAdapter.notifyDataSetChanged();
        commonLabelAdapter.setSelectListener(new CommonLabelAdapter.SelectListener() {
            @Override
            public void onSelectChange() {
                // With two labels selected the counter reads 可多选2/3; a null or empty selection
                // shows 0/3.
                if (commonLabelAdapter.getSelectedList() != null && commonLabelAdapter.getSelectedList().size() > 0) {
                    tvSelectNum.setText("可多选" + commonLabelAdapter.getSelectedList().size() + "/3");
                } else {
                    tvSelectNum.setText("可多选0/3");
                }
            }
        });

        optionApi();
    }

    @Override
    protected void updateViews() {

    }

    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // A null or empty selection shows a toast and keeps the screen open.
        if(commonLabelAdapter.getSelectedList() == null || commonLabelAdapter.getSelectedList().size()==0){
            showCustomToast("请最少选择一个条件标签");
            return;
        }

        Intent intent = new Intent();
        // The cast lets the list use putExtra's Serializable overload; the list and its entries
        // must actually be serializable when the intent is sent.
        intent.putExtra("labelModel", (Serializable) commonLabelAdapter.getSelectedList());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * 获取配置的标签列表
     */
    private void optionApi() {
        // Requests the condition_tag options, with sexIds sent as one comma-separated string.
        HttpParams params = new HttpParams();
        params.put("type", "condition_tag");
        params.put("sexIds", "0,1,2");
        EasyHttp.get("user/getoption").params(params).execute(
                new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String s) {
                        List<CommonLabelEntity> list = GsonUtils.fromJsonList(s, CommonLabelEntity.class);
                        // Replaces the adapter's items with the server's list each time the
                        // request succeeds.
                        commonLabelAdapter.setNewData(list);
                    }
                });
    }
}

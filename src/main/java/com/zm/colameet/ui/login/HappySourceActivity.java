/*
 * Lets a user pick happy-source labels from options fetched from user/getoption. The lower grid
 * shows one page of 16 options at a time, and a refresh click moves to the next page, wrapping to
 * the first. Each selection change in the lower grid copies its selected labels into the upper
 * grid. Next requires at least one selection. In the sign-up flow it stores the ids on the
 * CompleteInfoEntity and opens MainLabelActivity; in edit mode it returns the selection under
 * "selectList".
 */
package com.zm.colameet.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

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
import com.zm.colameet.entity.CompleteInfoEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HappySourceActivity extends BaseActivity {

    @BindView(R.id.rv_my_label)
    RecyclerView rvMyLabel;
    @BindView(R.id.rv_other_label)
    RecyclerView rvOtherLabel;
    /**
     * Set from the "isEdit" extra; it decides whether Next moves on to MainLabelActivity or
     * returns a result.
     */
    private boolean isEdit = false;
    private CommonLabelAdapter commonLabelAdapter;
    private CommonLabelAdapter commonLabelAdapter2;
    private List<CommonLabelEntity> commonLabelEntityList = null;
    private CompleteInfoEntity completeInfoEntity = null;

    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("完善资料");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        completeInfoEntity = (CompleteInfoEntity) getIntent().getSerializableExtra("completeInfoEntity");
        commonLabelEntityList = (List<CommonLabelEntity>) getIntent().getSerializableExtra("selectList");

        commonLabelAdapter = new CommonLabelAdapter(new ArrayList());
        rvMyLabel.setLayoutManager(new GridLayoutManager(this, 4));
        rvMyLabel.setAdapter(commonLabelAdapter);
        commonLabelAdapter.setSelectNum(20);
        commonLabelAdapter.setClick(false);
        commonLabelAdapter2 = new CommonLabelAdapter(new ArrayList());
        rvOtherLabel.setLayoutManager(new GridLayoutManager(this, 4));
        rvOtherLabel.setAdapter(commonLabelAdapter2);
        commonLabelAdapter2.setSelectNum(20);
        // Every selection change in the lower grid replaces the upper grid's data with the current
        // selection, or with an empty list when nothing is selected.
        commonLabelAdapter2.setSelectListener(new CommonLabelAdapter.SelectListener() {
            @Override
            public void onSelectChange() {
                if (commonLabelAdapter2.getSelectedList() != null && commonLabelAdapter2.getSelectedList().size() > 0) {
                    commonLabelAdapter.setNewData(commonLabelAdapter2.getSelectedList());
                } else {
                    commonLabelAdapter.setNewData(new ArrayList());
                }
                commonLabelAdapter.notifyDataSetChanged();
            }
        });
        optionApi();
    }

    /**
     * 快乐来源
     */
    private List<List<?>> subList;
    /**
     * page is the index into subList of the page on show, and maxPage is the number of pages; both
     * stay 0 until the options arrive.
     */
    private int page = 0;
    private int maxPage = 0;

    /**
     * 选项接口
     */
    private void optionApi() {
        HttpParams params = new HttpParams();
        params.put("type", "happy_source");
        params.put("sexIds", "0,1,2");
        EasyHttp.get("user/getoption")
                .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String response) {
                        List<CommonLabelEntity> list = GsonUtils.fromJsonList(response, CommonLabelEntity.class);
                        // Options are cut into pages of 16, and the page at the current index, 0
                        // at first, is shown.
                        subList = splitList(list, 16);
                        // No options leave no page (splitList gives null) and the grid empty.
                        maxPage = subList == null ? 0 : subList.size();
                        if (maxPage > 0) {
                            commonLabelAdapter2.setNewData((List<CommonLabelEntity>) subList.get(page));
                        }
                        // When labels were passed in, they fill the upper grid and are put into
                        // the lower adapter's map by id. notifyDataSetChanged then redraws the
                        // lower grid with them.
                        if (commonLabelEntityList != null && commonLabelEntityList.size() > 0) {
                            //编辑时数据回显
                            commonLabelAdapter.setNewData(commonLabelEntityList);
                            for (int i = 0; i < commonLabelEntityList.size(); i++) {
                                commonLabelAdapter2.getMap().put(commonLabelEntityList.get(i).getId(), commonLabelEntityList.get(i));
                            }
                            commonLabelAdapter2.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Cuts a list into consecutive chunks of at most page items, and returns null for a null or
     * empty list or a chunk size below 1. For 35 items and a size of 16, counts is 2 plus 1 for
     * the remainder 3, giving chunks 0–16, 16–32 and 32–35. The chunks come from subList, so they
     * are views backed by the original list.
     */
    public static List<List<?>> splitList(List<?> list, int page) {
        if (list == null || list.size() == 0) {
            return null;
        }
        if (page < 1) {
            return null;
        }

        List<List<?>> result = new ArrayList<List<?>>();
        int size = 0;
        int listSize = list.size(); // 记录集合的长度防止数组越界
        boolean flag = false; // 用来判断是否有余数

        int counts = listSize / page; // 记录要分多少份

        if (listSize % page != 0) { // 判断是否有余数
            counts = counts + 1;
            flag = true;
        }

        for (int i = 0; i < counts; i++) {
            // Only the final chunk is short, and only when there is a remainder; its end is page *
            // i plus that remainder.
            if (i == counts - 1 && flag) {
                size = page * i + listSize % page;
                result.add(list.subList(page * i, size));
            } else {
                size = page * (i + 1);
                result.add(list.subList(page * i, size));
            }
        }
        return result;
    }

    @OnClick({R.id.tv_next, R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Next is refused with a toast when nothing in the lower grid is selected.
                if (commonLabelAdapter2.getSelectedList() == null || commonLabelAdapter2.getSelectedList().size() == 0) {
                    showCustomToast("快乐标签至少选择一个");
                    return;
                }
                if (!isEdit) {
                    // Joins the selected ids with commas, then wraps them in leading and trailing
                    // commas, so ids 3 and 7 become ",3,7,".
                    String happy_sources = "";
                    for (int i = 0; i < commonLabelAdapter2.getSelectedList().size(); i++) {
                        happy_sources = happy_sources + (TextUtils.isEmpty(happy_sources) ? "" : ",") +
                                commonLabelAdapter2.getSelectedList().get(i).getId();
                    }
                    // Without an entity in the intent the ids are not stored, but
                    // MainLabelActivity is still opened with the selection.
                    if (completeInfoEntity != null) {
                        completeInfoEntity.setHappy_sources("," + happy_sources + ",");
                    }
                    Intent intent = new Intent(this, MainLabelActivity.class);
                    intent.putExtra("selectList", (Serializable) commonLabelAdapter2.getSelectedList());
                    intent.putExtra("completeInfoEntity", completeInfoEntity);
                    startActivity(intent);
                } else {
                    //编辑状态跳转
                    Intent intent = new Intent();
                    intent.putExtra("selectList", (Serializable) commonLabelAdapter2.getSelectedList());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tv_refresh:
                // Before the options arrive, or with none, there is no page to show.
                if (maxPage == 0) {
                    break;
                }
                // Advances one page and wraps at the end: with 3 pages, page 2 becomes 3, equals
                // maxPage and is reset to 0.
                if (page < maxPage) {
                    page = page + 1;
                } else {
                    page = 0;
                }
                if (page == maxPage) {
                    page = 0;
                }
                // The cast holds because every chunk comes from the list of CommonLabelEntity
                // parsed in optionApi.
                commonLabelAdapter2.setNewData((List<CommonLabelEntity>) subList.get(page));
                break;
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_happly_source;
    }
}

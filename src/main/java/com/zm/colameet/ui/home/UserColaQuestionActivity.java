/*
 * Shows one user's saved answers to a fixed set of seven question groups, each laid out as a grid
 * of labels. initViews builds seven adapters over hard-coded label lists, then answerApi fetches
 * the answers for the user id taken from the launching intent. Each returned answer is matched by
 * label id against the seven lists and stored in the map of the adapter whose list holds that id,
 * after which every adapter is told to redraw. The label ids 1 to 36 are spread over the groups
 * without overlap, so a returned id lands in at most one adapter map.
 */
package com.zm.colameet.ui.home;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.CommonLabelAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserColaQuestionActivity extends BaseActivity {
    /**
     * User id read from the intent's "id" extra in initViews and sent as the uid query parameter;
     * getStringExtra gives null when the extra was not supplied.
     */
    private String id;

    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    @BindView(R.id.rv4)
    RecyclerView rv4;
    @BindView(R.id.rv5)
    RecyclerView rv5;
    @BindView(R.id.rv6)
    RecyclerView rv6;
    @BindView(R.id.rv7)
    RecyclerView rv7;
    @BindView(R.id.tv_sure)
    SuperTextView tvSure;

    /**
     * One adapter per grid, kept as fields so the answerApi callback can fill their maps and
     * refresh them after the request returns.
     */
    private CommonLabelAdapter commonLabelAdapter1;
    private CommonLabelAdapter commonLabelAdapter2;
    private CommonLabelAdapter commonLabelAdapter3;
    private CommonLabelAdapter commonLabelAdapter4;
    private CommonLabelAdapter commonLabelAdapter5;
    private CommonLabelAdapter commonLabelAdapter6;
    private CommonLabelAdapter commonLabelAdapter7;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_cola_question;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("可乐七问");
        tvSure.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");

        // Column counts are chosen so each grid fills in whole or nearly whole rows: group 1 has 4
        // labels over 2 columns, giving 2 rows, and group 2 has 8 labels over 4 columns, also 2
        // rows.
        commonLabelAdapter1 = new CommonLabelAdapter(R.layout.item_common_lable2, initDataList1());
        rv1.setLayoutManager(new GridLayoutManager(this, 2));
        commonLabelAdapter1.setClick(false);
        rv1.setAdapter(commonLabelAdapter1);

        commonLabelAdapter2 = new CommonLabelAdapter(R.layout.item_common_lable4, initDataList2());
        rv2.setLayoutManager(new GridLayoutManager(this, 4));
        commonLabelAdapter2.setClick(false);
        rv2.setAdapter(commonLabelAdapter2);

        // Group 3 has 7 labels over 4 columns, so its second row holds only 3.
        commonLabelAdapter3 = new CommonLabelAdapter(R.layout.item_common_lable4, initDataList3());
        rv3.setLayoutManager(new GridLayoutManager(this, 4));
        commonLabelAdapter3.setClick(false);
        rv3.setAdapter(commonLabelAdapter3);

        commonLabelAdapter4 = new CommonLabelAdapter(R.layout.item_common_lable3, initDataList4());
        rv4.setLayoutManager(new GridLayoutManager(this, 3));
        commonLabelAdapter4.setClick(false);
        rv4.setAdapter(commonLabelAdapter4);

        commonLabelAdapter5 = new CommonLabelAdapter(R.layout.item_common_lable2, initDataList5());
        rv5.setLayoutManager(new GridLayoutManager(this, 2));
        commonLabelAdapter5.setClick(false);
        rv5.setAdapter(commonLabelAdapter5);

        commonLabelAdapter6 = new CommonLabelAdapter(R.layout.item_common_lable2, initDataList6());
        rv6.setLayoutManager(new GridLayoutManager(this, 2));
        commonLabelAdapter6.setClick(false);
        rv6.setAdapter(commonLabelAdapter6);

        // Group 7 has 3 labels over 3 columns, a single row.
        commonLabelAdapter7 = new CommonLabelAdapter(R.layout.item_common_lable3, initDataList7());
        rv7.setLayoutManager(new GridLayoutManager(this, 3));
        commonLabelAdapter7.setClick(false);
        rv7.setAdapter(commonLabelAdapter7);

        // The callback dereferences all seven adapter fields, so they must be assigned before the
        // request is started.
        answerApi();
    }

    @Override
    protected void updateViews() {

    }

    /**
     * Loads the answers stored for id and marks them in the grids; the response's data field is
     * parsed into a list of labels, and when that list is null or empty nothing is written and no
     * adapter is refreshed.
     */
    private void answerApi() {
        HttpParams params = new HttpParams();
        params.put("uid", id);

        EasyHttp.get("question/getlog")
                .params(params)
                .execute(new CustomCallBack<String>(UserColaQuestionActivity.this, true, true, false) {
                    @Override
                    public void onPostSuccess(String baseResponseInfo) {
                        String answerStr = JsonUtil.getJsonValuesString(baseResponseInfo, "data");
                        List<CommonLabelEntity> list = GsonUtils.fromJsonList(answerStr, CommonLabelEntity.class);
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // The answer's id is the only join key; each initDataListN call
                                // builds a fresh list, which still works because ids are compared
                                // with equals, not by object identity.
                                String key = list.get(i).getId();

                                // mark the answer in whichever question group contains this label id
                                for (int j = 0; j < initDataList1().size(); j++) {
                                    if (key.equals(initDataList1().get(j).getId())) {
                                        commonLabelAdapter1.getMap().put(key, list.get(i));
                                    }
                                }
                                for (int j = 0; j < initDataList2().size(); j++) {
                                    if (key.equals(initDataList2().get(j).getId())) {
                                        commonLabelAdapter2.getMap().put(key, list.get(i));
                                    }
                                }
                                for (int j = 0; j < initDataList3().size(); j++) {
                                    if (key.equals(initDataList3().get(j).getId())) {
                                        commonLabelAdapter3.getMap().put(key, list.get(i));
                                    }
                                }
                                // For example an answer with id "22" matches only inside group 4
                                // (ids 20 to 25), so it is stored under key "22" in
                                // commonLabelAdapter4's map and skipped by the other six loops; an
                                // id outside 1 to 36 matches nowhere and is dropped.
                                for (int j = 0; j < initDataList4().size(); j++) {
                                    if (key.equals(initDataList4().get(j).getId())) {
                                        commonLabelAdapter4.getMap().put(key, list.get(i));
                                    }
                                }
                                for (int j = 0; j < initDataList5().size(); j++) {
                                    if (key.equals(initDataList5().get(j).getId())) {
                                        commonLabelAdapter5.getMap().put(key, list.get(i));
                                    }
                                }
                                for (int j = 0; j < initDataList6().size(); j++) {
                                    if (key.equals(initDataList6().get(j).getId())) {
                                        commonLabelAdapter6.getMap().put(key, list.get(i));
                                    }
                                }
                                for (int j = 0; j < initDataList7().size(); j++) {
                                    if (key.equals(initDataList7().get(j).getId())) {
                                        commonLabelAdapter7.getMap().put(key, list.get(i));
                                    }
                                }
                            }

                            // Refresh happens once per adapter after all answers are sorted in,
                            // since writing to an adapter's map alone does not tell its
                            // RecyclerView to rebind the items.
                            commonLabelAdapter1.notifyDataSetChanged();
                            commonLabelAdapter2.notifyDataSetChanged();
                            commonLabelAdapter3.notifyDataSetChanged();
                            commonLabelAdapter4.notifyDataSetChanged();
                            commonLabelAdapter5.notifyDataSetChanged();
                            commonLabelAdapter6.notifyDataSetChanged();
                            commonLabelAdapter7.notifyDataSetChanged();
                        }

                    }
                });

    }

    /**
     * Group 1 labels, ids 1 to 4; these ids must stay aligned with the ids the server returns,
     * because answerApi matches answers only by id.
     */
    private List<CommonLabelEntity> initDataList1() {
        List<CommonLabelEntity> listData = new ArrayList<>();
        listData.add(new CommonLabelEntity("1", "精致的美食美景"));
        listData.add(new CommonLabelEntity("2", "收到浪漫惊喜"));
        listData.add(new CommonLabelEntity("3", "做没有体验过的事"));
        listData.add(new CommonLabelEntity("4", "关系迅速升级"));
        return listData;
    }

    /**
     * Group 2 labels, ids 5 to 12, continuing the numbering so no id repeats across groups.
     */
    private List<CommonLabelEntity> initDataList2() {
        List<CommonLabelEntity> listData = new ArrayList<>();
        listData.add(new CommonLabelEntity("5", "身高够"));
        listData.add(new CommonLabelEntity("6", "身材棒"));
        listData.add(new CommonLabelEntity("7", "皮囊好看"));
        listData.add(new CommonLabelEntity("8", "口袋深"));
        listData.add(new CommonLabelEntity("9", "学历高"));
        listData.add(new CommonLabelEntity("10", "有车接送"));
        listData.add(new CommonLabelEntity("11", "灵魂有趣"));
        listData.add(new CommonLabelEntity("12", "三观一致"));
        return listData;
    }

    /**
     * Group 3 labels, ids 13 to 19.
     */
    private List<CommonLabelEntity> initDataList3() {
        List<CommonLabelEntity> listData = new ArrayList<>();
        listData.add(new CommonLabelEntity("13", "衣品差"));
        listData.add(new CommonLabelEntity("14", "没主见"));
        listData.add(new CommonLabelEntity("15", "不细心"));
        listData.add(new CommonLabelEntity("16", "小气"));
        listData.add(new CommonLabelEntity("17", "爱抽烟"));
        listData.add(new CommonLabelEntity("18", "不爱干净"));
        listData.add(new CommonLabelEntity("19", "不会拍照"));
        return listData;
    }

    /**
     * Group 4 labels, ids 20 to 25.
     */
    private List<CommonLabelEntity> initDataList4() {
        List<CommonLabelEntity> listData = new ArrayList<>();
        listData.add(new CommonLabelEntity("20", "电影院"));
        listData.add(new CommonLabelEntity("21", "餐厅"));
        listData.add(new CommonLabelEntity("22", "奶茶店"));
        listData.add(new CommonLabelEntity("23", "星巴克"));
        listData.add(new CommonLabelEntity("24", "酒吧"));
        listData.add(new CommonLabelEntity("25", "户外活动"));
        return listData;
    }

    /**
     * Group 5 labels, ids 26 to 29.
     */
    private List<CommonLabelEntity> initDataList5() {
        List<CommonLabelEntity> listData = new ArrayList<>();
        listData.add(new CommonLabelEntity("26", "介意，不考虑"));
        listData.add(new CommonLabelEntity("27", "听听他的故事再决定"));
        listData.add(new CommonLabelEntity("28", "不介意，前提是聊得来"));
        listData.add(new CommonLabelEntity("29", "视人品而定"));
        return listData;
    }

    /**
     * Group 6 labels, ids 30 to 33.
     */
    private List<CommonLabelEntity> initDataList6() {
        List<CommonLabelEntity> listData = new ArrayList<>();
        listData.add(new CommonLabelEntity("30", "没兴趣，不喝酒"));
        listData.add(new CommonLabelEntity("31", "等熟一点再说"));
        listData.add(new CommonLabelEntity("32", "看当天的feel"));
        listData.add(new CommonLabelEntity("33", "期待能嗨的感觉"));
        return listData;
    }

    /**
     * Group 7 labels, ids 34 to 36, the last of the 36 ids.
     */
    private List<CommonLabelEntity> initDataList7() {
        List<CommonLabelEntity> listData = new ArrayList<>();
        listData.add(new CommonLabelEntity("34", "当然该请"));
        listData.add(new CommonLabelEntity("35", "各付各的"));
        listData.add(new CommonLabelEntity("36", "说好就好"));
        return listData;
    }
}

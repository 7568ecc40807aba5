/*
 * Shows seven multiple-choice questions, each as a grid of labels built from a hard-coded option
 * list, and submits the chosen option ids. initViews builds the seven adapters and then calls
 * answerApi, which fetches the user's earlier answers, writes them into each adapter's map and
 * redraws all grids. Tapping the confirm view runs onViewClicked, which collects selections
 * question by question and stops at the first empty one; only when all seven have picks does
 * questionApi post them. The isEdit intent extra, read in initViews, sets both the confirm label
 * and whether a successful submit returns a result or moves on to MainActivity.
 */
package com.zm.colameet.ui.login;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.CommonLabelAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.entity.OtherConfigEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.MainActivity;
import com.zm.colameet.utils.ActivityHelper;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter fields pair with rv1..rv7 by number, and each question's option ids fill a separate
 * range (1-4, 5-12, 13-19, 20-25, 26-29, 30-33, 34-36), which is what lets answerApi send each
 * returned id to a single adapter.
 */
public class ColaQuestionActivity extends BaseActivity {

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
    private CommonLabelAdapter commonLabelAdapter1;
    private CommonLabelAdapter commonLabelAdapter2;
    private CommonLabelAdapter commonLabelAdapter3;
    private CommonLabelAdapter commonLabelAdapter4;
    private CommonLabelAdapter commonLabelAdapter5;
    private CommonLabelAdapter commonLabelAdapter6;
    private CommonLabelAdapter commonLabelAdapter7;
    /**
     * False when the launching intent lacks the extra. When true, the screen edits existing
     * answers: the button shows a finish label, and a successful submit returns RESULT_OK to the
     * caller instead of opening MainActivity.
     */
    private boolean isEdit=false;
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_cola_question;
    }

    /**
     * Column counts match the item layout suffix per question: two columns for questions 1, 5 and
     * 6, four for 2 and 3, three for 4 and 7. answerApi has to be called after all seven adapters
     * exist, because its callback writes into every one of them.
     */
    @Override
    protected void initViews() {
        getToolbarTitle().setText("可乐七问");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if(isEdit){
            tvSure.setText("完成");
        }else{
            tvSure.setText("注册完成，去约个人");
        }
        commonLabelAdapter1 = new CommonLabelAdapter(R.layout.item_common_lable2,initDataList1());
        rv1.setLayoutManager(new GridLayoutManager(this,2));
        rv1.setAdapter(commonLabelAdapter1);

        commonLabelAdapter2 = new CommonLabelAdapter(R.layout.item_common_lable4,initDataList2());
        rv2.setLayoutManager(new GridLayoutManager(this,4));
        rv2.setAdapter(commonLabelAdapter2);

        commonLabelAdapter3 = new CommonLabelAdapter(R.layout.item_common_lable4,initDataList3());
        rv3.setLayoutManager(new GridLayoutManager(this,4));
        rv3.setAdapter(commonLabelAdapter3);

        commonLabelAdapter4 = new CommonLabelAdapter(R.layout.item_common_lable3,initDataList4());
        rv4.setLayoutManager(new GridLayoutManager(this,3));
        rv4.setAdapter(commonLabelAdapter4);

        commonLabelAdapter5 = new CommonLabelAdapter(R.layout.item_common_lable2,initDataList5());
        rv5.setLayoutManager(new GridLayoutManager(this,2));
        rv5.setAdapter(commonLabelAdapter5);

        commonLabelAdapter6 = new CommonLabelAdapter(R.layout.item_common_lable2,initDataList6());
        rv6.setLayoutManager(new GridLayoutManager(this,2));
        rv6.setAdapter(commonLabelAdapter6);

        commonLabelAdapter7 = new CommonLabelAdapter(R.layout.item_common_lable3,initDataList7());
        rv7.setLayoutManager(new GridLayoutManager(this,3));
        rv7.setAdapter(commonLabelAdapter7);
        answerApi();
    }

    /**
     * Left empty; all setup happens in initViews.
     */
    @Override
    protected void updateViews() {

    }

    /**
     * Nested checks walk the questions in order: each adapter's selected ids are appended to
     * questionList, and the next question is looked at only if the current one has at least one
     * pick. The first question whose selection is null or empty gets a toast naming that question,
     * and nothing is sent. For example, with picks in questions 1 and 2 but none in 3,
     * questionList holds the ids from 1 and 2 and is then dropped after the third-question toast.
     */
    @OnClick(R.id.tv_sure)
    public void onViewClicked() {
        // Entries are built from the option id alone, not from the selected entity itself.
        List<CommonLabelEntity> questionList = new ArrayList<>();
        if(commonLabelAdapter1.getSelectedList()!=null && commonLabelAdapter1.getSelectedList().size()>0){
            for(int i=0;i<commonLabelAdapter1.getSelectedList().size();i++){
                questionList.add(new CommonLabelEntity(commonLabelAdapter1.getSelectedList().get(i).getId()));
            }
            if(commonLabelAdapter2.getSelectedList()!=null && commonLabelAdapter2.getSelectedList().size()>0){
                for(int i=0;i<commonLabelAdapter2.getSelectedList().size();i++){
                    questionList.add(new CommonLabelEntity(commonLabelAdapter2.getSelectedList().get(i).getId()));
                }
                if(commonLabelAdapter3.getSelectedList()!=null && commonLabelAdapter3.getSelectedList().size()>0){
                    for(int i=0;i<commonLabelAdapter3.getSelectedList().size();i++){
                        questionList.add(new CommonLabelEntity(commonLabelAdapter3.getSelectedList().get(i).getId()));
                    }
                    if(commonLabelAdapter4.getSelectedList()!=null && commonLabelAdapter4.getSelectedList().size()>0){
                        for(int i=0;i<commonLabelAdapter4.getSelectedList().size();i++){
                            questionList.add(new CommonLabelEntity(commonLabelAdapter4.getSelectedList().get(i).getId()));
                        }
                        if(commonLabelAdapter5.getSelectedList()!=null && commonLabelAdapter5.getSelectedList().size()>0){
                            for(int i=0;i<commonLabelAdapter5.getSelectedList().size();i++){
                                questionList.add(new CommonLabelEntity(commonLabelAdapter5.getSelectedList().get(i).getId()));
                            }
                            if(commonLabelAdapter6.getSelectedList()!=null && commonLabelAdapter6.getSelectedList().size()>0){
                                for(int i=0;i<commonLabelAdapter6.getSelectedList().size();i++){
                                    questionList.add(new CommonLabelEntity(commonLabelAdapter6.getSelectedList().get(i).getId()));
                                }
                                if(commonLabelAdapter7.getSelectedList()!=null && commonLabelAdapter7.getSelectedList().size()>0){
                                    for(int i=0;i<commonLabelAdapter7.getSelectedList().size();i++){
                                        questionList.add(new CommonLabelEntity(commonLabelAdapter7.getSelectedList().get(i).getId()));
                                    }
                                    // All collected entries become one JSON array string, which
                                    // questionApi sends as the single data parameter.
                                    String questionJson = new Gson().toJson(questionList);
                                    if(!checkIsNotNull(questionJson)||questionJson.equals("[]")){
                                        showCustomToast("请选择可乐七问答案");
                                    }else{
                                        MyLog.d("yang","questionJson=="+questionJson);
                                        questionApi(questionJson);
                                    }
                                }else{
                                    showCustomToast("请选择第七个问题的答案");
                                }
                            }else{
                                showCustomToast("请选择第六个问题的答案");
                            }
                        }else{
                            showCustomToast("请选择第五个问题的答案");
                        }
                    }else{
                        showCustomToast("请选择第四个问题的答案");
                    }
                }else{
                    showCustomToast("请选择第三个问题的答案");
                }
            }else{
                showCustomToast("请选择第二个问题的答案");
            }
        }else{
            showCustomToast("请选择第一个问题的答案");
        }

    }

    /**
     * Requests the stored answers for the current user id. The reply's data field is parsed as a
     * list; for each returned id, every question's option list is scanned, and a matching id puts
     * the returned entity into that adapter's map under the id. Because the id ranges do not
     * overlap, an id reaches at most one adapter, and ids outside 1-36 are skipped. When the
     * parsed list is null or empty nothing is written or redrawn, so the grids keep their first
     * state.
     */
    private void answerApi() {
        HttpParams params = new HttpParams();
        params.put("uid", UserHelper.getInstance().getUserId(this));//用户id

        EasyHttp.get("question/getlog").params(params).execute(new CustomCallBack<String>(this,true,true,false) {
            @Override
            public void onPostSuccess(String result) {
                //data
                String jsonValuesString = JsonUtil.getJsonValuesString(result, "data");
                List<CommonLabelEntity> commonLabelEntities = GsonUtils.fromJsonList(jsonValuesString,CommonLabelEntity.class);
                if(commonLabelEntities!=null && commonLabelEntities.size()>0){
                    for(int i=0;i<commonLabelEntities.size();i++){
                        String questionId = commonLabelEntities.get(i).getId();
                        for(int j=0;j<initDataList1().size();j++){
                            if(questionId.equals(initDataList1().get(j).getId())){
                                commonLabelAdapter1.getMap().put(questionId,commonLabelEntities.get(i));
                            }
                        }
                        for(int j=0;j<initDataList2().size();j++){
                            if(questionId.equals(initDataList2().get(j).getId())){
                                commonLabelAdapter2.getMap().put(questionId,commonLabelEntities.get(i));
                            }
                        }
                        for(int j=0;j<initDataList3().size();j++){
                            if(questionId.equals(initDataList3().get(j).getId())){
                                commonLabelAdapter3.getMap().put(questionId,commonLabelEntities.get(i));
                            }
                        }
                        for(int j=0;j<initDataList4().size();j++){
                            if(questionId.equals(initDataList4().get(j).getId())){
                                commonLabelAdapter4.getMap().put(questionId,commonLabelEntities.get(i));
                            }
                        }
                        for(int j=0;j<initDataList5().size();j++){
                            if(questionId.equals(initDataList5().get(j).getId())){
                                commonLabelAdapter5.getMap().put(questionId,commonLabelEntities.get(i));
                            }
                        }
                        for(int j=0;j<initDataList6().size();j++){
                            if(questionId.equals(initDataList6().get(j).getId())){
                                commonLabelAdapter6.getMap().put(questionId,commonLabelEntities.get(i));
                            }
                        }
                        for(int j=0;j<initDataList7().size();j++){
                            if(questionId.equals(initDataList7().get(j).getId())){
                                commonLabelAdapter7.getMap().put(questionId,commonLabelEntities.get(i));
                            }
                        }

                    }
                    // Each grid is redrawn once after all ids are mapped, so whatever the adapters
                    // show from their maps becomes visible.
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
     * In edit mode a successful post only reports RESULT_OK and closes this screen. Otherwise it
     * stores the IS_SHOW_MAIN_GUIDE flag through Hawk and then loads configuration through
     * CommonApiUtils; MainActivity is opened only inside that config callback, so the config
     * values it puts into the intent are already available.
     */
    private void questionApi(String questionJson) {
        HttpParams params = new HttpParams();
        params.put("data", questionJson);
        EasyHttp.post("question/submit").params(params).execute(new CustomCallBack<String>(this) {
            @Override
            public void onPostSuccess(String result) {
                if(isEdit){
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    Hawk.put("IS_SHOW_MAIN_GUIDE", true);
                    new CommonApiUtils(ColaQuestionActivity.this, new CommonApiUtils.ConfigListener() {
                        @Override
                        public void onConfigListener(OtherConfigEntity otherConfigEntity) {
                            // The activities held by ActivityHelper are finished before
                            // MainActivity starts; MainActivity then receives isShowHomeDialog set
                            // to the string "1".
                            ActivityHelper.getInstance().finishAllActivity();
                            Intent intent = new Intent(ColaQuestionActivity.this, MainActivity.class);
                            intent.putExtra("isShowHomeDialog", "1");
                            // The amount passed on depends on the logged-in user's sex value: "1"
                            // takes the REG_MAN_SEND_COKE_FRUIT config value and any other value
                            // takes REG_WOMAN_SEND_COKE_COIN, both under the same send_coin_fruit
                            // key.
                            if(UserHelper.getInstance().getLoginEntity().getUserAr().getSex().equals("1")){
                                //男
                                intent.putExtra("send_coin_fruit", otherConfigEntity.getREG_MAN_SEND_COKE_FRUIT().getValue());
                            }else{
                                //女
                                intent.putExtra("send_coin_fruit", otherConfigEntity.getREG_WOMAN_SEND_COKE_COIN().getValue());
                            }

                            startActivity(intent);
                        }
                    }).configApi();
                }

            }
        });
    }

    /**
     * Every initDataList method builds a new list on each call, so answerApi rebuilds these lists
     * on each pass of its loops. The ids here are the ones onViewClicked sends and answerApi
     * matches against, so changing one or letting ranges overlap between questions changes what is
     * submitted and which grid an answer lands in. Question 1 uses ids 1-4.
     */
    private List<CommonLabelEntity> initDataList1(){
        List<CommonLabelEntity> stringList =new ArrayList<>();
        stringList.add(new CommonLabelEntity("1","精致的美食美景"));
        stringList.add(new CommonLabelEntity("2","收到浪漫惊喜"));
        stringList.add(new CommonLabelEntity("3","做没有体验过的事"));
        stringList.add(new CommonLabelEntity("4","关系迅速升级"));
        return stringList;
    }

    /**
     * Question 2, ids 5-12, shown in four columns.
     */
    private List<CommonLabelEntity> initDataList2(){
        List<CommonLabelEntity> stringList =new ArrayList<>();
        stringList.add(new CommonLabelEntity("5","身高够"));
        stringList.add(new CommonLabelEntity("6","身材棒"));
        stringList.add(new CommonLabelEntity("7","皮囊好看"));
        stringList.add(new CommonLabelEntity("8","口袋深"));
        stringList.add(new CommonLabelEntity("9","学历高"));
        stringList.add(new CommonLabelEntity("10","有车接送"));
        stringList.add(new CommonLabelEntity("11","灵魂有趣"));
        stringList.add(new CommonLabelEntity("12","三观一致"));
        return stringList;
    }

    /**
     * Question 3, ids 13-19, shown in four columns.
     */
    private List<CommonLabelEntity> initDataList3(){
        List<CommonLabelEntity> stringList =new ArrayList<>();
        stringList.add(new CommonLabelEntity("13","衣品差"));
        stringList.add(new CommonLabelEntity("14","没主见"));
        stringList.add(new CommonLabelEntity("15","不细心"));
        stringList.add(new CommonLabelEntity("16","小气"));
        stringList.add(new CommonLabelEntity("17","爱抽烟"));
        stringList.add(new CommonLabelEntity("18","不爱干净"));
        stringList.add(new CommonLabelEntity("19","不会拍照"));
        return stringList;
    }

    /**
     * Question 4, ids 20-25, shown in three columns.
     */
    private List<CommonLabelEntity> initDataList4(){
        List<CommonLabelEntity> stringList =new ArrayList<>();
        stringList.add(new CommonLabelEntity("20","电影院"));
        stringList.add(new CommonLabelEntity("21","餐厅"));
        stringList.add(new CommonLabelEntity("22","奶茶店"));
        stringList.add(new CommonLabelEntity("23","星巴克"));
        stringList.add(new CommonLabelEntity("24","酒吧"));
        stringList.add(new CommonLabelEntity("25","户外活动"));
        return stringList;
    }

    /**
     * Question 5, ids 26-29, shown in two columns.
     */
    private List<CommonLabelEntity> initDataList5(){
        List<CommonLabelEntity> stringList =new ArrayList<>();
        stringList.add(new CommonLabelEntity("26","介意，不考虑"));
        stringList.add(new CommonLabelEntity("27","听听他的故事再决定"));
        stringList.add(new CommonLabelEntity("28","不介意，前提是聊得来"));
        stringList.add(new CommonLabelEntity("29","视人品而定"));
        return stringList;
    }

    /**
     * Question 6, ids 30-33, shown in two columns.
     */
    private List<CommonLabelEntity> initDataList6(){
        List<CommonLabelEntity> stringList =new ArrayList<>();
        stringList.add(new CommonLabelEntity("30","没兴趣，不喝酒"));
        stringList.add(new CommonLabelEntity("31","等熟一点再说"));
        stringList.add(new CommonLabelEntity("32","看当天的feel"));
        stringList.add(new CommonLabelEntity("33","期待能嗨的感觉"));
        return stringList;
    }

    /**
     * Question 7, ids 34-36, shown in three columns; its check is the last one onViewClicked makes
     * before submitting.
     */
    private List<CommonLabelEntity> initDataList7(){
        List<CommonLabelEntity> stringList =new ArrayList<>();
        stringList.add(new CommonLabelEntity("34","当然该请"));
        stringList.add(new CommonLabelEntity("35","各付各的"));
        stringList.add(new CommonLabelEntity("36","说好就好"));
        return stringList;
    }

}

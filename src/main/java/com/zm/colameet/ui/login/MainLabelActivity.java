/*
 * Lets the user choose one main label from the happy-source labels passed in, then either returns
 * it (edit mode) or finishes registration. In registration, the label id is added to the
 * CompleteInfoEntity carried through the earlier screens, and completeUserInfoApi posts the whole
 * profile. On success, an event tells listeners to refresh and refreshLoginUser fetches the new
 * user info. mergeUserAr folds that info into the stored login JSON. toQuestion then opens the
 * questions whether or not the fetch worked. The adapter's selection map is the only record of the
 * choice.
 */
package com.zm.colameet.ui.login;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.CommonLabelAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.api.Url;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.entity.CompleteInfoEntity;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.UserHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主标签: one main label chosen among the happy-source labels picked before ("selectList").
 * Registration: submits the whole profile (CompleteInfoEntity) and goes on to the questions.
 * Edit (isEdit): returns the chosen label as "commonLabelEntity".
 */
public class MainLabelActivity extends BaseActivity {

    @BindView(R.id.rv_my_label)
    RecyclerView rvMyLabel;

    private boolean isEdit = false;
    private CommonLabelAdapter commonLabelAdapter;
    /**
     * Null when the intent carries none. onViewClicked then starts from an empty entity, so only
     * happy_source_tag gets filled in.
     */
    private CompleteInfoEntity completeInfoEntity = null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main_label;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("完善资料");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        completeInfoEntity = (CompleteInfoEntity) getIntent().getSerializableExtra("completeInfoEntity");
        // A missing list gives an empty grid, and the next button can then only show the toast.
        List<CommonLabelEntity> selectList = (List<CommonLabelEntity>) getIntent().getSerializableExtra("selectList");
        if (selectList == null) {
            selectList = new ArrayList<>();
        }

        commonLabelAdapter = new CommonLabelAdapter(selectList);
        // A single choice: a tap replaces the previous one.
        commonLabelAdapter.setSelectNum(1);
        rvMyLabel.setLayoutManager(new GridLayoutManager(this, 4));
        rvMyLabel.setAdapter(commonLabelAdapter);

        // Edit mode opens with the current main label chosen, if it is still among the labels.
        CommonLabelEntity current = (CommonLabelEntity) getIntent().getSerializableExtra("commonLabelEntity");
        // Matching is by id, and the list's own instance is what goes into the map. An id no
        // longer in selectList leaves nothing chosen.
        if (current != null && checkIsNotNull(current.getId())) {
            for (CommonLabelEntity entity : selectList) {
                if (current.getId().equals(entity.getId())) {
                    commonLabelAdapter.getMap().put(entity.getId(), entity);
                    break;
                }
            }
        }
        // The selection map was changed directly, so the grid must be redrawn to show the
        // preselected label.
        commonLabelAdapter.notifyDataSetChanged();
        if (isEdit) {
            getToolbarTitle().setText("主标签");
        }
    }

    @Override
    protected void updateViews() {

    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        List<CommonLabelEntity> selected = commonLabelAdapter.getSelectedList();
        if (selected == null || selected.isEmpty()) {
            showCustomToast("请选择主标签");
            return;
        }
        // The first selected label is taken as the main one.
        CommonLabelEntity mainLabel = selected.get(0);
        if (isEdit) {
            Intent intent = new Intent();
            intent.putExtra("commonLabelEntity", mainLabel);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (completeInfoEntity == null) {
            completeInfoEntity = new CompleteInfoEntity();
        }
        // Only the main label's id is set here. happy_sources keeps the full set picked earlier.
        completeInfoEntity.setHappy_source_tag(mainLabel.getId());
        completeUserInfoApi();
    }

    /**
     * 【资料完善-注册】提交资料. Params as in UpdateInfoActivity: the optional job, education,
     * gone_splace and doing_cool go as "" when empty.
     */
    private void completeUserInfoApi() {
        HttpParams params = new HttpParams();
        params.put("cover", completeInfoEntity.getCover());
        params.put("nickname", completeInfoEntity.getNickname());
        params.put("sex", completeInfoEntity.getSex());
        params.put("birth", completeInfoEntity.getBirth());
        params.put("origin_prov", completeInfoEntity.getOrigin_prov());
        params.put("job", orEmpty(completeInfoEntity.getJob()));
        params.put("height", completeInfoEntity.getHeight());
        params.put("education", orEmpty(completeInfoEntity.getEducation()));
        params.put("body_shape", completeInfoEntity.getBody_shape());
        params.put("finding_relation", completeInfoEntity.getFinding_relation());
        params.put("gone_splace", orEmpty(completeInfoEntity.getGone_splace()));
        params.put("doing_cool", orEmpty(completeInfoEntity.getDoing_cool()));
        params.put("happy_sources", completeInfoEntity.getHappy_sources());
        params.put("happy_source_tag", completeInfoEntity.getHappy_source_tag());
        EasyHttp.post("user/completeuserinfo")
                .params(params)
                .execute(new CustomCallBack<String>(MainLabelActivity.this) {
                    @Override
                    public void onPostSuccess(String response) {
                        // Posted before the refresh, so listeners reload even if the following
                        // fetch fails.
                        EventBus.getDefault().post(new RefreshUserInfoEvent("完善资料"));
                        refreshLoginUser();
                    }
                });
    }

    /**
     * Copies the completed profile (sex, nickname, avatar ...) into the stored login entity,
     * whose userAr later screens read, then opens the questions. A failed refresh still goes on.
     */
    private void refreshLoginUser() {
        HttpParams params = new HttpParams();
        params.put("uid", UserHelper.getInstance().getUserId(this));
        EasyHttp.get("user/getuserinfo")
                .params(params)
                .execute(new CustomCallBack<String>(MainLabelActivity.this, true, true, false) {
                    @Override
                    public void onPostSuccess(String data) {
                        mergeUserAr(data);
                        toQuestion();
                    }

                    @Override
                    protected void onPostError(String msg) {
                        super.onPostError(msg);
                        // The profile is already saved on the server, so a failed refresh still
                        // moves on. The stored userAr then keeps its old values.
                        toQuestion();
                    }
                });
    }

    /**
     * Overwrites the plain values of the stored userAr with those of user/getuserinfo and stores
     * the login entity again (token and the rest unchanged).
     */
    private void mergeUserAr(String userInfoJson) {
        String loginJson = Hawk.get(Url.SHARED_PREFERENCES_KEY_LOGIN_MODEL);
        if (!checkIsNotNull(loginJson) || !checkIsNotNull(userInfoJson)) {
            return;
        }
        try {
            JsonObject login = JsonParser.parseString(loginJson).getAsJsonObject();
            JsonObject info = JsonParser.parseString(userInfoJson).getAsJsonObject();
            // A login JSON without an object userAr gets a new one, so a missing key does not stop
            // the merge.
            JsonObject userAr = login.has("userAr") && login.get("userAr").isJsonObject()
                    ? login.getAsJsonObject("userAr") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : info.entrySet()) {
                // Only primitives are copied. Nested objects and arrays are skipped, and so is a
                // JSON null, because JsonNull is not a primitive. For userAr {sex:0, nickname:"a"}
                // and info {sex:1, tags:[...]}, the result is {sex:1, nickname:"a"}.
                if (e.getValue().isJsonPrimitive()) {
                    userAr.add(e.getKey(), e.getValue());
                }
            }
            login.add("userAr", userAr);
            // The whole login object is saved again, so the token and the other top-level keys
            // stay as they were.
            UserHelper.getInstance().saveLoginEntity(login.toString());
        } catch (RuntimeException e) {
            // Not JSON objects: keep the stored entity as it is.
        }
    }

    private void toQuestion() {
        // This screen stays in the back stack like the earlier ones; ColaQuestionActivity
        // finishes them all when registration completes.
        startActivity(new Intent(this, ColaQuestionActivity.class));
    }

    private static String orEmpty(String value) {
        return checkIsNotNull(value) ? value : "";
    }
}

/*
 * Edits the user's profile. The screen is filled from a UserInfoEntity passed in the intent, and
 * each field is then changed in one of three ways: by typing, by an option picker filled from a
 * server request, or by a child screen that returns a result. A picked field keeps two values, the
 * title shown in a view and an id string kept in a field, and the save request sends the id
 * fields. The nickname, height and doing-cool texts are read from their inputs only at save time.
 * The avatar is uploaded as soon as it is picked, and the returned id replaces cover for the later
 * save. A successful save posts a RefreshUserInfoEvent to EventBus and closes the screen.
 */
package com.zm.colameet.ui.mine;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.CommonLabelAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CityArrEntity;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.login.ColaQuestionActivity;
import com.zm.colameet.ui.login.GonePlaceActivity;
import com.zm.colameet.ui.login.HappySourceActivity;
import com.zm.colameet.ui.login.MainLabelActivity;
import com.zm.colameet.ui.login.ProvideDataUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.KeybordUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.PhotoSelectUtils;
import com.zm.colameet.utils.TimeUtils;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.EditInputFilter;
import com.zm.colameet.views.ShapeImageView;
import com.zm.colameet.views.dialogview.BottomListDialog;
import com.zm.colameet.views.dialogview.OnClickPositionListener;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe:编辑资料
 */
public class UpdateInfoActivity extends BaseActivity {
    /**
     * Shows the title of the main happy-source label. Its id is kept separately in
     * happy_source_tag, which is the value that gets saved.
     */
    @BindView(R.id.tv_main_label)
    SuperTextView tvMainLabel;

    //启动其他界面
    private final static int HAPPY = 256, MAIN_LABEL = 257, GONE_PLACE = 258;

    /**
     * Nickname input. Its text is copied to nickname only when the save row is tapped, and there
     * it is limited to 12 bytes in GBK encoding.
     */
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_do_work)
    EditText etDoWork;
    @BindView(R.id.ll_select_header)
    LinearLayout llSelectHeader;
    @BindView(R.id.img_header)
    ShapeImageView imgHeader;
    /**
     * Shows the chosen province title. The province id goes to origin_prov, which is set in
     * showCityPickerView's select callback.
     */
    @BindView(R.id.tv_jg)
    TextView tvJg;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    /**
     * Height input, restricted by the EditInputFilter set in initViews. Its text is sent unchanged
     * as height on save.
     */
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.tv_xl)
    TextView tvXl;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.tv_find_link)
    TextView tvFindLink;
    /**
     * Shows 男 or 女, derived from the sex code in updateViews. optionApi reads this text back to
     * choose the sexIds filter for body-shape options.
     */
    @BindView(R.id.tv_sex)
    TextView tvSex;

    /**
     * Used by the avatar menu: it opens the gallery (given selectList) or the camera.
     */
    private PhotoSelectUtils photoSelectUtils = new PhotoSelectUtils(this);
    /**
     * Images from the last pick. Only the first item's cropped path is displayed, while
     * uploadImgApi adds a file part for every item in the list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Profile read from the intent extra userInfoEntity. updateViews copies its values out, and
     * nothing here writes back to it.
     */
    private UserInfoEntity userInfoEntity = null;
    /**
     * Place and happy-source beans from the profile, read only by updateViews to fill the initial
     * display.
     */
    private List<UserInfoEntity.GoneSplaceArrBean> goneSplaceArrBeanList = null;
    private List<UserInfoEntity.HappySourcesArrBean> happySourcesArrBeanList = null;

    /**
     * Single-column picker for job, education, body shape and finding relation. It is rebuilt by
     * showLabel each time an optionApi response arrives.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Province picker, built by showCityPickerView after getCityArrApi has filled options1Items.
     */
    private OptionsPickerView pvCustomOptions2;
    /**
     * Birthday picker. A new one is built by initCustomTimePicker on every tap, just before show.
     */
    private TimePickerView pvCustomTime;
    /**
     * Last date text from the picker. The save reads tvBirthday instead of this field.
     */
    private String birthdayTime = "";
    /**
     * Holds the happy-source labels after updateViews or a HAPPY result, but an optionApi response
     * replaces it with the option list. showLabel and its select callback index into whatever list
     * it holds at that moment.
     */
    private List<CommonLabelEntity> commonLabelEntityList = new ArrayList<>();;
    /**
     * Happy-source selection sent as the selectList extra to HappySourceActivity and
     * MainLabelActivity.
     */
    private List<CommonLabelEntity> commonLabelEntityList2=new ArrayList<>();
    /**
     * Current main label (id and title). It is sent to MainLabelActivity and replaced by that
     * screen's result.
     */
    private CommonLabelEntity commonLabelEntity = null;
    /**
     * Sex code from the profile, where "1" is shown as 男. It is sent back as read.
     */
    private String sex;
    /**
     * Option set key used by optionApi and showLabel. The click handler assigns it right before
     * calling optionApi.
     */
    private String type = "";
    /**
     * Places last returned by GonePlaceActivity. It stays null until the first GONE_PLACE result,
     * so the first launch passes a null selectList.
     */
    private List<CommonLabelEntity> selectGonePlaceList = null;

    //地区
    private ArrayList<CityArrEntity> options1Items = new ArrayList<>();
    /**
     * Second level: one city list per province, in the same order as options1Items.
     */
    private ArrayList<ArrayList<CityArrEntity.ChildBeanX>> options2Items = new ArrayList<>();
    /**
     * Third level: for each province, one area list per city. Levels with no data get a
     * placeholder whose id is "0" and whose title is empty.
     */
    private ArrayList<ArrayList<ArrayList<CityArrEntity.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();

    /**
     * 【获取】(上传)的参数
     **/
    private String cover, nickname, birth, origin_prov, job, height, education, body_shape, finding_relation, gone_splace, doing_cool, happy_sources, happy_source_tag;
    /**
     * Titles that match the id fields above, shown in the views. coverPath is the image path
     * loaded into imgHeader at start.
     */
    private String coverPath, origin_prov_cn, job_cn, education_cn, body_shape_cn, finding_relation_cn, happy_source_tag_cn;


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_update_info;
    }

    /**
     * Sets the toolbar texts, reads the profile extra and prepares the happy-source grid. Then
     * updateViews can read userInfoEntity and fill commonLabelAdapter.
     */
    @Override
    protected void initViews() {
        getToolbarTitle().setText("编辑资料");
        // The toolbar subtitle acts as the save button. Its id toolbar_subtitle is the save branch
        // in onViewClicked.
        getSubTitle().setText("完成");
        // updateViews dereferences this without a null check, so the launching intent must supply
        // the userInfoEntity extra.
        userInfoEntity = (UserInfoEntity) getIntent().getSerializableExtra("userInfoEntity");

        // Starts empty. updateViews and the HAPPY result fill it with labels.
        commonLabelAdapter = new CommonLabelAdapter(new ArrayList<>());
        // The happy-source grid shows four labels per row.
        rvHappySource.setLayoutManager(new GridLayoutManager(UpdateInfoActivity.this, 4));
        rvHappySource.setAdapter(commonLabelAdapter);
        commonLabelAdapter.setClick(false);

        //限制身高EditText的输入
        InputFilter[] filters = {new EditInputFilter()};
        etHeight.setFilters(filters);
    }

    /**
     * Copies every profile value into the editing fields first, then shows them. The id fields are
     * what completeUserInfoApi sends, while the _cn title fields are only displayed.
     */
    @Override
    protected void updateViews() {
        cover = userInfoEntity.getCover();
        nickname = userInfoEntity.getNickname();
        sex = userInfoEntity.getSex();
        birth = userInfoEntity.getBirth();
        origin_prov = userInfoEntity.getOrigin_prov();
        job = userInfoEntity.getJob();
        height = userInfoEntity.getHeight();
        education = userInfoEntity.getEducation();
        body_shape = userInfoEntity.getBody_shape();
        finding_relation = userInfoEntity.getFinding_relation();
        gone_splace = userInfoEntity.getGone_splace();
        doing_cool = userInfoEntity.getDoing_cool();
        happy_sources = userInfoEntity.getHappy_sources();
        happy_source_tag = userInfoEntity.getHappy_source_tag();
        coverPath = userInfoEntity.getCoverPath();
        origin_prov_cn = userInfoEntity.getOrigin_prov_cn();
        job_cn = userInfoEntity.getJob_cn();
        education_cn = userInfoEntity.getEducation_cn();
        body_shape_cn = userInfoEntity.getBody_shape_cn();
        finding_relation_cn = userInfoEntity.getFinding_relation_cn();
        goneSplaceArrBeanList = userInfoEntity.getGone_splace_arr();
        happySourcesArrBeanList = userInfoEntity.getHappy_sources_arr();
        happy_source_tag_cn = userInfoEntity.getHappy_source_tag_cn();

        ImageLoaderV4.getInstance().displayImageByNet(this, coverPath, imgHeader, R.mipmap.ic_launcher, new CenterCrop());
        etNickName.setText(nickname);
        // Sex code "1" shows 男, and any other non-null code shows 女.
        tvSex.setText(sex.equals("1") ? "男" : "女");
        // birth holds Unix seconds as a string, so it is multiplied by 1000 to get the
        // milliseconds formatTimeDifference3 takes; e.g. "946684800" becomes 946684800000.
        tvBirthday.setText(TimeUtils.formatTimeDifference3(Long.parseLong(birth) * 1000));
        tvJg.setText(origin_prov_cn);
        tvPosition.setText(job_cn);
        etHeight.setText(height);
        tvXl.setText(education_cn);
        tvSx.setText(body_shape_cn);
        tvFindLink.setText(finding_relation_cn);
        // Place titles are joined by commas with no leading comma; e.g. titles A and B give "A,B".
        // gone_splace keeps the server's id string as read.
        if (goneSplaceArrBeanList != null && goneSplaceArrBeanList.size() > 0) {
            String listTextToServer = "";
            for (int i = 0; i < goneSplaceArrBeanList.size(); i++) {
                listTextToServer += (TextUtils.isEmpty(listTextToServer) ? "" : ",") + goneSplaceArrBeanList.get(i).getTitle();
            }
            tvLocation.setText(listTextToServer);
        }
        etDoWork.setText(doing_cool);
        tvMainLabel.setText(happy_source_tag_cn);
        // Rebuilt from the stored id and title so that it can be passed to MainLabelActivity as
        // commonLabelEntity.
        commonLabelEntity = new CommonLabelEntity(happy_source_tag, happy_source_tag_cn);

        if(happySourcesArrBeanList!=null && happySourcesArrBeanList.size()>0){
            for(int i=0;i<happySourcesArrBeanList.size();i++){
                // Each bean becomes an id/title label for the grid.
                commonLabelEntityList.add(new CommonLabelEntity(happySourcesArrBeanList.get(i).getId(),happySourcesArrBeanList.get(i).getTitle()));
            }
            commonLabelAdapter.setNewData(commonLabelEntityList);
            for (int i = 0; i < commonLabelEntityList.size(); i++) {
                // The adapter map is keyed by label id, so a duplicate id keeps only the last
                // label put.
                commonLabelAdapter.getMap().put(commonLabelEntityList.get(i).getId(), commonLabelEntityList.get(i));
            }
            // commonLabelEntityList2 points at the same list object, not a copy. It keeps that
            // reference when optionApi later reassigns commonLabelEntityList, so HappySourceActivity
            // and MainLabelActivity still receive the happy-source labels.
            commonLabelEntityList2=commonLabelEntityList;
        }

    }

    /**
     * Handles every tappable row. The save branch checks the nickname, its length, the height and
     * the birthday in that order, and stops at the first failure with a toast. Option rows set
     * type before calling optionApi, and rows that open other screens pass the current selection
     * and wait for onActivityResult.
     */
    @OnClick({R.id.tv_birthday, R.id.toolbar_subtitle, R.id.tv_find_link, R.id.ll_select_header,
            R.id.tv_location, R.id.tv_position, R.id.tv_jg, R.id.tv_xl, R.id.tv_sx,
            R.id.ll_happy_source, R.id.ll_main_label, R.id.ll_cola_question})
    public void onViewClicked(View view) {
        // Hides the keyboard before any picker, dialog or screen opens.
        if(KeybordUtils.isSoftShowing(this)){
            KeybordUtils.closeKeybord(etNickName,this);
        }
        switch (view.getId()) {
            case R.id.toolbar_subtitle:
                // Typed fields are read only here, unlike picked fields, which are stored as soon
                // as they are chosen.
                nickname = etNickName.getText().toString();
                if (!checkIsNotNull(nickname)) {
                    showCustomToast("请输入昵称");
                    etNickName.requestFocus();
                    return;
                }
                try {
                    // GBK takes 2 bytes per Chinese character and 1 per ASCII letter, so 12 bytes
                    // allows 6 Chinese characters or 12 Latin letters; e.g. a 7-character Chinese
                    // name is 14 bytes and is rejected.
                    byte[] b = nickname.getBytes("GBK");
                    Log.i("nickLength","" + b.length);
                    if(b.length > 12){
                        showCustomToast("请输入您6个字以内的昵称");
                        etNickName.requestFocus();
                        return;
                    }
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }

                height = etHeight.getText().toString();
                if (!checkIsNotNull(height)) {
                    showCustomToast("请输入您的身高");
                    etHeight.requestFocus();
                    return;
                }
                // Birthday is taken from the shown text, so a date set either by updateViews or by
                // the picker is what gets saved.
                String birthdayStr = tvBirthday.getText().toString();
                if (!checkIsNotNull(birthdayStr)) {
                    showCustomToast("请选择生日");
                    return;
                } else {
                    if (birthdayStr.length() > 0) {
                        // The text is parsed with the pattern yyyy-MM-dd, so both
                        // formatTimeDifference3 in updateViews and the picker's SimpleDateFormat
                        // must write exactly that pattern. The milliseconds are divided by 1000 to
                        // give the seconds string the server takes, the same unit read back in
                        // updateViews.
                        birth = TimeUtils.getTimeStamp(birthdayStr, "yyyy-MM-dd") / 1000 + "";
                    } else {
                        birth = "0";
                    }
                }
                // Optional, so an empty value does not stop the save.
                doing_cool = etDoWork.getText().toString(); //选填
                // All picked id fields already hold their values here, so only the typed fields
                // were read in this branch.
                completeUserInfoApi();
                break;
            case R.id.ll_select_header:
                // Menu position 0 picks from the gallery and position 1 opens the camera, in the
                // order of R.array.selectList.
                final String[] stringItems = getResources().getStringArray(R.array.selectList);
                new BottomListDialog.Builder(this).addMenuListItem(stringItems, new OnClickPositionListener() {
                    public void onClickPosition(int position) {
                        switch (position) {
                            case 0:
                                photoSelectUtils.pickImageAction(selectList);
                                break;
                            case 1:
                                photoSelectUtils.showCameraAction();
                                break;
                        }
                    }
                }).show();
                break;
            // Each option row stores its key in type before optionApi. optionApi reads type both
            // for the request and again when the response arrives.
            case R.id.tv_sx:
                type = "body_shape";
                optionApi();
                break;
            case R.id.tv_xl:
                type = "education";
                optionApi();
                break;
            case R.id.tv_position:
                type = "job";
                optionApi();
                break;
            // Province data comes from getCityArrApi, not from optionApi, and fills its own
            // picker.
            case R.id.tv_jg:
                getCityArrApi();
                break;
            case R.id.tv_location:
                // Passes the previous GonePlaceActivity result back as selectList. The new result
                // arrives under request code GONE_PLACE.
                Intent goneSplaceIdIntent = new Intent(UpdateInfoActivity.this, GonePlaceActivity.class);
                goneSplaceIdIntent.putExtra("selectList", (Serializable) selectGonePlaceList);
                startActivityForResult(goneSplaceIdIntent, GONE_PLACE);
                break;
            case R.id.tv_find_link:
                type = "finding_relation";
                optionApi();
                break;
            case R.id.ll_happy_source:
                Intent happyIntent = new Intent(UpdateInfoActivity.this, HappySourceActivity.class);
                happyIntent.putExtra("isEdit", true);
                happyIntent.putExtra("selectList", (Serializable) commonLabelEntityList2);
                startActivityForResult(happyIntent, HAPPY);
                break;
            case R.id.ll_main_label:
                Intent mainIntent = new Intent(UpdateInfoActivity.this, MainLabelActivity.class);
                mainIntent.putExtra("isEdit", true);
                // MainLabelActivity receives both the happy-source list and the current main
                // label.
                mainIntent.putExtra("selectList", (Serializable) commonLabelEntityList2);
                mainIntent.putExtra("commonLabelEntity", commonLabelEntity);
                startActivityForResult(mainIntent, MAIN_LABEL);
                break;
            case R.id.ll_cola_question:
                // Started without a request code, so this screen sends nothing back to
                // onActivityResult.
                Intent colaIntent = new Intent(UpdateInfoActivity.this,ColaQuestionActivity.class);
                colaIntent.putExtra("isEdit",true);
                startActivity(colaIntent);
                break;
            case R.id.tv_birthday:
                // A new picker is built on every tap, so its range is worked out from the current
                // date each time.
                initCustomTimePicker();
                pvCustomTime.show();
                break;
        }
    }

    /**
     * Grid adapter for happy-source labels. Its map, keyed by id, is refilled after each load.
     */
    private CommonLabelAdapter commonLabelAdapter;
    @BindView(R.id.rv_happy_source)
    RecyclerView rvHappySource;

    /**
     * 【资料完善-编辑】用户完善资料
     */
    private void completeUserInfoApi() {
        // Builds the save request. job, education, gone_splace and doing_cool are sent as empty
        // strings when checkIsNotNull rejects them, and the other fields are sent as held.
        HttpParams params = new HttpParams();
        params.put("cover", cover);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("birth", birth);
        params.put("origin_prov", origin_prov);
        if (checkIsNotNull(job)) {
            params.put("job", job);
        } else {
            params.put("job", "");
        }
        params.put("height", height);
        if (checkIsNotNull(education)) {
            params.put("education", education);
        } else {
            params.put("education", "");
        }
        params.put("body_shape", body_shape);
        params.put("finding_relation", finding_relation);
        if (checkIsNotNull(gone_splace)) {
            params.put("gone_splace", gone_splace);
        } else {
            params.put("gone_splace", "");
        }
        if (checkIsNotNull(doing_cool)) {
            params.put("doing_cool", doing_cool);
        } else {
            params.put("doing_cool", "");
        }
        params.put("happy_sources", happy_sources);
        params.put("happy_source_tag", happy_source_tag);
        // On success a RefreshUserInfoEvent tagged 编辑资料 is posted to EventBus and the screen
        // finishes. Otherwise the screen stays open with the edits intact.
        EasyHttp.post("user/completeuserinfo")
                .params(params)
                .execute(new CustomCallBack<String>(UpdateInfoActivity.this) {
                    @Override
                    public void onPostSuccess(String response) {
                        EventBus.getDefault().post(new RefreshUserInfoEvent("编辑资料"));
                        finish();
                    }
                });
    }

    //头像上传
    private void uploadImgApi() {
        UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {
                //上传进度百分比
                long length = (bytesWritten * 100) / contentLength;
            }
        };
        // Each selected image becomes a part named file, built from its cropped path.
        HttpParams params = new HttpParams();
        for (int i = 0; i < selectList.size(); i++) {
            params.put("file", new File(selectList.get(i).getCutPath()), progressCallBack);
        }
        // The returned id replaces cover, so a save made before this response arrives still sends
        // the earlier cover id.
        EasyHttp.post("file/uploadimg")
                .params(params)
                .execute(new CustomCallBack<String>(UpdateInfoActivity.this, true, false) {
                    @Override
                    public void onPostSuccess(String response) {
                        // Only the id value of the JSON response is kept.
                        cover = JsonUtil.getJsonValuesString(response, "id");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than RESULT_OK are ignored, so cancelling a child screen
        // leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST://图片选择
                    // selectList is replaced by the new pick. The first item's cropped path is
                    // shown at once, and then the upload starts.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    ImageLoaderV4.getInstance().displayImageByNet(this, selectList.get(0).getCutPath(), imgHeader, R.mipmap.ic_launcher, new CenterCrop());
                    uploadImgApi();
                    break;
                case HAPPY:
                    if (null != data) {
                        // clear empties the old list, which commonLabelEntityList2 and the adapter
                        // may also hold. Then both fields point at the returned list.
                        commonLabelEntityList.clear();
                        commonLabelEntityList = (List<CommonLabelEntity>) data.getSerializableExtra("selectList");
                        commonLabelEntityList2=commonLabelEntityList;
                        commonLabelAdapter.setNewData(commonLabelEntityList);
                        for (int i = 0; i < commonLabelEntityList.size(); i++) {
                            commonLabelAdapter.getMap().put(commonLabelEntityList.get(i).getId(), commonLabelEntityList.get(i));
                        }

                        // Ids are joined with commas and then wrapped in a leading and a trailing
                        // comma; e.g. ids 3 and 7 give ",3,7,".
                        String listTextToServer = "";
                        for (int i = 0; i < commonLabelEntityList.size(); i++) {
                            listTextToServer += (TextUtils.isEmpty(listTextToServer) ? "" : ",") + commonLabelEntityList.get(i).getId();
                        }
                        happy_sources = "," + listTextToServer + ",";
                    }
                    break;
                case MAIN_LABEL:
                    if (null != data) {
                        // The returned label sets both the shown title and happy_source_tag, the
                        // id that gets saved.
                        commonLabelEntity = (CommonLabelEntity) data.getSerializableExtra("commonLabelEntity");
                        tvMainLabel.setText(commonLabelEntity.getTitle());
                        happy_source_tag=commonLabelEntity.getId();
                    }
                    break;
                case GONE_PLACE:
                    // Titles are shown and ids are stored, both comma-joined. The ids are also
                    // wrapped in commas; e.g. ids 2 and 5 give ",2,5,".
                    selectGonePlaceList = (List<CommonLabelEntity>) data.getSerializableExtra("selectList");
                    if (selectGonePlaceList != null && selectGonePlaceList.size() > 0) {
                        String listTextToServer = "";
                        String listTextToServerId = "";
                        for (int i = 0; i < selectGonePlaceList.size(); i++) {
                            listTextToServer += (TextUtils.isEmpty(listTextToServer) ? "" : ",") + selectGonePlaceList.get(i).getTitle();
                            listTextToServerId += (TextUtils.isEmpty(listTextToServerId) ? "" : ",") + selectGonePlaceList.get(i).getId();
                        }
                        tvLocation.setText(listTextToServer);
                        gone_splace = "," + listTextToServerId + ",";
                    }else{
                        // An empty or null selection stores an empty gone_splace, and tvLocation
                        // keeps its earlier text.
                        gone_splace = "";
                    }
                    break;
            }
        }
    }

    /**
     * 资料选项 type:选择类型 job:职位 education:学历 body_shape:身材 finding_relation:寻找关系
     */
    private void optionApi() {
        // Requests the option list for the current type. The response replaces
        // commonLabelEntityList, and then the picker opens.
        HttpParams params = new HttpParams();
        params.put("type", type);
        // Body-shape options are filtered by the user's sex code ("男" gives "1", anything else
        // "2", matching the mapping in updateViews). Every other type asks for all codes "0,1,2".
        if (checkIsNotNull(tvSex.getText().toString())) {
            if (type.equals("body_shape")) {
                params.put("sexIds", tvSex.getText().toString().equals("男") ? "1" : "2");
            } else {
                params.put("sexIds", "0,1,2");
            }
        } else {
            params.put("sexIds", "0,1,2");
        }
        EasyHttp.get("user/getoption")
                .params(params)
                .execute(new CustomCallBack<String>(UpdateInfoActivity.this) {
                    @Override
                    public void onPostSuccess(String response) {
                        //响应
                        commonLabelEntityList = GsonUtils.fromJsonList(response, CommonLabelEntity.class);
                        showLabel(type);
                    }
                });
    }

    /**
     * Builds a single-column picker over commonLabelEntityList (or over the sex list for "sex").
     * It preselects the row whose title equals the text shown for that field. On confirm, it
     * writes the chosen title to the view and the chosen id to the matching field.
     */
    private void showLabel(String type) {
        // 条件选择器初始化
        pvCustomOptions = new OptionsPickerBuilder(UpdateInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                switch (type) {
                    // A sex choice changes nothing here.
                    case "sex":
                        break;
                    case "job":
                        tvPosition.setText(commonLabelEntityList.get(options1).getTitle());
                        job = commonLabelEntityList.get(options1).getId();
                        break;
                    case "education":
                        tvXl.setText(commonLabelEntityList.get(options1).getTitle());
                        education = commonLabelEntityList.get(options1).getId();
                        break;
                    case "body_shape":
                        tvSx.setText(commonLabelEntityList.get(options1).getTitle());
                        body_shape = commonLabelEntityList.get(options1).getId();
                        break;
                    case "finding_relation":
                        tvFindLink.setText(commonLabelEntityList.get(options1).getTitle());
                        finding_relation = commonLabelEntityList.get(options1).getId();
                        break;
                    default:
                        break;
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_sort_single, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // In the custom layout, finish calls returnData, which runs
                        // onOptionsSelect with the current position, and then closes the picker.
                        // Cancel only closes it.
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(2)
                .build();
        switch (type) {
            case "sex":
                // The sex list comes from ProvideDataUtils.sexList(), and its items are compared
                // as text with tvSex.
                pvCustomOptions.setPicker(ProvideDataUtils.sexList());
                if (PhoneUtils.checkIsNotNull(tvSex.getText().toString())
                        && ProvideDataUtils.sexList() != null && ProvideDataUtils.sexList().size() > 0) {
                    for (int i = 0; i < ProvideDataUtils.sexList().size(); i++) {
                        if (ProvideDataUtils.sexList().get(i).equals(tvSex.getText().toString())) {
                            pvCustomOptions.setSelectOptions(i);
                            break;
                        }
                    }
                }
                break;
            case "job":
                pvCustomOptions.setPicker(commonLabelEntityList);
                //设置默认选中项
                if (PhoneUtils.checkIsNotNull(tvPosition.getText().toString())
                        && commonLabelEntityList != null && commonLabelEntityList.size() > 0) {
                    for (int i = 0; i < commonLabelEntityList.size(); i++) {
                        if (commonLabelEntityList.get(i).getTitle().equals(tvPosition.getText().toString())) {
                            pvCustomOptions.setSelectOptions(i);
                            break;
                        }
                    }
                }
                break;
            case "education":
                pvCustomOptions.setPicker(commonLabelEntityList);
                //设置默认选中项
                if (PhoneUtils.checkIsNotNull(tvXl.getText().toString())
                        && commonLabelEntityList != null && commonLabelEntityList.size() > 0) {
                    for (int i = 0; i < commonLabelEntityList.size(); i++) {
                        if (commonLabelEntityList.get(i).getTitle().equals(tvXl.getText().toString())) {
                            pvCustomOptions.setSelectOptions(i);
                            break;
                        }
                    }
                }
                break;
            case "body_shape":
                pvCustomOptions.setPicker(commonLabelEntityList);
                //设置默认选中项
                if (PhoneUtils.checkIsNotNull(tvSx.getText().toString())
                        && commonLabelEntityList != null && commonLabelEntityList.size() > 0) {
                    for (int i = 0; i < commonLabelEntityList.size(); i++) {
                        if (commonLabelEntityList.get(i).getTitle().equals(tvSx.getText().toString())) {
                            pvCustomOptions.setSelectOptions(i);
                            break;
                        }
                    }
                }

                break;
            case "finding_relation":
                pvCustomOptions.setPicker(commonLabelEntityList);
                //设置默认选中项
                if (PhoneUtils.checkIsNotNull(tvFindLink.getText().toString())
                        && commonLabelEntityList != null && commonLabelEntityList.size() > 0) {
                    for (int i = 0; i < commonLabelEntityList.size(); i++) {
                        if (commonLabelEntityList.get(i).getTitle().equals(tvFindLink.getText().toString())) {
                            pvCustomOptions.setSelectOptions(i);
                            break;
                        }
                    }
                }
                break;
            default:
                break;

        }
        // The dismiss listener is set after show and does nothing.
        pvCustomOptions.show();
        pvCustomOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });

    }

    /**
     * The earliest allowed date is the fixed value in endDate. The latest is the current month and
     * day 18 years back, and the picker opens on startDate, the first day of that year.
     */
    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        /**默认选中18年前的1月1日**/
        startDate.set(selectedDate.get(Calendar.YEAR) - 18, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(1970, 0, 31);

        Calendar selectedDateText = Calendar.getInstance();
        // The month argument subtracts 1 because Calendar months count from 0; e.g. a value of 5
        // from formatTimeDifference2 selects May.
        selectedDateText.set(selectedDate.get(Calendar.YEAR) - 18, Integer.valueOf(TimeUtils.formatTimeDifference2(System.currentTimeMillis())) - 1, Integer.valueOf(TimeUtils.formatTimeDifference4(System.currentTimeMillis())));

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Locale.CHINA fixes the digits and pattern so the text parses back with
                // "yyyy-MM-dd" on save.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//可以根据需要自行截取数据显示
                birthdayTime = sdf.format(date);
                MyLog.e("birthday", "birthdayTime==" + birthdayTime);
                tvBirthday.setText(sdf.format(date));
            }
        })
                .setDate(startDate)
                .setRangDate(endDate, selectedDateText)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(2)
                .build();
    }

    /**
     * 获取省份地址
     */
    private void getCityArrApi() {
        // Fetches the province tree with cache mode CACHEANDREMOTEDISTINCT under a fixed cache
        // key. It flattens the tree into three parallel lists and then opens the picker.
        EasyHttp.post("other/getcityarr")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheKey("other/getcityarr")
                .cacheDiskConverter(new SerializableDiskConverter())
                .execute(new CustomCallBack<String>(UpdateInfoActivity.this) {
                    @Override
                    public void onPostSuccess(String response) {
                        //响应
                        ArrayList<CityArrEntity> cityArrEntityList = GsonUtils.fromJsonList(response, CityArrEntity.class);
                        // The first level is the parsed list itself.
                        options1Items = cityArrEntityList;
                        for (int i = 0; i < cityArrEntityList.size(); i++) {//遍历省份
                            ArrayList<CityArrEntity.ChildBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<CityArrEntity.ChildBeanX.ChildBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                            // A province with no cities gets one placeholder city and one
                            // placeholder area, so that every province index has matching entries
                            // in options2Items and options3Items.
                            if (cityArrEntityList.get(i).get_child() != null && cityArrEntityList.get(i).get_child().size() > 0) {//州或市不能为空
                                for (int j = 0; j < cityArrEntityList.get(i).get_child().size(); j++) {//州或市遍历
                                    String title = cityArrEntityList.get(i).get_child().get(j).getTitle();
                                    String id = cityArrEntityList.get(i).get_child().get(j).getId();
                                    String pid = cityArrEntityList.get(i).get_child().get(j).getPid();
                                    cityList.add(new CityArrEntity.ChildBeanX(id, title, pid));//添加城市

                                    ArrayList<CityArrEntity.ChildBeanX.ChildBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                                    if (cityArrEntityList.get(i).get_child().get(j) != null) {
                                        // A city with no areas gets one placeholder area whose id
                                        // is "0" and whose title is empty.
                                        if (cityArrEntityList.get(i).get_child().get(j).get_child() != null && cityArrEntityList.get(i).get_child().get(j).get_child().size() > 0) {
                                            City_AreaList.addAll(cityArrEntityList.get(i).get_child().get(j).get_child());
                                        } else {
                                            String _id = "0";
                                            String _title = "";
                                            String _pid = "0";
                                            City_AreaList.add(new CityArrEntity.ChildBeanX.ChildBean(_id, _title, _pid));//添加该城市所有地区数据
                                        }
                                    } else {
                                        String _id = "0";
                                        String _title = "";
                                        String _pid = "0";
                                        City_AreaList.add(new CityArrEntity.ChildBeanX.ChildBean(_id, _title, _pid));//添加该城市所有地区数据
                                    }
                                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                                }
                            } else {
                                String id = "0";
                                String title = "";
                                String pid = "0";
                                cityList.add(new CityArrEntity.ChildBeanX(id, title, pid));

                                ArrayList<CityArrEntity.ChildBeanX.ChildBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                                String _id = "0";
                                String _title = "";
                                String _pid = "0";
                                City_AreaList.add(new CityArrEntity.ChildBeanX.ChildBean(_id, _title, _pid));//添加该城市所有地区数据


                                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                            }
                            /**
                             * 添加城市数据
                             */
                            options2Items.add(cityList);

                            /**
                             * 添加地区数据
                             */
                            options3Items.add(Province_AreaList);
                        }
                        // The picker opens only after all three lists are filled, inside the
                        // response callback.
                        showCityPickerView();
                    }
                });
    }

    /**
     * 选择城市
     */
    private void showCityPickerView() {// 弹出条件选择器
        //条件选择器
        pvCustomOptions2 = new OptionsPickerBuilder(UpdateInfoActivity.this, new OnOptionsSelectListener() {
            // Only the province level is read: its title is shown and its id becomes origin_prov.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                /**
                 * 使用省份数据
                 */
                tx = options1Items.get(options1).getPickerViewText();
                origin_prov = options1Items.get(options1).getId();
                tvJg.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_sort_single2, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions2.returnData();
                                pvCustomOptions2.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions2.dismiss();
                            }
                        });
                    }
                })
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(2)
                .build();
        // A single level is set, so the select callback reads only options1.
        pvCustomOptions2.setPicker(options1Items);
        pvCustomOptions2.show();
    }
}

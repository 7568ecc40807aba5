/*
 * Collects a new user's profile on one screen and, once the required fields pass validation,
 * uploads the avatar and hands the filled profile entity to the next screen. Each form row opens
 * its own picker: sex comes from a local list, while education, job, body shape and relation
 * options are fetched from the server. Native province comes from a cached city tree, and visited
 * places come back from another activity through a request code. Each picker writes its title into
 * a TextView and, except for sex, its id into the shared CompleteInfoEntity, which the Next button
 * completes and sends on after the image upload succeeds. Separately, a one-shot location request
 * started in initViews stores province, city and coordinates in Hawk, and the client is released
 * in onDestroy.
 */
package com.zm.colameet.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.orhanobut.hawk.Hawk;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CityArrEntity;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.entity.CompleteInfoEntity;
import com.zm.colameet.entity.LocationEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.JsonUtil;
import com.zm.colameet.utils.KeybordUtils;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.PhotoSelectUtils;
import com.zm.colameet.utils.TimeUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.utils.imageload.ImageLoaderV4;
import com.zm.colameet.views.EditInputFilter;
import com.zm.colameet.views.ShapeImageView;
import com.zm.colameet.views.dialogview.BottomListDialog;
import com.zm.colameet.views.dialogview.OnClickPositionListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;


public class PerfectInfoActivity extends BaseActivity {

    @BindView(R.id.img_header)
    ShapeImageView imgHeader;
    @BindView(R.id.ll_select_header)
    LinearLayout llSelectHeader;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_xl)
    TextView tvXl;
    @BindView(R.id.tv_jg)
    TextView tvJg;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_do_work)
    EditText etDoWork;
    @BindView(R.id.et_height)
    EditText etHeight;
    @BindView(R.id.tv_sx)
    TextView tvSx;
    @BindView(R.id.tv_find_link)
    TextView tvFindLink;
    @BindView(R.id.tv_next)
    SuperTextView tvNext;
    /**
     * Runs the gallery and camera actions for the avatar; the chosen image is read back in
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private PhotoSelectUtils photoSelectUtils=new PhotoSelectUtils(this);
    /**
     * Chosen avatar media, replaced wholesale by each picker result. A non-empty list is the first
     * condition the Next button checks, and the upload sends each entry's cropped path.
     */
    private List<LocalMedia> selectList=new ArrayList<>();
    private String birthdayTime="";
    private TimePickerView pvCustomTime;
    /**
     * Shared between optionApi, which sends it, and that call's response handler, which passes it
     * to showLabel to pick the target row and entity field.
     */
    private String type="";//当前选项类型  性别，学历，职位，身型，找个关系
    /**
     * pvCustomOptions is the single-column label picker and is rebuilt on every showLabel call;
     * pvCustomOptions2 is the province picker.
     */
    private OptionsPickerView pvCustomOptions,pvCustomOptions2;
    /**
     * Holds the latest optionApi response. Every label type except sex reads titles and ids from
     * it, so a picker index refers to whichever type was fetched last.
     */
    private List<CommonLabelEntity> commonLabelEntityList=null;
    /**
     * Passed to GonePlaceActivity in the selectList extra and replaced by the list read back from
     * the same key.
     */
    private List<CommonLabelEntity> selectGonePlaceList=null;//选择去过的地方
    /**
     * Request code that separates the visited-places result from the avatar result in
     * onActivityResult.
     */
    private final static int GONE_PLACE=256;//选择去过的地方
    /**
     * Filled in step by step by the pickers and by the Next validation, then sent whole to
     * HappySourceActivity after the avatar upload.
     */
    private CompleteInfoEntity completeInfoEntity=new CompleteInfoEntity();//完善资料实体bean
    /**
     * Created only on the first successful location result; its callback stores the province and
     * city codes.
     */
    private CommonApiUtils commonApiUtils;//通过经纬度获取省市信息

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Cleared on the first successful location result, so later callbacks only log and the
     * store-and-lookup work runs once.
     */
    private boolean isFirstLocation = true;// 是否尚未处理过定位结果

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_perfect_info;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("完善资料");

        // initLocation must come first, because startLocation uses the client and the option
        // object it creates.
        initLocation();
        startLocation();

        //身高输入过滤
        InputFilter[] filters = {new EditInputFilter()};
        // Height text reaches the entity raw, so this filter is the only limit on what the user
        // can type.
        etHeight.setFilters(filters);
    }

    @Override
    protected void updateViews() {

    }
    @OnClick({R.id.ll_select_header, R.id.tv_sex,R.id.tv_birthday, R.id.tv_jg, R.id.tv_xl, R.id.tv_position, R.id.tv_location,
            R.id.tv_sx, R.id.tv_find_link,R.id.tv_next})
    public void onViewClicked(View view) {
        // Any open soft keyboard is closed first, whichever row was tapped.
        if(KeybordUtils.isSoftShowing(this)){
            KeybordUtils.closeKeybord(etNickName,this);
        }
        switch (view.getId()) {
            case R.id.ll_select_header://选择头像
                // Index 0 of the menu array opens the gallery and index 1 the camera, so the order
                // of R.array.selectList must match these cases.
                String[] stringArray = getResources().getStringArray(R.array.selectList);
                new BottomListDialog.Builder(this)
                        .addMenuListItem(stringArray, new OnClickPositionListener() {
                            @Override
                            public void onClickPosition(int position) {
                                switch (position) {
                                    case 0:
                                        //从相册选择
                                        photoSelectUtils.pickImageAction(selectList);
                                        break;
                                    case 1:
                                        //拍照
                                        photoSelectUtils.showCameraAction();
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.tv_sex://性别选择
                // Sex is the only picker row not gated by isSelectSex, because the other rows
                // require it first; optionApi also reads it to filter body-shape options.
                showLabel("sex");
                break;
            case R.id.tv_birthday://生日
                if(isSelectSex()) {
                    // The picker is rebuilt on each tap, so its 18-year bounds are recomputed from
                    // the current clock.
                    initCustomTimePicker();
                    pvCustomTime.show();//弹出时间选择器
                }
                break;
            case R.id.tv_jg://籍贯
                if(isSelectSex()) {
                    // Requests the city tree, possibly from the disk cache, and opens the province
                    // picker from its response.
                    getCityArrApi();
                }
                break;
            case R.id.tv_xl://学历选择
                if(isSelectSex()) {
                    // type must be set before optionApi, which sends it and later hands it to
                    // showLabel.
                    type = "education";
                    optionApi();
                }
                break;
            case R.id.tv_position://职位
                if(isSelectSex()) {
                    type = "job";
                    optionApi();
                }
                break;
            case R.id.tv_location://去过的地方
                if(isSelectSex()) {
                    // The current selection goes out as the selectList extra, and the reply is
                    // read from the same key when GONE_PLACE comes back.
                    Intent intent = new Intent(this, GonePlaceActivity.class);
                    intent.putExtra("selectList", (Serializable) selectGonePlaceList);
                    startActivityForResult(intent, GONE_PLACE);
                }
                break;
            case R.id.tv_sx://身形
                if(isSelectSex()) {
                    type = "body_shape";
                    optionApi();
                }
                break;
            case R.id.tv_find_link://找个关系
                if(isSelectSex()) {
                    type = "finding_relation";
                    optionApi();
                }
                break;
            case R.id.tv_next://下一步

                // Checks run nested in this order: avatar, nickname, nickname length, sex,
                // birthday, job, height, body shape, relation. The first failure shows a toast and
                // nothing is uploaded. Education, native province and visited places are not
                // checked, and the work description is optional.
                if(selectList!=null&&selectList.size()!=0){
                    String nickName=etNickName.getText().toString();
                    if(checkIsNotNull(nickName)){

                        try {
                            // Length is measured in GBK bytes, where a Chinese character takes two
                            // bytes and an ASCII character one. A limit of 12 therefore allows six
                            // Chinese characters or twelve letters; seven Chinese characters give
                            // 14 bytes and are rejected.
                            byte[] bytes = nickName.getBytes("GBK");
                            Log.i("haxizhi",bytes.length+"");

                            if (bytes.length>12){
                                showCustomToast("请输入您6个字以内的昵称");
                                etNickName.requestFocus();
                                return;
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Fields are written into the entity as each check passes, so an earlier
                        // value stays set even when a later check fails.
                        completeInfoEntity.setNickname(nickName);

                        String sex=tvSex.getText().toString();
                        if(checkIsNotNull(sex)){
                            // Any sex text other than the male label is sent as 2.
                            completeInfoEntity.setSex(sex.equals("男")?"1":"2");

                            String time= tvBirthday.getText().toString();
                            if(checkIsNotNull(time)){
                                if(checkIsNotNull(tvPosition.getText().toString())){//判断职位
                                    if(time.length()>0){
                                        // The displayed yyyy-MM-dd text, the same pattern the time
                                        // picker writes, is converted by TimeUtils and divided by
                                        // 1000 before being stored as a string.
                                        long tTime=TimeUtils.getTimeStamp(time,"yyyy-MM-dd")/1000;//转成时间戳
                                        time=tTime+"";
                                        completeInfoEntity.setBirth(time);
                                    }else {
                                        completeInfoEntity.setBirth("0");
                                    }

                                    //设置身高
                                    String height=etHeight.getText().toString();
                                    if(checkIsNotNull(height)){
                                        completeInfoEntity.setHeight(height);

                                        //判断身型
                                        if(checkIsNotNull(tvSx.getText().toString())){
                                            //判断找个关系
                                            if(checkIsNotNull(tvFindLink.getText().toString())){
                                                //从什么地方来是非必填项

                                                //干什么的
                                                String doing=etDoWork.getText().toString();
                                                if(checkIsNotNull(doing)){
                                                    completeInfoEntity.setDoing_cool(doing);
                                                }


                                                // Only this call moves forward; the next screen
                                                // opens from its success callback, not here.
                                                uploadImgApi();

                                            }else {
                                                showCustomToast("请选择哪种关系");
                                            }
                                        }else {
                                            showCustomToast("请选择您的身型");
                                        }

                                    }else {
                                        showCustomToast("请输入您的身高");
                                        etHeight.requestFocus();
                                    }
                                }else {
                                    showCustomToast("请选择您的职业");
                                }
                            }else {
                                showCustomToast("请选择生日");
                            }

                        }else {
                            showCustomToast("请选择性别");
                        }

                    }else {
                        showCustomToast("请输入昵称");
                        etNickName.requestFocus();
                    }

                }else {
                    showCustomToast("请上传头像");
                }

                break;
        }
    }

    //照相结果回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调，显示裁剪后的图片
                    selectList = PictureSelector.obtainMultipleResult(data);

                    ImageLoaderV4.getInstance().displayImageByNet(this, selectList.get(0).getCutPath(),
                            imgHeader, R.mipmap.ic_launcher, new CenterCrop());
                    break;
                case GONE_PLACE://去过那里
                    selectGonePlaceList=(List<CommonLabelEntity>)data.getSerializableExtra("selectList");

                    if(selectGonePlaceList!=null&&selectGonePlaceList.size()>0){
                        String title="";
                        String id="";

                        // Titles and ids are joined with commas. For places titled A and B with
                        // ids 3 and 7, the row shows A,B and the entity stores ,3,7, with a comma
                        // at each end.
                        for(int i=0;i<selectGonePlaceList.size();i++){
                            title+=(TextUtils.isEmpty(title)?"":",")+selectGonePlaceList.get(i).getTitle();
                            id+=(TextUtils.isEmpty(id)?"":",")+selectGonePlaceList.get(i).getId();
                        }

                        tvLocation.setText(title);
                        completeInfoEntity.setGone_splace(","+id+",");
                    }else {
                        // An empty or missing selection clears the stored id list and the label.
                        tvLocation.setText("");
                        // Keeps the label and the stored ids in agreement when nothing is chosen.
                        completeInfoEntity.setGone_splace("");
                    }
                    break;
            }
        }
    }

    //上传图片
    private void uploadImgApi( ) {
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = bytesRead * 100 / contentLength;
            }
        };

        // Every selected file is added under the same file key with the same progress callback,
        // using its cropped path.
        HttpParams paramsOne=new HttpParams();
        //upload file
        for(int i=0;i<selectList.size();i++){
            paramsOne.put("file", new File(selectList.get(i).getCutPath()),callBack);
        }
        EasyHttp.post("file/uploadimg")
                .params(paramsOne)
                .execute(new CustomCallBack<String>(this, true, false) {
                    @Override
                    public void onPostSuccess(String json) {
                        // The response's id becomes the profile cover, and its url becomes the
                        // chat avatar below.
                        String id = JsonUtil.getJsonValuesString(json, "id");
                        String url = JsonUtil.getJsonValuesString(json, "url");
                        completeInfoEntity.setCover(id);

                        //刷新融云中当前用户的信息缓存
                        UserInfo userInfo = new UserInfo(UserHelper.getInstance().getUserId(context), completeInfoEntity.getNickname(), Uri
                                .parse(url));
                        // The extra is a fixed prefix joined to the city that the location
                        // callback stored in Hawk.
                        userInfo.setExtra("23 | "+Hawk.get("LOCATION_CITY"));//为用户提供个性化的信息
                        // Updates the chat SDK's cached profile for this user id, so the new
                        // nickname and avatar url apply there.
                        RongIM.getInstance().refreshUserInfoCache(userInfo);

                        // The cover id was set just above, so the entity carries it when it is
                        // passed as an extra.
                        Intent intentF=new Intent(PerfectInfoActivity.this,HappySourceActivity.class);
                        intentF.putExtra("completeInfoEntity",completeInfoEntity);
                        startActivity(intentF);
                    }
                });
    }

    //option接口  education学历  body_shape身材  job职业  finding_relation找个关系
    private void optionApi(){
        // Body-shape options are filtered to the chosen sex, 1 for the male label and 2 otherwise.
        // Every other type, or any request made while sex is empty, asks for sexIds 0,1,2.
        HttpParams params=new HttpParams();
        params.put("type", type);
        if(checkIsNotNull(tvSex.getText().toString())){
            if(type.equals("body_shape")){
                params.put("sexIds", tvSex.getText().toString().equals("男")?"1":"2");
            }else {
                params.put("sexIds", "0,1,2");
            }
        }else {
            params.put("sexIds", "0,1,2");
        }

        EasyHttp.get("user/getoption")
               .params(params)
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String json) {
                        // The list is replaced before showLabel reads it, and type still holds the
                        // value set by the tapped row.
                        commonLabelEntityList = GsonUtils.fromJsonList(json, CommonLabelEntity.class);
                        showLabel(type);
                    }
                });

    }

    //展示option选择器
    private void showLabel(final String type){
        int numberType=-1;//number型
        //初始化popwindow--单项选择列表
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                switch (type) {
                    case "sex":
                        tvSex.setText(ProvideDataUtils.sexList().get(options1));
                        break;
                    case "education":
                        tvXl.setText(commonLabelEntityList.get(options1).getTitle());
                        completeInfoEntity.setEducation(commonLabelEntityList.get(options1).getId());
                        break;
                    case "job":
                        tvPosition.setText(commonLabelEntityList.get(options1).getTitle());
                        completeInfoEntity.setJob(commonLabelEntityList.get(options1).getId());
                        break;
                    case "finding_relation":
                        tvFindLink.setText(commonLabelEntityList.get(options1).getTitle());
                        completeInfoEntity.setFinding_relation(commonLabelEntityList.get(options1).getId());
                        break;
                    case "body_shape":
                        tvSx.setText(commonLabelEntityList.get(options1).getTitle());
                        completeInfoEntity.setBody_shape(commonLabelEntityList.get(options1).getId());
                        break;

                }
            }
        }).setLayoutRes(R.layout.pickerview_custom_sort_single, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the picker report its current position to the select
                        // listener above; dismiss alone, as on cancel, leaves every value
                        // unchanged.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setLineSpacingMultiplier(2.0f).build();

        // Maps the type string to a picker case: sex 0, job 1, education 2, body shape 3, finding
        // relation 4.
        switch (type) {
            case "sex":
                numberType=0;
                break;
            case "education":
                numberType=2;
                break;
            case "job":
                numberType=1;
                break;
            case "finding_relation":
                numberType=4;
                break;
            case "body_shape":
                numberType=3;
                break;
        }
        switch (numberType){
            case 0://sex
                pvCustomOptions.setPicker(ProvideDataUtils.sexList());
                // If the row already shows a value, the wheel starts on the entry whose text
                // matches it; with no match it keeps its default position.
                if(PhoneUtils.checkIsNotNull(tvSex.getText().toString())){
                    if(ProvideDataUtils.sexList()!=null&&ProvideDataUtils.sexList().size()>0){
                        for(int i=0;i<ProvideDataUtils.sexList().size();i++){
                            if(ProvideDataUtils.sexList().get(i).equals(tvSex.getText().toString())){
                                pvCustomOptions.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case 1://工作
                pvCustomOptions.setPicker(commonLabelEntityList);
                // Same preselection as for sex, matching each label title against the job row; the
                // cases below do the same for their own rows.
                if(PhoneUtils.checkIsNotNull(tvPosition.getText().toString())){
                    if(commonLabelEntityList!=null&&commonLabelEntityList.size()>0){
                        for(int i=0;i<commonLabelEntityList.size();i++){
                            if(commonLabelEntityList.get(i).getTitle().equals(tvPosition.getText().toString())){
                                pvCustomOptions.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case 2://学历
                pvCustomOptions.setPicker(commonLabelEntityList);
                if(PhoneUtils.checkIsNotNull(tvXl.getText().toString())){
                    if(commonLabelEntityList!=null&&commonLabelEntityList.size()>0){
                        for(int i=0;i<commonLabelEntityList.size();i++){
                            if(commonLabelEntityList.get(i).getTitle().equals(tvXl.getText().toString())){
                                pvCustomOptions.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case 3://身型
                pvCustomOptions.setPicker(commonLabelEntityList);
                if(PhoneUtils.checkIsNotNull(tvSx.getText().toString())){
                    if(commonLabelEntityList!=null&&commonLabelEntityList.size()>0){
                        for(int i=0;i<commonLabelEntityList.size();i++){
                            if(commonLabelEntityList.get(i).getTitle().equals(tvSx.getText().toString())){
                                pvCustomOptions.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case 4://找个关系
                pvCustomOptions.setPicker(commonLabelEntityList);
                if(PhoneUtils.checkIsNotNull(tvFindLink.getText().toString())){
                    if(commonLabelEntityList!=null&&commonLabelEntityList.size()>0){
                        for(int i=0;i<commonLabelEntityList.size();i++){
                            if(commonLabelEntityList.get(i).getTitle().equals(tvFindLink.getText().toString())){
                                pvCustomOptions.setSelectOptions(i);
                                break;
                            }
                        }
                    }
                }
                break;
        }

        pvCustomOptions.show();

        pvCustomOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
    }

    private void initCustomTimePicker() {
        /**
         * 生日选择器：默认选中18年前的1月1日，
         * 可选范围从1970年1月31日到18年前的今天。
         * Calendar的月份从0-11，所以set时月份也要从0-11
         */
        final Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        selectedDate.set(selectedDate.get(Calendar.YEAR)-18, 0, 1);
        startDate.set(1970, 0, 31);
        Calendar endDate = Calendar.getInstance();
        // The end month and day come from TimeUtils helpers applied to the current time and parsed
        // as integers. One is subtracted from the month because Calendar months start at 0, so a
        // helper result of 3 becomes index 2.
        endDate.set(endDate.get(Calendar.YEAR)-18, Integer.valueOf(TimeUtils.formatTimeDifference2(System.currentTimeMillis()))-1, Integer.valueOf(TimeUtils.formatTimeDifference4(System.currentTimeMillis())));

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The same yyyy-MM-dd pattern the Next button passes to TimeUtils.getTimeStamp, so
                // the shown text can be parsed back.
                SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                birthdayTime = formats.format(date);
                tvBirthday.setText(formats.format(date));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("年","月","日","时","分","秒")
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier((float) 2)
                .build();
    }

    /**
     * Gate for every row except avatar and sex. It shows its own toast when sex is empty, so
     * callers only need to skip their action on false.
     */
    public boolean isSelectSex(){
        if(checkIsNotNull(tvSex.getText().toString())){
            return true;
        }else {
            showCustomToast("请先选择性别");
            return false;
        }
    }

    //获取本地省市信息
    private void getCityArrApi( ) {
        // The response is stored on disk under the endpoint path as cache key, so later taps can
        // be answered from the cache.
        EasyHttp.post("other/getcityarr")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheKey("other/getcityarr")
                .cacheDiskConverter(new SerializableDiskConverter())
                .execute(new CustomCallBack<String>(this) {
                    @Override
                    public void onPostSuccess(String json) {

                        ArrayList<CityArrEntity> list= GsonUtils.fromJsonList(json,CityArrEntity.class);
                        // The province list becomes the first picker level, and the loop below
                        // builds the city and district lists in the same province order.
                        options1Items=list;

                        /**
                         * 添加一级,二级,三级数据
                         */
                        for (int i = 0; i < list.size(); i++) {//遍历省份
                            /**
                             * 添加二级数据
                             */
                            ArrayList<CityArrEntity.ChildBeanX> cityList = new ArrayList<>();//该省的城市列表（第二级）
                            /**
                             * 添加三级数据
                             */
                            ArrayList<ArrayList<CityArrEntity.ChildBeanX.ChildBean>> category_List = new ArrayList<>();//该省的所有地区列表（第三级）

                            // A province with no cities gets one placeholder city and one
                            // placeholder district, each with id 0 and an empty title, so the
                            // second and third levels keep one entry per province index.
                            if(list.get(i).get_child()!=null&&list.get(i).get_child().size()>0){
                                for (int c = 0; c < list.get(i).get_child().size(); c++) {//遍历该省份的所有城市
                                    String cityName =list.get(i).get_child().get(c).getTitle();
                                    String cityId=list.get(i).get_child().get(c).getId();
                                    String cityParent=list.get(i).get_child().get(c).getPid();
                                    cityList.add(new CityArrEntity.ChildBeanX(cityId, cityName, cityParent));//添加城市


                                    ArrayList<CityArrEntity.ChildBeanX.ChildBean> category = new ArrayList<>();//该城市的所有地区列表

                                    if(list.get(i).get_child().get(c)!=null){
                                        // A city with no districts gets one placeholder district,
                                        // keeping one district list per city.
                                        if(list.get(i).get_child().get(c).get_child()!=null&&list.get(i).get_child().get(c).get_child().size()>0){
                                        category.addAll(list.get(i).get_child().get(c).get_child());
                                        }else {
                                            category.add(new CityArrEntity.ChildBeanX.ChildBean("0", "", "0"));
                                        }
                                    }else {
                                        category.add(new CityArrEntity.ChildBeanX.ChildBean("0", "", "0"));
                                    }
                                    category_List.add(category);
                                }
                            }else {
                                cityList.add(new CityArrEntity.ChildBeanX("0", "", "0"));
                                ArrayList<CityArrEntity.ChildBeanX.ChildBean> category = new ArrayList<>();//该城市的所有地区列表
                                category.add(new CityArrEntity.ChildBeanX.ChildBean("0", "", "0"));
                                category_List.add(category);
                            }


                            /**
                             * 添加城市数据
                             */
                            options2Items.add(cityList);

                            /**
                             * 添加地区数据
                             */
                            options3Items.add(category_List);
                        }


                        // Only the province level is handed to the picker, so the nested lists
                        // built above are not shown by it.
                        showCityPickerView();
                    }
                });
    }

    /**
     * 选项选择器--只取选中的省份
     */
    private void showCityPickerView() { // 弹出选择器
        pvCustomOptions2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the province is used: its text fills the native-place row and its id
                // becomes origin_prov, while options2 and options3 are ignored.
                String tx =options1Items.get(options1).getPickerViewText();
                String pro=options1Items.get(options1).getId();

                completeInfoEntity.setOrigin_prov(pro);

                tvJg.setText(tx);
            }
        }).setLayoutRes(R.layout.pickerview_custom_sort_single2, new CustomListener() {
            @Override
            public void customLayout(View view) {
                final TextView tvSubmit = (TextView) view.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) view.findViewById(R.id.tv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions2.returnData();
                        pvCustomOptions2.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions2.dismiss();
                    }
                });
            }
        }).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).setLineSpacingMultiplier(2.0f).build();
        pvCustomOptions2.setPicker(options1Items);
        pvCustomOptions2.show();
    }
    /**
     * Three parallel levels of the city tree, indexed by province, then city, then district. They
     * are initialized when the activity is constructed, before any callback uses them.
     */
    private ArrayList<CityArrEntity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityArrEntity.ChildBeanX>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<CityArrEntity.ChildBeanX.ChildBean>>> options3Items = new ArrayList<>();


    @Override
    public void onDestroy() {
        // Releases the location client after the base teardown; destroyLocation also handles a
        // client that was already cleared.
        super.onDestroy();

        //销毁定位
        destroyLocation();

    }

    /**
     * 初始化定位
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(this);
        // 设置定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        // A single high-accuracy request with address lookup, so the callback receives province
        // and city names as well as coordinates.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);// 不优先使用gps
        mOption.setHttpTimeOut(30000);// 网络请求超时时间30秒
        mOption.setInterval(2000);// 定位间隔2秒
        mOption.setNeedAddress(true);// 返回逆地理地址信息
        mOption.setOnceLocation(true);// 单次定位
        mOption.setOnceLocationLatest(false);// 不等待wifi刷新
        // setLocationProtocol is static, so it sets the protocol for every location client in the
        // process, not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 网络请求的协议使用HTTP
        mOption.setSensorEnable(false);// 不使用传感器
        mOption.setWifiScan(true); // 开启wifi扫描
        mOption.setLocationCacheEnable(true); // 使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);// 逆地理信息使用默认语言
        return mOption;
    }

    /**
     * 高德定位回调
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            // Null and error results are only logged. isFirstLocation stays true in those cases,
            // so a later successful callback can still be handled.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    if (isFirstLocation) {
                        // Cleared before any work, so repeated callbacks skip the storage and the
                        // lookup.
                        isFirstLocation = false;

                        MyLog.e("yang", "定位成功==" + "经度: " + amapLocation.getLongitude() + "\n纬度: " + amapLocation.getLatitude());

                        double lat = amapLocation.getLatitude();
                        double lng = amapLocation.getLongitude();

                        // LOCATION_CITY is read again after the avatar upload to build the chat
                        // profile extra.
                        Hawk.put("LOCATION_PRO", amapLocation.getProvince());
                        Hawk.put("LOCATION_CITY", amapLocation.getCity());
                        Hawk.put("LOCATION_LON", lng + "");
                        Hawk.put("LOCATION_LAT", lat + "");

                        // Its callback saves the province and city codes from the returned
                        // LocationEntity under PRO_CODE and CITY_CODE.
                        commonApiUtils = new CommonApiUtils(PerfectInfoActivity.this, new CommonApiUtils.LocationListener() {
                            @Override
                            public void onLocationListener(LocationEntity locationEntity) {
                                MyLog.e("yang", locationEntity.getCityName());
                                Hawk.put("PRO_CODE", locationEntity.getProvCode());
                                Hawk.put("CITY_CODE", locationEntity.getCityCode());
                            }
                        });
                        // The client is stopped right after this lookup starts, so no further
                        // location results are requested.
                        commonApiUtils.getLocation();
                        //停止定位
                        locationClient.stopLocation();
                    } else {
                        MyLog.e("yang", "定位停止");
                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                    MyLog.e("yang", "定位失败==" + "错误码:" + amapLocation.getErrorCode() + "\n" +
                            amapLocation.getErrorInfo() + "\n错误描述:" + amapLocation.getLocationDetail());
                }
            } else {
                MyLog.e("yang", "定位失败");
            }
        }
    };

    /**
     * 开始定位
     */
    private void startLocation(){
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void destroyLocation(){
        // The null check lets this run even if the client was never built or was already released.
        // The fields are then nulled so the client is not reused after onDestroy.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

}

/*
 * Builds and submits a date listing: the user writes a description, attaches up to three images,
 * picks a theme, optional tags, a place and a day, then taps release. Startup loads the user
 * profile, the fee configuration and a word list in parallel, and their callbacks fill fields that
 * the release checks read later. Images live in several lists: picker results, chosen earlier
 * (history) images, newly taken or picked local files, and the combined list the grid shows.
 * Release validates the form, checks the free count or the fruit balance for sex "1", uploads any
 * new local files, and then posts the listing with the combined image ids.
 */
package com.zm.colameet.ui.releasemeet;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;
import com.zm.colameet.R;
import com.zm.colameet.adapter.GridImageAdapter2;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.CommonLabelEntity;
import com.zm.colameet.entity.LocationEntity;
import com.zm.colameet.entity.MoreUploadImgEntity;
import com.zm.colameet.entity.OtherConfigEntity;
import com.zm.colameet.entity.UserInfoEntity;
import com.zm.colameet.eventbus.RefreshUserInfoEvent;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.location.LocationActivity;
import com.zm.colameet.ui.mine.RechargeActivity;
import com.zm.colameet.utils.CommonApiUtils;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.KeybordUtils;
import com.zm.colameet.utils.MyLengthFilter;
import com.zm.colameet.utils.MyLog;
import com.zm.colameet.utils.PhoneUtils;
import com.zm.colameet.utils.PhotoSelectUtils;
import com.zm.colameet.utils.TimeUtils;
import com.zm.colameet.utils.UserHelper;
import com.zm.colameet.views.CommonCommitDialog;
import com.zm.colameet.views.FullyGridLayoutManager;
import com.zm.colameet.views.PopReleaseMeetUtils;
import com.zm.colameet.views.ReleaseFreeDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ReleaseMeetActivity extends BaseActivity {


    /**
     * Request codes for the theme, tag, place and history-image screens; onActivityResult tells
     * the returns apart by these values, so they must differ from each other and from
     * PictureConfig.CHOOSE_REQUEST.
     */
    public static final int MEET_THEME = 256;
    public static final int MEET_LABEL = 258;
    public static final int MEET_ADDRESS = 259;
    public static final int SELECT_IMG = 260;
    @BindView(R.id.tv_center)
    TextView tvCenter;

    @BindView(R.id.ll_back)
    LinearLayout llBack;

    @BindView(R.id.ll_release)
    LinearLayout llRelease;

    @BindView(R.id.img_right)
    ImageView imgRight;

    @BindView(R.id.ll_object)
    LinearLayout llObject;

    @BindView(R.id.tv_object)
    TextView tvTheme;

    @BindView(R.id.ll_label)
    LinearLayout llLabel;

    @BindView(R.id.tv_label)
    TextView tvLabel;

    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.ll_time)
    LinearLayout llTime;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.et_des)
    EditText etDes;

    @BindView(R.id.rv_img)
    RecyclerView rvImg;

    @BindView(R.id.tv_cola_num)
    TextView tvColaNum;

    @BindView(R.id.tv_release_num)
    TextView tvReleaseNum;

    /**
     * Set only by the user-info callback; until that response arrives it is null, yet the
     * history-image picker and the release fee check read it.
     */
    private UserInfoEntity mUerInfoEntity;
    /**
     * Set only by the config callback; the paid branch of the release check and the success dialog
     * read the publish cost from it.
     */
    private OtherConfigEntity mOtherConfigEntity;
    private CommonApiUtils userInfoApiUtils, locationApiUtils;//刷新用户信息的api接口
    private CommonApiUtils configApiUtils;//获取后台配置字段的api接口

    private GridImageAdapter2 mAdapter;


    private PopReleaseMeetUtils popReleaseMeetUtils;

    /**
     * Holds "1" or "2"; every switch on it has cases for just those two values, so any other value
     * makes release and the success handler do nothing.
     */
    private String sex;

    /**
     * selectList1 holds the latest picker result, selectList2 the history images, selectList4 the
     * new local files that still need uploading, and selectList3 every image in display order,
     * which is the list handed to the grid adapter.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();

    /**
     * Upper bound on attached images; each picker is asked only for the slots that remain, for
     * example 3 - 1 shown = 2.
     */
    private int maxSelectNum = 3;

    private PhotoSelectUtils photoSelectUtils = new PhotoSelectUtils(this);

    private CommonLabelEntity commonLabelEntity = null;
    private List<CommonLabelEntity> commonLabelEntityList = null;

    /**
     * Coordinates start from the stored location and are replaced when a place is picked; the two
     * codes stay null until the reverse lookup for a picked place answers.
     */
    private String longitude, latitude, provCode, cityCode;
    private PoiItem poiItem = null;

    /**
     * Kept as text and parsed with Integer.parseInt when compared against the configured cost, so
     * it must hold digits.
     */
    private String cokeFruit = "0";//可乐果数量
    private boolean isShowFreeDialog = false;//是否显示使用了免费次数的可乐果弹窗

    /**
     * Filled asynchronously by indexApi; checkWord compares against whatever has arrived so far.
     */
    private ArrayList<String> listword = new ArrayList<>();

    /**
     * Reused for the theme, tag and place screens; each click replaces it before launching.
     */
    private Intent launchIntent = null;

    private String meetTime;//约会时间
    private TimePickerView pvCustomTime;

    /**
     * Both are reset at the start of every uploadImg call, so a repeated release starts from an
     * empty state.
     */
    private String commitImg = "";
    private boolean isUpload = false;

    @Override
    protected void updateViews() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_release_meet;
    }

    @Override
    protected void initViews() {
        // Seeds the form from values kept in Hawk storage: the last known coordinates and address
        // become the default place.
        setTranslucentImage();

        longitude = Hawk.get("LOCATION_LON");
        latitude = Hawk.get("LOCATION_LAT");
        tvCenter.setText("发布约会");
        llRelease.setEnabled(true);

        // Sex is read from the stored login data so the cost label shows the right way before the
        // user-info request returns; the callback later overwrites it with the server value.
        sex=UserHelper.getInstance().getLoginEntity().getUserAr().getSex();

        String address = Hawk.get("LOCATION_ADDRESS");
        tvAddress.setText(address);

        switch (sex) {
            /**
             * 男性显示花费可乐果
             */
            case "1":
                tvColaNum.setVisibility(View.VISIBLE);
                break;
            /**
             * 女性不用花费可乐果
             */
            case "2":
                tvColaNum.setVisibility(View.GONE);
                break;
        }

        popReleaseMeetUtils = new PopReleaseMeetUtils(this);


        // The add-image cell opens a bottom sheet with three actions; the listeners are set again
        // on each open, so every tap replaces the earlier ones.
        mAdapter = new GridImageAdapter2(this, R.layout.gv_filter_image, 0, new GridImageAdapter2.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                popReleaseMeetUtils.showBottom();
                popReleaseMeetUtils.getTvTakeCamera().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popReleaseMeetUtils.dismiss();
                        openCamera();
                    }
                });

                popReleaseMeetUtils.getTvOpenImg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popReleaseMeetUtils.dismiss();
                        openImage();
                    }
                });
                popReleaseMeetUtils.getTvSelectImg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popReleaseMeetUtils.dismiss();
                        // History images come from the loaded profile, and the size extra tells
                        // the chooser how many slots remain, for example 3 - 2 shown = 1.
                        Intent intent = new Intent(ReleaseMeetActivity.this, SelectImageActivity.class);
                        intent.putExtra("imgList", (Serializable) mUerInfoEntity.getImgsArr());
                        intent.putExtra("size", maxSelectNum - mAdapter.getList().size());
                        startActivityForResult(intent, SELECT_IMG);
                    }
                });
            }
        });

        // Three columns with a fixed-height manager; the grid shows selectList3 and stops offering
        // the add cell at maxSelectNum.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        rvImg.setLayoutManager(manager);
        rvImg.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
        mAdapter.setList(selectList3);
        mAdapter.setSelectMax(maxSelectNum);
        rvImg.setAdapter(mAdapter);
        // Reads selectList3 by the adapter position, so the two must stay in the same order; only
        // video and audio open a preview, and every other type, images included, does nothing
        // here.
        mAdapter.setOnItemClickListener((position, v) -> {
            if (selectList3.size() > 0) {
                LocalMedia media = selectList3.get(position);
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(ReleaseMeetActivity.this)
                                .externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(ReleaseMeetActivity.this)
                                .externalPictureAudio(media.getPath());
                        break;
                }
            }
        });

        mAdapter.setDeleteItemListener(new GridImageAdapter2.onDeletePicListener() {
            @Override
            public void onDeletePicClick(int position) {
                // A deleted image is removed from the list that tracks its origin as well as from
                // the grid, so later uploads and id lists skip it. The "-9" mime marker is set on
                // history images in onActivityResult.
                LocalMedia localMedia = mAdapter.getList().get(position);

                boolean isHistory = localMedia.getMimeType().equals("-9");
                if (isHistory) {
                    for (int i = 0; i < (selectList2.size()); i++) {
                        // History images are matched by the numeric id parsed from the server
                        // image value when they were added.
                        if (localMedia.getId() == selectList2.get(i).getId()) {
                            selectList2.remove(i);
                        }
                    }
                } else {
                    for (int i = 0; i < selectList4.size(); i++) {
                        // On Android Q and later local files are compared by their copied path, on
                        // older versions by the plain path; uploadImg uses the same choice when it
                        // builds the file parts.
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            if (localMedia.getAndroidQToPath().equals(selectList4.get(i).getAndroidQToPath())) {
                                selectList4.remove(i);
                            }
                        } else {
                            if (localMedia.getPath().equals(selectList4.get(i).getPath())) {
                                selectList4.remove(i);
                            }
                        }
                    }
                }


                mAdapter.getList().remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        etDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isEnable();
            }
        });

        // Caps the description at 200 characters through the project's own filter.
        etDes.setFilters(new InputFilter[]{new MyLengthFilter(200, this)});

        // The profile response refreshes the fruit balance, the sex and the free-release count.
        // For sex "1" a count above zero, for example "2", shows "remaining free releases: 2",
        // hides the cost and sets isShowFreeDialog; zero or an empty value shows the cost instead.
        userInfoApiUtils = new CommonApiUtils(this, new CommonApiUtils.UserInfoListener() {
            @Override
            public void onUserInfoListener(UserInfoEntity userInfoEntity) {
                mUerInfoEntity = userInfoEntity;
                cokeFruit = userInfoEntity.getCoke_fruit();
                sex=userInfoEntity.getSex();

                MyLog.d("yang", "cokeFruit==" + cokeFruit);
                MyLog.d("yang", "bbb_sex==" + sex);

                switch (sex) {
                    /**
                     * 男性显示花费可乐果
                     */
                    case "1":
                        // checkIsNotNull guards parseInt against an empty count; text that is not
                        // a number would still make parseInt throw.
                        if (PhoneUtils.checkIsNotNull(mUerInfoEntity.getRestAddMeetFreeCount()) && Integer.parseInt(mUerInfoEntity.getRestAddMeetFreeCount()) > 0) {
                            tvReleaseNum.setVisibility(View.VISIBLE);
                            tvColaNum.setVisibility(View.GONE);
                            tvReleaseNum.setText(" (剩余免费发布次数：" + userInfoEntity.getRestAddMeetFreeCount() + ")");
                            isShowFreeDialog = true;
                        } else {
                            tvReleaseNum.setVisibility(View.GONE);
                            tvColaNum.setVisibility(View.VISIBLE);
                        }
                        break;
                    /**
                     * 女性不用花费可乐果
                     */
                    case "2":
                        tvColaNum.setVisibility(View.GONE);
                        tvReleaseNum.setVisibility(View.GONE);
                        break;
                }
            }
        });


        // The config response supplies the fruit cost of a release, shown in the cost label and
        // kept for the release check and the success dialog.
        configApiUtils = new CommonApiUtils(this, new CommonApiUtils.ConfigListener() {
            @Override
            public void onConfigListener(OtherConfigEntity otherConfigEntity) {
                tvColaNum.setText("花费可乐果: " + otherConfigEntity.getMAN_PUBLISH_MEETTING_COST_COKE_FRUIT().getValue() + "颗");
                mOtherConfigEntity = otherConfigEntity;
            }
        });


        // Profile, config and the word list are requested together and answer in any order; none
        // of the callbacks waits for another.
        userInfoApiUtils.getUserInfo(UserHelper.getInstance().getUserId(this));
        configApiUtils.configApi();

        MyLog.d("yang", "provCode==" + Hawk.get("PRO_CODE"));
        MyLog.d("yang", "cityCode==" + Hawk.get("CITY_CODE"));

        indexApi();

    }

    @OnClick({R.id.ll_object, R.id.ll_label, R.id.ll_address, R.id.ll_back, R.id.ll_release, R.id.ll_time})
    public void onViewClicked(View view) {
        // Hides the soft keyboard before any row action so pickers and dialogs are not covered.
        if (KeybordUtils.isSoftShowing(this)) {
            KeybordUtils.closeKeybord(etDes, this);
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_object:
                // The current theme and tags are passed in so those screens can show the earlier
                // choice; their results come back through onActivityResult.
                launchIntent = new Intent(this, MeetThemeActivity.class);
                launchIntent.putExtra("themeModel", commonLabelEntity);
                startActivityForResult(launchIntent, MEET_THEME);
                break;
            case R.id.ll_label:
                launchIntent = new Intent(this, MeetSelectLabelActivity.class);
                launchIntent.putExtra("labelModel", (Serializable) commonLabelEntityList);
                startActivityForResult(launchIntent, MEET_LABEL);
                break;
            case R.id.ll_address://发布约会选择地址
                launchIntent = new Intent(this, LocationActivity.class);
                startActivityForResult(launchIntent, MEET_ADDRESS);
                break;
            case R.id.ll_time:
                // The picker is rebuilt on each tap, so its allowed range is worked out again from
                // the current time.
                initCustomTimePicker();
                pvCustomTime.show();
                break;
            case R.id.ll_release://发布按钮
                // Checks run in a fixed order and stop at the first failure with its own toast:
                // text, banned words, at least one image, theme, place, day, then the fee rule.
                if (!PhoneUtils.checkIsNotNull(etDes.getText().toString().trim())) {
                    showCustomToast("请输入约会内容");
                    etDes.requestFocus();
                    return;
                }
                Log.i("iii", "11111");
                // The word check works on the trimmed text and only finds words that are already
                // loaded, so if the list request has not answered yet the check passes.
                if (!checkWord(etDes.getText().toString().trim())) {
                    Log.i("iii", "222222");
                    showCustomToast("请勿输入敏感词汇");
                    return;
                }
                if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                    showCustomToast("请上传图片");
                    return;
                }
                if (!PhoneUtils.checkIsNotNull(tvTheme.getText().toString().trim())) {
                    showCustomToast("请选择主题");
                    return;
                }
                if (!PhoneUtils.checkIsNotNull(tvAddress.getText().toString().trim())) {
                    showCustomToast("请选择约会地点");
                    return;
                }
                if (!PhoneUtils.checkIsNotNull(tvTime.getText().toString().trim())) {
                    showCustomToast("请选择约会时间");
                    return;
                }
                /**
                 * 男性花费可乐果逻辑判断
                 * 当免费发送字段为null或者等于小于0的时候，再去走花费可乐果的字段判断
                 *
                 */
                switch (sex) {
                    case "1":
                        if (PhoneUtils.checkIsNotNull(mUerInfoEntity.getRestAddMeetFreeCount()) && Integer.parseInt(mUerInfoEntity.getRestAddMeetFreeCount()) > 0) {
                            uploadImg();
                        } else {
                            if (PhoneUtils.checkIsNotNull(cokeFruit) && Integer.parseInt(cokeFruit) >= Integer.parseInt(mOtherConfigEntity.getMAN_PUBLISH_MEETTING_COST_COKE_FRUIT().getValue())) {
                                uploadImg();
                            } else {
                                new CommonCommitDialog.Builder(this)
                                        .isShowClose(true)
                                        .setImg(R.mipmap.release_08)
                                        .setTitle("支付失败")
                                        .setDes("您的可乐果不足，请先前去充值")
                                        .setButton("确定")
                                        .setPositiveButton(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // Opens the recharge screen on its second page via
                                                // the currentPage extra; the form stays open so the
                                                // user can return and retry.
                                                Intent intent = new Intent(ReleaseMeetActivity.this, RechargeActivity.class);
                                                intent.putExtra("currentPage", 1);
                                                startActivity(intent);
                                            }
                                        })
                                        .create().show();
                            }
                        }
                        break;
                    // Sex "2" skips every fee check.
                    case "2":
                        uploadImg();
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * 添加约会
     */
    private void addMeetingApi(String img) {
        // Tag ids are joined with commas without a leading separator, for example ids 4 and 9 give
        // "4,9"; with no tags the value is an empty string.
        String cola = "";
        if (commonLabelEntityList != null && commonLabelEntityList.size() > 0) {
            for (int i = 0; i < commonLabelEntityList.size(); i++) {
                cola = cola + (TextUtils.isEmpty(cola) ? "" : ",") + commonLabelEntityList.get(i).getId();
            }
        }

        HttpParams params = new HttpParams();
        params.put("content", etDes.getText().toString().trim());
        params.put("imgs", img);
        // A theme is required by the release checks, so commonLabelEntity is set by the time this
        // runs.
        params.put("meetting_theme", commonLabelEntity.getId());
        params.put("condition_tag", cola);
        params.put("meetting_splace", tvAddress.getText().toString().trim());
        params.put("meetting_lon", longitude);
        params.put("meetting_lat", latitude);
        // The shown day is parsed with the same yyyy-MM-dd pattern the picker writes and then
        // divided by 1000, so the server gets whole seconds.
        params.put("meetting_time", TimeUtils.getTimeStamp(tvTime.getText().toString(), "yyyy-MM-dd") / 1000 + "");
        /**
         * 如果provCode字段不为空而cityCode字段为空,说明所选地址没有请求到城市code
         */
        if (checkIsNotNull(provCode) && !checkIsNotNull(cityCode)) {
            params.put("prov", checkIsNotNull(provCode) ? provCode : "" + Hawk.get("PRO_CODE"));
            params.put("city", "");
        } else {
            params.put("prov", checkIsNotNull(provCode) ? provCode : "" + Hawk.get("PRO_CODE"));
            params.put("city", checkIsNotNull(cityCode) ? cityCode : "" + Hawk.get("CITY_CODE"));
        }

        MyLog.d("yang", "params==" + params.toString());

        // Both the upload and this post pass the same callback flags; the form closes only from
        // the success branches below.
        EasyHttp.post("meetting/addmeetting").params(params).execute(new CustomCallBack<String>(this, true, false) {
            @Override
            public void onPostSuccess(String s) {
                // Tells other screens to reload the user profile, since the balance or free count
                // may have changed.
                EventBus.getDefault().post(new RefreshUserInfoEvent("发布成功"));

                /**
                 * 判断如果是免费发布的
                 */
                switch (sex) {
                    case "1":
                        // The flag was set when the profile showed free releases, so the free
                        // dialog shows a cost of zero, while the paid dialog shows the configured
                        // cost; both close this screen on confirm.
                        if (isShowFreeDialog) {
                            new ReleaseFreeDialog.Builder(ReleaseMeetActivity.this)
                                    .isShowClose(false)
                                    .setImg(R.mipmap.home_01)
                                    .setTitle("本次约会免单")
                                    .setDes("可乐果 -0")
                                    .setDes2("VIP可享免费约一次，祝玩得开心")
                                    .setButton("确定")
                                    .setPositiveButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    })
                                    .create().show();
                        } else {

                            new CommonCommitDialog.Builder(ReleaseMeetActivity.this)
                                    .isShowClose(true)
                                    .setImg(R.mipmap.home_01)
                                    .setTitle("发布成功")
                                    .setDes("您的可乐果 -" + mOtherConfigEntity.getMAN_PUBLISH_MEETTING_COST_COKE_FRUIT().getValue())
                                    .setButton("确定")
                                    .setPositiveButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    })
                                    .create().show();
                        }
                        break;
                    case "2":
                        showCustomToast("发布成功");
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful returns change state; isEnable still runs for every result, cancelled
        // ones included.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MEET_THEME://主题
                    // The theme screen returns the chosen entity under the same key it was sent
                    // with.
                    commonLabelEntity = (CommonLabelEntity) intent.getSerializableExtra("themeModel");
                    tvTheme.setText(commonLabelEntity.getTitle());
                    break;
                case MEET_LABEL://标签
                    commonLabelEntityList = (List<CommonLabelEntity>) intent.getSerializableExtra("labelModel");
                    String labelTitles = "";
                    // Tag titles are joined with commas for display, for example "a" and "b" give
                    // "a,b"; the ids are joined again when the listing is posted.
                    for (int i = 0; i < commonLabelEntityList.size(); i++) {
                        labelTitles = labelTitles + (TextUtils.isEmpty(labelTitles) ? "" : ",") + commonLabelEntityList.get(i).getTitle();
                    }
                    tvLabel.setText(labelTitles);
                    break;
                case MEET_ADDRESS://选择地址
                    if (intent != null) {
                        poiItem = intent.getParcelableExtra("poiItem");
                        // Coordinates are stored as text and sent as such; the province and city
                        // codes come later from an asynchronous reverse lookup, so a release sent
                        // before it answers uses the earlier codes.
                        longitude = poiItem.getLatLonPoint().getLongitude() + "";
                        latitude = poiItem.getLatLonPoint().getLatitude() + "";

                        MyLog.d("yangs", "provCode==" + longitude + "======" + latitude);
                        new CommonApiUtils(this, new CommonApiUtils.LocationListener() {
                            @Override
                            public void onLocationListener(LocationEntity locationEntity) {
                                MyLog.e("yangs", locationEntity.getCityName());
                                provCode = locationEntity.getProvCode();
                                cityCode = locationEntity.getCityCode();

                                MyLog.d("yangs", "provCode==" + provCode);
                                MyLog.d("yangs", "cityCode==" + cityCode);
                            }
                        }).getLocation2(longitude, latitude);


                        // The shown place is the city name followed by the place title, and that
                        // text is posted as the meeting place.
                        tvAddress.setText(poiItem.getCityName() + poiItem.getTitle());
                    }
                    break;
                case SELECT_IMG://选择历史图片回调
                    // Each returned history image becomes a LocalMedia marked with mime "-9" and
                    // an id parsed from its server value, which must be numeric or parseLong
                    // throws. It is added to the history list and to the grid list, and not to the
                    // upload list.
                    List<UserInfoEntity.ImgsArrBean> imgsArr = (List<UserInfoEntity.ImgsArrBean>) intent.getSerializableExtra("selectImgList");
                    for (int i = 0; i < imgsArr.size(); i++) {
                        LocalMedia selectImgModel = new LocalMedia();
                        selectImgModel.setPath(imgsArr.get(i).getImgPath());
                        selectImgModel.setMimeType("-9");
                        selectImgModel.setId(Long.parseLong(imgsArr.get(i).getImg()));
                        selectList2.add(selectImgModel);
                        selectList3.add(selectImgModel);
                    }

                    MyLog.d("yang", "selectList2==" + selectList2.size());

                    mAdapter.notifyDataSetChanged();
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList1.clear();
                    // New picks are appended to both the grid list and the upload list, so they
                    // keep their place in display order behind the images already there.
                    selectList1 = PictureSelector.obtainMultipleResult(intent);
                    MyLog.d("yang", "selectList1==" + selectList1.size());
                    selectList3.addAll(selectList1);
                    selectList4.addAll(selectList1);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        isEnable();
    }


    /**
     * 上传图片
     */
    private void uploadImg() {
        // New local files go up first as parts named files[0], files[1] and so on; with none
        // present the listing is posted at once with the existing history ids.
        isUpload = false;
        commitImg = "";
        HttpParams requestParams = new HttpParams();
        UIProgressResponseCallBack progressResponseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {
                long s = (bytesWritten * 100 / contentLength);
            }
        };

        MyLog.d("yang", "selectList1==" + selectList1.size());
        MyLog.d("yang", "selectList2==" + selectList2.size());

        if (selectList4 != null && selectList4.size() > 0) {
            isUpload = true;
            for (int i = 0; i < selectList4.size(); i++) {
                // The file path follows the same Android Q rule used when deleting, so the files
                // sent match what the grid shows.
                if (SdkVersionUtils.checkedAndroid_Q()) {
                    Log.i("loadType", "11111112");
                    requestParams.put("files[" + i + "]", new File(selectList4.get(i).getAndroidQToPath()), progressResponseCallBack);
                } else {
                    Log.i("loadType", "222223");
                    requestParams.put("files[" + i + "]", new File(selectList4.get(i).getPath()), progressResponseCallBack);
                }
                Log.i("loadType", selectList4.get(i).getRealPath() + "=====" + selectList4.get(i).getAndroidQToPath());
            }
        }
        MyLog.d("yang", "isUpload==" + isUpload);
        MyLog.d("yang", "params==" + requestParams.toString());
        if (isUpload) {
            EasyHttp.post("file/uploadimgs").params(requestParams).execute(new CustomCallBack<String>(ReleaseMeetActivity.this, true, false) {
                @Override
                public void onPostSuccess(String s) {
                    // Walks the grid list in display order: history images add their own id, and
                    // each new image takes the next id the upload returned. For example, grid
                    // [history 12, new A, new B] with returned ids [40, 41] gives "12,40,41". This
                    // relies on the server returning ids in the order the files were sent.
                    MoreUploadImgEntity imgEntity = GsonUtils.fromJson(s, MoreUploadImgEntity.class);
                    String name = "";
                    for (int i = 0; i < selectList3.size(); i++) {
                        boolean isHistory = selectList3.get(i).getMimeType().equals("-9");
                        if (isHistory) {
                            name = name + (TextUtils.isEmpty(name) ? "" : ",") + selectList3.get(i).getId();
                        } else {
                            // If fewer ids come back than new images, the remaining new images add
                            // nothing to the list.
                            if (imgEntity.getArr().size() > 0) {
                                name = name + (TextUtils.isEmpty(name) ? "" : ",") + imgEntity.getArr().get(0).getId();
                                imgEntity.getArr().remove(0);
                            }
                        }
                    }
                    addMeetingApi(name);
                }
            });

        } else {
            // Reached only when there is nothing new to upload, so every grid item is a history
            // image and its id is used directly.
            String name = "";
            for (int i = 0; i < selectList3.size(); i++) {
                name = name + (TextUtils.isEmpty(name) ? "" : ",") + selectList3.get(i).getId();
            }

            addMeetingApi(name);
        }
    }


    //拍照
    private void openCamera() {
        // From Android M on the permissions are requested at run time; RxPermissions emits true
        // only when all of them are granted, and any refusal shows a toast instead of opening the
        // camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(ReleaseMeetActivity.this);
            rxPermission.request(

                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
            ).subscribe(new Consumer<Boolean>() {

                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {

                        // The capture result comes back through onActivityResult, limited to the
                        // slots that remain, for example 3 - 2 shown = 1.
                        photoSelectUtils.showCameraAction2(selectList1, maxSelectNum - mAdapter.getList().size());

                    } else {
                        showCustomToast("权限拒绝");
                    }
                }

            });
        } else {
            photoSelectUtils.showCameraAction2(selectList1, maxSelectNum - mAdapter.getList().size());
        }
    }

    //选择图片
    private void openImage() {
        // Same permission flow as the camera, without audio; picked images come back under
        // PictureConfig.CHOOSE_REQUEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(ReleaseMeetActivity.this);
            rxPermission.request(

                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {


                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {

                        photoSelectUtils.pickImageAction3(selectList1, maxSelectNum - mAdapter.getList().size());

                    } else {
                        showCustomToast("权限拒绝");
                    }
                }

            });
        } else {
            photoSelectUtils.pickImageAction3(selectList1, maxSelectNum - mAdapter.getList().size());

        }
    }

    private void initCustomTimePicker() {
        // The picker opens on today. The start and end dates are built from the same three values,
        // but only the start subtracts one from the second one before Calendar.set, which takes a
        // zero-based month, so the two bounds differ only in their month field.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间

        Calendar startDate = Calendar.getInstance();
        startDate.set(Integer.parseInt(TimeUtils.formatTimeDifference6(System.currentTimeMillis())), Integer.parseInt(TimeUtils.formatTimeDifference2(System.currentTimeMillis())) - 1, Integer.parseInt(TimeUtils.formatTimeDifference4(System.currentTimeMillis())));

        Calendar endDate = Calendar.getInstance();
        endDate.set(Integer.parseInt(TimeUtils.formatTimeDifference6(System.currentTimeMillis())), Integer.parseInt(TimeUtils.formatTimeDifference2(System.currentTimeMillis())), Integer.parseInt(TimeUtils.formatTimeDifference4(System.currentTimeMillis())));

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Shows the picked day as yyyy-MM-dd, the same pattern addMeetingApi parses when
                // it builds the timestamp.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                meetTime = simpleDateFormat.format(date);
                tvTime.setText(meetTime);
                isEnable();
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the wheel selection to onTimeSelect; cancel
                                // only closes the picker and leaves the earlier day in place.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    /**
     * 获取敏感词列表
     */
    private void indexApi() {

        // Requests the word list with no parameters and appends the parsed strings to listword; a
        // failed request leaves the list as it was, and the word check then passes.
        HttpParams params = new HttpParams();


        EasyHttp.get("sensitive/getSensitiveList").params(params).execute(new CustomCallBack<String>(ReleaseMeetActivity.this) {
            @Override
            public void onPostSuccess(String s) {

                Log.i("SENSITIVE", s);
                listword.addAll(GsonUtils.getList(s));


            }
        });

    }

    /**
     * Fails on the first listed word found anywhere in the text as a substring, for example the
     * word "ab" blocks "cabin"; an empty list lets every text pass.
     */
    public boolean checkWord(String text) {
        for (int i = 0; i < listword.size(); i++) {
            if (text.contains(listword.get(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean isEnable() {
        return true;
    }
}

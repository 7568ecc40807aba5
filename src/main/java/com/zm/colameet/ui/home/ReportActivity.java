/*
 * Runs an anonymous-report screen: it loads report reasons from the server, lets the user tap one,
 * attach up to three images by camera or gallery, add a description, and submit. State shared
 * across callbacks is the chosen reason id in type and the picked media in selectList, which the
 * image grid, the picker calls and the upload all read. Submission runs in a fixed order:
 * onViewClicked validates, uploadImg posts the files, and only its success calls reportApi with
 * the comma-joined ids the server returned. A successful report shows a toast and closes the
 * screen.
 */
package com.zm.colameet.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;
import com.zm.colameet.R;
import com.zm.colameet.adapter.GridImageAdapter;
import com.zm.colameet.adapter.ReportAdapter;
import com.zm.colameet.api.CustomCallBack;
import com.zm.colameet.entity.MoreUploadImgEntity;
import com.zm.colameet.entity.ReportInfoEntity;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.utils.GlideEngine;
import com.zm.colameet.utils.GsonUtils;
import com.zm.colameet.utils.PhotoSelectUtils;
import com.zm.colameet.views.FullyGridLayoutManager;
import com.zm.colameet.views.PopMineSelectPicUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.tv_commit)
    SuperTextView tvCommit;
    private ReportAdapter reportAdapter;
    /**
     * Id of the tapped reason; stays null until a row is tapped, and onViewClicked refuses to
     * submit until checkIsNotNull accepts it.
     */
    private String type;
    private PhotoSelectUtils photoSelectUtils = new PhotoSelectUtils(this);
    /**
     * Current attachments; the grid adapter is handed this list, and onActivityResult swaps in a
     * new instance, so the adapter must be re-pointed each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter mAdapter;
    /**
     * Caps both the grid and the picker calls at three attachments.
     */
    private int maxSelectNum = 3;
    private PopMineSelectPicUtils popMineSelectPicUtils;
    /**
     * Sent unchanged as report_to_uid; getStringExtra yields null when the launching Intent has no
     * such extra.
     */
    private String report_to_uid;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("匿名举报");
        report_to_uid = getIntent().getStringExtra("report_to_uid");
        // Starts empty; reportOptionApi fills it once the options request succeeds.
        reportAdapter = new ReportAdapter(new ArrayList<>());
        rvInfo.setLayoutManager(new LinearLayoutManager(this));
        rvInfo.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReportInfoEntity item = reportAdapter.getItem(position);
                // The id goes both to type, for submission, and to the adapter, and the full
                // refresh lets every row redraw against the new choice.
                type = item.getId();
                reportAdapter.setId(item.getId());
                reportAdapter.notifyDataSetChanged();
            }
        });
        popMineSelectPicUtils = new PopMineSelectPicUtils(this);
        // The add tile opens a bottom popup whose two entries close it before starting the camera
        // or gallery flow.
        mAdapter = new GridImageAdapter(this, R.layout.gv_filter_image3, 1, new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                popMineSelectPicUtils.showBottom();
                // The listeners are set again on each add click; setOnClickListener replaces the
                // previous one, so handlers do not pile up.
                popMineSelectPicUtils.getTvTakeCamera().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popMineSelectPicUtils.dismiss();
                        openCamera();
                    }
                });
                popMineSelectPicUtils.getTvOpenImg().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popMineSelectPicUtils.dismiss();
                        openImage();
                    }
                });
            }
        });
        // Four columns, matched by the spacing decoration's column count of four with 4dp gaps.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvImg.setLayoutManager(manager);
        rvImg.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 4), false));
        // The adapter gets this exact list instance, not a copy made here.
        mAdapter.setList(selectList);
        mAdapter.setSelectMax(maxSelectNum);
        rvImg.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, v) -> {
            // Guards against taps when nothing is selected, before indexing into selectList.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // The media's mime type picks the preview: video and audio go to external players,
                // everything else to the image preview opened at the tapped position.
                int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(ReportActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(ReportActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(ReportActivity.this)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //设置屏幕旋转方向
                                .isNotPreviewDownload(false)// 预览图片长按是否可以下载
                                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    @Override
    protected void updateViews() {
        reportOptionApi();
    }

    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        // Reason is checked before screenshots, so with neither present only the reason prompt is
        // shown.
        if (!checkIsNotNull(type)) {
            showCustomToast("请选择举报原因");
            return;
        }
        if (selectList == null || selectList.size() == 0) {
            showCustomToast("请上传相关截图");
            return;
        }
        // Images are uploaded first because the report request needs the ids returned by the
        // upload.
        uploadImg(selectList);
    }

    private void reportOptionApi() {
        EasyHttp.get("report/getoption").execute(new CustomCallBack<String>(this) {
            @Override
            public void onPostSuccess(String response) {
                // The response body is parsed as a JSON array of ReportInfoEntity and replaces the
                // adapter data.
                ArrayList<ReportInfoEntity> dataArr = GsonUtils.fromJsonList(response, ReportInfoEntity.class);
                reportAdapter.setNewData(dataArr);
            }
        });
    }

    private void uploadImg(List<LocalMedia> list) {
        UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long value = bytesRead * 100 / contentLength;
            }
        };
        HttpParams httpParams = new HttpParams();
        // Parts are named files[0], files[1], …; a compressed copy is sent when present, otherwise
        // the original path, and every part shares one progress callback.
        for (int i = 0; i < list.size(); i++) {
            httpParams.put("files[" + i + "]", new File(list.get(i).isCompressed() ?
                    list.get(i).getCompressPath() :
                    list.get(i).getPath()), progressCallBack);
        }
        PostRequest request = EasyHttp.post("file/uploadimgs").params(httpParams);
        request.execute(new CustomCallBack<String>(this, true, false) {
            @Override
            public void onPostSuccess(String response) {
                MoreUploadImgEntity uploadImgEntity = GsonUtils.fromJson(response, MoreUploadImgEntity.class);
                // Builds a comma-separated id string with no leading comma: ids 11, 12, 13 become
                // "11", then "11,12", then "11,12,13"; an empty array gives "".
                String imgstr = "";
                for (int i = 0; i < uploadImgEntity.getArr().size(); i++) {
                    imgstr = imgstr + (TextUtils.isEmpty(imgstr) ? "" : ",") + uploadImgEntity.getArr().get(i).getId();
                }
                // The report is posted only from this success callback, so a failed upload never
                // sends a report.
                reportApi(imgstr);
            }
        });
    }

    private void reportApi(String imgstr) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("imgs", imgstr);
        // The description may be empty; only reason and images are validated.
        params.put("content", etDes.getText().toString());
        params.put("report_to_uid", report_to_uid);
        PostRequest request = EasyHttp.post("report/report").params(params);
        request.execute(new CustomCallBack<String>(this) {
            @Override
            public void onPostSuccess(String response) {
                showCustomToast("举报成功");
                // Closing right after the toast returns the user to the previous screen once the
                // report is accepted.
                finish();
            }
        });

    }

    /**
     * 处理回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled picker leaves the current
        // attachments untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The old instance is emptied, then replaced by the picker's list; setList
                    // re-points the adapter at the new list before the redraw.
                    selectList.clear();
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mAdapter.setSelectMax(maxSelectNum);
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void openCamera() {
        /**
         * 触发相机取照
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(this);
            // RxPermissions emits a single true only when every listed permission is granted; any
            // denial yields false and a toast.
            rxPermission
                    .request(Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                // Current selection and limit are passed along with the request to
                                // showCameraAction4.
                                photoSelectUtils.showCameraAction4(selectList, maxSelectNum);
                            } else {
                                showCustomToast("权限拒绝");
                            }
                        }
                    });
        } else {
            photoSelectUtils.showCameraAction4(selectList, maxSelectNum);
        }
    }

    private void openImage() {
        /**
         * 触发相册
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission
                    .request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    )
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                photoSelectUtils.pickImageAction5(selectList, maxSelectNum);
                            } else {
                                showCustomToast("权限拒绝");
                            }
                        }
                    });
        } else {
            photoSelectUtils.pickImageAction5(selectList, maxSelectNum);
        }
    }
}

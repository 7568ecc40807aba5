/*
 * Launches the PictureSelector camera or gallery with crop and compression settings and asks for
 * the result under PictureConfig.CHOOSE_REQUEST. An instance wraps either a Context or a Fragment,
 * and each launch method reads only one of them: most cast context to Activity, while
 * showCameraAction3 and pickImageAction4 start from fragment. The width, height, ratio and
 * crop-overlay fields, changed through the setters, feed only showCameraAction and
 * pickImageAction. The numbered variants hard-code a 1:1 ratio and take a selection count instead.
 * Every launch uses the same request code, so the caller's result handler cannot tell which picker
 * returned.
 */
package com.zm.colameet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zm.colameet.R;

import java.util.List;

public class PhotoSelectUtils {
    /**
     * Set only by the Context constructor. It must be an Activity for the methods that cast it,
     * and its cache directory receives compressed output.
     */
    private Context context;
    /**
     * Set only by the Fragment constructor. showCameraAction3 and pickImageAction4 launch from it
     * and take the cache directory from its host Activity.
     */
    Fragment fragment;
    /**
     * Passed to glideOverride by showCameraAction and pickImageAction only. Together with imgHight
     * it defaults to 160 by 160.
     */
    private int imgWidth = 160;
    private int imgHight = 160;
    /**
     * Crop aspect ratio as width and height parts, defaulting to 1:1. For example, setting 16 and
     * 9 makes the two configurable methods open a 16:9 crop box.
     */
    private int imgWidthProportion  = 1;
    private int imgHightProportion  = 1;
    /**
     * Defaults to true, so the configurable methods crop with a round overlay unless it is
     * changed. showCropFrame and showCropGrid stay false unless set.
     */
    private boolean circleDimmedLayer = true;
    private boolean showCropFrame;
    private boolean showCropGrid;

    /**
     * Leaves fragment null, so only the methods that use context may be called on this instance.
     */
    public PhotoSelectUtils(Context context) {
        this.context = context;
    }
    /**
     * Leaves context null, so only showCameraAction3 and pickImageAction4 may be called on this
     * instance.
     */
    public PhotoSelectUtils(Fragment fragment) {
        this.fragment = fragment;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    /**
     * Like the other setters, this takes effect on the next launch of showCameraAction or
     * pickImageAction, because the value is read while the picker is being built.
     */
    public void setImgWidth(int imgWidth) {

        this.imgWidth = imgWidth;
    }

    public int getImgHight() {
        return imgHight;
    }

    public void setImgHight(int imgHight) {
        this.imgHight = imgHight;
    }

    public int getImgWidthProportion() {
        return imgWidthProportion;
    }

    public void setImgWidthProportion(int imgWidthProportion) {
        this.imgWidthProportion = imgWidthProportion;
    }

    public int getImgHightProportion() {
        return imgHightProportion;
    }

    public void setImgHightProportion(int imgHightProportion) {
        this.imgHightProportion = imgHightProportion;
    }

    public boolean isCircleDimmedLayer() {
        return circleDimmedLayer;
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
    }

    public boolean isShowCropFrame() {
        return showCropFrame;
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
    }

    public boolean isShowCropGrid() {
        return showCropGrid;
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
    }

    /**
     * 照相功能
     */
    public void showCameraAction() {
        // Camera capture of one image, cropped with the configurable size, ratio and overlay
        // fields. The user may resize, rotate and scale the crop box, and the result is compressed
        // into the context's cache directory. Images below 10 KB skip compression.
        PictureSelector.create((Activity) context)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .previewImage(true)
                .enableCrop(true)
                .compress(true)
                .glideOverride(getImgWidth(), getImgHight())
                .withAspectRatio(getImgWidthProportion(), getImgHightProportion())
                .hideBottomControls(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(isCircleDimmedLayer())
                .showCropFrame(isShowCropFrame())
                .showCropGrid(isShowCropGrid())
                .minimumCompressSize(10)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .compressSavePath(context.getCacheDir().toString())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 选择图片功能
     */
    public void pickImageAction(List<LocalMedia> selectList) {

        // Single selection: min and max are both 1 and selectionMode is SINGLE. selectList marks
        // items already chosen. The result arrives with PictureConfig.CHOOSE_REQUEST (188).
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(getImgWidth(), getImgHight())
                .withAspectRatio(getImgWidthProportion(), getImgHightProportion())
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(isCircleDimmedLayer())
                .showCropFrame(isShowCropFrame())
                .showCropGrid(isShowCropGrid())
                .openClickSound(true)
                .selectionMedia(selectList)
                .minimumCompressSize(10)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .compressSavePath(context.getCacheDir().toString())
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    /**
     * Camera capture that allows up to number images and requires at least one. Each image is
     * cropped to a fixed square with the rectangular frame shown and no free-style resizing.
     * Images below 100 KB skip compression.
     */
    public void showCameraAction2(List<LocalMedia> selectList, int number) {

        PictureSelector.create((Activity)context)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(number)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .enableCrop(true)
                .compress(true)
                .glideOverride(160,160)
                .withAspectRatio(1,1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(true)
                .previewEggs(false)
                .minimumCompressSize(100)
                .compressSavePath(context.getCacheDir().toString())
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }
    /**
     * Same camera launch as showCameraAction2, but cropping is off, so captures go straight to
     * compression, and selectList is passed as the already chosen items.
     */
    public void showCameraAction4(List<LocalMedia> selectList, int number) {

        PictureSelector.create((Activity)context)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(number)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160,160)
                .withAspectRatio(1,1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .selectionMedia(selectList)
                .previewEggs(false)
                .minimumCompressSize(100)
                .compressSavePath(context.getCacheDir().toString())
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }
    /**
     * Fragment counterpart of showCameraAction4. The picker starts from fragment, so the result is
     * delivered through that Fragment, and fragment must be attached because its host Activity
     * supplies the cache directory.
     */
    public void showCameraAction3(List<LocalMedia> selectList, int number) {

        PictureSelector.create(fragment)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(number)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .enableCrop(false)
                .compress(true)
                .glideOverride(160,160)
                .withAspectRatio(1,1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .selectionMedia(selectList)
                .previewEggs(false)
                .minimumCompressSize(100)
                .compressSavePath(fragment.getActivity().getCacheDir().toString())
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }
    /**
     * Multi-select gallery in the library's WeChat theme, capped at number and requiring one pick.
     * It shows four columns, is locked to portrait, and has no camera tile and no original-image
     * toggle. The crop options are set, but cropping stays off, so the picked files are compressed
     * and not cropped.
     */
    public void pickImageAction3(List<LocalMedia> selectList, int number) {
        PictureSelectionModel pictureSelectionModel = PictureSelector
                .create((Activity)context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .maxSelectNum(number)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以关闭
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)//多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(80)// 图片压缩质量 多少可调
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls( false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame( false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)// 是否开启点击声音
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100);// 小于100kb的图片不压缩
        // The picker launches only here, after the whole model is built. The request code must
        // match the caller's check.
        pictureSelectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * Same gallery settings as pickImageAction3, except that selectList is handed to
     * selectionMedia so previously chosen images open already checked.
     */
    public void pickImageAction5(List<LocalMedia> selectList, int number) {
        PictureSelectionModel pictureSelectionModel = PictureSelector
                .create((Activity)context)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .maxSelectNum(number)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以关闭
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)//多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .compressQuality(80)// 图片压缩质量 多少可调
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls( false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame( false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)// 是否开启点击声音
                .selectionMedia(selectList)// 已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100);// 小于100kb的图片不压缩
        // Launches the configured gallery. The selection returns to the Activity's result handler
        // under CHOOSE_REQUEST.
        pictureSelectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * Fragment version of pickImageAction5 with the same gallery settings. The selection result is
     * delivered through fragment rather than an Activity.
     */
    public void pickImageAction4(List<LocalMedia> selectList, int number) {
        PictureSelectionModel pictureSelectionModel = PictureSelector
                .create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .maxSelectNum(number)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isOriginalImageControl(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .compressQuality(80)
                .synOrAsy(true)
                .withAspectRatio(1,1)
                .hideBottomControls( false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame( false)
                .showCropGrid(false)
                .openClickSound(true)
                .selectionMedia(selectList)
                .cutOutQuality(90)
                .minimumCompressSize(100);
        // The picker is started from fragment, so fragment must be attached at this point.
        pictureSelectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }
}

// Stand-in for PictureSelector 2.x's PictureSelectionModel (library not served): the fluent settings of one
// picker request. Every setter returns this. The ones that shape the stand-in's picker are kept (theme,
// maxSelectNum, minSelectNum, imageSpanCount, selectionMode, isReturnEmpty, setRequestedOrientation, isGif,
// enableCrop, compress, compressSavePath, selectionMedia, loadImageEngine); the crop/compress/preview/UI
// options are accepted and do nothing: no file is cropped or compressed, the original path is returned as the
// cut/compress path when enableCrop/compress was asked.
// forResult(requestCode) starts PictureSelectorActivity for a result (from the Fragment when created with one);
// openExternalPreview starts it as an image viewer.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    /**
     * Each model owns its own config, which is sent to the picker in the Intent. The library's
     * model instead resets and fills one shared PictureSelectionConfig instance.
     */
    private final PictureSelectionConfig config = new PictureSelectionConfig();

    PictureSelectionModel(PictureSelector selector, int mode, int chooseMode) {
        this.selector = selector;
        config.mode = mode;
        config.chooseMode = chooseMode;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        PictureSelectionConfig.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE (1) or MULTIPLE (2). */
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    /** Whether confirming with nothing ticked returns an empty result. */
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        config.returnEmpty = returnEmpty;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        config.requestedOrientation = requestedOrientation;
        return this;
    }

    /** Whether GIF files are listed. */
    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    /** Marks the result as cut (cutPath = the original path); no crop screen is shown. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    /** Marks the result as compressed (compressPath = the original path); no file is written. */
    public PictureSelectionModel compress(boolean compress) {
        config.compress = compress;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        config.compressSavePath = path;
        return this;
    }

    /** Media that start ticked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        // Only the paths are kept, so the picker ticks items by path and every other LocalMedia
        // field is dropped. Null items and items without a path are skipped, while the library
        // keeps the given LocalMedia list itself.
        config.selectedPaths = new ArrayList<>();
        if (selectionMedia != null) {
            for (LocalMedia media : selectionMedia) {
                if (media != null && media.getPath() != null) {
                    config.selectedPaths.add(media.getPath());
                }
            }
        }
        return this;
    }

    /** Accepted; no crop screen is shown. */
    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    /** Accepted; thumbnails are sized by the grid. */
    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel isWeChatStyle(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel isWithVideoImage(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel isOriginalImageControl(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel previewImage(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel previewVideo(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel enablePreviewAudio(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel isCamera(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel isZoomAnim(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel synOrAsy(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel hideBottomControls(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel freeStyleCropEnabled(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel circleDimmedLayer(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel showCropFrame(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel showCropGrid(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel openClickSound(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel previewEggs(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel rotateEnabled(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel scaleEnabled(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel isNotPreviewDownload(boolean value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel compressQuality(int value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel cutOutQuality(int value) {
        return this;
    }

    /** Accepted; no effect in the stand-in. */
    public PictureSelectionModel minimumCompressSize(int value) {
        return this;
    }

    /** Starts the picker (or the camera) for a result delivered to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        if (selector.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_CONFIG, config);
        selector.startActivityForResult(intent, requestCode);
    }

    /** Shows medias full-size, starting at position. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (selector.getActivity() == null) {
            return;
        }
        config.mode = PictureSelectionConfig.MODE_PREVIEW;
        Intent intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_CONFIG, config);
        intent.putParcelableArrayListExtra(PictureSelectorActivity.EXTRA_PREVIEW_LIST,
                medias != null ? new ArrayList<>(medias) : new ArrayList<LocalMedia>());
        intent.putExtra(PictureSelectorActivity.EXTRA_PREVIEW_POSITION, position);
        selector.getActivity().startActivity(intent);
    }
}

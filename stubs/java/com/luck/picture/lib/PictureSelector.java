// Stand-in for PictureSelector 2.x's PictureSelector (library not served): the entry point. openGallery /
// openCamera give a PictureSelectionModel whose forResult starts PictureSelectorActivity for a result;
// obtainMultipleResult reads that result. externalPictureVideo/Audio hand the file to the platform's player
// (ACTION_VIEW); a toast says so when no app can play it.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** A picker of the device's media of chooseMode (PictureMimeType.ofImage() etc.). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, PictureSelectionConfig.MODE_GALLERY, chooseMode);
    }

    /** A photo taken with the device's camera app. */
    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, PictureSelectionConfig.MODE_CAMERA, chooseMode);
    }

    /** A model for openExternalPreview, shown in the given theme. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureSelectionConfig.MODE_PREVIEW, PictureConfig.TYPE_ALL)
                .theme(themeStyleId);
    }

    public void externalPictureVideo(String path) {
        viewExternally(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        viewExternally(path, "audio/*");
    }

    /** The picked media in a result Intent of PictureSelectorActivity; empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        data.setExtrasClassLoader(LocalMedia.class.getClassLoader());
        ArrayList<LocalMedia> result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result != null ? result : new ArrayList<LocalMedia>();
    }

    Activity getActivity() {
        return activity;
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private void viewExternally(String path, String type) {
        if (activity == null || path == null) {
            return;
        }
        Uri uri = path.startsWith("content://") || path.startsWith("http://") || path.startsWith("https://")
                ? Uri.parse(path) : PictureFileProvider.uriFor(activity, new File(path));
        if (uri == null) {
            toast(activity, "无法打开该文件");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            toast(activity, "没有可以播放的应用");
        }
    }

    private static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

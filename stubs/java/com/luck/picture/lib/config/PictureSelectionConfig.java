// Stand-in for PictureSelector 2.x's PictureSelectionConfig (library not served): the settings a
// PictureSelectionModel collects, handed to PictureSelectorActivity in its Intent. The image engine cannot
// travel in an Intent, so it is kept in a static field, as the library keeps its config.
package com.luck.picture.lib.config;

import android.content.pm.ActivityInfo;

import com.luck.picture.lib.engine.ImageEngine;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable in this stub, while the library's PictureSelectionConfig implements Parcelable.
 */
public class PictureSelectionConfig implements Serializable {
    public static final int MODE_GALLERY = 0;
    public static final int MODE_CAMERA = 1;
    public static final int MODE_PREVIEW = 2;

    /** Set by loadImageEngine; read by the picker screen. */
    public static ImageEngine imageEngine;

    public int mode = MODE_GALLERY;
    public int chooseMode = PictureConfig.TYPE_ALL;
    public int themeStyleId;
    public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean returnEmpty;
    public boolean enableCrop;
    public boolean compress;
    public boolean isGif = true;
    public String compressSavePath;
    /** Paths ticked when the picker opens (selectionMedia). */
    public ArrayList<String> selectedPaths = new ArrayList<>();
}

// Stand-in for PictureSelector 2.x's PictureConfig (library not served): request code, media types and the
// result extra's key.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    /** selectionMode values. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** The result Intent's ArrayList<LocalMedia> extra. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}

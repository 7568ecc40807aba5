// Stand-in for PictureSelector 2.x's PictureMimeType (library not served): the chooseMode values and
// MIME type tests.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    /** PictureConfig.TYPE_VIDEO / TYPE_AUDIO for video/audio MIME types, else TYPE_IMAGE. */
    public static int getMimeType(String mimeType) {
        if (eqVideo(mimeType)) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    public static boolean eqVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean eqImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }
}

// Stand-in for PictureSelector 2.x's ImageEngine (library not served): the image loader the app hands to
// loadImageEngine (utils.GlideEngine). The picker screen uses loadGridImage for its grid thumbnails and
// loadImage for the full-size preview.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    /** A full-size image (preview). */
    void loadImage(Context context, String url, ImageView imageView);

    /** An album cover thumbnail. */
    void loadFolderImage(Context context, String url, ImageView imageView);

    /** An animated GIF. */
    void loadAsGifImage(Context context, String url, ImageView imageView);

    /** A thumbnail in the picker grid. */
    void loadGridImage(Context context, String url, ImageView imageView);
}

/*
 * Implements the picture library's ImageEngine with Glide, through one lazily created shared
 * instance. Every load first calls canLoad, which follows the context's wrapper chain to its
 * activity and skips the request if that activity is destroyed. The URL is then loaded into the
 * given ImageView in one of four ways: as given, as a GIF, as a fixed-size centre-cropped bitmap
 * for folder covers, or as a centre-cropped thumbnail for grid cells. All four are placed into the
 * view by Glide, so the calls return before the image appears.
 */
package com.zm.colameet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Image loading for the photo picker, done with Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Pixel sizes passed to override, so grid and folder images are decoded small rather than at
     * full resolution.
     */
    private static final int THUMB_SIZE = 200;
    private static final int FOLDER_SIZE = 180;

    private static volatile GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // asBitmap decodes a still image, so an animated file appears as a single frame on a
        // folder cover.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .override(FOLDER_SIZE, FOLDER_SIZE)
                        .transform(new CenterCrop())
                        .placeholder(new ColorDrawable(Color.parseColor("#F6F6F6"))))
                .into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Unlike loadFolderImage, this request has no asBitmap, so Glide picks the decoder and an
        // animated GIF can play in a grid cell.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .override(THUMB_SIZE, THUMB_SIZE)
                        .centerCrop()
                        .placeholder(new ColorDrawable(Color.parseColor("#F6F6F6"))))
                .into(imageView);
    }

    /** Glide refuses loads for a destroyed activity. */
    static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Unwraps ContextWrapper layers until an Activity appears; the check is needed because
        // Glide.with throws for a destroyed activity.
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return !((Activity) c).isDestroyed();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        // Reached when the chain ends in a plain Context, such as the application's, which has no
        // lifecycle to check.
        return true;
    }
}

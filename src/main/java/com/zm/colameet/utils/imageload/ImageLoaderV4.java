/*
 * Starts Glide loads of network image URLs into ImageViews from one shared instance. Both display
 * methods first check the view and the context, and fall back to showPlaceholder for an empty URL.
 * Otherwise they build RequestOptions that show the placeholder while loading and on error, cache
 * on disk, and hand the request to Glide for that view.
 */
package com.zm.colameet.utils.imageload;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zm.colameet.utils.PhoneUtils;

/**
 * Loads network images into ImageViews with Glide (memory and disk cached). An empty URL shows
 * just the placeholder.
 */
public class ImageLoaderV4 {

    private static volatile ImageLoaderV4 instance;

    private ImageLoaderV4() {
    }

    public static ImageLoaderV4 getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderV4.class) {
                if (instance == null) {
                    instance = new ImageLoaderV4();
                }
            }
        }
        return instance;
    }

    /**
     * Shows url in imageView with the given transformation (e.g. CenterCrop); placeholderRes is
     * shown while loading and when the load fails.
     */
    public void displayImageByNet(Context context, String url, ImageView imageView, int placeholderRes,
                                  BitmapTransformation transformation) {
        // A null view, or a context whose activity is destroyed, makes the call do nothing, so the
        // view keeps whatever it already shows.
        if (imageView == null || !canLoad(context)) {
            return;
        }
        if (!PhoneUtils.checkIsNotNull(url)) {
            showPlaceholder(context, imageView, placeholderRes);
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (transformation != null) {
            options = options.transform(transformation);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Shows url centre-cropped and blurred with the given radius (used for locked photos);
     * placeholderRes is shown while loading and when the load fails.
     */
    @SuppressWarnings("unchecked")
    public void displayBlurImage(Context context, String url, ImageView imageView, int placeholderRes, int blurRadius) {
        if (imageView == null || !canLoad(context)) {
            return;
        }
        if (!PhoneUtils.checkIsNotNull(url)) {
            showPlaceholder(context, imageView, placeholderRes);
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new BlurTransformation(blurRadius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    private void showPlaceholder(Context context, ImageView imageView, int placeholderRes) {
        // Cancels a load still running for this view, so it cannot replace the placeholder later.
        Glide.with(context).clear(imageView);
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        } else {
            // Resource 0 means no placeholder, so the view is emptied instead.
            imageView.setImageDrawable(null);
        }
    }

    /** Glide refuses loads for a destroyed activity. */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        // Walks wrapped contexts down to an Activity. A chain with no Activity in it, such as the
        // application context, is always allowed.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return !((Activity) c).isDestroyed();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return true;
    }
}

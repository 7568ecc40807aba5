// Part of the RongCloud IMKit stand-in (SDK not served): loads a user's portrait into the kit's rows with
// Glide (network or local URI); no URI leaves the grey placeholder background.
package io.rong.imkit.widget.adapter;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

class PortraitLoader {

    static void load(ImageView view, Uri uri) {
        if (uri == null || uri.toString().isEmpty()) {
            view.setImageDrawable(null);
            return;
        }
        try {
            Glide.with(view).load(uri).into(view);
        } catch (RuntimeException e) {
            Log.w("PortraitLoader", "cannot load " + uri + ": " + e);
            view.setImageDrawable(null);
        }
    }
}

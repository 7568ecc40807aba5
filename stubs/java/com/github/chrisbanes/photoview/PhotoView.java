// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served with this package): an ImageView with
// the XML constructors. The app never zooms it; it only loads images into it and listens for clicks.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Unlike PhotoView, it has no pinch or double-tap zoom.
 */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

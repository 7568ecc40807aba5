/*
 * Supplies the meet-list guide overlay view, anchored with ANCHOR_TOP and FIT_START at x offset
 * -110 and y offset 76. It also keeps a reference to the view's dismiss image for callers to read
 * or replace.
 */
package com.zm.colameet.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zm.colameet.R;
import com.zm.colameet.views.guideview.Component;

public class MeetListGuideComponent implements Component {
    private ImageView imgDismiss;

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_meet_list_guide, null);
        imgDismiss = ll.findViewById(R.id.img_dismiss);
        return ll;
    }

    /**
     * Returns null until getView has run. After several getView calls, it returns the image from
     * the most recently inflated view.
     */
    public ImageView getImgDismiss() {
        return imgDismiss;
    }

    public void setImgDismiss(ImageView imgDismiss) {
        this.imgDismiss = imgDismiss;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_START;
    }

    @Override
    public int getXOffset() {
        return -110;
    }

    @Override
    public int getYOffset() {
        return 76;
    }
}

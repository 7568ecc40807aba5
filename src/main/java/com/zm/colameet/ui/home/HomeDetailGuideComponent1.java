/*
 * Supplies a guide overlay view for the guideview Component interface, placed with ANCHOR_LEFT and
 * FIT_START at x offset 20 and y offset -70.
 */
package com.zm.colameet.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zm.colameet.R;
import com.zm.colameet.views.guideview.Component;

public class HomeDetailGuideComponent1 implements Component {


    @Override
    public View getView(LayoutInflater inflater) {
        // With a null root, the layout root's own layout params are dropped. The cast throws if
        // that root is not a LinearLayout.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_home_detail_guide1, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_LEFT;
    }

    @Override
    public int getFitPosition() {
        return FIT_START;
    }

    @Override
    public int getXOffset() {
        return 20;
    }

    @Override
    public int getYOffset() {
        return -70;
    }
}

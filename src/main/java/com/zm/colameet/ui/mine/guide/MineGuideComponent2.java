/*
 * Supplies one guide step whose content comes from view_mine_guide2. This is the only step here
 * that uses ANCHOR_BOTTOM, and both of its offsets are positive.
 */
package com.zm.colameet.ui.mine.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zm.colameet.R;
import com.zm.colameet.views.guideview.Component;

public class MineGuideComponent2 implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // The null root means the layout comes back detached, ready for the guide code to place.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_mine_guide2, null);
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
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
        return 10;
    }


}

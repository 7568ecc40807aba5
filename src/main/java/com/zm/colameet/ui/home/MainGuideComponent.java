/*
 * Supplies the main-screen guide overlay view, anchored with ANCHOR_TOP and FIT_END at x offset 30
 * and y offset 20.
 */
package com.zm.colameet.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zm.colameet.R;
import com.zm.colameet.views.guideview.Component;

public class MainGuideComponent implements Component {


    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.view_main_guide, null);
        // Setting any click listener makes the root clickable. Taps on the guide view are consumed
        // by it and then do nothing.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return ll;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }

    @Override
    public int getXOffset() {
        return 30;
    }

    @Override
    public int getYOffset() {
        return 20;
    }
}

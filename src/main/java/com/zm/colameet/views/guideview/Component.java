/*
 * Describes where one guide view goes: Guide's layer calls getView once per show, then on every
 * layout pass reads the anchor, fit and offsets to place that view beside the highlighted
 * rectangle. An anchor outside the constants is placed like ANCHOR_TOP, and a fit outside them
 * like FIT_START.
 */
package com.zm.colameet.views.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One view of a guide, placed next to the highlighted target. getAnchor says on which side of the
 * target it goes, getFitPosition how it lines up along that side, and the offsets (dp) move it
 * from there.
 */
public interface Component {
    /** Left of the target; the component's right edge touches the target's left edge. */
    int ANCHOR_LEFT = 1;
    /** Above the target. */
    int ANCHOR_TOP = 2;
    /** Right of the target. */
    int ANCHOR_RIGHT = 3;
    /** Below the target. */
    int ANCHOR_BOTTOM = 4;
    /** Over the target itself. */
    int ANCHOR_OVER = 5;

    /** Aligned with the target's start: its left edge (top or bottom anchor) or top edge (left or right anchor). */
    int FIT_START = 16;
    /** Aligned with the target's end: its right edge or bottom edge. */
    int FIT_END = 32;
    /** Centred on the target. */
    int FIT_CENTER = 48;

    /**
     * Called once each time the guide is shown, before it is on screen.
     */
    View getView(LayoutInflater inflater);

    /**
     * Read on every layout pass, so a value that changes between passes moves the view.
     */
    int getAnchor();

    /**
     * With ANCHOR_OVER the one value aligns both axes, so FIT_END puts the view in the target's
     * bottom-right corner and FIT_CENTER centres it on the target.
     */
    int getFitPosition();

    /** Horizontal shift in dp, positive to the right. */
    int getXOffset();

    /** Vertical shift in dp, positive downwards. */
    int getYOffset();
}

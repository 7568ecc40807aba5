/*
 * Lays out a grid that measures to its full content size and, once attached, turns off its own
 * nested scrolling when any ancestor is a ScrollView or NestedScrollView.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid manager for picture grids that sit inside a scrolling page. With a wrap_content height the
 * RecyclerView is measured with all its rows (auto-measure), and when it is inside a ScrollView or
 * NestedScrollView its own nested scrolling is turned off, so flings move the whole page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView size itself from its laid-out children when a dimension
        // is wrap_content, instead of taking the whole space the parent offers.
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Checked on every attach, after super. A view placed under a scrolling parent is switched
        // off then; nothing here switches it back on.
        if (hasScrollingParent(view)) {
            view.setNestedScrollingEnabled(false);
        }
    }

    private static boolean hasScrollingParent(RecyclerView view) {
        ViewParent parent = view.getParent();
        // Walks all ancestors, not just the direct parent, so a scroll view several levels up
        // counts.
        while (parent != null) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}

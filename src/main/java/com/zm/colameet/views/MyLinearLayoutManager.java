/*
 * Wraps LinearLayoutManager so that an IndexOutOfBoundsException thrown in a layout pass is logged
 * through MyLog and the pass is dropped instead of the exception propagating. It also turns
 * predictive item animations off. RecyclerView calls both methods itself, and the class holds no
 * state of its own.
 */
package com.zm.colameet.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zm.colameet.utils.MyLog;

/**
 * LinearLayoutManager for the meeting list, whose data is replaced while a refresh and a
 * load-more can overlap: RecyclerView's "Inconsistency detected" IndexOutOfBoundsException in a
 * layout pass is logged instead of crashing the app, and the next pass lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MyLog.e("MyLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }

    /**
     * Predictive animations read stale positions after such data swaps, so they are off.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

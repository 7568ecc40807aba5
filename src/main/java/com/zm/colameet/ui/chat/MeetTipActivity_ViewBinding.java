/*
 * Assigns MeetTipActivity's list and refresh-layout fields from its layout, searching the
 * activity's decor view by default. unbind clears both fields and drops the activity reference;
 * calling it a second time throws IllegalStateException.
 */
package com.zm.colameet.ui.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class MeetTipActivity_ViewBinding implements Unbinder {
    private MeetTipActivity target;

    public MeetTipActivity_ViewBinding(MeetTipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MeetTipActivity_ViewBinding(MeetTipActivity target, View source) {
        this.target = target;

        // Both lookups are required and typed, so a missing or mismatched view fails when binding.
        target.rvMeetTip = Utils.findRequiredViewAsType(source, R.id.rv_meet_tip, "field 'rvMeetTip'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MeetTipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMeetTip = null;
        target.swipeRefresh = null;
    }
}

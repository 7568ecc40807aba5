/*
 * Binds SystemNoticeActivity's RecyclerView and SwipeRefreshLayout fields to views found by id,
 * and unbind clears them again.
 */
package com.zm.colameet.ui.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class SystemNoticeActivity_ViewBinding implements Unbinder {
  private SystemNoticeActivity target;

  /**
   * With no view given, the ids are looked up in the window's decor view, so the activity's
   * content view must already be set.
   */
  public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemNoticeActivity_ViewBinding(SystemNoticeActivity target, View source) {
    this.target = target;

    target.rvMeetTip = Utils.findRequiredViewAsType(source, R.id.rv_meet_tip, "field 'rvMeetTip'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SystemNoticeActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMeetTip = null;
    target.swipeRefresh = null;
  }
}

/*
 * Binds MoreImageActivity's rvImg and swipeRefresh fields to the views with ids rv and
 * swipe_refresh. It looks them up under the activity's decor view or a given root, and nulls both
 * fields on unbind.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class MoreImageActivity_ViewBinding implements Unbinder {
  private MoreImageActivity target;

  @UiThread
  public MoreImageActivity_ViewBinding(MoreImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreImageActivity_ViewBinding(MoreImageActivity target, View source) {
    this.target = target;

    // The lookup is required, so a missing id or a view of another type fails here instead of
    // leaving the field null.
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvImg'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreImageActivity target = this.target;
    // Unbinding works once per binding; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImg = null;
    target.swipeRefresh = null;
  }
}

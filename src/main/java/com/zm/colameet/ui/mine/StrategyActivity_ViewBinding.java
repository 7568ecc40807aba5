/*
 * Butter Knife binding that finds the list and its swipe-refresh container in the activity's view
 * tree, throwing if either id is missing or has the wrong type. unbind nulls both fields and
 * throws when called twice.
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

public class StrategyActivity_ViewBinding implements Unbinder {
  private StrategyActivity target;

  @UiThread
  public StrategyActivity_ViewBinding(StrategyActivity target) {
    // When no root is given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrategyActivity_ViewBinding(StrategyActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind fail at the null check above.
    this.target = null;

    target.rv = null;
    target.swipeRefresh = null;
  }
}

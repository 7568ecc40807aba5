/*
 * Binds BaseLikeFansFragment's list and refresh layout from the given root view, failing if either
 * id is missing. unbind clears both fields and may be called only once.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class BaseLikeFansFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call throws.
   */
  private BaseLikeFansFragment target;

  public BaseLikeFansFragment_ViewBinding(BaseLikeFansFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseLikeFansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeRefresh = null;
  }
}

/*
 * Assigns ColaRecordActivity's list field and refresh-layout field from views found under a root.
 * When no root is given it uses the window's decor view. unbind clears both fields and throws if
 * it is called a second time.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class ColaRecordActivity_ViewBinding implements Unbinder {
  private ColaRecordActivity target;

  public ColaRecordActivity_ViewBinding(ColaRecordActivity target) {
    // With no root given, the lookup searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ColaRecordActivity_ViewBinding(ColaRecordActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ColaRecordActivity target = this.target;
    // A null target means the bindings are already cleared, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeRefresh = null;
  }
}

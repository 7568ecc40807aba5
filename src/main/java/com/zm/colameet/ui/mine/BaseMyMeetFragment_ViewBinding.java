/*
 * Butter Knife binding that fills the fragment's rv and swipeRefresh from the inflated view and
 * nulls them again in unbind.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class BaseMyMeetFragment_ViewBinding implements Unbinder {
  private BaseMyMeetFragment target;

  public BaseMyMeetFragment_ViewBinding(BaseMyMeetFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or has a different view
    // type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseMyMeetFragment target = this.target;
    // unbind may run only once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeRefresh = null;
  }
}

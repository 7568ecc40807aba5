/*
 * Wires MainLabelActivity to its layout: the constructor finds the label RecyclerView and the next
 * button, puts the list on the activity and sends next taps to onViewClicked through a debounced
 * listener; unbind later releases both.
 */
package com.zm.colameet.ui.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class MainLabelActivity_ViewBinding implements Unbinder {
  private MainLabelActivity target;

  private View tvNextView;

  /**
   * Searches from the window decor view, so the activity's content view must be set before this
   * runs or the required lookup fails.
   */
  public MainLabelActivity_ViewBinding(MainLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainLabelActivity_ViewBinding(MainLabelActivity target, View source) {
    this.target = target;

    View view;
    target.rvMyLabel = Utils.findRequiredViewAsType(source, R.id.rv_my_label, "field 'rvMyLabel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyLabel = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}

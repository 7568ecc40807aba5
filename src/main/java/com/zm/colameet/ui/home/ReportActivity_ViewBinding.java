/*
 * Binds ReportActivity's four views by id and routes taps on the commit view to onViewClicked;
 * unbind clears the fields and that listener, and a second unbind call throws
 * IllegalStateException.
 */
package com.zm.colameet.ui.home;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View tvCommitView;

  /**
   * Uses the window's decor view as the root to search for the bound ids.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given field description when an id is absent or has
    // the wrong type.
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", RecyclerView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", SuperTextView.class);
    tvCommitView = view;
    // A debouncing listener drops rapid repeat taps, so one burst triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInfo = null;
    target.rvImg = null;
    target.etDes = null;
    target.tvCommit = null;

    // The listener holds the activity, so it is removed to release it.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}

/*
 * Butter Knife binding for CashAccountActivity: it looks up both input fields and routes taps on
 * tv_commit to onViewClicked, and unbind clears the fields and detaches that listener.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;
import com.zm.colameet.views.MyEditText;

public class CashAccountActivity_ViewBinding implements Unbinder {
  private CashAccountActivity target;

  /**
   * The commit view is kept so that unbind can remove its click listener.
   */
  private View tvCommit;

  public CashAccountActivity_ViewBinding(CashAccountActivity target) {
    // When no root view is given, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CashAccountActivity_ViewBinding(final CashAccountActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MyEditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    tvCommit = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps does not submit the
    // withdrawal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CashAccountActivity target = this.target;
    // Like every Butter Knife unbinder, this may run only once; target is nulled, so a later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etAccount = null;

    tvCommit.setOnClickListener(null);
    tvCommit = null;
  }
}

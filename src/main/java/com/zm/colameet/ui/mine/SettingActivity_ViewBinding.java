/*
 * Butter Knife binding that finds the four clickable rows of the settings screen and routes each
 * click to SettingActivity.onViewClicked. It uses debouncing listeners, which drop a repeat click
 * that arrives before the previous one has settled, so a quick double tap does not open a screen
 * twice. It keeps each view so unbind can detach the listeners, and a second unbind throws.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The view references exist only so unbind can remove their click listeners later.
   */
  private View llXy;

  private View llUpdatePassword;

  private View llYszc;

  private View tvExitLogin;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The quoted method name is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.ll_xy, "method 'onViewClicked'");
    llXy = view;
    // All four listeners call the same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update_password, "method 'onViewClicked'");
    llUpdatePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yszc, "method 'onViewClicked'");
    llYszc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_login, "method 'onViewClicked'");
    tvExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is checked directly here. Only the listeners on the stored views need clearing,
    // not any fields on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the activity.
    llXy.setOnClickListener(null);
    llXy = null;
    llUpdatePassword.setOnClickListener(null);
    llUpdatePassword = null;
    llYszc.setOnClickListener(null);
    llYszc = null;
    tvExitLogin.setOnClickListener(null);
    tvExitLogin = null;
  }
}

/*
 * Binds RegisterActivity's sign-up form. The two-argument constructor assigns every view field on
 * the activity and hooks the SMS button, register button, two document links and the area-code row
 * to onViewClicked with debounced listeners that pass the tapped view, so the activity's switch on
 * view id picks the action. unbind, called once, clears those fields and detaches every listener.
 */
package com.zm.colameet.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.MyEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvGetSmsCodeView;

  private View tvRegisterView;

  private View tvXyView;

  private View tvZcView;

  private View llAreaCodeView;

  /**
   * Uses the window decor view as the root, so the layout must already be in the window.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // llMain and the input fields are only assigned; a missing id or wrong type throws
    // IllegalStateException now rather than leaving a null field.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MyEditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", MyEditText.class);
    // The SMS button is both a field and a click target; the field lets the activity's countdown
    // change its text and clickability.
    view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tvGetSmsCode' and method 'onViewClicked'");
    target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'tvGetSmsCode'", TextView.class);
    tvGetSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyEditText.class);
    target.etPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'etPasswordAgain'", MyEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", SuperTextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onViewClicked'");
    target.tvXy = Utils.castView(view, R.id.tv_xy, "field 'tvXy'", TextView.class);
    tvXyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zc, "field 'tvZc' and method 'onViewClicked'");
    target.tvZc = Utils.castView(view, R.id.tv_zc, "field 'tvZc'", TextView.class);
    tvZcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ll_area_code has no activity field, only a listener, so this binding holds the only
    // reference needed to detach it later.
    view = Utils.findRequiredView(source, R.id.ll_area_code, "method 'onViewClicked'");
    llAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here before touching any
    // field that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
    target.tvAreaCode = null;
    target.etPhone = null;
    target.etSmsCode = null;
    target.tvGetSmsCode = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
    target.tvRegister = null;
    target.tvXy = null;
    target.tvZc = null;

    // Each listener captures the final target, so detaching them keeps the views from still
    // reaching the activity.
    tvGetSmsCodeView.setOnClickListener(null);
    tvGetSmsCodeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvXyView.setOnClickListener(null);
    tvXyView = null;
    tvZcView.setOnClickListener(null);
    tvZcView = null;
    llAreaCodeView.setOnClickListener(null);
    llAreaCodeView = null;
  }
}

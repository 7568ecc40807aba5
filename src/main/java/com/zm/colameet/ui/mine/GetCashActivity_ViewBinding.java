/*
 * Assigns GetCashActivity's ten view fields from views under a root, using the window's decor view
 * by default. Clicks on the WeChat row, the Alipay row and the confirm button all go to
 * onViewClicked together with the clicked view, which tells them apart by id. unbind clears every
 * field, removes the three listeners and can be called only once.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class GetCashActivity_ViewBinding implements Unbinder {
  private GetCashActivity target;

  /**
   * The three click-source views are kept separately so that unbind can remove their listeners.
   * The confirm button has no field in the activity.
   */
  private View llWxView;

  private View llZfbView;

  private View tvSureView;

  public GetCashActivity_ViewBinding(GetCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetCashActivity_ViewBinding(final GetCashActivity target, View source) {
    this.target = target;

    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.tvActuallyMoney = Utils.findRequiredViewAsType(source, R.id.tv_actually_money, "field 'tvActuallyMoney'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvWxTitle = Utils.findRequiredViewAsType(source, R.id.tv_wx_title, "field 'tvWxTitle'", TextView.class);
    target.imgWx = Utils.findRequiredViewAsType(source, R.id.img_wx, "field 'imgWx'", ImageView.class);
    View view;
    // The WeChat row is both a field and a click source. One lookup is cast to LinearLayout for
    // the field and also gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_wx, "field 'llWx' and method 'onViewClicked'");
    target.llWx = Utils.castView(view, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    llWxView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks, then passes the view on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZfbTitle = Utils.findRequiredViewAsType(source, R.id.tv_zfb_title, "field 'tvZfbTitle'", TextView.class);
    target.imgZfb = Utils.findRequiredViewAsType(source, R.id.img_zfb, "field 'imgZfb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zfb, "field 'llZfb' and method 'onViewClicked'");
    target.llZfb = Utils.castView(view, R.id.ll_zfb, "field 'llZfb'", LinearLayout.class);
    llZfbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCashTip = Utils.findRequiredViewAsType(source, R.id.tv_cash_tip, "field 'tvCashTip'", TextView.class);
    // The confirm button is looked up only so it can receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GetCashActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoney = null;
    target.tvActuallyMoney = null;
    target.tvRate = null;
    target.tvWxTitle = null;
    target.imgWx = null;
    target.llWx = null;
    target.tvZfbTitle = null;
    target.imgZfb = null;
    target.llZfb = null;
    target.tvCashTip = null;

    // The listeners capture the activity, so removing them stops these views from holding it after
    // unbinding.
    llWxView.setOnClickListener(null);
    llWxView = null;
    llZfbView.setOnClickListener(null);
    llZfbView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

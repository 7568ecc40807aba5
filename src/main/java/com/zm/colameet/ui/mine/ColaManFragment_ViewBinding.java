/*
 * Connects a ColaManFragment to views found under a given root. It fills the banner, list and
 * discount-text fields, and routes clicks on the paid area to onViewClicked. unbind reverses this
 * and may run only once.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.zm.colameet.R;

public class ColaManFragment_ViewBinding implements Unbinder {
  private ColaManFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View llPaidView;

  public ColaManFragment_ViewBinding(final ColaManFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.rvVip = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'rvVip'", RecyclerView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    View view;
    // The paid area is looked up only to receive the listener, so no fragment field gets it.
    view = Utils.findRequiredView(source, R.id.ll_paid, "method 'onViewClicked'");
    llPaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ColaManFragment target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.rvVip = null;
    target.tvDiscount = null;

    llPaidView.setOnClickListener(null);
    llPaidView = null;
  }
}

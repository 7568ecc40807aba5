/*
 * Connects WomanWalletActivity's annotated fields and click handler to its layout, and undoes this
 * in unbind. The one-argument constructor looks up views in the window's decor view. Each required
 * lookup throws if the id is missing or has the wrong type. Clicks on both views pass through
 * DebouncingOnClickListener to the same onViewClicked, which receives the clicked view.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class WomanWalletActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private WomanWalletActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View tvRecordView;
  private View tvSureView;

  public WomanWalletActivity_ViewBinding(WomanWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WomanWalletActivity_ViewBinding(final WomanWalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    WomanWalletActivity target = this.target;
    // unbind works only once; a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.rv = null;
    target.tvTip = null;

    // Removing the listeners drops their references to the activity, and clearing the fields
    // releases its views.
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

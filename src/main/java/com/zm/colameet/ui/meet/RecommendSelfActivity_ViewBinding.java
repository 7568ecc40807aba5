/*
 * Links RecommendSelfActivity's fields to the views in its layout, and routes clicks on the close
 * icon and the confirm button to onViewClicked. The one-argument constructor looks up the views
 * under the window's decor view. unbind clears the fields and the click listeners, and it can run
 * only once.
 */
package com.zm.colameet.ui.meet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;

public class RecommendSelfActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private RecommendSelfActivity target;

  /**
   * Kept apart from target.imgClose so that unbind can still remove the listener after it has
   * cleared the activity's fields.
   */
  private View imgCloseView;

  private View tvSureView;

  public RecommendSelfActivity_ViewBinding(RecommendSelfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendSelfActivity_ViewBinding(final RecommendSelfActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the id is missing from the layout. The description string names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been posted
    // through, so a fast double tap on confirm calls applyApi only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
    target.llColaFruit = Utils.findRequiredViewAsType(source, R.id.ll_cola_fruit, "field 'llColaFruit'", LinearLayout.class);
    target.tvPaidNum = Utils.findRequiredViewAsType(source, R.id.tv_paid_num, "field 'tvPaidNum'", TextView.class);
    target.tvHaveCola = Utils.findRequiredViewAsType(source, R.id.tv_have_cola, "field 'tvHaveCola'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", SuperTextView.class);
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
    RecommendSelfActivity target = this.target;
    // A second unbind fails here instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.etDes = null;
    target.llColaFruit = null;
    target.tvPaidNum = null;
    target.tvHaveCola = null;
    target.tvSure = null;

    // The listeners are removed so the views keep no reference to the activity after unbinding.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

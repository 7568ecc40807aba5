/*
 * Links ColaQuestionActivity's annotated fields to views in its layout and sends clicks on the
 * confirm view to onViewClicked. unbind later clears those fields and the listener.
 */
package com.zm.colameet.ui.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;

public class ColaQuestionActivity_ViewBinding implements Unbinder {
  private ColaQuestionActivity target;

  private View tvSureView;

  /**
   * Looks views up under the activity window's decor view, so the activity's content has to be set
   * before this constructor runs.
   */
  public ColaQuestionActivity_ViewBinding(ColaQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ColaQuestionActivity_ViewBinding(final ColaQuestionActivity target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout missing one of these ids fails here instead of
    // leaving a null field.
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
    target.rv4 = Utils.findRequiredViewAsType(source, R.id.rv4, "field 'rv4'", RecyclerView.class);
    target.rv5 = Utils.findRequiredViewAsType(source, R.id.rv5, "field 'rv5'", RecyclerView.class);
    target.rv6 = Utils.findRequiredViewAsType(source, R.id.rv6, "field 'rv6'", RecyclerView.class);
    target.rv7 = Utils.findRequiredViewAsType(source, R.id.rv7, "field 'rv7'", RecyclerView.class);
    // The one view fills tvSure and is also kept in tvSureView so unbind can detach its listener;
    // the debouncing listener drops rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    View view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", SuperTextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Works only once: a second call finds target null and throws. It nulls every bound field and
   * removes the click listener, so the view no longer refers to the activity.
   */
  @Override
  public void unbind() {
    ColaQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv1 = null;
    target.rv2 = null;
    target.rv3 = null;
    target.rv4 = null;
    target.rv5 = null;
    target.rv6 = null;
    target.rv7 = null;
    target.tvSure = null;

    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

/*
 * Connects MeetThemeActivity's list field and its confirm handler to the layout, and undoes this
 * in unbind. Each required lookup throws if the id is missing or has the wrong type. The tv_sure
 * click goes through DebouncingOnClickListener to the no-argument onViewClicked.
 */
package com.zm.colameet.ui.releasemeet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class MeetThemeActivity_ViewBinding implements Unbinder {
  private MeetThemeActivity target;

  private View tvSureView;

  public MeetThemeActivity_ViewBinding(MeetThemeActivity target) {
    // Looks up views in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MeetThemeActivity_ViewBinding(final MeetThemeActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MeetThemeActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    // Clearing the listener lets go of the activity it refers to.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

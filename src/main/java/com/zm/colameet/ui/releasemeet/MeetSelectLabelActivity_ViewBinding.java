/*
 * Connects MeetSelectLabelActivity's two view fields and its confirm handler to the layout, and
 * releases them in unbind. Each required lookup throws if the id is missing or has the wrong type.
 * The tv_sure click passes through DebouncingOnClickListener to the no-argument onViewClicked, so
 * the clicked view is not passed on.
 */
package com.zm.colameet.ui.releasemeet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class MeetSelectLabelActivity_ViewBinding implements Unbinder {
  private MeetSelectLabelActivity target;

  private View tvSureView;

  public MeetSelectLabelActivity_ViewBinding(MeetSelectLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * With the one-argument constructor, source is the window's decor view.
   */
  public MeetSelectLabelActivity_ViewBinding(final MeetSelectLabelActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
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
    MeetSelectLabelActivity target = this.target;
    // unbind can run only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvSelectNum = null;

    // Removing the listener stops it from holding a reference to the activity.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}

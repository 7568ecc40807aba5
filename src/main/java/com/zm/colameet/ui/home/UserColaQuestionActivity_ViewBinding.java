/*
 * Connects the activity's seven RecyclerView fields and its tvSure field to views found by id
 * under a root view, and clears those fields again when unbind is called.
 */
package com.zm.colameet.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;

public class UserColaQuestionActivity_ViewBinding implements Unbinder {
  private UserColaQuestionActivity target;

  public UserColaQuestionActivity_ViewBinding(UserColaQuestionActivity target) {
    // With no root given, the activity window's decor view is searched, so the layout must already
    // be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public UserColaQuestionActivity_ViewBinding(UserColaQuestionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type; the quoted
    // field name is used in that error message.
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.rv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'rv2'", RecyclerView.class);
    target.rv3 = Utils.findRequiredViewAsType(source, R.id.rv3, "field 'rv3'", RecyclerView.class);
    target.rv4 = Utils.findRequiredViewAsType(source, R.id.rv4, "field 'rv4'", RecyclerView.class);
    target.rv5 = Utils.findRequiredViewAsType(source, R.id.rv5, "field 'rv5'", RecyclerView.class);
    target.rv6 = Utils.findRequiredViewAsType(source, R.id.rv6, "field 'rv6'", RecyclerView.class);
    target.rv7 = Utils.findRequiredViewAsType(source, R.id.rv7, "field 'rv7'", RecyclerView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", SuperTextView.class);
  }

  @Override
  public void unbind() {
    UserColaQuestionActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call before the fields
    // are cleared.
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
  }
}

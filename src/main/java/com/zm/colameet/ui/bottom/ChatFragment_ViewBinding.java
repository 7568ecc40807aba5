/*
 * Connects a ChatFragment to a view tree: each bound field is looked up by id in source and
 * assigned, and the icon and two header rows also get click listeners that forward to
 * onViewClicked. Those three views are kept in their own fields so unbind can detach their
 * listeners after clearing the fragment's fields. The constructor must run before the fragment
 * uses its views, and unbind may run only once.
 */
package com.zm.colameet.ui.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * The three clickable views are kept separately because the fragment's fields are nulled in
   * unbind before the listeners are removed.
   */
  private View imgRightView;

  private View llHeader1View;

  private View llHeader2View;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    View view;
    // Looked up as a plain View first, so the same instance can be cast into the field, stored for
    // unbind and given a listener; the message names both the field and the method for the error
    // thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onViewClicked'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // current one, so a rapid double tap starts one activity rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMeet = Utils.findRequiredViewAsType(source, R.id.rv_meet, "field 'rvMeet'", RecyclerView.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.tvMessageHeader1 = Utils.findRequiredViewAsType(source, R.id.tv_message_header1, "field 'tvMessageHeader1'", TextView.class);
    target.tvTimeHeader1 = Utils.findRequiredViewAsType(source, R.id.tv_time_header1, "field 'tvTimeHeader1'", TextView.class);
    target.tvMessageNumHeader1 = Utils.findRequiredViewAsType(source, R.id.tv_message_num_header1, "field 'tvMessageNumHeader1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_header1, "field 'llHeader1' and method 'onViewClicked'");
    target.llHeader1 = Utils.castView(view, R.id.ll_header1, "field 'llHeader1'", LinearLayout.class);
    llHeader1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvTimeHeader2 = Utils.findRequiredViewAsType(source, R.id.tv_time_header2, "field 'tvTimeHeader2'", TextView.class);
    target.tvMessageNumHeader2 = Utils.findRequiredViewAsType(source, R.id.tv_message_num_header2, "field 'tvMessageNumHeader2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_header2, "field 'llHeader2' and method 'onViewClicked'");
    target.llHeader2 = Utils.castView(view, R.id.ll_header2, "field 'llHeader2'", LinearLayout.class);
    llHeader2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // Clearing target first makes a second unbind throw here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvCenter = null;
    target.imgRight = null;
    target.rvMeet = null;
    target.rvChat = null;
    target.tvMessageHeader1 = null;
    target.tvTimeHeader1 = null;
    target.tvMessageNumHeader1 = null;
    target.llHeader1 = null;
    target.tvMessage = null;
    target.tvTimeHeader2 = null;
    target.tvMessageNumHeader2 = null;
    target.llHeader2 = null;

    // Removes each listener so the views no longer call into the fragment, then drops the
    // references.
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    llHeader1View.setOnClickListener(null);
    llHeader1View = null;
    llHeader2View.setOnClickListener(null);
    llHeader2View = null;
  }
}

/*
 * Binds ConversationActivity's annotated views and click handlers to a view tree, by default the
 * activity window's decor view. Each field is filled through Utils.findRequiredViewAsType, which
 * reports the named field when a view is missing or has the wrong type. The two click targets
 * route to onViewClicked through DebouncingOnClickListener. unbind clears those fields and
 * listeners.
 */
package com.zm.colameet.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;
import com.zm.colameet.views.MyListView;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View viewRechargeVip;

  /**
   * The placeholder send view, which has a click method but no field in the activity; kept so that
   * unbind can detach its listener.
   */
  private View viewSend;

  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view has both a field and a click method, so it is found once, cast, and then given the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_recharge_vip, "field 'llRechargeVip' and method 'onViewClicked'");
    target.llRechargeVip = Utils.castView(view, R.id.ll_recharge_vip, "field 'llRechargeVip'", LinearLayout.class);
    viewRechargeVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    target.ll_close = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'll_close'", LinearLayout.class);
    target.ll_chang = Utils.findRequiredViewAsType(source, R.id.ll_chang, "field 'll_chang'", RelativeLayout.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.ll_change_chang = Utils.findRequiredViewAsType(source, R.id.ll_change_chang, "field 'll_change_chang'", LinearLayout.class);
    target.lv_chang = Utils.findRequiredViewAsType(source, R.id.lv_chang, "field 'lv_chang'", MyListView.class);
    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_send, "method 'onViewClicked'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConversationActivity target = this.target;
    // Clearing target makes unbind single-use; a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbar = null;
    target.llRechargeVip = null;
    target.llInput = null;
    target.ll_close = null;
    target.ll_chang = null;
    target.iv_close = null;
    target.ll_change_chang = null;
    target.lv_chang = null;
    target.tv_group = null;

    viewRechargeVip.setOnClickListener(null);
    viewRechargeVip = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}

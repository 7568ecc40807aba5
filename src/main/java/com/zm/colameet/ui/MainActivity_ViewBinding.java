/*
 * Binds MainActivity's views from a root view. Each required view is looked up by id and stored in
 * the activity's fields, and clicks on the five tab views are routed to target.onViewClicked
 * through debounced listeners. The constructor must run before the fields are used; unbind clears
 * the fields and listeners and may be called only once.
 */
package com.zm.colameet.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These references are kept so unbind can remove the click listeners set in the constructor.
   */
  private View tvHomeView;
  private View tvMeetView;
  private View imgReleaseView;
  private View tvChatView;
  private View tvMineView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The default source is the window's decor view, so the ids are searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // ButterKnife throws when the id is not found or the view has another type; the description
    // string names the field in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onViewClicked'");
    target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
    tvHomeView = view;
    // All five tabs share one handler, and onViewClicked tells them apart by the clicked view. The
    // debouncing listener drops clicks that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_meet, "field 'tvMeet' and method 'onViewClicked'");
    target.tvMeet = Utils.castView(view, R.id.tv_meet, "field 'tvMeet'", TextView.class);
    tvMeetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_release, "field 'imgRelease' and method 'onViewClicked'");
    target.imgRelease = Utils.castView(view, R.id.img_release, "field 'imgRelease'", ImageView.class);
    imgReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onViewClicked'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    tvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tvMine' and method 'onViewClicked'");
    target.tvMine = Utils.castView(view, R.id.tv_mine, "field 'tvMine'", TextView.class);
    tvMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two are bound as fields only, with no click listener.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.tvMessageNum = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tvMessageNum'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.tvHome = null;
    target.tvMeet = null;
    target.imgRelease = null;
    target.tvChat = null;
    target.tvMine = null;
    target.rlMain = null;
    target.tvMessageNum = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    tvHomeView.setOnClickListener(null);
    tvHomeView = null;
    tvMeetView.setOnClickListener(null);
    tvMeetView = null;
    imgReleaseView.setOnClickListener(null);
    imgReleaseView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;
    tvMineView.setOnClickListener(null);
    tvMineView = null;
  }
}

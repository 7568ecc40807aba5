/*
 * Connects PerfectInfoActivity's profile form to its views. The two-argument constructor finds
 * each view under source and assigns it to the matching activity field. The header picker, each
 * selectable row and the next button are also kept here and given a debounced listener that passes
 * the tapped view to onViewClicked, so the activity tells rows apart by id. Plain text inputs get
 * no listener. unbind must be called once, and it clears the activity fields and detaches the
 * listeners.
 */
package com.zm.colameet.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.ShapeImageView;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
  private PerfectInfoActivity target;

  /**
   * Each *View field keeps a clickable view apart from the activity's field, so unbind can still
   * remove its listener after the activity's reference is nulled.
   */
  private View llSelectHeaderView;

  private View tvSexView;

  private View tvBirthdayView;

  private View tvJgView;

  private View tvPositionView;

  private View tvXlView;

  private View tvSxView;

  private View tvFindLinkView;

  private View tvLocationView;

  private View tvNextView;

  /**
   * Searches from the window decor view, so setContentView must already have run or the first
   * required lookup fails.
   */
  public PerfectInfoActivity_ViewBinding(PerfectInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PerfectInfoActivity_ViewBinding(final PerfectInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when img_header is absent or not a
    // ShapeImageView, so a layout mismatch shows up at bind time, not later as a null field.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", ShapeImageView.class);
    // Lookup and cast are split because the same view both fills llSelectHeader and gets a click
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.ll_select_header, "field 'llSelectHeader' and method 'onViewClicked'");
    target.llSelectHeader = Utils.castView(view, R.id.ll_select_header, "field 'llSelectHeader'", LinearLayout.class);
    llSelectHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // etNickName, like etHeight and etDoWork, is only assigned, since text entry needs no click
    // routing.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jg, "field 'tvJg' and method 'onViewClicked'");
    target.tvJg = Utils.castView(view, R.id.tv_jg, "field 'tvJg'", TextView.class);
    tvJgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'tvPosition' and method 'onViewClicked'");
    target.tvPosition = Utils.castView(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
    tvPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_xl, "field 'tvXl' and method 'onViewClicked'");
    target.tvXl = Utils.castView(view, R.id.tv_xl, "field 'tvXl'", TextView.class);
    tvXlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sx, "field 'tvSx' and method 'onViewClicked'");
    target.tvSx = Utils.castView(view, R.id.tv_sx, "field 'tvSx'", TextView.class);
    tvSxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_link, "field 'tvFindLink' and method 'onViewClicked'");
    target.tvFindLink = Utils.castView(view, R.id.tv_find_link, "field 'tvFindLink'", TextView.class);
    tvFindLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etDoWork = Utils.findRequiredViewAsType(source, R.id.et_do_work, "field 'etDoWork'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    // tvNext is cast to SuperTextView rather than TextView, so the element with id tv_next in the
    // layout must be that library widget.
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", SuperTextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PerfectInfoActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of working on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so the views are not held through the activity after
    // unbinding.
    target.imgHeader = null;
    target.llSelectHeader = null;
    target.etNickName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvJg = null;
    target.tvPosition = null;
    target.etHeight = null;
    target.tvXl = null;
    target.tvSx = null;
    target.tvFindLink = null;
    target.tvLocation = null;
    target.etDoWork = null;
    target.tvNext = null;

    // Listeners are removed before the stored views are dropped; each anonymous listener captures
    // the final target, so one left attached would keep the activity reachable from its view.
    llSelectHeaderView.setOnClickListener(null);
    llSelectHeaderView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    tvJgView.setOnClickListener(null);
    tvJgView = null;
    tvPositionView.setOnClickListener(null);
    tvPositionView = null;
    tvXlView.setOnClickListener(null);
    tvXlView = null;
    tvSxView.setOnClickListener(null);
    tvSxView = null;
    tvFindLinkView.setOnClickListener(null);
    tvFindLinkView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}

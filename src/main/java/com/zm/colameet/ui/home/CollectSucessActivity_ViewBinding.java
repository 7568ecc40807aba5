/*
 * Connects CollectSucessActivity's fields to views in its layout and sends taps on the continue
 * and add-picture views to the activity's onClick. The constructor finds each view by id and fills
 * its field. For the two clickable views it also keeps the view, so unbind can later remove the
 * listener and null the fields. unbind may run only once per binding.
 */
package com.zm.colameet.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.ShapeImageView;

public class CollectSucessActivity_ViewBinding implements Unbinder {
  private CollectSucessActivity target;

  private View tvCotinueView;
  private View tvAddPicView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public CollectSucessActivity_ViewBinding(CollectSucessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectSucessActivity_ViewBinding(final CollectSucessActivity target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException when the id is absent or the view has a
    // different type. The quoted text names the field in that error.
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.imgHeader1 = Utils.findRequiredViewAsType(source, R.id.img_header1, "field 'imgHeader1'", ShapeImageView.class);
    target.imgHeader2 = Utils.findRequiredViewAsType(source, R.id.img_header2, "field 'imgHeader2'", ShapeImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cotinue, "field 'tvCotinue' and method 'onClick'");
    target.tvCotinue = Utils.castView(view, R.id.tv_cotinue, "field 'tvCotinue'", TextView.class);
    tvCotinueView = view;
    // The debouncing listener drops clicks that arrive before a task it posts to the main thread
    // has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_pic, "field 'tvAddPic' and method 'onClick'");
    target.tvAddPic = Utils.castView(view, R.id.tv_add_pic, "field 'tvAddPic'", SuperTextView.class);
    tvAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollectSucessActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of dereferencing views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTop = null;
    target.imgHeader1 = null;
    target.imgHeader2 = null;
    target.tvCotinue = null;
    target.tvAddPic = null;

    tvCotinueView.setOnClickListener(null);
    tvCotinueView = null;
    tvAddPicView.setOnClickListener(null);
    tvAddPicView = null;
  }
}

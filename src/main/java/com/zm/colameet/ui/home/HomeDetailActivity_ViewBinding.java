/*
 * Wires HomeDetailActivity's view fields to ids in its layout, hooks click handling up to them,
 * and undoes both in unbind. The constructor works top to bottom through the layout ids.
 * Display-only fields use a typed lookup. Each clickable view is found, cast to its field type
 * where it has a field, kept in a private field and given a debouncing listener. unbind reads
 * those kept views to detach the listeners, so it must follow a constructor that finished, and it
 * may run only once.
 */
package com.zm.colameet.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.ShapeImageView;

/**
 * Binding for HomeDetailActivity. It fills 26 view fields and routes eight clickable views to the
 * single onViewClicked, which has to tell them apart by view id.
 */
public class HomeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks a binding that has already
   * been released.
   */
  private HomeDetailActivity target;

  /**
   * Kept only so unbind can detach the listener from each clickable view after the activity's
   * fields are cleared.
   */
  private View llBackView;
  private View imgRightView;
  private View imgHeaderView;
  private View imgJubaoView;
  private View imgLikeView;
  private View imgColaQuestionView;
  private View imgChatView;
  private View tvMoreImgView;

  /**
   * Searches the window's decor view, so any id in the activity's whole content can be found.
   */
  public HomeDetailActivity_ViewBinding(HomeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeDetailActivity_ViewBinding(final HomeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and castView then
    // checks the class. If the layout gives ll_back another view type, binding fails here rather
    // than later. A throw partway through leaves the earlier fields and listeners already set.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Each listener captures target and forwards the clicked view, so onViewClicked gets the view
    // whose getId selects the branch. The debouncing base ignores clicks that arrive before its
    // posted main-thread task runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only displayed get no listener and no kept view, so unbind only nulls their
    // field.
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'onViewClicked'");
    target.imgRight = Utils.castView(view, R.id.img_right, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", ShapeImageView.class);
    imgHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_jubao, "field 'imgJubao' and method 'onViewClicked'");
    target.imgJubao = Utils.castView(view, R.id.img_jubao, "field 'imgJubao'", ImageView.class);
    imgJubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout must use a SuperTextView for tv_age_sex, tv_des1 and tv_des2, or the typed lookup
    // throws.
    target.tvAgeSex = Utils.findRequiredViewAsType(source, R.id.tv_age_sex, "field 'tvAgeSex'", SuperTextView.class);
    target.tvDes1 = Utils.findRequiredViewAsType(source, R.id.tv_des1, "field 'tvDes1'", SuperTextView.class);
    target.tvDes2 = Utils.findRequiredViewAsType(source, R.id.tv_des2, "field 'tvDes2'", SuperTextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.tvDoThing = Utils.findRequiredViewAsType(source, R.id.tv_do_thing, "field 'tvDoThing'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.llEmptyPic = Utils.findRequiredViewAsType(source, R.id.ll_empty_pic, "field 'llEmptyPic'", LinearLayout.class);
    target.tvJg = Utils.findRequiredViewAsType(source, R.id.tv_jg, "field 'tvJg'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvXl = Utils.findRequiredViewAsType(source, R.id.tv_xl, "field 'tvXl'", TextView.class);
    target.tvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tvSx'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvLocation2 = Utils.findRequiredViewAsType(source, R.id.tv_location2, "field 'tvLocation2'", TextView.class);
    target.rvHappySource = Utils.findRequiredViewAsType(source, R.id.rv_happy_source, "field 'rvHappySource'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_like, "field 'imgLike' and method 'onViewClicked'");
    target.imgLike = Utils.castView(view, R.id.img_like, "field 'imgLike'", ImageView.class);
    imgLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cola_question, "field 'imgColaQuestion' and method 'onViewClicked'");
    target.imgColaQuestion = Utils.castView(view, R.id.img_cola_question, "field 'imgColaQuestion'", ImageView.class);
    imgColaQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_chat, "field 'imgChat' and method 'onViewClicked'");
    target.imgChat = Utils.castView(view, R.id.img_chat, "field 'imgChat'", ImageView.class);
    imgChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.llFindLink = Utils.findRequiredViewAsType(source, R.id.ll_find_link, "field 'llFindLink'", LinearLayout.class);
    // tv_more_img is bound only for its click. The activity has no field for it, so the view is
    // never cast and unbind has nothing on the target to null.
    view = Utils.findRequiredView(source, R.id.tv_more_img, "method 'onViewClicked'");
    tvMoreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and then nulling the field makes any second call throw
    // IllegalStateException.
    HomeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, any activity code that reads these fields gets null.
    target.llBack = null;
    target.tvCenter = null;
    target.imgRight = null;
    target.imgHeader = null;
    target.tvName = null;
    target.imgJubao = null;
    target.tvAgeSex = null;
    target.tvDes1 = null;
    target.tvDes2 = null;
    target.tvLocation = null;
    target.tvLink = null;
    target.tvDoThing = null;
    target.rvImg = null;
    target.llEmptyPic = null;
    target.tvJg = null;
    target.tvPosition = null;
    target.tvXl = null;
    target.tvSx = null;
    target.tvHeight = null;
    target.tvLocation2 = null;
    target.rvHappySource = null;
    target.imgLike = null;
    target.imgColaQuestion = null;
    target.imgChat = null;
    target.swipeRefresh = null;
    target.llFindLink = null;

    // Removing each listener drops the anonymous listener that captured target. Each of the eight
    // stored views must be non-null here or unbind fails partway.
    llBackView.setOnClickListener(null);
    llBackView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    imgJubaoView.setOnClickListener(null);
    imgJubaoView = null;
    imgLikeView.setOnClickListener(null);
    imgLikeView = null;
    imgColaQuestionView.setOnClickListener(null);
    imgColaQuestionView = null;
    imgChatView.setOnClickListener(null);
    imgChatView = null;
    tvMoreImgView.setOnClickListener(null);
    tvMoreImgView = null;
  }
}

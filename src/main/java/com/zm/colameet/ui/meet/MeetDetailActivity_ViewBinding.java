/*
 * Connects MeetDetailActivity's annotated fields to views found under a root view and routes three
 * of those views' clicks to onViewClicked. The one-argument constructor uses the activity window's
 * decor view as that root. For the avatar, address and sign-up views it keeps its own reference
 * and installs a debouncing listener. unbind nulls every field it set, detaches those three
 * listeners, and refuses a second call.
 */
package com.zm.colameet.ui.meet;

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

public class MeetDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a repeated unbind is detected.
   */
  private MeetDetailActivity target;

  /**
   * This and the two fields below keep the clickable views so unbind can detach their listeners
   * after the target's fields are nulled.
   */
  private View imgHeaderView;

  private View tvAddressView;

  private View llSignUpView;

  public MeetDetailActivity_ViewBinding(MeetDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeetDetailActivity_ViewBinding(final MeetDetailActivity target, View source) {
    this.target = target;

    // Each lookup takes a description naming the field, which appears in the error raised when the
    // id is missing or the view has another type.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    View view;
    // The lookup and cast are split here because the same view is needed both as the field's value
    // and as the view that gets the click listener.
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", ShapeImageView.class);
    imgHeaderView = view;
    // ButterKnife's debouncing listener keeps rapid repeat taps from each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.llAgeSex = Utils.findRequiredViewAsType(source, R.id.ll_age_sex, "field 'llAgeSex'", LinearLayout.class);
    target.tvAgeSex = Utils.findRequiredViewAsType(source, R.id.tv_age_sex, "field 'tvAgeSex'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDes1 = Utils.findRequiredViewAsType(source, R.id.tv_des1, "field 'tvDes1'", TextView.class);
    target.tvDes2 = Utils.findRequiredViewAsType(source, R.id.tv_des2, "field 'tvDes2'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvSignUpNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_num, "field 'tvSignUpNum'", TextView.class);
    target.tvSx = Utils.findRequiredViewAsType(source, R.id.tv_sx, "field 'tvSx'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.tvCounty = Utils.findRequiredViewAsType(source, R.id.tv_county, "field 'tvCounty'", TextView.class);
    target.tvDoThing = Utils.findRequiredViewAsType(source, R.id.tv_do_thing, "field 'tvDoThing'", TextView.class);
    target.rvHappySource = Utils.findRequiredViewAsType(source, R.id.rv_happy_source, "field 'rvHappySource'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign_up, "field 'llSignUp' and method 'onViewClicked'");
    target.llSignUp = Utils.castView(view, R.id.ll_sign_up, "field 'llSignUp'", LinearLayout.class);
    llSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHadSignUp = Utils.findRequiredViewAsType(source, R.id.tv_had_sign_up, "field 'tvHadSignUp'", SuperTextView.class);
  }

  @Override
  public void unbind() {
    MeetDetailActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a later call trips the check
    // above.
    this.target = null;

    target.swipeRefresh = null;
    target.imgHeader = null;
    target.tvName = null;
    target.imgVip = null;
    target.llAgeSex = null;
    target.tvAgeSex = null;
    target.tvReply = null;
    target.tvTime = null;
    target.tvDes1 = null;
    target.tvDes2 = null;
    target.tvContent = null;
    target.rvImg = null;
    target.tvAddress = null;
    target.tvTime2 = null;
    target.tvSignUpNum = null;
    target.tvSx = null;
    target.tvHeight = null;
    target.tvLink = null;
    target.tvCounty = null;
    target.tvDoThing = null;
    target.rvHappySource = null;
    target.llSignUp = null;
    target.tvHadSignUp = null;

    // The listeners are removed because they hold the final target reference and would otherwise
    // keep calling into the activity.
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    llSignUpView.setOnClickListener(null);
    llSignUpView = null;
  }
}

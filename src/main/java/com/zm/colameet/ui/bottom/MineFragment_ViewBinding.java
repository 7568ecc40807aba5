/*
 * Builds the link between one MineFragment and its layout. The constructor looks up twenty-five
 * views by id into the fragment's fields and gives fifteen views a click listener that forwards to
 * onViewClicked. Lookups go through butterknife's Utils, so a missing id or a view of the wrong
 * class throws during construction instead of leaving a null field to fail later. The clickable
 * views are also kept in this object's own fields, which unbind later reads. Construction comes
 * first and unbind at most once after it, leaving the fragment's view fields null again.
 */
package com.zm.colameet.ui.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.ShapeImageView;

/**
 * Connects MineFragment's view fields to the views in its layout and sends clicks on fifteen
 * views to target.onViewClicked. Each instance can be unbound only once.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released, which is why unbind checks it before doing anything else.
   */
  private MineFragment target;

  /**
   * Kept so unbind can detach this view's listener; target.imgHeader holds the same view, but
   * unbind nulls that field before it reaches the listeners, so this copy is the one it uses.
   */
  private View imgHeaderView;

  private View llRechargeVipView;

  private View llFansView;

  private View llWomanColaView;

  /**
   * img_edit has no field on the fragment, so this reference is the only handle this object keeps
   * to it and the only way unbind can remove its listener; the same holds for each of the ten
   * fields after it.
   */
  private View imgEditView;

  private View llLikesView;

  private View tvAddPicView;

  private View llMyMeetView;

  private View llManColaView;

  private View llManColaRecordView;

  private View llWomanColaRecordView;

  private View llStrategyView;

  private View llCustomerView;

  private View llSettingView;

  private View tvMoreImgView;

  /**
   * source must be a view tree that contains every id named here, because each lookup is required
   * and a layout lacking any one of them makes this constructor throw. If it throws, no binding
   * object reaches the caller, so there is nothing to unbind.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // One local is reused for each clickable view: it is cast into the fragment field where one
    // exists, saved into this object's matching field, and given its listener before the next
    // lookup overwrites it.
    View view;
    // The description names both the field and the method, so the error for a missing view says
    // which bindings depend on it.
    view = Utils.findRequiredView(source, R.id.img_header, "field 'imgHeader' and method 'onViewClicked'");
    target.imgHeader = Utils.castView(view, R.id.img_header, "field 'imgHeader'", ShapeImageView.class);
    imgHeaderView = view;
    // The anonymous listener captures target, so the view keeps a reference to the fragment until
    // unbind removes the listener. DebouncingOnClickListener passes a click on to doClick but
    // drops repeats arriving in quick succession, so a double tap does not call onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All fifteen views share this handler, so onViewClicked must tell them apart by
        // clickedView's id.
        target.onViewClicked(clickedView);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.tvAgeSex = Utils.findRequiredViewAsType(source, R.id.tv_age_sex, "field 'tvAgeSex'", TextView.class);
    target.llAgeSex = Utils.findRequiredViewAsType(source, R.id.ll_age_sex, "field 'llAgeSex'", LinearLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", SuperTextView.class);
    target.tvPositionLocation = Utils.findRequiredViewAsType(source, R.id.tv_position_location, "field 'tvPositionLocation'", TextView.class);
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge_vip, "field 'llRechargeVip' and method 'onViewClicked'");
    target.llRechargeVip = Utils.castView(view, R.id.ll_recharge_vip, "field 'llRechargeVip'", LinearLayout.class);
    llRechargeVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    // viewNewFans is looked up as a plain View with no cast, so any view class placed under this
    // id in the layout is accepted.
    target.viewNewFans = Utils.findRequiredView(source, R.id.view_new_fans, "field 'viewNewFans'");
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
    target.llEmptyPic = Utils.findRequiredViewAsType(source, R.id.ll_empty_pic, "field 'llEmptyPic'", LinearLayout.class);
    target.cardMyMeet = Utils.findRequiredViewAsType(source, R.id.card_my_meet, "field 'cardMyMeet'", CardView.class);
    target.cardMan = Utils.findRequiredViewAsType(source, R.id.card_man, "field 'cardMan'", CardView.class);
    target.tvManCola = Utils.findRequiredViewAsType(source, R.id.tv_man_cola, "field 'tvManCola'", TextView.class);
    target.cardWoman = Utils.findRequiredViewAsType(source, R.id.card_woman, "field 'cardWoman'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ll_woman_cola, "field 'llWomanCola' and method 'onViewClicked'");
    target.llWomanCola = Utils.castView(view, R.id.ll_woman_cola, "field 'llWomanCola'", LinearLayout.class);
    llWomanColaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvWomanCola = Utils.findRequiredViewAsType(source, R.id.tv_woman_cola, "field 'tvWomanCola'", TextView.class);
    target.tv_meet_num = Utils.findRequiredViewAsType(source, R.id.tv_meet_num, "field 'tv_meet_num'", TextView.class);
    // From here on the views get a listener but no fragment field, so the description mentions
    // only the method and nothing is cast.
    view = Utils.findRequiredView(source, R.id.img_edit, "method 'onViewClicked'");
    imgEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_likes, "method 'onViewClicked'");
    llLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_pic, "method 'onViewClicked'");
    tvAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_meet, "method 'onViewClicked'");
    llMyMeetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_man_cola, "method 'onViewClicked'");
    llManColaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_man_cola_record, "method 'onViewClicked'");
    llManColaRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_woman_cola_record, "method 'onViewClicked'");
    llWomanColaRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_strategy, "method 'onViewClicked'");
    llStrategyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_customer, "method 'onViewClicked'");
    llCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_img, "method 'onViewClicked'");
    tvMoreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Reads this.target and clears it before touching any view, so a second call finds null and
   * throws instead of running again on a fragment whose fields are already cleared.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every bound view; code in MineFragment that reads these
    // fields after unbind will see null, not a stale view.
    target.swipeRefresh = null;
    target.imgHeader = null;
    target.tvName = null;
    target.imgVip = null;
    target.tvAgeSex = null;
    target.llAgeSex = null;
    target.tvLabel = null;
    target.tvPositionLocation = null;
    target.tvVipDate = null;
    target.llRechargeVip = null;
    target.llReply = null;
    target.tvReply = null;
    target.tvLike = null;
    target.llFans = null;
    target.tvFans = null;
    target.viewNewFans = null;
    target.rvImg = null;
    target.llEmptyPic = null;
    target.cardMyMeet = null;
    target.cardMan = null;
    target.tvManCola = null;
    target.cardWoman = null;
    target.llWomanCola = null;
    target.tvWomanCola = null;
    target.tv_meet_num = null;

    // Removing each listener breaks the path from the view back to the fragment that the listener
    // captured, and nulling the field then drops this object's own reference to the view. All
    // fifteen clickable views go through the same two steps.
    imgHeaderView.setOnClickListener(null);
    imgHeaderView = null;
    llRechargeVipView.setOnClickListener(null);
    llRechargeVipView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llWomanColaView.setOnClickListener(null);
    llWomanColaView = null;
    imgEditView.setOnClickListener(null);
    imgEditView = null;
    llLikesView.setOnClickListener(null);
    llLikesView = null;
    tvAddPicView.setOnClickListener(null);
    tvAddPicView = null;
    llMyMeetView.setOnClickListener(null);
    llMyMeetView = null;
    llManColaView.setOnClickListener(null);
    llManColaView = null;
    llManColaRecordView.setOnClickListener(null);
    llManColaRecordView = null;
    llWomanColaRecordView.setOnClickListener(null);
    llWomanColaRecordView = null;
    llStrategyView.setOnClickListener(null);
    llStrategyView = null;
    llCustomerView.setOnClickListener(null);
    llCustomerView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    tvMoreImgView.setOnClickListener(null);
    tvMoreImgView = null;
  }
}

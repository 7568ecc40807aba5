/*
 * Looks up the release screen's views under a source view, stores them in the activity's fields,
 * and keeps each clickable row in a field of its own. It also installs click listeners that pass
 * the clicked view to onViewClicked. Every lookup is required, so the constructor must run after
 * the activity's content view is set, or a missing id or wrong view type throws. unbind reverses
 * everything and may run only once.
 */
package com.zm.colameet.ui.releasemeet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

/**
 * Binds ReleaseMeetActivity's views and sends the clicks of its six rows and buttons to onViewClicked.
 */
public class ReleaseMeetActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the binding has already been
     * undone.
     */
    private ReleaseMeetActivity target;

    /**
     * These click targets are kept apart from the activity's fields because unbind nulls those
     * fields first and still needs these views to remove the listeners.
     */
    private View llObjectView;
    private View llLabelView;
    private View llAddressView;
    private View llBackView;
    private View llReleaseView;
    private View llTimeView;

    /**
     * Binds against the window's decor view, so any id anywhere in the activity's window can be
     * found.
     */
    public ReleaseMeetActivity_ViewBinding(ReleaseMeetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReleaseMeetActivity_ViewBinding(final ReleaseMeetActivity target, View source) {
        this.target = target;

        View view;
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
        // A single findRequiredView result serves both the typed field and the listener; castView
        // throws with the quoted description if the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until the main
        // thread has run again after the first one, so a fast double tap reaches onViewClicked
        // once. p0 is the clicked row, which onViewClicked can tell apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_release, "field 'llRelease' and method 'onViewClicked'");
        target.llRelease = Utils.castView(view, R.id.ll_release, "field 'llRelease'", LinearLayout.class);
        llReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_object, "field 'llObject' and method 'onViewClicked'");
        target.llObject = Utils.castView(view, R.id.ll_object, "field 'llObject'", LinearLayout.class);
        llObjectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvTheme is bound to the id tv_object, not to an id named after the field.
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_object, "field 'tvTheme'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_label, "field 'llLabel' and method 'onViewClicked'");
        target.llLabel = Utils.castView(view, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
        llLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
        target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
        llAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
        target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
        llTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The description text is an EditText, so the activity reads its current input from this
        // field.
        target.etDes = Utils.findRequiredViewAsType(source, R.id.et_des, "field 'etDes'", EditText.class);
        target.rvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rvImg'", RecyclerView.class);
        target.tvColaNum = Utils.findRequiredViewAsType(source, R.id.tv_cola_num, "field 'tvColaNum'", TextView.class);
        target.tvReleaseNum = Utils.findRequiredViewAsType(source, R.id.tv_release_num, "field 'tvReleaseNum'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading and clearing target first makes a second unbind hit the null check and throw,
        // instead of touching an activity that was already released.
        ReleaseMeetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the activity from holding its views after unbind.
        target.tvCenter = null;
        target.llBack = null;
        target.llRelease = null;
        target.imgRight = null;
        target.llObject = null;
        target.tvTheme = null;
        target.llLabel = null;
        target.tvLabel = null;
        target.llAddress = null;
        target.tvAddress = null;
        target.llTime = null;
        target.tvTime = null;
        target.etDes = null;
        target.rvImg = null;
        target.tvColaNum = null;
        target.tvReleaseNum = null;

        // Removing each listener drops the view's reference to the anonymous listener, which
        // captures the activity.
        llObjectView.setOnClickListener(null);
        llObjectView = null;
        llLabelView.setOnClickListener(null);
        llLabelView = null;
        llAddressView.setOnClickListener(null);
        llAddressView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        llReleaseView.setOnClickListener(null);
        llReleaseView = null;
        llTimeView.setOnClickListener(null);
        llTimeView = null;
    }
}

/*
 * Connects a HappySourceActivity to its layout. The constructor looks up the two label lists and
 * the two buttons in source and stores the lists on the target's fields. It routes both buttons to
 * the same onViewClicked, which tells them apart by the View passed in. unbind reverses this once
 * by clearing the target's fields and both listeners. A second unbind throws
 * IllegalStateException.
 */
package com.zm.colameet.ui.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

/**
 * Binds rv_my_label and rv_other_label and sends tv_next and tv_refresh clicks to onViewClicked.
 */
public class HappySourceActivity_ViewBinding implements Unbinder {
    private HappySourceActivity target;

    /**
     * The button views are kept only so unbind can detach their listeners.
     */
    private View tvNextView;
    private View tvRefreshView;

    public HappySourceActivity_ViewBinding(HappySourceActivity target) {
        // Binding against the decor view searches the whole window. It therefore needs
        // setContentView to have run first, or the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public HappySourceActivity_ViewBinding(final HappySourceActivity target, View source) {
        this.target = target;

        View view;
        target.rvMyLabel = Utils.findRequiredViewAsType(source, R.id.rv_my_label, "field 'rvMyLabel'", RecyclerView.class);
        target.rvOtherLabel = Utils.findRequiredViewAsType(source, R.id.rv_other_label, "field 'rvOtherLabel'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        tvNextView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on next
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onViewClicked'");
        tvRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HappySourceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMyLabel = null;
        target.rvOtherLabel = null;

        tvNextView.setOnClickListener(null);
        tvNextView = null;
        tvRefreshView.setOnClickListener(null);
        tvRefreshView = null;
    }
}

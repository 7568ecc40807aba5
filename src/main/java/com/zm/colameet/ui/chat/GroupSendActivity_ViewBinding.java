/*
 * Connects GroupSendActivity's view fields to the views in its layout and routes taps on the
 * create-send button to onViewClicked. The one-argument constructor searches the activity's decor
 * view. unbind nulls the fields and detaches the click listener, and a second call throws
 * IllegalStateException.
 */
package com.zm.colameet.ui.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;

public class GroupSendActivity_ViewBinding implements Unbinder {
    private GroupSendActivity target;

    /**
     * Kept so that unbind can remove the click listener installed on it.
     */
    private View tvCreSendView;

    public GroupSendActivity_ViewBinding(GroupSendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupSendActivity_ViewBinding(final GroupSendActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when the id is missing from the layout or the view has
        // another type.
        target.rv_send_group = Utils.findRequiredViewAsType(source, R.id.rv_send_group, "field 'rv_send_group'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_cre_send, "field 'tvCreSend' and method 'onViewClicked'");
        target.tvCreSend = Utils.castView(view, R.id.tv_cre_send, "field 'tvCreSend'", SuperTextView.class);
        tvCreSendView = view;
        // The debouncing listener filters out rapid repeated taps before it forwards the click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GroupSendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_send_group = null;
        target.tvCreSend = null;
        target.swipeRefresh = null;

        tvCreSendView.setOnClickListener(null);
        tvCreSendView = null;
    }
}

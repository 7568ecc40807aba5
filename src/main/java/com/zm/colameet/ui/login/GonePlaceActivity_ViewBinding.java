/*
 * Binds GonePlaceActivity's RecyclerView field and wires the confirm view's clicks, through a
 * debouncing listener, to its no-argument onViewClicked. Unbind clears both and throws if called
 * again.
 */
package com.zm.colameet.ui.login;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;

public class GonePlaceActivity_ViewBinding implements Unbinder {
    private GonePlaceActivity target;

    private View view2131297340;

    public GonePlaceActivity_ViewBinding(GonePlaceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GonePlaceActivity_ViewBinding(final GonePlaceActivity target, View source) {
        this.target = target;

        View view;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // The confirm view has no field in the activity, so it is looked up only to attach the
        // click listener and kept here for unbind.
        view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
        view2131297340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GonePlaceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;

        // Detaching the listener releases its captured reference to the activity.
        view2131297340.setOnClickListener(null);
        view2131297340 = null;
    }
}

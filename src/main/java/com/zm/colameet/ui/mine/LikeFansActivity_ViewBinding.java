/*
 * Binds LikeFansActivity's tabLayout and viewPager fields to views in the layout and clears them
 * in unbind. The one-argument constructor looks them up from the window's decor view.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zm.colameet.R;

public class LikeFansActivity_ViewBinding implements Unbinder {
    private LikeFansActivity target;

    public LikeFansActivity_ViewBinding(LikeFansActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LikeFansActivity_ViewBinding(LikeFansActivity target, View source) {
        this.target = target;

        // Throws if tab_layout or view_pager is missing from the layout or has another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LikeFansActivity target = this.target;
        // Unbinding twice throws, since target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}

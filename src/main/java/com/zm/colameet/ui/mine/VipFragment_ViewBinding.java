/*
 * Binds VipFragment's banner, option list and discount text, and sends clicks on the pay area to
 * onViewClicked. unbind clears those fields and the listener.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;
import com.zm.colameet.R;

public class VipFragment_ViewBinding implements Unbinder {
    private VipFragment target;

    private View view2131296653;

    /**
     * A fragment has no window of its own, so its root view has to be passed in as source; no
     * single-argument constructor exists.
     */
    public VipFragment_ViewBinding(VipFragment target, View source) {
        this.target = target;

        View view;
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
        target.rvVip = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'rvVip'", RecyclerView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_paid, "method 'onViewClicked'");
        view2131296653 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VipFragment target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of detaching
        // the listener again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.rvVip = null;
        target.tvDiscount = null;

        view2131296653.setOnClickListener(null);
        view2131296653 = null;
    }
}

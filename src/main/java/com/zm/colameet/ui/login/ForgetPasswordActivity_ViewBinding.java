/*
 * Connects ForgetPasswordActivity's annotated fields to the views in its layout and routes clicks
 * on the area code, code button and confirm button to its onViewClicked. The constructor finds
 * each view by id in the given root, casts it to the field's type and keeps the three clickable
 * views. This lets unbind later detach their listeners and null every field. A second unbind
 * throws, since the target is cleared on the first.
 */
package com.zm.colameet.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.MyEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;

    /**
     * Held only so unbind can remove the click listeners from these views.
     */
    private View view2131297265;
    private View view2131297340;
    private View view2131297227;

    /**
     * Uses the window's decor view as the search root, which contains the whole activity layout.
     */
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws here with the quoted field name in the
        // message, so layout and fields must stay in step.
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_area_code, "field 'tvAreaCode' and method 'onViewClicked'");
        target.tvAreaCode = Utils.castView(view, R.id.tv_area_code, "field 'tvAreaCode'", TextView.class);
        view2131297227 = view;
        // The debouncing listener drops repeated clicks that arrive before the first has been
        // handled, which keeps a double tap from sending two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MyEditText.class);
        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", MyEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tvGetSmsCode' and method 'onViewClicked'");
        target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'tvGetSmsCode'", TextView.class);
        view2131297265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", SuperTextView.class);
        view2131297340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMain = null;
        target.tvAreaCode = null;
        target.etPhone = null;
        target.etSmsCode = null;
        target.tvGetSmsCode = null;
        target.etPassword = null;
        target.tvSure = null;

        // Clearing the listeners drops the anonymous classes' reference to the activity.
        view2131297227.setOnClickListener(null);
        view2131297227 = null;
        view2131297265.setOnClickListener(null);
        view2131297265 = null;
        view2131297340.setOnClickListener(null);
        view2131297340 = null;
    }
}

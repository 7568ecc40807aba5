/*
 * Binds UpdatePassWordActivity's four password-form fields and its commit button by id, using
 * ButterKnife's Utils. unbind releases the fields and the button listener, and fails when it is
 * called again.
 */
package com.zm.colameet.ui.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zm.colameet.R;
import com.zm.colameet.views.MyEditText;

public class UpdatePassWordActivity_ViewBinding implements Unbinder {
    private UpdatePassWordActivity target;

    private View view2131297242;

    public UpdatePassWordActivity_ViewBinding(UpdatePassWordActivity target) {
        // Looks up views from the decor view, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public UpdatePassWordActivity_ViewBinding(final UpdatePassWordActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", MyEditText.class);
        target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", MyEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyEditText.class);
        target.etPasswordSure = Utils.findRequiredViewAsType(source, R.id.et_password_sure, "field 'etPasswordSure'", MyEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
        view2131297242 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument handler, so the clicked view is dropped, since only one
                // button is bound.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UpdatePassWordActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeat unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etOldPassword = null;
        target.etPassword = null;
        target.etPasswordSure = null;

        view2131297242.setOnClickListener(null);
        view2131297242 = null;
    }
}

/*
 * Connects UpdateInfoActivity's profile-editing views and click handling to a layout through
 * ButterKnife's Utils helpers. The constructor runs once and looks up each view by id, stores it
 * in the activity's matching field, and attaches a debouncing listener to every clickable view.
 * All twelve listeners call the same target.onViewClicked(View), so the activity tells the clicks
 * apart by the view it receives. unbind undoes this: it clears the activity's view fields and the
 * listeners, and a second call fails.
 */
package com.zm.colameet.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.zm.colameet.R;
import com.zm.colameet.views.ShapeImageView;

public class UpdateInfoActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, which sets it to null; unbind uses that null
     * to detect that it already ran.
     */
    private UpdateInfoActivity target;

    /**
     * One field for each view that gets a click listener, twelve in all, kept only so unbind can
     * detach the listeners later.
     */
    private View view2131296658;
    private View view2131297230;
    private View view2131297278;
    private View view2131297286;
    private View view2131297261;
    private View view2131297341;
    private View view2131297316;
    private View view2131297361;
    private View view2131297199;
    private View view2131296634;
    private View view2131296643;
    private View view2131296626;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs, or the required lookups below fail.
     */
    public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The order of lookups matters only for which missing view is reported first; each required
     * lookup throws and names the field in its message, so the constructor never finishes with a
     * half-bound activity.
     */
    public UpdateInfoActivity_ViewBinding(final UpdateInfoActivity target, View source) {
        this.target = target;

        View view;
        // Views with a field but no click handler take the one-step typed lookup.
        target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", ShapeImageView.class);
        // Views that need both a field and a listener are looked up first as a plain View and then
        // cast, so one lookup serves both; the description mentions both uses, so an error
        // explains both.
        view = Utils.findRequiredView(source, R.id.ll_select_header, "field 'llSelectHeader' and method 'onViewClicked'");
        target.llSelectHeader = Utils.castView(view, R.id.ll_select_header, "field 'llSelectHeader'", LinearLayout.class);
        view2131296658 = view;
        // The debouncing listener filters out rapid repeat clicks, so a double tap opens at most
        // one picker or request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself so that the one handler can branch on its id.
                target.onViewClicked(p0);
            }
        });
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
        target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        view2131297230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jg, "field 'tvJg' and method 'onViewClicked'");
        target.tvJg = Utils.castView(view, R.id.tv_jg, "field 'tvJg'", TextView.class);
        view2131297278 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_position, "field 'tvPosition' and method 'onViewClicked'");
        target.tvPosition = Utils.castView(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
        view2131297316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'etHeight'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_xl, "field 'tvXl' and method 'onViewClicked'");
        target.tvXl = Utils.castView(view, R.id.tv_xl, "field 'tvXl'", TextView.class);
        view2131297361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sx, "field 'tvSx' and method 'onViewClicked'");
        target.tvSx = Utils.castView(view, R.id.tv_sx, "field 'tvSx'", TextView.class);
        view2131297341 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_find_link, "field 'tvFindLink' and method 'onViewClicked'");
        target.tvFindLink = Utils.castView(view, R.id.tv_find_link, "field 'tvFindLink'", TextView.class);
        view2131297261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
        target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view2131297286 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etDoWork = Utils.findRequiredViewAsType(source, R.id.et_do_work, "field 'etDoWork'", EditText.class);
        target.rvHappySource = Utils.findRequiredViewAsType(source, R.id.rv_happy_source, "field 'rvHappySource'", RecyclerView.class);
        target.tvMainLabel = Utils.findRequiredViewAsType(source, R.id.tv_main_label, "field 'tvMainLabel'", SuperTextView.class);
        // This view and the three after it have listeners but no field on the activity, so unbind
        // only detaches their listeners.
        view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "method 'onViewClicked'");
        view2131297199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_happy_source, "method 'onViewClicked'");
        view2131296634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_main_label, "method 'onViewClicked'");
        view2131296643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cola_question, "method 'onViewClicked'");
        view2131296626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UpdateInfoActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding views after its layout is torn down.
        target.imgHeader = null;
        target.llSelectHeader = null;
        target.etNickName = null;
        target.tvSex = null;
        target.tvBirthday = null;
        target.tvJg = null;
        target.tvPosition = null;
        target.etHeight = null;
        target.tvXl = null;
        target.tvSx = null;
        target.tvFindLink = null;
        target.tvLocation = null;
        target.etDoWork = null;
        target.rvHappySource = null;
        target.tvMainLabel = null;

        // The anonymous listeners capture the final target parameter, so removing them from the
        // views stops the views from keeping the activity alive.
        view2131296658.setOnClickListener(null);
        view2131296658 = null;
        view2131297230.setOnClickListener(null);
        view2131297230 = null;
        view2131297278.setOnClickListener(null);
        view2131297278 = null;
        view2131297316.setOnClickListener(null);
        view2131297316 = null;
        view2131297361.setOnClickListener(null);
        view2131297361 = null;
        view2131297341.setOnClickListener(null);
        view2131297341 = null;
        view2131297261.setOnClickListener(null);
        view2131297261 = null;
        view2131297286.setOnClickListener(null);
        view2131297286 = null;
        view2131297199.setOnClickListener(null);
        view2131297199 = null;
        view2131296634.setOnClickListener(null);
        view2131296634 = null;
        view2131296643.setOnClickListener(null);
        view2131296643 = null;
        view2131296626.setOnClickListener(null);
        view2131296626 = null;
    }
}

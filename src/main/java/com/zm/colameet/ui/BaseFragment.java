/*
 * Gives fragments a fixed creation sequence: inflate the subclass's layout, bind its views with
 * ButterKnife, then call initViews and updateViews before returning the view. The binding is
 * released in onDestroyView. Small helpers forward toasts and string checks to BaseActivity.
 */
package com.zm.colameet.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;

/**
 * Base for the tab and pager fragments, as BaseActivity is for screens: the layout is inflated and bound,
 * then initViews and updateViews run.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void updateViews();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(attachLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Binding must come first, since subclasses use bound view fields in initViews and
        // updateViews.
        initViews();
        updateViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires that onCreateView ran and set unbinder; unbinding clears the bound view fields
        // once the view is gone.
        unbinder.unbind();
    }

    protected void setTranslucentImage() {
        // Alpha 0 and no offset view leave the status bar fully transparent over the fragment's
        // content.
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
    }

    protected void showCustomToast(String msg) {
        ((BaseActivity) getActivity()).showCustomToast(msg);
    }

    protected boolean checkIsNotNull(String s) {
        return BaseActivity.checkIsNotNull(s);
    }
}

/*
 * Supplies the list footer for the adapter's load-more module. getRootView inflates
 * view_custom_load_more, and the four getters hand the module the loading, complete, end and fail
 * views inside it so it can show one at a time. The end text is fixed when the footer is
 * constructed.
 */
package com.zm.colameet.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zm.colameet.R;

/**
 * Load-more footer of the app's lists: a spinner while loading, a retry line on failure and a
 * closing line once everything is loaded ("没有更多了", or the text given to the constructor).
 * Which part is visible is switched by BaseLoadMoreView.convert from the module's status.
 */
public class CustomLoadMoreView extends BaseLoadMoreView {
    private static final String DEFAULT_END_TEXT = "没有更多了";

    private final String endText;

    public CustomLoadMoreView() {
        this(DEFAULT_END_TEXT);
    }

    /**
     * @param endText line shown when there is nothing more to load
     */
    public CustomLoadMoreView(String endText) {
        // A null text falls back to 没有更多了; an empty string is kept as given.
        this.endText = endText != null ? endText : DEFAULT_END_TEXT;
    }

    @Override
    public View getRootView(ViewGroup parent) {
        // The end line's text is set once, at inflation, so every footer built from this instance
        // shows the same line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_custom_load_more, parent, false);
        ((TextView) view.findViewById(R.id.load_more_custom_end)).setText(endText);
        return view;
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        // Each getter looks up an id in the inflated layout, so these ids must exist in
        // view_custom_load_more.
        return holder.getView(R.id.load_more_custom_loading);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_custom_complete);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_custom_end);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(R.id.load_more_custom_fail);
    }
}

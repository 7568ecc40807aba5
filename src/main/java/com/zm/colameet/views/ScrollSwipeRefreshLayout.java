/*
 * Swipe-to-refresh layout that can decide whether the content is at its top from a view the caller
 * sets, instead of from its direct child, for content whose scroll position the default check
 * cannot see.
 */
package com.zm.colameet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * SwipeRefreshLayout只有唯一的一个子视图,如果这个子视图不是RecyclerView、ScrollView、ListView等的话
     * 那么下拉刷新时将无法判断RecyclerView是否滑动到顶部
     * 这个时候需要重写canChildScrollUp方法
     */
    private ViewGroup mChildViewGroup;//自定义滚动的View

    public ViewGroup getViewGroup() {
        return mChildViewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.mChildViewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mChildViewGroup != null) {//如果传入了自定义的View，把滚动的逻辑转到mChildViewGroup上
            // Any positive scrollY means the content is not at its top, so a pull scrolls it
            // instead of refreshing; at 0 a pull starts a refresh. Setting the view back to null
            // restores the default check.
            return mChildViewGroup.getScrollY() > 0;
        }
         return super.canChildScrollUp();//否则走默认逻辑
    }
}

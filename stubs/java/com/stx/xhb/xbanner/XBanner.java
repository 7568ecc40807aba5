// Stand-in for XBanner (com.xhb:xbanner, library not served): a RelativeLayout holding an
// androidx ViewPager (its only child) with one page per model. setBannerData inflates the given layout per
// page; the XBannerAdapter given to loadImage fills each page's view (pages already made and later ones).
// In clip-children mode the neighbouring pages show at the sides. No auto-play.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no indicator dots and no tip text, both of which the library's XBanner can show.
 */
public class XBanner extends RelativeLayout {
    /** Fills one page's view from its model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final BannerPagerAdapter pagerAdapter = new BannerPagerAdapter();
    private final List<BaseBannerInfo> models = new ArrayList<>();
    private int pageLayoutResId;
    private XBannerAdapter bannerAdapter;
    private boolean clipChildrenMode;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(pagerAdapter);
    }

    /** With true, the pager is narrowed and the neighbouring pages show at its sides. */
    public void setIsClipChildrenMode(boolean mIsClipChildrenMode) {
        clipChildrenMode = mIsClipChildrenMode;
        float density = getResources().getDisplayMetrics().density;
        setClipChildren(!clipChildrenMode);
        viewPager.setClipChildren(!clipChildrenMode);
        LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
        int side = clipChildrenMode ? Math.round(30 * density) : 0;
        lp.leftMargin = side;
        lp.rightMargin = side;
        viewPager.setLayoutParams(lp);
        viewPager.setPageMargin(clipChildrenMode ? Math.round(10 * density) : 0);
        viewPager.setOffscreenPageLimit(clipChildrenMode ? 2 : 1);
    }

    /** One page per model, each an inflation of layoutResId. */
    public void setBannerData(int layoutResId, List<? extends BaseBannerInfo> models) {
        this.pageLayoutResId = layoutResId;
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        pagerAdapter.notifyDataSetChanged();
        if (viewPager.getCurrentItem() >= this.models.size()) {
            viewPager.setCurrentItem(0, false);
        }
    }

    /** Sets the loader and runs it on every page made so far; later pages get it when they are made. */
    public void loadImage(XBannerAdapter mAdapter) {
        this.bannerAdapter = mAdapter;
        SparseArray<View> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            int position = pages.keyAt(i);
            if (bannerAdapter != null && position < models.size()) {
                bannerAdapter.loadBanner(this, models.get(position), pages.valueAt(i), position);
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        final SparseArray<View> pages = new SparseArray<>();

        @Override
        public int getCount() {
            // Exactly one page per model, so swiping stops at the first and last page. The
            // library's XBanner can wrap around from the last page to the first.
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pageLayoutResId != 0
                    ? LayoutInflater.from(getContext()).inflate(pageLayoutResId, container, false)
                    : new View(getContext());
            container.addView(page);
            pages.put(position, page);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, models.get(position), page, position);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            if (pages.get(position) == object) {
                pages.remove(position);
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are remade whenever the data changes.
            return POSITION_NONE;
        }
    }
}

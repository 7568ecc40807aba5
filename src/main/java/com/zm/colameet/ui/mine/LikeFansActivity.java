/*
 * Shows two tabs, each a BaseLikeFansFragment, in a ViewPager linked to a TabLayout, opening on
 * the tab index passed as "currentId". initViews sets the title, then addTabTitle builds the tabs
 * and fragments. initViewPager comes after, because it needs mFragments already filled.
 */
package com.zm.colameet.ui.mine;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zm.colameet.R;
import com.zm.colameet.adapter.TabLayoutFragmentAdapter;
import com.zm.colameet.ui.BaseActivity;
import com.zm.colameet.ui.BaseFragment;
import com.zm.colameet.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class LikeFansActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private TabLayoutFragmentAdapter mFragmentAdapter;
    private List<BaseFragment> mFragments = new ArrayList<>();
    private int currentId = 0;

    /**
     * Tab order fixes each fragment's "type" argument: index 0 gets "0" and index 1 gets "1".
     */
    private String[] mTabs = {"我的最爱", "我的粉丝"};

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_tab_layout;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected void initViews() {
        getToolbarTitle().setText("感兴趣的人");

        // Defaults to the first tab; an out-of-range index is clamped by ViewPager.setCurrentItem
        // to the nearest page.
        currentId = getIntent().getIntExtra("currentId", 0);

        addTabTitle();
        initViewPager();

    }

    private void addTabTitle() {
        for (int i = 0; i < mTabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mTabs[i]));
            BaseLikeFansFragment fragment = new BaseLikeFansFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", i + "");
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Posted so the indicator is adjusted only after the TabLayout has been laid out and its
        // tab views have sizes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                PhoneUtils.setTabLayoutIndicator(tabLayout, 60, 60);
            }
        });
    }

    private void initViewPager() {
        mFragmentAdapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), mFragments, mTabs);

        viewPager.setAdapter(mFragmentAdapter);
        // A limit equal to the tab count keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(mTabs.length);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the tabs added in
        // addTabTitle are replaced.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentId);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps currentId in step with the tab the user is on.
                currentId = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}

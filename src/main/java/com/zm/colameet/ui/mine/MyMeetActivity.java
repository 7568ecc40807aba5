/*
 * Shows the user's dates in three tabs, each backed by its own BaseMyMeetFragment whose "type"
 * argument is its tab index as a string. initViews reads the starting tab from the "currentId"
 * intent extra, then builds the tab titles and fragments before wiring the pager, because the
 * adapter is built from the fragment list. After that, currentId follows whichever page the user
 * selects.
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

public class MyMeetActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private List<BaseFragment> mFragments = new ArrayList<>();
    private TabLayoutFragmentAdapter mFragmentAdapter;

    /**
     * Index of the page to show first. It defaults to 0 when the extra is absent and is
     * overwritten on each page selection.
     */
    private int currentId = 0;
    /**
     * Tab titles in page order. Their count sets how many fragments are created and the pager's
     * offscreen limit.
     */
    private String[] mTabs = new String[]{"进行中", "提前终止", "已结束"};

    @Override
    protected int attachLayoutRes() {
        return R.layout.common_tab_layout2;
    }


    @Override
    protected void initViews() {
        getToolbarTitle().setText("我的约会 ");
        currentId = getIntent().getIntExtra("currentId", 0);

        // Order matters: addTabTitle fills mFragments, and initViewPager hands that list to the
        // adapter, so swapping these calls would give the adapter an empty list.
        addTabTitle();
        initViewPager();
    }

    @Override
    protected void updateViews() {

    }

    private void addTabTitle() {

        for (int i = 0; i < mTabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mTabs[i]));
            // Each tab gets a fresh fragment whose "type" is its index as text, so the third tab's
            // fragment receives "2".
            BaseMyMeetFragment mBaseFragment = new BaseMyMeetFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "" + i);
            mBaseFragment.setArguments(bundle);
            mFragments.add(mBaseFragment);
        }

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The indicator call is posted so it runs after this setup returns and the TabLayout holds
        // its tabs, rather than acting on a half-built layout.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                PhoneUtils.setTabLayoutIndicator(tabLayout, 25, 25);
            }
        });


    }

    private void initViewPager() {


        mFragmentAdapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), mFragments, mTabs);
        viewPager.setAdapter(mFragmentAdapter);
        // A limit equal to the tab count (3) keeps every page alive, so switching tabs does not
        // rebuild a fragment or reload its list.
        viewPager.setOffscreenPageLimit(mTabs.length);

        tabLayout.setupWithViewPager(viewPager);

        // This comes after setupWithViewPager so the linked TabLayout highlights the starting tab
        // as well.
        viewPager.setCurrentItem(currentId);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentId = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}

/*
 * Feeds a ViewPager the given fragments and their tab titles, pairing the two by position. As a
 * FragmentStatePagerAdapter it may destroy pages that are out of view and recreate them from saved
 * state when the user swipes back.
 */
package com.zm.colameet.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zm.colameet.ui.BaseFragment;

import java.util.List;

public class TabLayoutFragmentAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> mFragments;
    private String[] mTitles;

    public TabLayoutFragmentAdapter(FragmentManager supportFragmentManager, List<BaseFragment> mFragments, String[] mTitles) {
        super(supportFragmentManager);
        this.mTitles = mTitles;
        this.mFragments = mFragments;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles array, so mFragments must hold at least as many
        // entries as mTitles, or getItem fails for the last pages.
        return mTitles.length;
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

}

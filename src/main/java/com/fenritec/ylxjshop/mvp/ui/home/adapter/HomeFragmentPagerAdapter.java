/*
 * Serves a fixed list of fragments to a ViewPager, each page's tab title read from the titles
 * array at the same index. The page count comes from the fragment list alone.
 */
package com.fenritec.ylxjshop.mvp.ui.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, paired by index with their tab titles.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    /**
     * Must hold at least as many entries as mFragmentList, since getPageTitle indexes it by page
     * position.
     */
    private String[] mTitles;

    public HomeFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}

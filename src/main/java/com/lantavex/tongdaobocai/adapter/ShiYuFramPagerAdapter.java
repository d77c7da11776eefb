/*
 * Backs a ViewPager with a fixed list of fragments and a parallel list of tab titles, both read by
 * page position. titleList must be at least as long as framList, or asking for a page title beyond
 * its end throws.
 */
package com.lantavex.tongdaobocai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lantavex.tongdaobocai.base.BaseFragment;

import java.util.List;

public class ShiYuFramPagerAdapter extends FragmentPagerAdapter {
    private List<String> mTitleList;
    private List<BaseFragment> framList;

    public ShiYuFramPagerAdapter(FragmentManager fm, List<BaseFragment> framList, List<String> titleList) {
        super(fm);
        this.mTitleList = titleList;
        this.framList = framList;

    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment for a position is not already
        // held by the FragmentManager.
        return framList.get(position);
    }

    @Override
    public int getCount() {
        return framList.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }

}

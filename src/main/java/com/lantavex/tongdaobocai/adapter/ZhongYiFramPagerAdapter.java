/*
 * Serves a fixed set of fragments to a ViewPager, pairing each fragment with the title at the same
 * index. The page count comes from the fragment list alone, so titleList must hold at least as
 * many entries as there are fragments.
 */
package com.lantavex.tongdaobocai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lantavex.tongdaobocai.base.BaseFragment;

import java.util.List;

public class ZhongYiFramPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> framList;
    private List<String> titleList;

    public ZhongYiFramPagerAdapter(FragmentManager childFragmentManager, List<BaseFragment> framList, List<String> titleList) {
        super(childFragmentManager);
        this.titleList = titleList;
        this.framList = framList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment for the page rather than creating a new one.
        return framList.get(position);
    }

    @Override
    public int getCount() {
        return framList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the title at the page's index.
        return titleList.get(position);
    }
}

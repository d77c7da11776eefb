/*
 * Hosts four sub-pages under fixed tabs. initView only inflates the layout and finds the TabLayout
 * and ViewPager, so it must run before initData. initData builds parallel lists of titles and
 * child fragments, adds a tab per title, links the tabs to the pager, and gives both lists to a
 * pager adapter on the child fragment manager.
 */
package com.lantavex.tongdaobocai.ui.fragment.data;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ShiYuFramPagerAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.NanMeiYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.ShiFeiYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.ShiOuYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.shiyu.ShiYaYuFragment;

import java.util.ArrayList;
import java.util.List;

public class ShiYuFragment extends BaseFragment {


    View view;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ShiYuFramPagerAdapter mPagerAdapter;
    /**
     * Parallel to framList: the title at index i belongs to the page at index i, so entries must
     * be added or removed in both lists together.
     */
    private List<String> titleList;
    private List<BaseFragment> framList;

    public static ShiYuFragment newInstance(int position) {
        return new ShiYuFragment();
    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.data_football_team_shiyu_fragment, null);
        mTablayout = (TabLayout) view.findViewById(R.id.shiyu_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.shiyu_viewpager);
        return view;

    }

    @Override
    public void initData() {
        //初始化数据
        titleList = new ArrayList<String>();
        titleList.add("世亚预");
        titleList.add("世欧预");
        titleList.add("世非预");
        titleList.add("南美预");


        framList = new ArrayList<BaseFragment>();
        // Each page is created with 0 as its position argument, in the same order as the titles
        // above.
        framList.add(ShiYaYuFragment.newInstance(0));
        framList.add(ShiOuYuFragment.newInstance(0));
        framList.add(ShiFeiYuFragment.newInstance(0));
        framList.add(NanMeiYuFragment.newInstance(0));


        //设置TabLayout的模式：不可以滚动
        mTablayout.setTabMode(TabLayout.MODE_FIXED);

        //创建标题，并将标题添加到TabLayout中
        for (int i = 0; i < titleList.size(); i++) {
            // One tab per title, in list order; with four titles MODE_FIXED shares the width among
            // four tabs.
            mTablayout.addTab(mTablayout.newTab().setText(titleList.get(i)));
        }
        //TabLayout和ViewPager关联起来
        mTablayout.setupWithViewPager(mViewPager);

        // getChildFragmentManager nests the pages inside this fragment, so they follow its
        // lifecycle rather than the activity's.
        mPagerAdapter = new ShiYuFramPagerAdapter(getChildFragmentManager(), framList, titleList);
        mViewPager.setAdapter(mPagerAdapter);
        // Opens the first page, 世亚预.
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

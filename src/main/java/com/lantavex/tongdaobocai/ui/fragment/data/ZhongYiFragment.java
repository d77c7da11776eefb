/*
 * Hosts two sub-pages, 北区 and 南区, under fixed tabs. initView inflates the layout and finds the
 * TabLayout and ViewPager. initData pairs the titles with NorthFragment and SouthFragment, adds
 * the tabs, links them to the pager and sets a pager adapter on the child fragment manager.
 */
package com.lantavex.tongdaobocai.ui.fragment.data;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ZhongYiFramPagerAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.zhongyi.NorthFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.zhongyi.SouthFragment;

import java.util.ArrayList;
import java.util.List;

public class ZhongYiFragment extends BaseFragment {

    View view;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ZhongYiFramPagerAdapter mPagerAdapter;
    /**
     * Parallel to framList: title i names page i, so the two lists must change together.
     */
    private List<String> titleList;
    private List<BaseFragment> framList;

    public static ZhongYiFragment newInstance(int position) {
        return new ZhongYiFragment();
    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.data_football_team_zhongyi_fragment, null);
        mTablayout = (TabLayout) view.findViewById(R.id.zhongyi_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.zhongyi_viewpager);
        return view;
    }

    @Override
    public void initData() {
        //初始化数据
        titleList = new ArrayList<String>();
        titleList.add("北区");
        titleList.add("南区");

        framList = new ArrayList<BaseFragment>();
        framList.add(NorthFragment.newInstance(0));
        framList.add(SouthFragment.newInstance(0));

        //设置TabLayout的模式：不可以滚动
        mTablayout.setTabMode(TabLayout.MODE_FIXED);

        //创建两个标题，并将两个标题添加到TabLayout中
        for (int i = 0; i < titleList.size(); i++) {
            // One tab per title, in list order.
            mTablayout.addTab(mTablayout.newTab().setText(titleList.get(i)));
        }
        //TabLayout和ViewPager关联起来
        mTablayout.setupWithViewPager(mViewPager);

        // Using the child fragment manager keeps both pages nested inside this fragment and tied
        // to its lifecycle.
        mPagerAdapter = new ZhongYiFramPagerAdapter(getChildFragmentManager(), framList, titleList);
        mViewPager.setAdapter(mPagerAdapter);
        // Opens the 北区 page first.
        mViewPager.setCurrentItem(0);

    }


}

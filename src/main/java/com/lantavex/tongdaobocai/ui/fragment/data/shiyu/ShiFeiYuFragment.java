/*
 * Shows the "shifeiyu" group standings in an ExpandableListView, one header per group name, and
 * ignores taps on a header so groups stay open. onEvent rebuilds groupList from the first
 * DataYaYuBean's groupscoreboard, binds a new adapter over both lists and expands every group.
 * onResume and the delayed swipe refresh call DataFragment.refreshData(3, "shifeiyu") and then
 * rebind or redraw. groupList is created in initData, which must run before onEvent or onResume
 * read it. The zanwu image replaces the list while groupscoreboard is null.
 */
package com.lantavex.tongdaobocai.ui.fragment.data.shiyu;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ShiFeiYuExpandableListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataYaYuBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEventShiYu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShiFeiYuFragment extends BaseFragment {
    private ExpandableListView mExpandableListView;
    View view;
    /**
     * Groups from the latest event that carried data. It stays null until that event, and whether
     * it is null decides if the placeholder shows.
     */
    List<DataYaYuBean.GroupscoreboardBean> groupscoreboard;
    private ShiFeiYuExpandableListViewAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;
    /**
     * Group names in the same order as groupscoreboard, so index j names group j. onEvent clears
     * and refills this same list.
     */
    private List<String> groupList;
    private ImageView zanWu;


    public static ShiFeiYuFragment newInstance(int curPager) {
        return new ShiFeiYuFragment();
    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.data_football_team_shiyu_shifeiyu_fragment, null);
        zanWu = (ImageView) view.findViewById(R.id.zanwu);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.shifeiyu_expandableListview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.shifeiyu_refresh);
        setRefreListener();
        // A new instance holds no groupscoreboard yet, so the first inflate shows the placeholder.
        if (groupscoreboard==null){
            mExpandableListView.setVisibility(View.GONE);
            zanWu.setVisibility(View.VISIBLE);
        }else {
            mExpandableListView.setVisibility(View.VISIBLE);
            zanWu.setVisibility(View.GONE);
        }

        return view;
    }

    private void setRefreListener() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 3000 ms this requests category 3 "shifeiyu" and rechecks the data. The list
                // is toggled, as in initView and onEvent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new DataFragment().refreshData(3,"shifeiyu");
                        // mAdapter is set only by onEvent and onResume, so one of them must have
                        // run before the first refresh fires.
                        mAdapter.notifyDataSetChanged();
                        mRefresh.setRefreshing(false);
                        if (groupscoreboard==null){
                            mExpandableListView.setVisibility(View.GONE);
                            zanWu.setVisibility(View.VISIBLE);
                        }else {
                            mExpandableListView.setVisibility(View.VISIBLE);
                            zanWu.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void initData() {

        groupList = new ArrayList<>();
        // getCount reads whatever adapter is bound at this point, so only rows already present are
        // expanded here. onEvent expands again after each rebuild.
        int groupCount = mExpandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }
        mExpandableListView.setSelected(false);
        // Returning true consumes the header tap, so the list never collapses a group.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int pos, long l) {
                return true;
            }
        });
    }


    /**
     * Events arrive only between onStart and onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(DataEventShiYu feiYu) {

            List<DataYaYuBean> feiYuList = feiYu.getFeiYu();
            // Other regions' events carry no list or an empty one.
            if (feiYuList != null && !feiYuList.isEmpty()) {
                // Names are rebuilt from scratch so that none remain from an earlier event. For
                // example, an event with groups A and B after one with A, B and C leaves two
                // names.
                groupList.clear();
                groupscoreboard = feiYuList.get(0).getGroupscoreboard();
                for (int j = 0; j < groupscoreboard.size(); j++) {
                    String groupname = groupscoreboard.get(j).getGroupname();
                    groupList.add(groupname);
                }
                mAdapter = new ShiFeiYuExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
                mExpandableListView.setAdapter(mAdapter);
                mExpandableListView.setVisibility(View.VISIBLE);
                zanWu.setVisibility(View.GONE);
            }
            // Hides the default expand arrow. This runs on every event, with or without data.
            mExpandableListView.setGroupIndicator(null);
            // On an event with no data, groupList still holds the previous names, so those groups
            // are expanded again against the current adapter.
            int groupCount = groupList.size();
            for (int i = 0; i < groupCount; i++) {
                mExpandableListView.expandGroup(i);
            }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebinds a new adapter over the held lists after requesting fresh data. groupList must be
        // non-null, so initData must have run first.
        new DataFragment().refreshData(3,"shifeiyu");
        mAdapter=new ShiFeiYuExpandableListViewAdapter(mActivity,groupList,groupscoreboard);
        mExpandableListView.setAdapter(mAdapter);
    }
}

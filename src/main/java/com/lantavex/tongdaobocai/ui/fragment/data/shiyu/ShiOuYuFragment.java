/*
 * Shows the "shiouyu" group standings in an ExpandableListView whose group headers cannot be
 * collapsed by tapping. initData creates empty lists, binds a first adapter and sets a swipe
 * refresh that calls DataFragment.refreshData(3, "shiouyu") after a delay. onEvent rebuilds
 * groupList from the first DataYaYuBean's groupscoreboard, binds a new adapter and expands every
 * group, and onResume requests data again and rebinds. groupList and groupscoreboard are shared by
 * all of these, and whether groupList is empty decides whether the zanwu image replaces the list.
 */
package com.lantavex.tongdaobocai.ui.fragment.data.shiyu;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ShiOuYuExpandableListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataYaYuBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEventShiYu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShiOuYuFragment extends BaseFragment {
    private ExpandableListView mExpandableListView;
    private View view;
    private ShiOuYuExpandableListViewAdapter mAdapter;
    private List<String> groupList;
    private List<List<String>> childList;
    private ImageView zanWu;
    private SwipeRefreshLayout mRefresh;
    /**
     * Passed to every adapter alongside groupList. It is null until the first event with data.
     */
    List<DataYaYuBean.GroupscoreboardBean> groupscoreboard;

    public static ShiOuYuFragment newInstance(int curPager) {
        return new ShiOuYuFragment();
    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.data_football_team_shiyu_shiouyu_fragment, null);
        zanWu = (ImageView) view.findViewById(R.id.zanwu);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.shiouyu_expandableListview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.shifeiyu_refresh);
        return view;
    }

    @Override
    public void initData() {
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        // After 3000 ms this requests the data, redraws the current adapter and stops the spinner.
        // Visibility is left to onEvent.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new DataFragment().refreshData(3,"shiouyu");
                        mAdapter.notifyDataSetChanged();
                        mRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // The first adapter is bound over an empty groupList and a possibly null groupscoreboard,
        // so mAdapter exists before any refresh or resume uses it.
        mAdapter = new ShiOuYuExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
        mExpandableListView.setAdapter(mAdapter);//适配器设置
        mAdapter.notifyDataSetChanged();
        // Only rows the adapter reports at this point are expanded. onEvent repeats the expansion
        // after each rebuild.
        int groupCount = mExpandableListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }
        mExpandableListView.setSelected(false);
        // Consuming the header tap keeps every group open.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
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
    public void onEvent(DataEventShiYu ouYu) {
        // getOuYu() must not return null. An empty list keeps the previous groups and adapter.
        if (!ouYu.getOuYu().isEmpty()) {
            List<DataYaYuBean> ouYuList = ouYu.getOuYu();
            // Clearing first drops names left from an earlier event. Group j then always names
            // groupscoreboard entry j.
            groupList.clear();
            groupscoreboard = ouYuList.get(0).getGroupscoreboard();
            for (int j = 0; j < groupscoreboard.size(); j++) {
                String groupname = groupscoreboard.get(j).getGroupname();
                groupList.add(groupname);
            }
            mAdapter = new ShiOuYuExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
            mExpandableListView.setAdapter(mAdapter);

            mExpandableListView.setGroupIndicator(null);
        }
        // 默认状态是展开
        int groupCount = groupList.size();
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }
        // The placeholder depends on groupList, not groupscoreboard. It shows until an event
        // supplies at least one group, and it stays hidden afterwards while empty events keep the
        // old names.
        if (groupList.isEmpty()) {
            mExpandableListView.setVisibility(View.GONE);
            zanWu.setVisibility(View.VISIBLE);
        } else {
            mExpandableListView.setVisibility(View.VISIBLE);
            zanWu.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests fresh data and binds a new adapter over the held lists. The rows
        // shown before the pause stay until onEvent rebuilds them.
        new DataFragment().refreshData(3,"shiouyu");
        mAdapter=new ShiOuYuExpandableListViewAdapter(mActivity,groupList,groupscoreboard);
        mExpandableListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}

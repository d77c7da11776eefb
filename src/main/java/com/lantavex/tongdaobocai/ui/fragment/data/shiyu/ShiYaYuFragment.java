/*
 * Shows the 世亚预 group scoreboards in an expandable list that stays fully open. Data arrives only
 * through EventBus. The page registers in onStart and asks DataFragment for "shiyayu" data in
 * onResume and on pull-to-refresh. onEvent then rebuilds groupList from the first yaYu entry and
 * calls showGroups, which reads groupList and groupscoreboard to rebuild the adapter.
 */
package com.lantavex.tongdaobocai.ui.fragment.data.shiyu;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ShiYaYuExpandableListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataYaYuBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEventShiYu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 世亚预: expandable list of grouped scoreboards, shown open with group clicks ignored. zanWu
 * replaces it when there are no groups.
 */
public class ShiYaYuFragment extends BaseFragment {
    private ExpandableListView mExpandableListView;
    private View view;
    private ShiYaYuExpandableListViewAdapter mAdapter;
    /**
     * Holds the group names in the same order as groupscoreboard, so group i in the adapter
     * matches entry i.
     */
    private List<String> groupList;
    private ImageView zanWu;
    private SwipeRefreshLayout mRefresh;
    /**
     * Stays null until the first non-empty yaYu event arrives.
     */
    List<DataYaYuBean.GroupscoreboardBean> groupscoreboard;

    public static ShiYaYuFragment newInstance(int curPager) {
        return new ShiYaYuFragment();
    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.data_football_team_shiyu_shiyayu_fragment, null);
        zanWu = (ImageView) view.findViewById(R.id.zanwu);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.shiyayu_expandableListview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.shiyayu_refresh);
        return view;
    }

    @Override
    public void initData() {
        groupList = new ArrayList<>();
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 3 seconds the page asks for new data and hides the spinner, whether or not
                // an answer has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new DataFragment().refreshData(3, "shiyayu");
                        mRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Passing null removes the expand/collapse arrow, since groups never close.
        mExpandableListView.setGroupIndicator(null);
        // Consuming the click keeps groups from collapsing.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // The first call runs with an empty groupList, so the list is hidden and zanWu is shown
        // until an event brings groups.
        showGroups();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This is paired with the register call in onStart, so only a started page receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart has already registered the page by this point, so the answer to this request can
        // reach onEvent.
        new DataFragment().refreshData(3, "shiyayu");
    }

    @Subscribe
    public void onEvent(DataEventShiYu yaYu) {
        // Only a non-empty yaYu list replaces the data; events for other regions are not this
        // page's.
        if (!yaYu.getYaYu().isEmpty()) {
            // The list is cleared first so a repeated event does not add the names twice.
            groupList.clear();
            groupscoreboard = yaYu.getYaYu().get(0).getGroupscoreboard();
            for (int j = 0; j < groupscoreboard.size(); j++) {
                groupList.add(groupscoreboard.get(j).getGroupname());
            }
            showGroups();
        }
    }

    private void showGroups() {
        // A new adapter is built on every call. Passing the same groupList and groupscoreboard
        // keeps the names and rows aligned.
        mAdapter = new ShiYaYuExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
        mExpandableListView.setAdapter(mAdapter);
        // 默认状态是展开
        for (int i = 0; i < groupList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
        // For example, with three groups all three are expanded, the list is shown and zanWu is
        // hidden; with zero groups it is the reverse.
        mExpandableListView.setVisibility(groupList.isEmpty() ? View.GONE : View.VISIBLE);
        zanWu.setVisibility(groupList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

/*
 * Shows groups of scoreboard rows in an ExpandableListView, every group expanded, filled from
 * DataEvent messages on the default EventBus. initView subscribes, builds the view and wires
 * pull-to-refresh: after 3000 ms it calls refreshData(2, "ouguan") on a new DataFragment and
 * notifies the adapter. initData creates groupList. Then onEvent parses getData() into
 * DataOuGuanBean, gathers the group names, installs a new adapter, expands every group and shows
 * either the list or the zanwu image. onResume rebinds an adapter over the same shared groupList
 * and groupscoreboard.
 */
package com.lantavex.tongdaobocai.ui.fragment.data;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.OuGuanGroupExpandableListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataOuGuanBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OuGuanFragment extends BaseFragment {

    View view;
    private ExpandableListView mExpandableListView;
    private List<String> footGroupList;
    private List<List<String>> footChildList;
    private OuGuanGroupExpandableListViewAdapter mAdapter;
    /**
     * Group titles in the same order as groupscoreboard. The list is created once in initData and
     * then cleared and refilled, not replaced, so onEvent and onResume always use the same list
     * object.
     */
    private List<String> groupList;
    private SwipeRefreshLayout mRefresh;
    /**
     * Groups from the latest parsed payload, null until an event with a payload arrives.
     */
    List<DataOuGuanBean.GroupscoreboardBean> groupscoreboard;
    List<DataOuGuanBean.GroupscoreboardBean.SubscoreboardBean> subscoreboard;
    private ImageView zanwu;

    public static OuGuanFragment newInstance(int position) {
        return new OuGuanFragment();
    }

    @Override
    public View initView() {
        // EventBus rejects registering the same object twice, so this must stay paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);

        view = View.inflate(mActivity, R.layout.data_football_team_ouguan_fragment, null);
        zanwu = (ImageView) view.findViewById(R.id.zanwu);
        //SwipeRefreshLayout设置
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.ouguan_swiperefresh);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.ouguan_expandableListview);

        //监听下拉刷新
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //3秒后消失刷新显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //让DataFragment刷新数据
                        new DataFragment().refreshData(2, "ouguan");
                        // Notifies whichever adapter the last onEvent or onResume installed.
                        mAdapter.notifyDataSetChanged();
                        //让刷新的图标消失
                        mRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Must exist before any DataEvent is handled, since onEvent clears and fills it.
        groupList = new ArrayList<String>();

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false keeps the default handling, so tapping a group header collapses
                // or expands it.
                return false;
            }
        });
    }

    //事件的订阅者
    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        String ouguanData = dataEvent.getData();

        // With a null payload nothing is parsed; the steps below then re-expand and re-check the
        // groups kept from the previous event.
        if (dataEvent.getData() != null) {
            Gson gson = new Gson();

            groupList.clear();
            DataOuGuanBean dataOuGuanBean = gson.fromJson(ouguanData, DataOuGuanBean.class);
            // An empty answer parses to no bean: no groups, so the placeholder shows.
            groupscoreboard = dataOuGuanBean == null ? new ArrayList<DataOuGuanBean.GroupscoreboardBean>() : dataOuGuanBean.getGroupscoreboard();

            // Example: groups named A and B give groupList [A, B], with index i naming
            // groupscoreboard.get(i).
            for (int i = 0; i < groupscoreboard.size(); i++) {
                String groupname = groupscoreboard.get(i).getGroupname();
                groupList.add(groupname);
            }
            mAdapter = new OuGuanGroupExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
            mExpandableListView.setAdapter(mAdapter);
        }
        // Hides the expand/collapse arrow; groups are opened in code below instead.
        mExpandableListView.setGroupIndicator(null);
        // Expands each group by index, e.g. three names expand groups 0, 1 and 2.
        final int groupCount = groupList.size();
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }
        // No groups → list hidden and placeholder shown; otherwise the reverse.
        if (groupList.isEmpty()) {
            mExpandableListView.setVisibility(View.GONE);
            zanwu.setVisibility(View.VISIBLE);
        } else {
            mExpandableListView.setVisibility(View.VISIBLE);
            zanwu.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume binds a new adapter over the stored groupList and groupscoreboard.
        mAdapter = new OuGuanGroupExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
        mExpandableListView.setAdapter(mAdapter);
    }
}

package com.lantavex.tongdaobocai.ui.fragment.data;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.YaGuanGroupExpandableListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataOuGuanBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Same expandable group list as the other group page, but it reads the getYaGuan payload and
 * parses it with the DataOuGuanBean shape.
 */
public class YaGuanFragment extends BaseFragment {

    View view;
    private ExpandableListView mExpandableListView;
    private List<String> footGroupList;
    private List<List<String>> footChildList;
    private YaGuanGroupExpandableListViewAdapter mAdapter;
    private List<String> groupList;
    private SwipeRefreshLayout mRefresh;
    private ImageView zanwu;
    List<DataOuGuanBean.GroupscoreboardBean> groupscoreboard;
    List<DataOuGuanBean.GroupscoreboardBean.SubscoreboardBean> subscoreboard;

    public static YaGuanFragment newInstance(int position) {
        return new YaGuanFragment();
    }

    @Override
    public View initView() {
        EventBus.getDefault().register(this);

        view = View.inflate(mActivity, R.layout.data_football_team_yaguan_fragment, null);
        zanwu = (ImageView) view.findViewById(R.id.yaguan_zanwu);
        //SwipeRefreshLayout设置
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.yaguan_swiperefresh);

        mExpandableListView = (ExpandableListView) view.findViewById(R.id.yaguan_expandableListview);

        //监听下拉刷新
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //3秒后消失刷新显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //让DataFragment刷新数据
                        new DataFragment().refreshData(2, "yaguan");
                        // onResume has assigned mAdapter before the page can be pulled.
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
        groupList = new ArrayList<String>();

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false keeps the default expand or collapse on a header tap.
                return false;
            }
        });
    }

    //事件的订阅者
    @Subscribe
    public void onEvent(DataEvent dataEvent) {
        String yaGuanData = dataEvent.getYaGuan();
        // A null getYaGuan leaves the earlier groups in place. Only expansion and visibility are
        // applied again.
        if (dataEvent.getYaGuan() != null) {
            Gson gson = new Gson();
            // Cleared before refilling so each event replaces the names instead of appending to
            // them.
            groupList.clear();
            DataOuGuanBean datayaGuanBean = gson.fromJson(yaGuanData, DataOuGuanBean.class);
            // An empty answer parses to no bean: no groups, so the placeholder shows.
            groupscoreboard = datayaGuanBean == null ? new ArrayList<DataOuGuanBean.GroupscoreboardBean>() : datayaGuanBean.getGroupscoreboard();

            // Names keep groupscoreboard's order. For example, 4 groups produce 4 headers in the
            // same order.
            for (int i = 0; i < groupscoreboard.size(); i++) {

                String groupname = groupscoreboard.get(i).getGroupname();
                groupList.add(groupname);
            }
            mAdapter = new YaGuanGroupExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
            mExpandableListView.setAdapter(mAdapter);
        }

        mExpandableListView.setGroupIndicator(null);
        final int groupCount = groupList.size();
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }
        // Logs the group count at error level on every event.
        Log.e("devlog", "onEvent: " + groupList.size());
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
        // Each resume rebuilds the adapter from the most recently parsed data.
        mAdapter = new YaGuanGroupExpandableListViewAdapter(mActivity, groupList, groupscoreboard);
        mExpandableListView.setAdapter(mAdapter);
    }
}

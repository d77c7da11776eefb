/*
 * Shows groups and their child rows in an ExpandableListView with pull-to-refresh and a zanwu
 * placeholder image. initView only inflates the view and finds the widgets. initData creates an
 * empty groupList, wires the refresh, builds the adapter over groupList and childList, shows list
 * or placeholder, expands every group and blocks group taps. After 3000 ms the refresh calls
 * refreshData(0, "") on a new DataFragment, notifies the adapter and stops the spinner. addData
 * appends one group with its children.
 */
package com.lantavex.tongdaobocai.ui.fragment.data;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ZuXieExpandableListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;

import java.util.ArrayList;
import java.util.List;

public class ZuXieFragment extends BaseFragment {

    View view;
    private ExpandableListView mExpandableListView;
    /**
     * Index-aligned with childList: the children of group i are childList.get(i).
     */
    private List<String> groupList;
    private List<List<String>> childList;
    private ZuXieExpandableListViewAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;
    private ImageView zanwu;

    public static ZuXieFragment newInstance(int position) {
        return new ZuXieFragment();
    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.data_football_team_zuxie_fragment, null);
        zanwu = (ImageView) view.findViewById(R.id.zanwu);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.zuxie_expandableListview);
        //SwipeRefreshLayout设置
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.zuxie_swiperefresh);
        return view;
    }

    @Override
    public void initData() {
        // Starts empty, so the visibility check below shows the placeholder on this first pass.
        groupList = new ArrayList<String>();

        //监听下拉刷新
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //3秒后消失刷新显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //让DataFragment刷新数据
                        new DataFragment().refreshData(0, "");
                        mAdapter.notifyDataSetChanged();
                        //让刷新的图标消失
                        mRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        mAdapter = new ZuXieExpandableListViewAdapter(mActivity, groupList, childList);
        // No groups → list hidden and zanwu shown; otherwise the list is shown.
        if (groupList.isEmpty()) {
            mExpandableListView.setVisibility(View.GONE);
            zanwu.setVisibility(View.VISIBLE);
        } else {
            mExpandableListView.setVisibility(View.VISIBLE);
            zanwu.setVisibility(View.GONE);
        }
        mExpandableListView.setAdapter(mAdapter);
        //去掉indicator
        mExpandableListView.setGroupIndicator(null);
        //实现进入该页面展开
        final int groupCount = mExpandableListView.getCount();
        // getCount counts visible rows; with no group expanded yet that equals the group count, so
        // groups 0 to n-1 are each expanded.
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {//可以在这里设置假如将条目点击，实现跳转
                // Returning true consumes the tap, so groups stay expanded: tapping a header
                // neither collapses nor expands it.
                return true;
            }
        });
    }

    /**
     * Appends a group title and a new list of its children at the same index, keeping both lists
     * aligned. For example, addData("A", new String[]{"x", "y"}) adds "A" and [x, y]. childList
     * must already exist.
     */
    private void addData(String group, String[] childData) {

        groupList.add(group);
        List<String> childitem = new ArrayList<String>();
        for (int i = 0; i < childData.length; i++) {
            //这里可以设置二级条目的内容
            childitem.add(childData[i]);
        }
        childList.add(childitem);
    }

}

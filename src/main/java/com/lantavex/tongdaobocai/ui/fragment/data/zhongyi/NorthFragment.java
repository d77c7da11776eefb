/*
 * Shows one 中乙 region's scoreboard in a RecyclerView. The page is registered on EventBus from
 * initView until onDestroyView. It asks DataFragment for data with code() in onResume and on
 * pull-to-refresh, and onEvent reads its table through table(). code() and table() are the two
 * hooks that SouthFragment overrides to show the other region.
 */
package com.lantavex.tongdaobocai.ui.fragment.data.zhongyi;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ZhongYiNorthRecyclerViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataDetailsBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 中乙北区: the zhongyibeiqu scoreboard from DataEvent posts, the first four rows highlighted.
 * SouthFragment shows 南区 the same way.
 */
public class NorthFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefresh;
    private ImageView zanWu;

    public static NorthFragment newInstance(int position) {
        return new NorthFragment();
    }

    /**
     * This is the code passed to refreshData; subclasses return their own region's code.
     */
    protected String code() {
        return "zhongyibeiqu";
    }

    /**
     * Picks this page's table from an event; null means the event is not for this page.
     */
    protected List<List<DataDetailsBean.ScoreboardBean>> table(DataEvent event) {
        return event.getNorth();
    }

    @Override
    public View initView() {
        //注册要接收的组件
        EventBus.getDefault().register(this);
        View view = View.inflate(mActivity, R.layout.data_football_team_zhongyi_north_fragment, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.zhongyi_recyclerview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.zhongyi_swiperefresh);
        zanWu = (ImageView) view.findViewById(R.id.zhongyi_zanwu);
        mRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.blue);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        return view;
    }

    @Override
    public void initData() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 3 seconds the page asks again and stops the spinner, whether or not the
                // answer has come.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new DataFragment().refreshData(1, code());
                        mRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager makes this page after DataFragment's requests went out, and their events are
        // not sticky, so it asks again as the 世预 pages do.
        new DataFragment().refreshData(1, code());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is paired with the register call in initView, so each new view registers once and a
        // destroyed view receives no events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DataEvent event) {
        List<List<DataDetailsBean.ScoreboardBean>> table = table(event);
        // Events built with another DataEvent constructor leave this field null and are ignored; a
        // raw-json event is one example.
        if (table == null) {
            return;
        }
        // Only the first list of the table is shown.
        List<DataDetailsBean.ScoreboardBean> scoreboard = table.get(0);
        boolean empty = scoreboard == null || scoreboard.isEmpty();
        // The adapter is set even when the list is empty or null; only the visibility below
        // changes.
        mRecyclerView.setAdapter(new ZhongYiNorthRecyclerViewAdapter(mActivity, scoreboard));
        // For example, an empty first list hides mRefresh and shows zanWu, and a non-empty one
        // does the reverse.
        mRefresh.setVisibility(empty ? View.GONE : View.VISIBLE);
        zanWu.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}

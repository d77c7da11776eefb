/*
 * Shows the "nanmeiyu" scoreboard as a single list in a RecyclerView, with the zanwu image shown
 * instead when there are no rows. Rows come from two places: initData reads the static
 * DataFragment.nanmeiList cache, and onEvent takes a DataEventShiYu delivered while the fragment
 * is registered between onStart and onStop. onResume and the delayed swipe refresh call
 * DataFragment.refreshData(3, "nanmeiyu"). initView finds the views that every other method uses,
 * so it must run first.
 */
package com.lantavex.tongdaobocai.ui.fragment.data.shiyu;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.DataRecyclerViewNanMeiYuAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataNanMeiBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEventShiYu;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NanMeiYuFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefresh;
    View view;
    /**
     * Rows the adapter shows. onEvent replaces this list rather than changing it, and keeps it
     * across events that carry no nanmei data. It is null until the cache or an event supplies it.
     */
    List<DataNanMeiBean.ScoreboardBean> scoreboard;
    private DataRecyclerViewNanMeiYuAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ImageView zanWu;

    /**
     * curPager is ignored, so every call returns a fresh fragment with no arguments.
     */
    public static NanMeiYuFragment newInstance(int curPager) {
        return new NanMeiYuFragment();
    }

    /**
     * Events arrive only between onStart and onStop. Registration and unregistration must stay
     * paired.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pairs with unregister in onStop; EventBus refuses a second register of the same object
     * without an unregister between them.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.data_football_team_shiyu_nanmeiyu_fragment, null);
        zanWu = (ImageView) view.findViewById(R.id.zanwu);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.data_recyclerview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.data_swiperefresh);
        mRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.blue);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return view;
    }

    @Override
    public void initData() {

        // DataFragment.nanmeiList is null until the first nanmeiyu answer; onResume asks again.
        if (DataFragment.nanmeiList != null) {
            // Only the first entry's scoreboard is shown, so the cached list must hold at least
            // one entry here.
            scoreboard = DataFragment.nanmeiList.get(0).getScoreboard();
        }
        // The adapter is built even while scoreboard is still null, so the refresh runnable always
        // has an mAdapter to notify.
        mAdapter = new DataRecyclerViewNanMeiYuAdapter(mActivity, scoreboard);
        mRecyclerView.setAdapter(mAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 3000 ms this requests category 3 "nanmeiyu", redraws the current adapter
                // and stops the spinner. New rows reach the screen only when onEvent swaps in a
                // new adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new DataFragment().refreshData(3,"nanmeiyu");
                        mAdapter.notifyDataSetChanged();
                        mRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });


    }

    @Subscribe
    public void onEvent(DataEventShiYu nanmei) {
        // getNanMie() must not return null here. An empty list leaves the current adapter in
        // place.
        if (!nanmei.getNanMie().isEmpty()) {
            List<DataNanMeiBean> nanMie = nanmei.getNanMie();
            scoreboard = nanMie.get(0).getScoreboard();
            mAdapter = new DataRecyclerViewNanMeiYuAdapter(mActivity, scoreboard);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        // When the event carried no nanmei data, this checks the scoreboard kept from the previous
        // event, or none yet.
        if (scoreboard == null || scoreboard.isEmpty()) {
            mRefresh.setVisibility(View.GONE);
            zanWu.setVisibility(View.VISIBLE);
        } else {
            mRefresh.setVisibility(View.VISIBLE);
            zanWu.setVisibility(View.GONE);
        }

    }

    /**
     * Each return to the foreground asks for fresh data and binds a new adapter over the
     * scoreboard held now. The previous rows stay on screen until onEvent replaces them.
     */
    @Override
    public void onResume() {
        super.onResume();
        new DataFragment().refreshData(3,"nanmeiyu");
        mAdapter=new DataRecyclerViewNanMeiYuAdapter(mActivity,scoreboard);
        mRecyclerView.setAdapter(mAdapter);
    }

}

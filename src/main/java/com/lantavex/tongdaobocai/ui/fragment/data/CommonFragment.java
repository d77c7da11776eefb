/*
 * Shows a scoreboard list in a RecyclerView inside a pull-to-refresh layout, filled from DataEvent
 * messages on the default EventBus. initView subscribes the fragment and builds the view, and
 * onDestroyView unsubscribes it. Each event with a non-empty payload is parsed by Gson into
 * DataDetailsBean, and its scoreboard rows get a new adapter. An empty payload swaps the list for
 * an error image. initData wires pull-to-refresh: after 3000 ms it calls refreshData(4, "") on a
 * new DataFragment, redraws the current adapter and stops the spinner.
 */
package com.lantavex.tongdaobocai.ui.fragment.data;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.DataRecyclerViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataDetailsBean;
import com.lantavex.tongdaobocai.ui.fragment.DataFragment;
import com.lantavex.tongdaobocai.utils.DataEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonFragment extends BaseFragment {

    View view;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by a new adapter on every event with data, and null until the first such event,
     * which is why the refresh runnable checks it before use.
     */
    private DataRecyclerViewAdapter mAdapter;
    /**
     * Shown alternately with error_image: the list container for a non-empty payload, the image
     * for an empty one.
     */
    private RelativeLayout mRelativeLayout;
    private ImageView error_image;

    public static CommonFragment newInstance(int position) {
        return new CommonFragment();
    }

    @Override
    public void onDestroyView() {
        // Stops event delivery with the view. initView registers the fragment again with its next
        // view.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribes and builds the view. EventBus rejects a second register of the same object, so
     * each call must be paired with the unregister in onDestroyView before it runs again.
     */
    @Override
    public View initView() {
        //注册要接收的组件
        EventBus.getDefault().register(this);

        view = View.inflate(mActivity, R.layout.data_football_team_common_fragment, null);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.common_relativelayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.data_recyclerview);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.data_swiperefresh);
        //设置刷新时动画的颜色
        mRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.blue);
        error_image = (ImageView) view.findViewById(R.id.error_image);
        // The RecyclerView shows no rows without a layout manager; LinearLayoutManager defaults to
        // a vertical list.
        linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return view;
    }

    //通过订阅者模式来接收Fragment中的event数据
    @Subscribe
    public void onEvent(DataEvent data) {
        // With the default thread mode this runs on the thread that posted the event, and it
        // changes views, so DataEvent has to be posted on the main thread.
        String details = data.getData();
        // The events of 亚冠 and 中乙 carry no data here and are not this page's.
        if (details == null) {
            return;
        }
        // Checking for an empty string before parsing matters: Gson returns null for empty input,
        // and getScoreboard would then be called on null.
        if (!(data.getData().isEmpty())) {
            Gson gson = new Gson();
            DataDetailsBean dataDetailsBean = gson.fromJson(details, DataDetailsBean.class);
            List<DataDetailsBean.ScoreboardBean> scoreboard = dataDetailsBean.getScoreboard();

            // A fresh adapter for each event, so the list holds exactly the rows of the latest
            // payload.
            mAdapter = new DataRecyclerViewAdapter(mActivity, scoreboard);
            mRecyclerView.setAdapter(mAdapter);
            mRelativeLayout.setVisibility(View.VISIBLE);
            error_image.setVisibility(View.GONE);
        } else {
            mRelativeLayout.setVisibility(View.GONE);
            error_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        //监听下拉刷新
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //3秒后消失刷新显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //让DataFragment刷新数据
                        new DataFragment().refreshData(4, "");
                        // Guards the case where no event with data has arrived yet.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        //让刷新的图标消失
                        mRefresh.setRefreshing(false);
                    }
                }, 3000);
            }
        });
    }
}

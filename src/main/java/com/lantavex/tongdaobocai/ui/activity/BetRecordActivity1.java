/*
 * Shows the logged-in user's recharge records in the bet record layout, with pull-to-refresh and
 * load-more on scroll. initData asks for page 1 and sets up the two listeners. Each request posts
 * the user code read from SharedPreUtils to the recharge records URL for one page. parseJson
 * either builds a new RechargeRecordsAdapter for page 1 or appends a later page. The page field,
 * recordBean and adapter are shared by the listeners and the network callbacks; recordBean is set
 * by every successful answer, and the adapter only by a successful page 1.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.RechargeRecordsAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.RechargeRecordBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.GsonUtil;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BetRecordActivity1 extends BaseActivity{
    private SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.recycle_bet_record)
    RecyclerView recycleBetRecord;
    /**
     * Latest successful answer; its total page count decides when the footer switches to no more
     * data, both on scroll and in parseJson.
     */
    private RechargeRecordBean recordBean;
    /**
     * betList backs the adapter built for page 1; nextList only carries a later page into
     * addMoreItem and is emptied straight after.
     */
    private List<RechargeRecordBean.RecordsBean> betList = new ArrayList<>();
    private List<RechargeRecordBean.RecordsBean> nextList = new ArrayList<>();
    /**
     * Number of the most recently requested page. An answer for a later page (asked before a
     * refresh) is dropped, and a page that fails is asked for again at the next scroll.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll step and read when scrolling stops.
     */
    private int lastVisibleItem,firstVisibleItemPosition;
    private TextView tvCenter;
    private Button btnCancle;
    private RechargeRecordsAdapter adapter;
    @InjectView(R.id.iv_nodata)
    ImageView ivNodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_record);
        // Needs the content view set first, and must run before initView, which uses
        // recycleBetRecord.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    private void initView() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        btnCancle = (Button) findViewById(R.id.btn_cancle);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        tvCenter.setText("充值记录");
        btnCancle.setVisibility(View.VISIBLE);
        // This activity's onClick finishes the screen.
        btnCancle.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        recycleBetRecord.setLayoutManager(layoutManager);
    }

    private void initData() {

        requestDataFromNetWork(1);
        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a loaded page 1 there is nothing to clear, so only the spinner is
                // stopped.
                if (adapter == null) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    // removeAll of a list on itself leaves it empty.
                    nextList.removeAll(nextList);
                    betList.removeAll(betList);
                    requestDataFromNetWork(1);
                    adapter.CleanListData();
                    swipeRefresh.setRefreshing(false);
                    // Resetting page makes parseJson ignore answers for later pages that are still
                    // pending.
                    page = 1;
                }

            }
        });

        //上拉加载
        recycleBetRecord.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter != null) {
                    // Load-more fires only when scrolling has stopped, the last adapter position
                    // is on screen and the list is not showing position 0 at the top.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && firstVisibleItemPosition!=0) {
                        page++;
                        // page was just incremented; e.g. with 2 total pages, going from 2 to 3
                        // gives 2 >= 2, so the footer says no more and no request is sent.
                        if (page - 1 >= recordBean.getTotalpage()) {
                            adapter.changeMoreStatus(RechargeRecordsAdapter.NO_MORE_DATA);
                        } else {
                            requestDataFromNetWork(page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These positions are compared with the adapter's item count in
                // onScrollStateChanged.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                firstVisibleItemPosition=layoutManager.findFirstVisibleItemPosition();
            }
        });

    }

    /**
     * Does nothing when not logged in. The user code is read from SharedPreUtils, and the
     * parameter sets the URL path and tells parseJson which page the answer is.
     */
    private void requestDataFromNetWork(final int page) {
        boolean islogin = BaseAplication.getInstanse().isIslogin();
        if (islogin) {
            Gson gson = new Gson();
            String code = SharedPreUtils.getInstance().getUserCode("code");
            // This one JSON string is both signed for the header and sent as the body.
            String json = gson.toJson(new User(3, code));
            String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
            OkHttpUtils
                    .postString()
                    .url(LocalData.BASE_HTTP_URL_BALL + "/v1/recharge/records/" + page)
                    .addHeader("cfadata-partner", LocalData.partnercode)
                    .addHeader("cfadata-verificationcode", data)
                    .mediaType(LocalData.TYPE)
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request shows the no-data image; a failed next page is
                            // asked for again at the next scroll.
                            ivNodata.setVisibility(View.VISIBLE);
                            // E.g. page 2 fails while page is 2: it drops to 1, so the next
                            // load-more scroll asks for page 2 again.
                            if (page > 1 && page == BetRecordActivity1.this.page) {
                                BetRecordActivity1.this.page--;
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            parseJson(response, page);
                        }
                    });
        }
    }

    private void parseJson(String response, int page) {
        if (page > this.page) {
            return; // asked for before a refresh
        }
        RechargeRecordBean bean = (RechargeRecordBean) GsonUtil.jsonToBean(response, RechargeRecordBean.class);
        int resultcode = bean.getResultcode();
        // Only resultcode 1000 changes the list (and the total pages); 9999 shows the no-data image
        // on page 1 only.
        if (resultcode == 1000) {
            recordBean = bean;
            ivNodata.setVisibility(View.GONE);
            recycleBetRecord.setVisibility(View.VISIBLE);
            // Each successful page 1 builds a new adapter over betList, so a refresh replaces the
            // old list view content.
            if (page == 1) {
                betList.clear();
                betList.addAll(recordBean.getRecords());
                adapter = new RechargeRecordsAdapter(this, betList);
                recycleBetRecord.setAdapter(adapter);
            } else {
                nextList.addAll(recordBean.getRecords());
                // Later pages are added through the adapter, not through betList.
                adapter.addMoreItem(nextList);
                nextList.removeAll(nextList);
            }
            // The last page is in, so the footer says there is no more.
            if (page >= recordBean.getTotalpage()) {
                adapter.changeMoreStatus(RechargeRecordsAdapter.NO_MORE_DATA);
            }
        } else {
            if (resultcode == 9999 && page == 1) {
                ivNodata.setVisibility(View.VISIBLE);
            }
            // E.g. page 3 gets a non-1000 code while page is 3: page becomes 2 and the next scroll
            // retries page 3.
            if (page > 1 && page == this.page) {
                this.page--;
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reached from btnCancle, the only view registered with this listener in this class.
        finish();

    }
}

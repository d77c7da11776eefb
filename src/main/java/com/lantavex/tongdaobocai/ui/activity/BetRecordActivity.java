/*
 * Shows the logged-in user's bet records as a paged list, with pull-to-refresh and load-more on
 * scroll. onCreate binds the views and works out an item width from the screen; initData then asks
 * for page 1 and installs the refresh and scroll listeners. Each request posts the user code to
 * the records URL for one page, and parseJson turns a successful answer into a new adapter (page
 * 1) or extra rows (later pages). The page field, betbean and adapter are shared by the listeners
 * and the network callbacks; betbean stays null until a successful answer arrives, and adapter
 * stays null until a successful page 1.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.BetRecordRecycleAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.BetRecordBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.GsonUtil;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 投注记录
 */
public class BetRecordActivity extends BaseActivity {
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.recycle_bet_record)
    RecyclerView recycleBetRecord;
    /**
     * betList holds the rows handed to the adapter on page 1; nextList only carries one later
     * page's rows into addMoreItem and is emptied right after.
     */
    private List<BetRecordBean.RecordsBean> betList = new ArrayList<>();
    private List<BetRecordBean.RecordsBean> nextList = new ArrayList<>();
    private BetRecordRecycleAdapter adapter;
    /**
     * Number of the most recently requested page. It starts at 1; an answer for a later page (asked
     * before a refresh) is dropped, and a page that fails is asked for again at the next scroll.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Written by onScrolled and read by onScrollStateChanged, so the load-more check uses the
     * positions from the last scroll step.
     */
    private int lastVisibleItem,firstVisibleItemPosition;
    /**
     * Latest successful answer; its total page count is what both the scroll listener and
     * parseJson compare the page number against.
     */
    private BetRecordBean betbean;
    private SwipeRefreshLayout swipeRefresh;
    private Button btnCancle;
    private TextView tvCenter;

    @InjectView(R.id.iv_nodata)
    ImageView ivNodata;
     /**
      * Screen metrics read in onCreate; only itemWidth is used later, when parseJson builds the
      * adapter.
      */
     int densityDpi, width, height,itemWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_record);
        // Must follow setContentView so the ids exist, and precede initView, which calls
        // setLayoutManager on the injected recycleBetRecord.
        ButterKnife.inject(this);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        densityDpi = metric.densityDpi;
        width = metric.widthPixels;
        height = metric.heightPixels;

        // A 480 dpi screen gets a fixed 480; otherwise the width is scaled by 555/1080, multiplied
        // first so integer division loses less, e.g. 720 * 555 / 1080 = 370.
        if (densityDpi == 480){
            itemWidth=480;
        }else {
            itemWidth=width *555/1080;
        }



        initView();
        initData();
    }

    private void initView() {
        tvCenter = (TextView) findViewById(R.id.tv_center);
        btnCancle = (Button) findViewById(R.id.btn_cancle);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        tvCenter.setText("投注记录");
        btnCancle.setVisibility(View.VISIBLE);
        // Clicks on this button go to this activity's onClick, which finishes the screen.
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

                // No successful page 1 has arrived yet, so there is nothing to reset and the
                // spinner is just stopped without a new request.
                if (adapter == null) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    // Passing a list to its own removeAll empties it.
                    nextList.removeAll(nextList);
                    betList.removeAll(betList);
                    requestDataFromNetWork(1);
                    adapter.CleanListData();
                    // The spinner stops at once instead of waiting for the page 1 answer.
                    swipeRefresh.setRefreshing(false);
                    // Once page is back at 1, parseJson drops answers for later pages that were
                    // still on their way.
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
                    // Loads more only when scrolling has stopped, the last adapter position is on
                    // screen and the first visible row is not position 0; e.g. with 11 items,
                    // lastVisibleItem 10 gives 10 + 1 == 11.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && firstVisibleItemPosition!=0) {
                        page++;
                        // page is already incremented here; e.g. with 3 total pages and page going
                        // from 3 to 4, 3 >= 3 sets the no-more footer, while going from 2 to 3
                        // requests page 3.
                        if (page - 1 >= betbean.getTotalpage()) {
                            adapter.changeMoreStatus(BetRecordRecycleAdapter.NO_MORE_DATA);
                        } else {
                            requestDataFromNetWork(page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions refer to the adapter, so they can be compared directly with
                // getItemCount.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                firstVisibleItemPosition=layoutManager.findFirstVisibleItemPosition();
            }
        });

    }

    /**
     * Does nothing when the user is not logged in. The parameter sets the URL path and tells
     * parseJson which page the answer is.
     */
    private void requestDataFromNetWork(final int page) {
        // When not logged in, no request is made and neither callback runs.
        boolean islogin = BaseAplication.getInstanse().isIslogin();
        if (islogin) {
            String code = LocalData.Code;
            Gson gson = new Gson();
            // The same JSON string is signed on the next line and sent as the body, so both must
            // come from this one value.
            String json = gson.toJson(new User(3, code));
            // The verification header is computed from the JSON's fields as a map together with
            // LocalData.partnerkey.
            String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
            OkHttpUtils
                    .postString()
                    .url(LocalData.BASE_HTTP_URL_BALL + "/v1/bet/records/" + page)
                    .addHeader("cfadata-partner", LocalData.partnercode)
                    .addHeader("cfadata-verificationcode", data)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request hides the no-data image and leaves the list as it
                            // was; a failed next page is asked for again at the next scroll.
                            ivNodata.setVisibility(View.GONE);
                            // E.g. page 3 fails while page is still 3: it drops to 2, and the next
                            // load-more scroll raises it to 3 and asks again. After a refresh page
                            // is 1, so nothing changes.
                            if (page > 1 && page == BetRecordActivity.this.page) {
                                BetRecordActivity.this.page--;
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
        // GsonUtil returns Object, hence the cast to the bean type.
        BetRecordBean bean = (BetRecordBean) GsonUtil.jsonToBean(response, BetRecordBean.class);
        int resultcode = bean.getResultcode();
        // Only resultcode 1000 changes the list (and the total pages). 9999 shows the no-data image
        // on page 1 only, and other codes leave the screen unchanged.
        if (resultcode == 1000) {
            betbean = bean;
            ivNodata.setVisibility(View.GONE);
            recycleBetRecord.setVisibility(View.VISIBLE);
            if (page == 1) {
                betList.clear();
                betList.addAll(betbean.getRecords());
                // A new adapter over betList replaces any earlier one, so both the first load and
                // a refresh start from a fresh list.
                adapter = new BetRecordRecycleAdapter(this,itemWidth, betList);
                recycleBetRecord.setAdapter(adapter);
            } else {
                nextList.addAll(betbean.getRecords());
                // Later pages are appended through the adapter rather than through betList.
                adapter.addMoreItem(nextList);
                nextList.removeAll(nextList);
            }
            // The last page is in, so the footer says there is no more.
            if (page >= betbean.getTotalpage()) {
                adapter.changeMoreStatus(BetRecordRecycleAdapter.NO_MORE_DATA);
            }
        } else {
            if (resultcode == 9999 && page == 1) {
                ivNodata.setVisibility(View.VISIBLE);
            }
            // E.g. page 2 comes back with a code other than 1000 while page is 2: page goes back
            // to 1, so the next scroll asks for page 2 again.
            if (page > 1 && page == this.page) {
                this.page--;
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click that reaches here closes the screen after the base handling; in this class
        // only btnCancle is registered with it.
        finish();
    }
}

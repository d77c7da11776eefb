/*
 * Shows the user's recharge records as a paged list with pull-to-refresh and load-more on scroll.
 * Each request posts the user's stored code as JSON to the records endpoint for the current page
 * number, with partner headers. disponse turns the reply into list items. The page field holds the
 * next page to ask for: disponse advances it after a page is added, refresh puts it back to 1, and
 * a reply is dropped unless page still equals the page it was asked for. totalpage from the last
 * good reply decides when loading more stops.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.RechargeRecordsAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.RechargeRecordBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.StringUtil;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordActivity extends BaseActivity {

    private Button btnleft;
    private TextView tvCenter;
    private RecyclerView rc_record;
    private RechargeRecordsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Next page to request, starting at 1; once pages 1 to N have been appended it holds N+1.
     */
    private int page = 1;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * adapter's item count.
     */
    private int lastVisibleItem;
    private ImageView ivErr;
    RechargeRecordBean recordBean;
    List<RechargeRecordBean.RecordsBean> recordsBeanList = new ArrayList<RechargeRecordBean.RecordsBean>();
    /**
     * Taken from the latest reply; if a reply is not valid JSON, the previous value stays.
     */
    int resultcode;
    /**
     * Stays 0 until a reply with resultcode 1000 arrives.
     */
    int totalpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initView();
        ininData();
        // page already holds 1 from its initializer when the first request is built above.
        page = 1;
    }

    private void ininData() {
        tvCenter.setText("充值记录");
        httpRechargeRecord();
    }

    //获取充值过记录
    private void httpRechargeRecord() {
        Gson gson = new Gson();
        String code = SharedPreUtils.getInstance().getUserCode("code");
        // The verification header is computed by OkHttp.getVerificationCode from this JSON's
        // fields and LocalData.partnerkey, so it must come from the same JSON that is sent as the
        // body.
        String userJson = gson.toJson(new User(3, code));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(userJson), LocalData.partnerkey);
        // Snapshot of the page this request is for; the reply handler compares it with page.
        final int asked = page;
        OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_BALL + "/v1/recharge/records/" + page)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .content(userJson)
                .mediaType(LocalData.TYPE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("SP=====", "失败" + e.toString());
                // A failure only stops the spinner and leaves page unchanged, so the next scroll
                // to the end asks for the same page again.
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(String string, int i) {
                Log.e("SP=====", "成功" + string.toString());
                swipeRefresh.setRefreshing(false);
                // An answer for a page no longer next (asked before a refresh, or asked twice) is dropped.
                if (asked == page) {
                    disponse(string);
                }
            }
        });
    }

    /**
     * Reads resultcode with org.json, then maps the whole reply into recordBean with Gson. On
     * resultcode 1000 for page 1, it clears the shared list and builds a fresh adapter and layout
     * manager over it, so page 1 always starts a new list. Later pages are appended through
     * adapter.addItem. Example with totalpage 3: replies for pages 1, 2 and 3 are appended, the
     * footer switches to no more data on page 3, and page ends at 4.
     */
    private void disponse(String string) {

        try {
            JSONObject jsonObject = new JSONObject(string);
            resultcode = jsonObject.optInt("resultcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        List<RechargeRecordBean.RecordsBean> list = new ArrayList<>();
        recordBean = gson.fromJson(string, RechargeRecordBean.class);
        if (1000 == resultcode) {
            List<RechargeRecordBean.RecordsBean> result = recordBean.getRecords();
            totalpage = recordBean.getTotalpage();
            ivErr.setVisibility(View.GONE);
            rc_record.setVisibility(View.VISIBLE);
            if (page == 1) {
                recordsBeanList.clear();
                adapter = new RechargeRecordsAdapter(RechargeRecordActivity.this, recordsBeanList);
                linearLayoutManager = new LinearLayoutManager(RechargeRecordActivity.this);
                rc_record.setLayoutManager(linearLayoutManager);
                rc_record.setAdapter(adapter);
            }

            // Only a page past the last one returns here; this return skips page++, so page keeps its
            // current value.
            if (totalpage < page) {
                ToastUtils.toast("没有更多数据");
                adapter.changeMoreStatus(RechargeRecordsAdapter.NO_MORE_DATA);
                return;
            }
            adapter.addItem(result);
            adapter.notifyDataSetChanged();
            // The last page is in, so the footer says there is no more.
            if (page >= totalpage) {
                adapter.changeMoreStatus(RechargeRecordsAdapter.NO_MORE_DATA);
            }
        } else if(recordBean.getResultcode()!=1000){
            ToastUtils.toast(recordBean.getMsg());
            ivErr.setVisibility(View.VISIBLE);
            rc_record.setVisibility(View.GONE);
            return;
        } else if(StringUtil.isNullOrEmpty(recordBean.getRecords())){
            ToastUtils.toast(recordBean.getMsg());
            ivErr.setVisibility(View.VISIBLE);
            rc_record.setVisibility(View.GONE);
            return;
        }
        // Reached after a page is appended, moving page on to the next one.
        page++;
    }


    private void initView() {
        ivErr = (ImageView) findViewById(R.id.iv_err);
        btnleft = (Button) findViewById(R.id.btn_cancle);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        rc_record = (RecyclerView) findViewById(R.id.rc_record);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        btnleft.setVisibility(View.VISIBLE);
        btnleft.setOnClickListener(listener);
        //下拉刷新
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1. Removing the list from itself empties it; until a first page has
                // loaded there is no adapter.
                recordsBeanList.removeAll(recordsBeanList);
                if (adapter != null) {
                    adapter.CleanListData();
                }
                page = 1;
                httpRechargeRecord();
                // The spinner is stopped right away, and the request callback stops it again when
                // the reply arrives.
                swipeRefresh.setRefreshing(false);
            }
        });

        //上拉加载
        rc_record.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //状态改变的时候回调，如从滑动到停止。
                //判断当前状态是否是“停止滚动”，以及最后一个可见的item是否是adapter的最后一条，才能实现上拉加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // page - 1 is the last page loaded. For example, with totalpage 3 and page 4,
                    // no request is made and the footer shows no more data.
                    if (page - 1 >= totalpage) {
                        adapter.changeMoreStatus(RechargeRecordsAdapter.NO_MORE_DATA);
                    } else {
                        httpRechargeRecord();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //每滚动一个像素的时候回调，获取最后一个可见的item的位置
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Back button in the title bar; it closes this screen.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

}

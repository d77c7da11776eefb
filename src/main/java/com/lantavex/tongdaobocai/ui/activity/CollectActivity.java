/*
 * Shows the user's favourite news as a paged list with pull-to-refresh and load-more.
 * requestDataFromNetwork posts the signed user code to a URL ending in the page number. parseJson
 * builds a new adapter over mList for page 1 or appends later pages through mLastList. onScrolled
 * records the visible positions, and when scrolling stops on the last item the page field advances
 * and the next page is requested or the footer is marked finished. Refresh empties both lists,
 * requests page 1 and resets page.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.TimeCollectionRecycleAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.TimeNewsBean;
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

public class CollectActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private TimeCollectionRecycleAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set in onScrolled and read when scrolling stops to tell whether the last item is showing.
     */
    private int lastVisibleItem;
    /**
     * Stays 0 while the top item is visible, which blocks load-more when the list has not been
     * scrolled.
     */
    private int firstVisibleItemPosition;
    private ImageView ivErr;
    private List<TimeNewsBean.NewsBean> mList = new ArrayList<>();
    private List<TimeNewsBean.NewsBean> mLastList = new ArrayList<>();
    private TimeNewsBean newsBean;
    private TextView title;
    /**
     * Last page asked for by load-more; requestDataFromNetwork takes its own page argument, which
     * shadows this field.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.time_recycler);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.time_swipe_refresh);
        ivErr = (ImageView) findViewById(R.id.iv_err);


        linearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.blue);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新时清楚集合中的数据 重新请求网络
                mLastList.removeAll(mLastList);
                mList.removeAll(mList);
                // The reply comes later through the callback, so the adapter is cleared and page
                // is reset before the page 1 data arrives.
                requestDataFromNetwork(1);
                // No adapter exists yet when the first reply was "无收藏".
                if (mAdapter != null) mAdapter.CleanListData();
                //停止刷新
                mRefreshLayout.setRefreshing(false);
                page = 1;
            }
        });

    }

    private void initData() {
        requestDataFromNetwork(1);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount() && firstVisibleItemPosition != 0) {
                    page += 1;
                    // 已到最后一页则显示加载完毕
                    if (page - 1 >= newsBean.getTotalpage()) {
                        mAdapter.changeMoreStatus(TimeCollectionRecycleAdapter.NO_MORE_DATA);
                    } else {
                        requestDataFromNetwork(page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only while the first attached child's top is not
                // above the list's top edge, or when no child is attached.
                mRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    private void requestDataFromNetwork(int page) {
        String userCode = LocalData.Code;
        Gson gson = new Gson();
        String json = gson.toJson(new User(3, userCode));
        // The body is the same for every page; the verification header is computed from its fields
        // and the partner key.
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);

        OkHttpUtils.postString()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/news/myfavorite/" + page)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure an adapter is still installed over whatever mList holds, with 0 as
                // its last argument, and the error image is shown.
                mAdapter = new TimeCollectionRecycleAdapter(CollectActivity.this, mList, 0);
                mRecyclerView.setAdapter(mAdapter);
                ivErr.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                ivErr.setVisibility(View.GONE);
                Log.e("花好多撒伏虎挥洒伏虎回复", "onResponse: " + response);
                newsBean = (TimeNewsBean) GsonUtil.jsonToBean(response, TimeNewsBean.class);
                parseJson(newsBean);


            }
        });

    }

    private void parseJson(TimeNewsBean newsBean) {


        if (newsBean != null) {
            System.out.println(newsBean.toString());
            // A resultcode of 1000 whose message is "无收藏" takes the error branch, so when that is
            // the first reply no adapter is created.
            if ((newsBean.getResultcode() == 1000) && !("无收藏".equals(newsBean.getMsg()))) {
                if (newsBean.getPage() == 1) {
                    // 加载第一页的数据
                    mList.addAll(newsBean.getNews());
                    mAdapter = new TimeCollectionRecycleAdapter(CollectActivity.this, mList, 1);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    // 加载多页的数据后的页的数据
                    mLastList.addAll(newsBean.getNews());
                    mAdapter.addMoreItem(mLastList);
                    mAdapter.notifyDataSetChanged();
                    //停止刷新
                    mRefreshLayout.setRefreshing(false);
                    mLastList.removeAll(mLastList);
                }
                // The last page is in, so the footer says there is no more.
                if (newsBean.getPage() >= newsBean.getTotalpage()) {
                    mAdapter.changeMoreStatus(TimeCollectionRecycleAdapter.NO_MORE_DATA);
                }
            } else {
                ivErr.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Only collect_back is handled, and it closes the screen; other ids do nothing.
     */
    public void collectclick(View view) {

        switch (view.getId()) {
            case R.id.collect_back:
                finish();
                break;
        }
    }
}

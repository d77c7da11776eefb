/*
 * Shows a paged list of one-line news items with pull-to-refresh and load-more at the end of the
 * list. requestNetWork shows a loading dialog, requests one page with the user code header and
 * passes the parsed TimeNewsBean to ParseJson. ParseJson builds a new adapter for page 1 or
 * appends later pages to the existing one, and marks the last page. The page field tracks the last
 * page asked for: the scroll listener raises it, a failed request lowers it again and refresh
 * resets it to 1. Clicking an item opens the news details activity.
 */
package com.lantavex.tongdaobocai.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.TimeRecycleAdapter;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.TimeDataBean;
import com.lantavex.tongdaobocai.bean.TimeNewsBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.factory.ProgressDialogFactory;
import com.lantavex.tongdaobocai.ui.activity.TimeDetadailsActivity;
import com.lantavex.tongdaobocai.utils.GsonUtil;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TimeFragment extends BaseFragment implements TimeRecycleAdapter.MyItemClickListener {
    private TextView title;
    private RelativeLayout rlContainer;
    private View view;
    /**
     * Rows shown by the page-1 adapter; pull-to-refresh empties it before page 1 is requested
     * again.
     */
    private List<TimeNewsBean.NewsBean> mList = new ArrayList<>();
    private ImageView ivErr;
    /**
     * Scratch buffer for a later page: filled, handed to addMoreItem and emptied in ParseJson.
     */
    private List<TimeNewsBean.NewsBean> mLastList = new ArrayList<>();
    private  TimeNewsBean newsBean;
    private RecyclerView mRecyclerView;
    private  SwipeRefreshLayout mRefreshLayout;
    private  TimeRecycleAdapter mAdapter;
    private boolean isFragmentInit;
    /**
     * Set in onScrolled together with firstVisibleItemPosition; the scroll-state listener reads
     * both to decide whether to load more.
     */
    private  int lastVisibleItem;
    private List<TimeDataBean> list;
    private  LinearLayoutManager linearLayoutManager;
    private  int page = 1;//数据加载的页数--默认加载第一页
    private   int firstVisibleItemPosition;
    /**
     * Loading dialog of the latest request; each requestNetWork replaces it, and onError or
     * ParseJson dismisses it.
     */
    private android.app.Dialog dialog;
    private ImageView ivFail;

    @Override
    public View initView() {
        // The view is inflated once and reused; if it is still attached to an old parent it is
        // detached first, since a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = View.inflate(mActivity, R.layout.fragment_time, null);
            title = (TextView) view.findViewById(R.id.tv_center);
            title.setText("24h小时:一句话新闻");
            mRecyclerView = (RecyclerView) view.findViewById(R.id.time_recycler);
            ivErr = (ImageView) view.findViewById(R.id.error_image);
            mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.time_swipe_refresh);
            rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
            linearLayoutManager = new LinearLayoutManager(mActivity);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            //设置刷新颜色
            mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.blue);

        }

        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          // Page 1 is requested at creation; the callbacks touch views from initView, so they rely
          // on it having run by the time they arrive.
          requestNetWork(1);

    }

    /**
     * 网络封装
     * @param pageNum
     */

    private void requestNetWork(int pageNum) {
        BaseAplication.getInstanse().isIslogin();
        Map<String, String> map = new HashMap<>();
        map.put("page",String.valueOf(pageNum));
        OkHttp.getVerificationCode(map, LocalData.partnerkey);
        dialog = ProgressDialogFactory.createLoadingDialog(mActivity, "正在加载");
        dialog.show();
        OkHttpUtils
                .get()
                .url( LocalData.BASE_HTTP_URL_BALL+"/v1/news/list/"+pageNum)
                .addHeader("cfadata-usercode",LocalData.Code==null?"":LocalData.Code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A next page that failed is asked for again at the next scroll to the end.
                        if (pageNum > 1) {
                            // Example: a failed request for page 3 sets page back to 2, so the
                            // next scroll to the end asks for page 3 again.
                            page = pageNum - 1;
                        }
                        // An adapter over mList with page 0 is installed so the list still has one
                        // after a failure.
                        mAdapter = new TimeRecycleAdapter(mActivity, mList,0);
                        mRecyclerView.setAdapter(mAdapter);
                        dialog.dismiss();
                        ivErr.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        ivErr.setVisibility(View.GONE);
                        newsBean = (TimeNewsBean) GsonUtil.jsonToBean(response, TimeNewsBean.class);
                        ParseJson(newsBean);

                    }
                });

    }

    //解析添加适配器
    private void ParseJson(final TimeNewsBean newsBean) {
        // A missing bean or a code other than 1000 only closes the dialog.
        if (newsBean==null||newsBean.getResultcode()!=1000){
            dialog.dismiss();
            return;
        }
        // Page 1 builds a fresh adapter over mList; later pages are appended to the adapter
        // already attached.
        if (this.newsBean.getPage()==1 ){
            mList.addAll(newsBean.getNews());
            mAdapter = new TimeRecycleAdapter(mActivity, mList,newsBean.getPage());
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mLastList.addAll(this.newsBean.getNews());
            mAdapter.addMoreItem(mLastList);
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setRefreshing(false);
            // Removing the list from itself empties the buffer for the next page.
            mLastList.removeAll(mLastList);
        }
        // The last page is in, so the footer says there is no more.
        if (newsBean.getPage() >= newsBean.getTotalpage()) {
            // Example: page 3 of totalpage 3 sets NO_MORE_DATA.
            mAdapter.changeMoreStatus(TimeRecycleAdapter.NO_MORE_DATA);
        }
        dialog.dismiss();

    }

    @Override
    public void initData() {
        // Refresh empties both lists and the adapter, restarts at page 1 and turns the spinner off
        // at once, leaving the loading dialog to show progress.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLastList.removeAll(mLastList);
                mList.removeAll(mList);
                requestNetWork(1);
                mAdapter.CleanListData();
                mRefreshLayout.setRefreshing(false);
                page = 1;
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops with the adapter's last position visible
                // and the first visible item not 0, so a list that fits on one screen never pages;
                // e.g. with 21 items, lastVisibleItem 20 gives 20 + 1 == 21.
                if (mAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()
                        && firstVisibleItemPosition != 0) {
                    page++;//第几页加载，每次请求加1即可
                    // page - 1 is the last page asked for; e.g. with totalpage 5, reaching the end
                    // after page 5 makes page 6, and 5 >= 5 marks no more data instead of
                    // requesting.
                    if ((page - 1) >= newsBean.getTotalpage()){
                        mAdapter.changeMoreStatus(TimeRecycleAdapter.NO_MORE_DATA);//更改标志位为全部加载完
                    }else {
                        //执行加载更多操作
                        requestNetWork(page);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();//最后一个item位置
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                //只有列表顶部完全可见时才允许下拉刷新
               int topRowVerticalPosition =  (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
               // A list with no children counts as at the top, so refresh stays enabled.
               mRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });


    }

    @Override
    public void onItemClick(View view, int postion) {
        // Opens the details activity with no extras, whichever item is clicked.
        Intent intent = new Intent(getContext(), TimeDetadailsActivity.class);
        startActivity(intent);
    }

}

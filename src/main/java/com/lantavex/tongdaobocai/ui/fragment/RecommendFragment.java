/*
 * Shows a scrollable strip of fixed league tabs above a pull-to-refresh list of recommended teams.
 * initView builds the views and tabs, then initData requests the league list. disposeSuccess
 * records the league names in titleList, sets leaguesLoaded and fetches the teams of the league
 * whose name matches the selected tab's label. disposeDetailsSuccess then puts those teams into
 * detailsList behind a new adapter. Tab selection and refresh repeat that lookup and fetch, and a
 * label with no matching league shows the error image. Until the league list has loaded, refresh
 * requests it again and tab selection shows the error image.
 */
package com.lantavex.tongdaobocai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.RecommendRecyclerViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.RecommendBean;
import com.lantavex.tongdaobocai.bean.RecommendDetailsBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.view.DividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**推荐fragment
 */

public class RecommendFragment extends BaseFragment {


    private View view;
    /**
     * Filled in disposeSuccess with league names in the order of recommendBean's leagues, so an
     * index found here is also an index into getLeagues().
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Left pointing at the last tab initTab created; onRefresh only checks it for null as a sign
     * that tabs exist.
     */
    private TabLayout.Tab tab;
    private TabLayout tabLayout;
    RecommendBean recommendBean;
    RecommendDetailsBean recommendDetailsBean;
    private RecyclerView listRecommend;
    RecommendRecyclerViewAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView ivErr;
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 0 until the init request returns result code 1000, then 1; tab selection and refresh check
     * it before looking up a league.
     */
    private int leaguesLoaded=0;
    /**
     * Tab labels in tab order: initTab adds one tab per entry, so tab position i shows
     * titleString[i], and the listeners map the selected position back to its label this way.
     */
    private String[] titleString={"中超","中甲","中乙","足协","世预","亚冠","欧冠","英超","西甲","德甲","意甲"};



    @Override
    public View initView() {
        view = View.inflate(mActivity, R.layout.fragment_recommend,null);
        TextView centerTv = view.findViewById(R.id.tv_center);
        centerTv.setText("推荐");
        ivErr = view.findViewById(R.id.iv_err);
        tabLayout = (TabLayout)view.findViewById(R.id.tabs);
        // Eleven fixed labels are shown, so the strip scrolls sideways instead of squeezing every
        // tab into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        listRecommend = view.findViewById(R.id.list_recommend);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        listRecommend.setLayoutManager(linearLayoutManager);
        // Tabs are added before initData registers the selection listener, so the first tab's
        // selection on add fires no callback and initTab colours it itself.
        initTab();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without the init data the leagues are asked for again. Otherwise tab holds the
                // last tab built by initTab, so it is non-null once at least one tab exists; without
                // one just stop the spinner.
                if (leaguesLoaded==0){
                    httpRecommend();
                }else if (tab!=null){
                    int position = tabLayout.getSelectedTabPosition();
                    String title = titleString[position];
                    boolean contains = titleList.contains(title);
                    if (contains){
                        // Example: refreshing on the tab labelled 英超 when the league list named it
                        // third gives index 2, so leagues.get(2)'s code is fetched.
                        int index = titleList.indexOf(title);
                        if (adapter!=null){
                            adapter.CleanListData();
                        }
                        httpRecommendDetails(recommendBean.getLeagues().get(index).getCode());
                    }else {
                        ivErr.setVisibility(View.VISIBLE);
                        listRecommend.setVisibility(View.GONE);
                        // No request runs on this branch, so the spinner is stopped here; in the
                        // other branches the request callbacks stop it.
                        swipeRefresh.setRefreshing(false);
                    }
                }else {
                   swipeRefresh.setRefreshing(false);
                }
            }
        });
        return view;
    }

    /**
     * Uses listRecommend and tabLayout, so initView must have run first; it starts the league
     * request and registers the tab listener.
     */
    @Override
    public void initData() {
        super.initData();
        httpRecommend();
        listRecommend.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL_LIST));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's text goes white and the unselected one's black, matching the
                // white initTab gives the first tab.
                setTabColor(tab, android.R.color.white);
                int i = tabLayout.getSelectedTabPosition();
                String title = titleString[i];
                boolean contains = titleList.contains(title);
                // Before the league list is in, any tab shows the error image; nothing is retried
                // from here, only a pull-to-refresh asks for the leagues again.
                if (leaguesLoaded!=0){
                    if (contains){
                        int index = titleList.indexOf(title);
                        if (adapter!=null){
                            adapter.CleanListData();
                        }
                        httpRecommendDetails(recommendBean.getLeagues().get(index).getCode());
                    }else {
                        ivErr.setVisibility(View.VISIBLE);
                        listRecommend.setVisibility(View.GONE);
                    }
                }else {
                    ivErr.setVisibility(View.VISIBLE);
                    listRecommend.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabColor(tab, android.R.color.black);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }




    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    return;
            }
        }
    };








    /**头部数据*/
    private void httpRecommend() {
        // Asks for the league list; a response goes to disposeSuccess, while a failure stops the
        // spinner and shows the error image.
        OkHttpUtils
                .get()
                .url(LocalData.BASE_HTTP_URL_BALL+"/v1/recommand/init")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeRefresh.setRefreshing(false);
                        // An adapter over the shared detailsList is still attached on failure, so
                        // the list has an adapter whatever the outcome.
                        adapter = new RecommendRecyclerViewAdapter(mActivity,detailsList);
                        listRecommend.setAdapter(adapter);
                        ivErr.setVisibility(View.VISIBLE);
                        listRecommend.setVisibility(View.GONE);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        disposeSuccess(response);
                    }
                });
    }

    private void disposeSuccess(String response) {
        swipeRefresh.setRefreshing(false);
        Gson gson = new Gson();
        recommendBean = gson.fromJson(response, RecommendBean.class);
        // Only result code 1000 counts as success; any other code takes the same error path as a
        // network failure.
        if (recommendBean.getResultcode()== 1000){

            for (int i=0;i<recommendBean.getLeagues().size();i++){
                // Names are appended in league order, keeping titleList aligned with getLeagues()
                // by index.
                titleList.add(recommendBean.getLeagues().get(i).getName());
            }
            leaguesLoaded=1;
            // The selected tab's league is loaded here: the first tab is selected by default with
            // no listener callback, and a refresh that asks for the leagues again may come from any
            // tab.
            String title = titleString[tabLayout.getSelectedTabPosition()];
            boolean contains = titleList.contains(title);
            // Example: with leagues named 中超 and 英超, tab 0 (中超) gives index 0 and that league's
            // code is fetched, while tab 1 (中甲) is not contained and shows the error image.
            if (!recommendBean.getLeagues().isEmpty()&&contains){
                int index = titleList.indexOf(title);
                listRecommend.setVisibility(View.VISIBLE);
                ivErr.setVisibility(View.GONE);
                httpRecommendDetails(recommendBean.getLeagues().get(index).getCode());
            }else {
                adapter = new RecommendRecyclerViewAdapter(mActivity,detailsList);
                listRecommend.setAdapter(adapter);
                ivErr.setVisibility(View.VISIBLE);
                listRecommend.setVisibility(View.GONE);
            }

        }else {
            adapter = new RecommendRecyclerViewAdapter(mActivity,detailsList);
            listRecommend.setAdapter(adapter);
            ivErr.setVisibility(View.VISIBLE);
            listRecommend.setVisibility(View.GONE);
        }
    }


    /**数据*/
    List<RecommendDetailsBean.TeamsBean> detailsList = new ArrayList<>();
    /**
     * Asks for one league's teams, with the code appended to the path; each outcome stops the
     * spinner and switches between list and error image.
     */
    private void httpRecommendDetails(String leaguecode) {
        OkHttpUtils
                .get()
                .url( LocalData.BASE_HTTP_URL_BALL+"/v1/recommand/"+leaguecode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("www","失败"+e.toString());
                        swipeRefresh.setRefreshing(false);
                        ivErr.setVisibility(View.VISIBLE);
                        listRecommend.setVisibility(View.GONE);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("www","成功"+response.toString());
                        swipeRefresh.setRefreshing(false);
                        // The list is shown and the error image hidden on any response, before the
                        // result code is checked.
                        ivErr.setVisibility(View.GONE);
                        listRecommend.setVisibility(View.VISIBLE);
                        disposeDetailsSuccess(response);
                    }
                });
    }

    /**
     * A result code other than 1000 leaves detailsList and the current adapter as they were.
     */
    private void disposeDetailsSuccess(String response) {
        Gson gson = new Gson();
        recommendDetailsBean = gson.fromJson(response, RecommendDetailsBean.class);
        if (recommendDetailsBean.getResultcode()==1000){
            // Teams replace detailsList's contents, and a new adapter is built over the list each
            // time.
            detailsList.clear();
            detailsList.addAll(recommendDetailsBean.getTeams());
            adapter = new RecommendRecyclerViewAdapter(mActivity,detailsList);
            listRecommend.setAdapter(adapter);
        }
    }


    //初始化TabLayout
    private List<String> localTitle = new ArrayList<>();
    /**
     * Builds one tab per title with a custom view; setTabColor later looks up the same text view
     * id, so each tab must keep this layout.
     */
    private void initTab() {
        localTitle= Arrays.asList(titleString);
        for (int i = 0; i < localTitle.size(); i++) {
            tab = tabLayout.newTab();
            tab.setCustomView(R.layout.activity_index_gallery_item);
            TextView item_text = (TextView) tab.getCustomView().findViewById(R.id.id_index_gallery_item_text);
            item_text.setText(localTitle.get(i));
            tabLayout.addTab(tab);
            // The first tab added becomes the selected one while no listener is registered yet, so
            // its white text is set directly.
            if (i==0){
                setTabColor(tab,android.R.color.white);
            }
        }
    }



    /**
     * 修改Tab颜色
     * @param tab
     * @param color
     */
    public void setTabColor(TabLayout.Tab tab,int color) {
        // Needs a tab whose custom view holds a text view with this id, as each tab from initTab
        // does; color is a colour resource id resolved through getResources().
        TextView selectViiew=(TextView) tab.getCustomView().findViewById(R.id.id_index_gallery_item_text);
        selectViiew.setTextColor(getResources().getColor(color));
    }
}

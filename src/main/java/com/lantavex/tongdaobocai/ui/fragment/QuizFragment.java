/*
 * Lists betting items for one football league at a time. Tab titles are fixed, but the available
 * leagues come from a single init request to "/v1/bet/init". A tab's title is matched by name
 * against the returned league names to find the league code. That code is then used to fetch
 * "/v1/bet/<code>" into a shared list shown by QuizRecyclerViewAdapter. initView builds the views
 * and the refresh handler; initData starts the init request and registers the tab listener.
 * leaguesLoaded gates every lookup that needs the init result, and item clicks pass the chosen
 * entry to QuziDetailsActivity through TemporaryData.
 */
package com.lantavex.tongdaobocai.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.lantavex.tongdaobocai.adapter.QuizRecyclerViewAdapter;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.QuizBean;
import com.lantavex.tongdaobocai.bean.QuizDetailsBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.data.TemporaryData;
import com.lantavex.tongdaobocai.factory.ProgressDialogFactory;
import com.lantavex.tongdaobocai.ui.activity.QuziDetailsActivity;
import com.lantavex.tongdaobocai.view.DividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 竞猜Fragment
 */
public class QuizFragment extends BaseFragment implements QuizRecyclerViewAdapter.MyItemClickListener {

    private TabLayout tabLayout;                //tab标签

    private int lastVisibleItem;                //屏幕上次可见项
    private RecyclerView listQuiz;              //数据列表
    private LinearLayoutManager linearLayoutManager;   //线性布局管理
    private QuizRecyclerViewAdapter adapter;            //数据适配器
    private ImageView ivErr;                            //错误图片
    private SwipeRefreshLayout swipeRefresh;                    //刷新控件

    /**
     * Filled from the init response in server order. Index i here corresponds to
     * quizBean.getLeagues().get(i), and every title-to-code lookup relies on that.
     */
    private List<String> titleList = new ArrayList<String>();     //tab标签表数据列表

    /**
     * Eleven titles; the trailing comma adds no element. A tab shows data only if its title also
     * appears in titleList.
     */
    private String[] titleString = {"英超", "西甲", "法甲", "德甲", "意甲", "中超", "中乙", "中甲", "巴甲", "世预", "欧冠",};

    QuizBean quizBean;                                    //数据实体类
    QuizDetailsBean quizDetailsBean;                              //详情数据实体类

    /**
     * 0 until an init response with resultcode 1000 arrives, then 1. Nothing here sets it back to
     * 0.
     */
    private int leaguesLoaded = 0;

    /**
     * Created by httpQuiz and dismissed by both request callbacks. Details requests run only after
     * a successful init, so httpQuiz has always created it by then.
     */
    private Dialog dialog;

    Boolean isfirst = false;

    /**
     * Holds the last tab built by initTab; the refresh handler only checks it for null. The
     * listener's tab parameter shadows it.
     */
    TabLayout.Tab tab = null;

    /**
     * One list is shared across all leagues. Every successful details response replaces its
     * contents. Tab changes and refresh call adapter.CleanListData(), once there is an adapter,
     * before requesting.
     */
    List<QuizDetailsBean.GuesssBean> guesssList = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_quzi, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_center);
        tv.setText("竞猜");
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

         isfirst = true;

        // Tabs are built before initData registers the listener, so tab 0's automatic selection
        // fires no callback.
        initTab();

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        listQuiz = (RecyclerView) view.findViewById(R.id.list_quiz);
        ivErr = (ImageView) view.findViewById(R.id.iv_err);

        linearLayoutManager = new LinearLayoutManager(mActivity);
        listQuiz.setLayoutManager(linearLayoutManager);
        //设置颜色
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.blue);
        //设置刷新装数据

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取点击到的Tab
                if (leaguesLoaded == 0) {
                    // The leagues never arrived: ask for them again.
                    httpQuiz();
                } else if (tab != null) {
                    // Example: if titleList is [A, B] and the selected tab's title equals B, index
                    // is 1 and leagues.get(1)'s code is requested.
                    int position = tabLayout.getSelectedTabPosition();
                    String title = titleString[position];
                    boolean contains = titleList.contains(title);
                    if (contains) {
                        int index = titleList.indexOf(title);
                        if (adapter != null) {
                            adapter.CleanListData();
                        }
                        httpQuizDetails(quizBean.getLeagues().get(index).getCode());

                    } else {
                        // The title is not among the server's leagues, so no request will stop the
                        // spinner; it is stopped here instead.
                        ivErr.setVisibility(View.VISIBLE);
                        listQuiz.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }

            }
        });
        return view;
    }


    //请求网络
    private void httpQuiz() {

        // A new dialog is created on every call and replaces the field.
        dialog = ProgressDialogFactory.createLoadingDialog(mActivity, "正在加载");
        dialog.show();

        OkHttpUtils.get().url(LocalData.BASE_HTTP_URL_BALL + "/v1/bet/" + "init").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                swipeRefresh.setRefreshing(false);
                // Even on failure an adapter is attached, wrapping the shared list, which may
                // still hold earlier items.
                adapter = new QuizRecyclerViewAdapter(mActivity, guesssList);
                listQuiz.setAdapter(adapter);
                ivErr.setVisibility(View.VISIBLE);
                listQuiz.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                disposeSuccess(response);

            }
        });
    }

    private void disposeSuccess(String response) {
        // Stops only the pull-to-refresh spinner; on the success path the dialog stays up until
        // the details callback dismisses it.
        swipeRefresh.setRefreshing(false);
        Gson gson = new Gson();
        quizBean = gson.fromJson(response, QuizBean.class);

        // Any code other than 1000 counts as failure: titleList is untouched and leaguesLoaded
        // stays 0, so the next pull retries init. The error image is not shown in this branch.
        if (quizBean.getResultcode() != 1000) {
            dialog.dismiss();
            adapter = new QuizRecyclerViewAdapter(mActivity,guesssList);
            listQuiz.setAdapter(adapter);
        } else {
            for (int i = 0; i < quizBean.getLeagues().size(); i++) {
                titleList.add(quizBean.getLeagues().get(i).getName());
            }
            leaguesLoaded = 1;

            // The selected tab's title picks the league: tab 0 is selected on creation without a
            // callback, and a refresh that asks for the leagues again may come from any tab.
            String title = titleString[tabLayout.getSelectedTabPosition()];
            boolean contains = titleList.contains(title);


            // If the title is found in titleList, the leagues list cannot be empty, since
            // titleList was filled from it.
            if (contains && !quizBean.getLeagues().isEmpty()) {

                ivErr.setVisibility(View.GONE);
                listQuiz.setVisibility(View.VISIBLE);
                int index = titleList.indexOf(title);
                httpQuizDetails(quizBean.getLeagues().get(index).getCode());
            } else {

                // No matching league for the selected tab, so no details request will dismiss the
                // dialog; it is dismissed here instead.
                dialog.dismiss();
                adapter = new QuizRecyclerViewAdapter(mActivity, guesssList);
                listQuiz.setAdapter(adapter);
                ivErr.setVisibility(View.VISIBLE);
                listQuiz.setVisibility(View.GONE);
            }

        }

    }


    /**
     * onError stops the dialog and spinner but leaves the list and error image as they were.
     * onResponse shows the list before parsing, even when the result code turns out not to be
     * 1000.
     */
    private void httpQuizDetails(final String leaguecode) {
        OkHttpUtils.get()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/bet/" + leaguecode)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                        dialog.dismiss();
                        swipeRefresh.setRefreshing(false);
                        ivErr.setVisibility(View.GONE);
                        listQuiz.setVisibility(View.VISIBLE);
                        disposeDetailsSuccess(response);

                    }
                });

    }

    private void disposeDetailsSuccess(String response) {
        Gson gson = new Gson();
        quizDetailsBean = gson.fromJson(response, QuizDetailsBean.class);
        // For other result codes, the previous items and adapter are kept.
        if (quizDetailsBean.getResultcode() == 1000) {
            // Items replace the list's contents, and the new adapter wraps the same shared list.
            guesssList.clear();
            guesssList.addAll(quizDetailsBean.getGuesss());

            // A fresh adapter is built on each success, so the click listener must be set again
            // every time.
            adapter = new QuizRecyclerViewAdapter(mActivity, guesssList);
            adapter.setOnItemClickListener(this);
            listQuiz.setAdapter(adapter);

        }
    }


    private void initTab() {
        for (int i = 0; i < titleString.length; i++) {
            tab = tabLayout.newTab();
            tab.setCustomView(R.layout.activity_index_gallery_item);
            TextView itemView = (TextView) tab.getCustomView().findViewById(R.id.id_index_gallery_item_text);
            itemView.setText(titleString[i]);
            tabLayout.addTab(tab);
            if (i == 0) {
                setTabColor(tab, android.R.color.white);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initView having already set listQuiz, swipeRefresh and tabLayout. The init
        // request is asynchronous, so the listener below is registered before any response
        // arrives.
        httpQuiz();


        //设置分割线
        listQuiz.addItemDecoration(new DividerItemDecoration(
                mActivity, DividerItemDecoration.VERTICAL_LIST));


        //设置Tab监听事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabColor(tab, android.R.color.white);
                // Position gives the fixed title, the title gives its index in titleList, and that
                // index gives the league code.
                int i = tabLayout.getSelectedTabPosition();
                String title = titleString[i];
                boolean contains = titleList.contains(title);
                Log.i("点击的tab", "onTabSelected: " + title);

                // leaguesLoaded guards the lookup: quizBean and titleList are valid only after a
                // successful init.
                if (leaguesLoaded != 0 && contains) {
                    listQuiz.setVisibility(View.VISIBLE);
                    int index = titleList.indexOf(title);
                    if (adapter != null) {
                        adapter.CleanListData();
                    }
                    httpQuizDetails(quizBean.getLeagues().get(index).getCode());
                } else {
                    Log.i(",错误图展示不出来吗", "onTabSelected: ");
                    // Either init has not succeeded yet or the server has no league with this
                    // title. The error image is shown and no request is made.
                    listQuiz.setVisibility(View.GONE);
                    ivErr.setVisibility(View.VISIBLE);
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

    /**
     * 当Tab点击的时候，设置Tab的颜色
     *
     * @param tab
     * @param color
     */
    public void setTabColor(TabLayout.Tab tab, int color) {
        // Resolves a color resource id through getResources(), so the fragment must be attached.
        // It needs the custom view that initTab installs.
        TextView selectViiew = (TextView) tab.getCustomView().findViewById(R.id.id_index_gallery_item_text);
        selectViiew.setTextColor(getResources().getColor(color));
    }


    @Override
    public void onItemClick(View view, int position) {
        // position indexes guesssList, the list shown. Bets, teams and pk go through the
        // TemporaryData singleton, and only the team names travel as extras. Teams must hold at
        // least two entries: index 0 is home and index 1 is guest.
        TemporaryData.getInstance().setBetsBean(guesssList.get(position).getBets());
        TemporaryData.getInstance().setTeamsBean(guesssList.get(position).getTeams());
        TemporaryData.getInstance().setPk(guesssList.get(position).getPk());
        String home = guesssList.get(position).getTeams().get(0).getName();
        String guest = guesssList.get(position).getTeams().get(1).getName();

        // The activity receives only the two team names as extras; everything else was placed in
        // TemporaryData just above.
        Intent intent = new Intent();
        intent.setClass(mActivity, QuziDetailsActivity.class);
        intent.putExtra("home", home);
        intent.putExtra("guest", guest);
        startActivity(intent);

    }
}

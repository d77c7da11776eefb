/*
 * Shows football league tables behind a scrollable row of eleven tabs. Selecting a tab swaps the
 * child fragment inside data_framelayout and sends one or more GET requests to
 * LocalData.BASE_HTTP_URL_BALL + "/v1/score/" + code. Responses are not handed to the child
 * directly: they are posted on the default EventBus as DataEvent or DataEventShiYu objects, so the
 * child must be subscribed to receive them. The static selectedTabPosition records the open tab so
 * that refreshData can re-run that tab's request later. Request failures are only logged, so no
 * event is posted for them.
 */
package com.lantavex.tongdaobocai.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseFragment;
import com.lantavex.tongdaobocai.bean.DataDetailsBean;
import com.lantavex.tongdaobocai.bean.DataInitBean;
import com.lantavex.tongdaobocai.bean.DataNanMeiBean;
import com.lantavex.tongdaobocai.bean.DataYaYuBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.fragment.data.CommonFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.OuGuanFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.ShiYuFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.YaGuanFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.ZhongYiFragment;
import com.lantavex.tongdaobocai.ui.fragment.data.ZuXieFragment;
import com.lantavex.tongdaobocai.utils.DataEvent;
import com.lantavex.tongdaobocai.utils.DataEventShiYu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class DataFragment extends BaseFragment {



    public TabLayout tabLayout;
    private View view;
    private List<String> titleList;
    /**
     * Index order here matches the case numbers in onTabSelected and refreshData: position 0 is
     * the first title and position 10 the last.
     */
    private String[] titleString = new String[]{"中超", "中甲", "中乙", "足协", "世预", "亚冠", "欧冠", "英超", "西甲", "德甲", "意甲"};
    private TabLayout.Tab tab;
    /**
     * This is static, so it is shared by every instance and outlives this one. initView sets it to
     * 0 with the first league it loads, and onTabSelected to the tab selected.
     */
    private static int selectedTabPosition;
    /**
     * Public and static. Each "nanmeiyu" response replaces it with a new one-element list before
     * the event is posted. It stays null until the first such response arrives.
     */
    public static List<DataNanMeiBean> nanmeiList;

    @Override

    public View initView() {
        // Inflated with a null parent, so the layout is not attached here; it becomes the
        // fragment's view through the return value.
        view = View.inflate(mActivity, R.layout.fragment_data, null);
        TextView title = (TextView) view.findViewById(R.id.tv_center);
        title.setText("数据");
        tabLayout = (TabLayout) view.findViewById(R.id.tada_tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tabs are added before the listener is registered. TabLayout auto-selects the first tab
        // added, so that selection fires no callback, and the steps below repeat what case 0 of
        // the listener would do.
        initTab();
        setTabSelectorListener();


        // Done by hand because tab 0's selection never reaches onTabSelected.
        selectedTabPosition = 0;
        getData("zhongchao");
        replaceFragment(CommonFragment.newInstance(0));

        return view;
    }
    @Override
    public void initData() {
        getTitle();
    }

    public void setTabSelectorListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabColor(tab, android.R.color.white);
                // Saved so that refreshData with type 4 can find which league to request again. It
                // equals tab.getPosition() inside this callback.
                selectedTabPosition = tabLayout.getSelectedTabPosition();
               Log.e("zhoulin", "run: "+selectedTabPosition );
                // Each case first replaces the child fragment and then starts its requests. The
                // results reach the new child only through EventBus.
                switch (tab.getPosition()) {
                    //中超
                    case 0:
                        replaceFragment(CommonFragment.newInstance(0));
                        getData("zhongchao");
                        break;
                    //中甲
                    case 1:
                        replaceFragment(CommonFragment.newInstance(0));
                        getData("zhongjia");
                        break;
                    //中乙
                    case 2:
                        replaceFragment(ZhongYiFragment.newInstance(0));
                        // Two independent requests. North and south each post their own event, and
                        // either may arrive first.
                        getZhongYiData("zhongyibeiqu");
                        getZhongYiData("zhongyinanqu");
                        break;
                    //足协
                    case 3:
                        // This tab only swaps the child; no request is sent from here.
                        replaceFragment(ZuXieFragment.newInstance(0));

                        break;
                    //世预
                    case 4:

                        replaceFragment(ShiYuFragment.newInstance(0));

                        // Four independent requests, each posting its own DataEventShiYu when it
                        // succeeds, in whatever order the responses come back.
                        getShiYuData("shiyayu");
                        getShiYuData("shiouyu");
                        getShiYuData("shifeiyu");
                        getShiYuData("nanmeiyu");
                        break;
                    //亚冠
                    case 5:
                        replaceFragment(YaGuanFragment.newInstance(0));
                       // The Asian competition goes through getOuGuanData too. That method tells
                       // the two codes apart by the event overload it posts.
                       getOuGuanData("yaguan");
                        break;
                    //欧冠
                    case 6:
                        replaceFragment(OuGuanFragment.newInstance(0));
                        getOuGuanData("ouguan");
                        break;
                    //英超
                    case 7:
                        replaceFragment(CommonFragment.newInstance(0));
                        getData("yingchao");
                        break;
                    //西甲
                    case 8:
                        replaceFragment(CommonFragment.newInstance(0));
                        getData("xijia");
                        break;
                    //德甲
                    case 9:
                        replaceFragment(CommonFragment.newInstance(0));
                        getData("dejia");
                        break;
                    //意甲
                    case 10:
                        replaceFragment(CommonFragment.newInstance(0));
                        getData("yijia");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Pairs with the white set in onTabSelected and initTab, so only the selected
                // tab's text stays white.
                setTabColor(tab, android.R.color.black);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 初始化数据
     */
    private void getTitle() {
        OkHttpUtils.get().url(LocalData.BASE_HTTP_URL_BALL + "/v1/score/" + "init").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("zhoulin", "error: "+e.toString() );
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("zhoulin", "onResponse: "+response );
                Gson gson =new Gson();
                DataInitBean dataInitBean = gson.fromJson(response, DataInitBean.class);

              dataInitBean.getLeagues();


            }
        });

    }

    /**
     * 联赛数据
     */
    private void getData(final String code) {
        // The body is posted unparsed as a DataEvent(String). On failure, subscribers receive
        // nothing.
        OkHttpUtils.get().url(LocalData.BASE_HTTP_URL_BALL + "/v1/score/" + code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("zhoulin", "error: " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("zhoulin", "数据" + response);
                EventBus.getDefault().post(new DataEvent(response));
            }
        });
    }




    /**
     * 中乙
     *
     * @param code
     */
    private void getZhongYiData(final String code) {
        OkHttpUtils.get().url(LocalData.BASE_HTTP_URL_BALL + "/v1/score/" + code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("zhoulin", "error: " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("zhoulin", "数据" + response);
                Gson gson = new Gson();
                // Gson throws if the body is not valid JSON for DataDetailsBean. The scoreboard is
                // then wrapped in a one-element outer list.
                DataDetailsBean dataDetailsBean = gson.fromJson(response, DataDetailsBean.class);
                List<DataDetailsBean.ScoreboardBean> scoreboard = dataDetailsBean.getScoreboard();

                // North posts via DataEvent(List), south via DataEvent(List, int). Any other code
                // is parsed but nothing is posted.
                switch (code) {
                    case "zhongyibeiqu":

                        List<List<DataDetailsBean.ScoreboardBean>> northList = new ArrayList<List<DataDetailsBean.ScoreboardBean>>();
                        northList.add(scoreboard);
                        EventBus.getDefault().post(new DataEvent(northList));
                        break;
                    case "zhongyinanqu":

                        List<List<DataDetailsBean.ScoreboardBean>> southList = new ArrayList<List<DataDetailsBean.ScoreboardBean>>();
                        southList.add(scoreboard);
                        EventBus.getDefault().post(new DataEvent(southList,0));
                        break;
                }

            }
        });
    }

    /**
     * 世预
     */
    private void getShiYuData(final String code) {
        OkHttpUtils.get().url(LocalData.BASE_HTTP_URL_BALL + "/v1/score/" + code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("zhoulin", "error: " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("zhoulin", "数据" + response);
                Gson gson = new Gson();
                // Each of the four codes parses its bean, wraps it in a one-element list and posts
                // it through a different DataEventShiYu constructor overload. An unknown code
                // posts nothing.
                switch (code){

                    case "shiyayu":
                        DataYaYuBean shiYaYu= gson.fromJson(response, DataYaYuBean.class);
                        List<DataYaYuBean> yaYuList = new ArrayList<DataYaYuBean>();
                        yaYuList.add(shiYaYu);
                        EventBus.getDefault().post(new DataEventShiYu(yaYuList));
                        break;
                    case "shiouyu":
                        DataYaYuBean shiOuYu= gson.fromJson(response, DataYaYuBean.class);
                        List<DataYaYuBean> ouYuList = new ArrayList<DataYaYuBean>();
                        ouYuList.add(shiOuYu);
                        EventBus.getDefault().post(new DataEventShiYu(ouYuList,0));
                        break;
                    case "shifeiyu":
                        DataYaYuBean shiFeiYu= gson.fromJson(response, DataYaYuBean.class);
                        List<DataYaYuBean> feiYuList = new ArrayList<DataYaYuBean>();
                        feiYuList.add(shiFeiYu);
                        EventBus.getDefault().post(new DataEventShiYu(feiYuList,0,""));
                        break;
                    case "nanmeiyu":

                        DataNanMeiBean dataNanMeiBean = gson.fromJson(response, DataNanMeiBean.class);

                         // Reassigns the static field rather than appending, so only the latest
                         // parsed bean is kept.
                         nanmeiList = new ArrayList<DataNanMeiBean>();
                        nanmeiList.add(dataNanMeiBean);

                        EventBus.getDefault().post(new DataEventShiYu(nanmeiList,""));
                        break;

                }


            }
        });
    }
    /**
     * 欧冠和亚冠
     */
    private void getOuGuanData(final String code) {
        OkHttpUtils.get().url(LocalData.BASE_HTTP_URL_BALL + "/v1/score/" + code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("zhoulin", "error: " + e.toString());
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("zhoulin", "onResponse: " + response);
                // "ouguan" posts DataEvent(String), the same overload getData uses. "yaguan" posts
                // DataEvent(String, String).
                switch (code){
                    case "ouguan":

                        EventBus.getDefault().post(new DataEvent(response));

                        break;
                    case "yaguan":
                        EventBus.getDefault().post(new DataEvent(response,""));

                        break;
                }


            }
        });
    }

    /**
     * 替换Fragment
     */
    private void replaceFragment(BaseFragment fragment) {
        //获得FragmentManager
        FragmentManager fm = mActivity.getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        //替换
        transaction.replace(R.id.data_framelayout, fragment);
        //提交事务
        transaction.commit();
    }

    private void setToast(String content) {
        Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * titleList is a fixed-size list view over titleString from Arrays.asList. The field tab ends
     * up holding the last tab built.
     */
    private void initTab() {
        titleList = Arrays.asList(titleString);
        for (int i = 0; i < titleList.size(); i++) {
            tab = tabLayout.newTab();
            tab.setCustomView(R.layout.item_data_title_bar);
            TextView itemView = (TextView) tab.getCustomView().findViewById(R.id.item_data_tv);
            itemView.setText(titleList.get(i));
            tabLayout.addTab(tab);
            // Tab 0 is painted white by hand because its automatic selection happens before the
            // listener exists.
            if (i == 0) {
                setTabColor(tab, android.R.color.white);
            }
        }
    }

    /**
     * color is a color resource id, resolved through getResources(), so the fragment must be
     * attached. The tab must carry the item_data_tv custom view that initTab installs.
     */
    public void setTabColor(TabLayout.Tab tab, int color) {
        TextView selectViiew = (TextView) tab.getCustomView().findViewById(R.id.item_data_tv);
        selectViiew.setTextColor(getResources().getColor(color));
    }

    /**
     * 刷新数据
     * @param code
     * @param type
     */

    public void refreshData(int type, String code) {
        // Type 1 re-requests the given third-division code, type 2 a cup code, and type 3 a
        // qualifier code; any other type does nothing. For type 4, the request for the remembered
        // tab is sent first and then getData(code) runs as well. Positions 2 to 6 match no inner
        // case, so only getData(code) runs for them. For example, with selectedTabPosition 7 and
        // code "yingchao", two "yingchao" requests are sent.
        switch (type) {
            case 1:
                getZhongYiData(code);
                break;
            case 2:
                getOuGuanData(code);
                break;
            case 3:
                getShiYuData(code);
                break;
            case 4:
                    switch (selectedTabPosition){
                        case 0:
                            getData("zhongchao");
                            break;
                        case 1:
                            getData("zhongjia");
                            break;
                        case 7:
                            getData("yingchao");
                            break;
                        case 8:
                            getData("xijia");
                            break;
                        case 9:
                            getData("dejia");
                            break;
                        case 10:
                            getData("yijia");
                            break;

                    }
                       getData(code);
                break;
        }
    }

}

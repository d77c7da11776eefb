/*
 * Loads the user's prize-exchange records once, when the screen opens. initData posts the user
 * code, with a verification header built from it and the partner key, to the first page of the
 * exchange-record endpoint. The reply goes to doSucces, which reads resultcode before anything
 * else. Code 1000 fills the ListView through a new adapter, while 999 and other codes only show a
 * toast.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.ExchangeRecordListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.ExchangeRecordBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeRecordActivity extends BaseActivity {

    private ListView mListView;
    private ExchangeRecordListViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        initView();
        initData();

    }

    private void initData() {
        Log.e("devlog","进来了");
        Gson gson = new Gson();
        String json = gson.toJson(new User(3,LocalData.Code));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        // Only page 1 is requested; this screen does no paging.
        OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_BALL + "/v1/goods/exchange/record/1")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode",data)
                .content(json)

                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged, so the list stays empty and the user
                        // sees no message.
                        Log.e("devlog","失败"+e.toString());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("devlog","成功"+response.toString());
                        doSucces(response);

                    }
                });
    }

    /**
     * json解析的方法
     * @param response
     */
    private void doSucces(String response){
        try {
            // Because resultcode is read with JSONObject first, a reply that is not JSON or lacks
            // the field throws JSONException, which is printed while nothing is shown.
            JSONObject jsonObject = new JSONObject(response);
            int resultcode = jsonObject.getInt("resultcode");
            if (resultcode == 1000){
                Gson gson = new Gson();
                // The full reply is parsed a second time, now into ExchangeRecordBean, and only
                // for code 1000.
                ExchangeRecordBean exchangeRecordBean = gson.fromJson(response, ExchangeRecordBean.class);
                List<ExchangeRecordBean.ExchangesBean> exchanges = exchangeRecordBean.getExchanges();
                // Each success builds a fresh adapter; since initData runs once per onCreate, this
                // happens at most once per screen.
                mAdapter = new ExchangeRecordListViewAdapter(this,exchanges);
                mListView.setAdapter(mAdapter);
            }else if (resultcode == 999){
                Toast.makeText(this, "暂无兑换记录", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "获取列表失败", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        mListView = (ListView) findViewById(R.id.exchange_record_listview);

    }

    /**
     * Only exchange_back is handled, and it closes the screen.
     */
    public void recordclick(View view) {
        switch (view.getId()){
            case R.id.exchange_back:
                finish();
                break;
        }
    }
}

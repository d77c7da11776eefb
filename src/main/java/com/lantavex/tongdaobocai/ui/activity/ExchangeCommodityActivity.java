/*
 * Requests the first page of goods once, in onCreate, and fills the list by passing the goods and
 * the qq value to CommodityListViewAdapter. A network error, or an answer whose resultcode is not
 * 1000, shows the error image and sets no adapter. The back button finishes the activity, and
 * tv_right opens ExchangeRecordActivity.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.CommodityListViewAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.ExchangePrizesBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Prize list (兑换): the goods from /v1/goods/1; a row's 立即兑换 opens ExchangePrizesActivity. The
 * title bar's right button opens the exchange records.
 */
public class ExchangeCommodityActivity extends BaseActivity {
    private ListView mListView;
    private ImageView ivErr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_commodity);
        tvCenter = (android.widget.TextView) findViewById(R.id.tv_center);
        tvCenter.setText("兑换奖品");
        btnCancle = (Button) findViewById(R.id.btn_cancle);
        btnCancle.setOnClickListener(this);
        // No field keeps tv_right; onClick tells the two buttons apart by their ids.
        findViewById(R.id.tv_right).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.commodity_listview);
        ivErr = (ImageView) findViewById(R.id.iv_err);
        httpGoods();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, ExchangeRecordActivity.class));
                break;
        }
    }

    //获取商品列表
    private void httpGoods() {
        // This map only feeds the signature and is never sent. The header is the MD5 of "page=1"
        // followed by the partner key, while the page number travels in the path.
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        OkHttpUtils.get()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/goods/1")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", OkHttp.getVerificationCode(map, LocalData.partnerkey))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ivErr.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // resultcode is read with org.json before the full Gson parse into
                            // ExchangePrizesBean.
                            if (new JSONObject(response).getInt("resultcode") == 1000) {
                                ExchangePrizesBean bean = new Gson().fromJson(response, ExchangePrizesBean.class);
                                mListView.setAdapter(new CommodityListViewAdapter(ExchangeCommodityActivity.this, bean.goods, bean.getQq()));
                                // Returning here skips the error image below.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This is reached for any resultcode other than 1000 and for unparsable
                        // JSON. For example, resultcode 1001 shows the error image and leaves the
                        // list without an adapter.
                        ivErr.setVisibility(View.VISIBLE);
                    }
                });
    }
}

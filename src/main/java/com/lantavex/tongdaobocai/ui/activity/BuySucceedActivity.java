/*
 * Shows a purchase-succeeded screen for one recharge order and confirms that order with the server
 * as soon as it opens. initView reads the order id from the intent, or from LocalData when the
 * extra is empty. It then shows the id, posts it to the confirm URL and wires both buttons.
 * disponse reads the confirm answer, keeping the returned gold and updating the shared
 * LocalData.totalgold. Either button opens BetRecordActivity1 with the order id and closes this
 * screen.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.StringUtil;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购票成功
 */
public class BuySucceedActivity extends AppCompatActivity {
    /**
     * Set once in initView and then used by the label, the confirm request and the extra passed to
     * the next screen.
     */
    private String rechargeid;
    TextView buy_succed_number;
    Button buy_succed_finish;
    TextView buy_succed_look;
    private int gold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_succeed);
        initView();
    }

    private void initView() {
        buy_succed_finish = (Button) findViewById(R.id.buy_succed_finish);
        buy_succed_number = (TextView) findViewById(R.id.buy_succed_number);
        buy_succed_look = (TextView) findViewById(R.id.buy_succed_look);
        Intent intent = getIntent();
        rechargeid = intent.getStringExtra("rechargeid");
        // The fallback has to come before the label, the confirm request and the click listener
        // read rechargeid.
        if (StringUtil.isNull(rechargeid)){
            rechargeid= LocalData.rechargeid;
        }
        buy_succed_number.setText("订单号:"+rechargeid);

        // The confirm request is sent each time this activity is created.
        httpRechangeConfirm();
        buy_succed_look.setOnClickListener(listener);
        buy_succed_finish.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent();
            intent.putExtra("rechargeid",rechargeid);
            // Both buttons take the same path; finishing after startActivity keeps this screen off
            // the back stack.
            switch (v.getId()) {
                case R.id.buy_succed_look: //查看
                    intent.setClass(BuySucceedActivity.this, BetRecordActivity1.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.buy_succed_finish://完成
                    intent.setClass(BuySucceedActivity.this, BetRecordActivity1.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    private void httpRechangeConfirm() {
        Gson gson = new Gson();
        // The same JSON is signed for the verification header and sent as the body.
        String json = gson.toJson(new User(2, rechargeid));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_BALL + "/v1/recharge/confirm")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .content(json)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed confirm is only logged; the screen still shows success and
                        // LocalData.totalgold keeps its value.
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                        disponse(response);
                    }
                });
    }

    /**
     * A body that is not a JSON object is ignored. A missing gold key reads as 0; a missing totalgold
     * (an error answer) leaves LocalData.totalgold as it was.
     */
    private void disponse(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        gold = jsonObject.optInt("gold");
        LocalData.totalgold = jsonObject.optInt("totalgold", LocalData.totalgold);


    }


}

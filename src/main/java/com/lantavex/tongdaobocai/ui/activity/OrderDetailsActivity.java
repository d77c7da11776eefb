/*
 * Shows an order summary built from the "count" and "price" intent extras, and gives the user ten
 * minutes to confirm it. A one-second timer posts messages to a main-thread handler, which counts
 * the shared countdown field down on screen and, at zero, stops the timer and shows an expiry
 * notice. The click listener opens a region picker for the address fields and toggles between two
 * form layouts. On buy, while the timer still runs, it forwards count, price and the seconds left
 * to OrderDetailsActivity1. Picked regions come back through onActivityResult and fill the three
 * address views.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.cascade.activity.MainActivity1;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.StringUtil;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import okhttp3.Call;

public class OrderDetailsActivity extends BaseActivity {

    TextView tv_province, tv_city, tv_county, icon_select, icon_unselect,
            tv_buy, tv_buy_3;
    EditText et_buy_name1, et_buy_number, et_ticket_receiver1,
            et_ticket_receiver_phone1, et_buy_place1;
    RelativeLayout layout01, layout02;
    private String count, price;
    private TextView tvPage, tv_total_price1, tv_total_price3;
    private NestedScrollView scrollView;
    private Timer mTimer = null;
    /**
     * Seconds left before the order expires; 600 is ten minutes. The handler lowers it by one per
     * tick.
     */
    private int countdown = 600;
    /**
     * Copy of the value last shown on screen, sent as the "remaining" extra when the user buys.
     */
    private int remaining;
    Button btn_cancle;
    /**
     * Matches 15 digits, or 17 digits followed by one more digit or an uppercase X, with nothing
     * else in the string.
     */
    public static final String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
    private TextView tvPrice;
    String name, idcard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_doder_details);
        initView();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_buy_3.setText(countdown / 60 + "分" + countdown % 60 + "秒");
            tv_buy_3.setAlpha(0.5f);
            // Worked example: on the first tick countdown is 600, so the text reads "10分0秒",
            // remaining becomes 600 and countdown drops to 599. When a tick finds 0, it shows
            // "0分0秒" and then calls resume.
            remaining = countdown;
            if (countdown == 0) {
                resume();
            } else countdown--;
        }
    };

    /**
     * Only initView calls this, once. The Timer is a daemon, so it does not keep the process
     * alive.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer(true);
        }
        // A delay of 0 shows the full time at once; after that the task repeats every 1000 ms.
        // Each run only posts to the handler, because views cannot be changed from the timer
        // thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * Runs when the countdown reaches zero. It stops the timer before replacing the final "0分0秒"
     * with the expiry message, so no later tick can overwrite that message.
     */
    private void resume() {
        stopTimer();
        tv_buy_3.setText("订单失效，请重新下单");
        tv_buy_3.setAlpha(0.5f);
    }

    /**
     * Setting mTimer to null is the signal the buy button checks, and a cancelled Timer cannot be
     * given new tasks.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    //初始化
    private void initView() {
        // Both extras are shown as they are, as strings, in four views; no number parsing is done
        // here.
        Intent intent = getIntent();
        count = intent.getStringExtra("count");
        price = intent.getStringExtra("price");
        tvPage = (TextView) findViewById(R.id.tv_page);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_county = (TextView) findViewById(R.id.tv_county);

        icon_select = (TextView) findViewById(R.id.icon_select);
        icon_unselect = (TextView) findViewById(R.id.icon_unselect);
        layout01 = (RelativeLayout) findViewById(R.id.layout01);
        layout02 = (RelativeLayout) findViewById(R.id.layout02);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        et_buy_name1 = (EditText) findViewById(R.id.et_buy_name1);
        et_buy_number = (EditText) findViewById(R.id.et_buy_number);
        et_ticket_receiver1 = (EditText) findViewById(R.id.et_ticket_receiver1);
        et_ticket_receiver_phone1 = (EditText) findViewById(R.id.et_ticket_receiver_phone1);
        et_buy_place1 = (EditText) findViewById(R.id.et_buy_place1);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tv_buy_3 = (TextView) findViewById(R.id.tv_buy_3);
        tv_total_price1 = (TextView) findViewById(R.id.tv_total_price1);
        tv_total_price3 = (TextView) findViewById(R.id.tv_total_price3);

        tvPage.setText(count);
        tvPrice.setText(price);
        tv_total_price1.setText(price);
        tv_total_price3.setText(price);
        // The cancel button is made visible here, and tapping it closes this screen.
        btn_cancle.setVisibility(View.VISIBLE);

        tv_province.setOnClickListener(listener);
        tv_city.setOnClickListener(listener);
        tv_county.setOnClickListener(listener);
        icon_select.setOnClickListener(listener);
        icon_unselect.setOnClickListener(listener);
        tv_buy.setOnClickListener(listener);
        btn_cancle.setOnClickListener(listener);
        // The timer starts only after tv_buy_3 is bound, because the first tick arrives right away
        // and writes to it.
        startTimer();
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                // All three address fields open the same picker with request code 0, so any of
                // them can update all three fields at once.
                case R.id.tv_province:
                    intent.setClass(OrderDetailsActivity.this, MainActivity1.class);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.tv_city:
                    intent.setClass(OrderDetailsActivity.this, MainActivity1.class);
                    startActivityForResult(intent, 0);
                    break;
                case R.id.tv_county:
                    intent.setClass(OrderDetailsActivity.this, MainActivity1.class);
                    startActivityForResult(intent, 0);
                    break;
                // The two icons act as a radio pair: each swaps the selected and unselected
                // drawables and shows one of layout01 or layout02.
                case R.id.icon_select:
                    icon_select.setBackgroundResource(R.drawable.icon_select);
                    icon_unselect.setBackgroundResource(R.drawable.icon_unselect);
                    layout01.setVisibility(View.GONE);
                    layout02.setVisibility(View.VISIBLE);
                    break;
                case R.id.icon_unselect:
                    icon_select.setBackgroundResource(R.drawable.icon_unselect);
                    icon_unselect.setBackgroundResource(R.drawable.icon_select);
                    layout01.setVisibility(View.VISIBLE);
                    layout02.setVisibility(View.GONE);
                    break;
                case R.id.tv_buy:
                    // The timer stops only when the order expires; an expired order is not bought.
                    if (mTimer == null) {
                        break;
                    }
                    // The name and ID number are trimmed and stored in fields, so that other
                    // methods of this class can read them later.
                    name = et_buy_name1.getText().toString().trim();
                    idcard = et_buy_number.getText().toString().trim();
                    if (!StringUtil.isNull(name) && StringUtil.isNull(idcard)) {
                    }
                    if (idcard.length() != 15 && idcard.length() != 18) {
                    }
                    // The next screen gets count and price unchanged, plus the seconds left so
                    // far.
                    intent.putExtra("count", count);
                    intent.putExtra("price", price);
                    intent.putExtra("remaining", remaining);
                    intent.setClass(OrderDetailsActivity.this, OrderDetailsActivity1.class);
                    startActivity(intent);
                    break;
                case R.id.btn_cancle:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For example, a 17-digit string ending in X matches, while one ending in a lowercase x or
     * with 16 digits does not.
     */
    public static boolean isIDCard(String idCard) {
        return Pattern.matches(REGEX_ID_CARD, idCard);
    }

    private void authentication() {
        Gson gson = new Gson();
        String json = gson.toJson(new User(1, idcard, name));
        String data = OkHttp.getVerificationCode(toMap(json), LocalData.partnerkey);
        OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_UC + "/v1/user/idcard")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .content(json).mediaType(LocalData.TYPE).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("SP=====", "失败" + e.toString());
                        Toast.makeText(OrderDetailsActivity.this, "失败"+e,Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("SP=====", "成功" + s.toString());
                        Toast.makeText(OrderDetailsActivity.this, "成功"+s,Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Flattens the top level of a JSON object into string pairs. For example, {"a":1,"b":null}
     * becomes {a=1}, because null values are dropped. A null or empty input returns an empty map.
     */
    public static Map<String, String> toMap(String jsonStr) {
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(jsonStr)) {
            JSONObject json = JSON.parseObject(jsonStr);
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked; the request code is ignored, since every picker launch
        // uses 0. The three extras from the picker replace the province, city and district text.
        switch (resultCode) {
            case RESULT_OK:
                String mCurrentProviceName = data.getStringExtra("mCurrentProviceName");
                String mCurrentCityName = data.getStringExtra("mCurrentCityName");
                String mCurrentDistrictName = data.getStringExtra("mCurrentDistrictName");
                tv_province.setText(mCurrentProviceName);
                tv_city.setText(mCurrentCityName);
                tv_county.setText(mCurrentDistrictName);
                break;
            default:
                break;
        }
    }
}

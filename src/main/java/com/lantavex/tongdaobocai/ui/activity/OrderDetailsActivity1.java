/*
 * Shows an order's ticket count and total price from the launching Intent, lets the user pick
 * WeChat, Alipay or UnionPay, and starts payment with the chosen SDK while a countdown limits how
 * long the order can be paid. initView reads the extras, wires the shared click listener and
 * starts a java.util.Timer that posts to handler once per second. At zero, handler stops the
 * timer, and that also disables buying, because the buy click checks that mTimer is non-null. The
 * chosen method is kept in flag and goPay dispatches on it. The Alipay result comes back through
 * mHandler and the UnionPay result through onActivityResult.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.PayBean;
import com.lantavex.tongdaobocai.demo.PayResult;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.User;
import com.unionpay.UPPayAssistEx;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
public class OrderDetailsActivity1 extends BaseActivity {
    /**
     * Seconds still shown on the label. startTimer copies it from remaining, and each handler tick
     * lowers it by one.
     */
    private int countdown;//单位秒,倒计时
    /**
     * Order lifetime in seconds from the "remaining" extra, 300 when the extra is absent. Each
     * startTimer call restarts the countdown from this value.
     */
    private int remaining;//单位秒,剩余时间
    RelativeLayout rl_pay_mode1, rl_pay_mode2, rl_pay_mode3;

    TextView tv_buy, tv_buy_3;
    TextView tv_weixin_select, tv_zhifubao_select, tv_yinlian_select;
    /**
     * Non-null only while the countdown runs. The buy click treats null as an expired order.
     * stopTimer sets it to null because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer mTimer=null;
    private TextView tvPage, tvPrice;//总订单
    /**
     * count and price are display strings from the Intent. Payment requests strip "张" and "元" from
     * them, so "3张" and "6元" are sent as 3 and 6.
     */
    private String count;//总注数
    private String price;//总价
    /**
     * Alipay endpoint that get() posts the order form to.
     */
    private String url = LocalData.BASE_HTTP_URL_BALL + "/v1/pay/alipay/do";
    /**
     * Selected payment method: 1 is WeChat, 2 is Alipay, 3 is UnionPay. It starts at 1, so WeChat
     * is used if the user never taps a method row.
     */
    private int flag = 1;
    /**
     * Alipay order string taken from the server's "alipayBody" field and read by pay().
     */
    private String gopay;
    /**
     * Built while the activity is constructed, so it runs on the main thread and may update views.
     * The timer thread only posts empty messages to it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
                // With countdown at 125 the label reads "2分5秒", and the next tick shows "2分4秒".
                tv_buy_3.setText( countdown / 60+ "分" + countdown % 60 + "秒");
                tv_buy_3.setAlpha(0.5f);
                // At zero the label briefly shows "0分0秒" before resume replaces it, so a
                // 300-second order takes 301 ticks to expire.
                if (countdown==0) {
                    resume();
                }else {
                    countdown--;
                }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doder_details1);//总订单
        initView();

    }

    private void startTimer() {
        countdown = remaining;
        if (mTimer==null) {
            mTimer=new Timer(true);
        }
        // The first tick fires with no delay and then every 1000 ms. Timer(true) makes the timer
        // thread a daemon, so it does not keep the process alive.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        },0,1000);
    }
    /**
     * Runs when the countdown reaches zero. Stopping the timer is what blocks further purchases on
     * this page.
     */
    private void resume() {
        stopTimer();
        tv_buy_3.setText("订单失效，请重新下单");
        tv_buy_3.setAlpha(0.5f);
    }
    private void stopTimer() {
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }


    private void initView() {
        Intent intent = getIntent();
        count = intent.getStringExtra("count");
        price = intent.getStringExtra("price");
        remaining = intent.getIntExtra("remaining", 300);
        tv_weixin_select = (TextView) findViewById(R.id.tv_weixin_select);
        tv_zhifubao_select = (TextView) findViewById(R.id.tv_zhifubao_select);
        tv_yinlian_select = (TextView) findViewById(R.id.tv_yinlian_select);
        rl_pay_mode1 = (RelativeLayout) findViewById(R.id.rl_pay_mode1);
        rl_pay_mode2 = (RelativeLayout) findViewById(R.id.rl_pay_mode2);
        rl_pay_mode3 = (RelativeLayout) findViewById(R.id.rl_pay_mode3);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy_3 = (TextView) findViewById(R.id.tv_buy_3);
        tvPage = (TextView) findViewById(R.id.tv_page);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        rl_pay_mode1.setOnClickListener(listener);
        rl_pay_mode2.setOnClickListener(listener);
        rl_pay_mode3.setOnClickListener(listener);
        tv_buy.setOnClickListener(listener);
        tvPage.setText(count);
        tvPrice.setText(price);
        startTimer();
    }

    /**
     * One listener serves the three method rows and the buy button. The row cases only swap the
     * selected icon and set flag; no request is made until the buy case.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.rl_pay_mode1:
                    tv_weixin_select.setBackgroundResource(R.drawable.icon_select);
                    tv_zhifubao_select.setBackgroundResource(R.drawable.icon_unselect);
                    tv_yinlian_select.setBackgroundResource(R.drawable.icon_unselect);
                    flag = 1;
                    break;
                case R.id.rl_pay_mode2:
                    tv_weixin_select.setBackgroundResource(R.drawable.icon_unselect);
                    tv_zhifubao_select.setBackgroundResource(R.drawable.icon_select);
                    tv_yinlian_select.setBackgroundResource(R.drawable.icon_unselect);
                    flag = 2;
                    break;
                case R.id.rl_pay_mode3:
                    tv_weixin_select.setBackgroundResource(R.drawable.icon_unselect);
                    tv_zhifubao_select.setBackgroundResource(R.drawable.icon_unselect);
                    tv_yinlian_select.setBackgroundResource(R.drawable.icon_select);
                    flag = 3;
                    break;
                case R.id.tv_buy:
                    // 倒计时结束(订单失效)后计时器已停,不再支付
                    if (mTimer != null) {
                        goPay(flag);
                    }
                    break;

            }
        }
    };


    /**
     * Any value other than 1, 2 or 3 does nothing.
     */
    private void goPay(int flag) {

        switch (flag) {
            case 1:
                goWeixin();
                break;
            // Alipay is handled by get().
            case 2:
                get();
                break;
            case 3:
                goYinlian();
                break;
        }
    }

    private void goYinlian() {
        // The UnionPay request uses a blocking URLConnection, so it runs on a new thread and
        // reports back through mHandler1.
        new Thread(runnable).start();
    }

    /**
     * Passed unchanged as the mode argument when the UnionPay plugin is started.
     */
    private String mMode = "01";
    /**
     * Receives the transaction number from runnable. Null or empty means the request, the JSON
     * parse or the "tn" lookup failed, and an error dialog is shown; otherwise the plugin is
     * launched.
     */
    private Handler mHandler1 = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.obj == null || ((String) msg.obj).length() == 0) {
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity1.this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } else {
                String tn = "";
                tn = (String) msg.obj;
                doStartUnionPayPlugin(OrderDetailsActivity1.this, tn, mMode);
            }
        }
    };
    private final String TN_URL_01 = LocalData.BASE_HTTP_URL_BALL + "/v1/pay/unionpay/do";

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String tn = null;
            JSONObject obj = null;
            try {
                // A null count or price throws here and is caught below, so tn stays null and
                // mHandler1 shows the error dialog.
                String address = TN_URL_01 + "?count=" + count.replace("张", "") + "&money=" + price.replace("元", "")
                        + "&userCode=" + SharedPreUtils.getInstance().getUserCode("code");
                URL url = new URL(address);
                URLConnection ucon = url.openConnection();
                // Connect timeout of two minutes (120000 ms).
                ucon.setConnectTimeout(120000);
                InputStream is = ucon.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                int i = -1;
                // Copies the body into memory one byte at a time. toString then decodes it with
                // the platform default charset.
                while ((i = is.read()) != -1) {
                    baos.write(i);
                }

                tn = baos.toString();

                is.close();
                baos.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

            Message msg = mHandler1.obtainMessage();
            try {
                if (tn != null) {
                    obj = new JSONObject(tn);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 请求或解析失败时传空,由mHandler1提示网络错误
            tn = obj != null ? obj.optString("tn") : null;
            // A reply without "tn" yields an empty string from optString, which mHandler1 also
            // treats as failure.
            msg.obj = tn;
            mHandler1.sendMessage(msg);

        }
    };

    /**
     * Starts the UnionPay plugin activity with the transaction number. Its outcome comes back
     * through onActivityResult.
     */
    public void doStartUnionPayPlugin(OrderDetailsActivity1 activity,
                                      String tn, String mode) {
        UPPayAssistEx.startPayByJAR(activity, com.unionpay.uppay.PayActivity.class, null, null,
                tn, mode);
    }

    /**
     * Reads the plugin's "pay_result" extra. "success" opens BuySucceedActivity, "fail" opens
     * BuyErrorActivity, and "cancel" leaves the user here. Unlike the Alipay path, this activity
     * stays open in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result with no Intent leaves the page unchanged.
        if (data == null) {
            return;
        }


        String str = data.getExtras().getString("pay_result");
        Log.v("zftphone", "2 " + data.getExtras().getString("merchantOrderId"));
        Intent intent = new Intent();
        if (str.equalsIgnoreCase("success")) {
            // 成功
            intent.setClass(OrderDetailsActivity1.this, BuySucceedActivity.class);
            startActivity(intent);

        } else if (str.equalsIgnoreCase("fail")) {
            // 失败
            intent.setClass(OrderDetailsActivity1.this, BuyErrorActivity.class);
            startActivity(intent);

        } else if (str.equalsIgnoreCase("cancel")) {
            // 取消
        }

    }

    /**
     * 支付宝支付
     */

    private void goAlipay() {
        Gson gson = new Gson();
        User user = new User(1, "2", "2", "2");

        String json = gson.toJson(user);
        OkHttp.OkHttppostJson(url, json, new OkHttp.HttpListener() {
            @Override
            public void callsuccess(String response, int id) {
                try {
                    disposeSuccess(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callerror(Call call, Exception e, int id) {
            }
        });
    }


    /*处理返回的数据*/
    private void disposeSuccess(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        gopay = jsonObject.optString("alipayBody");
        pay();
    }

    /*微信支付*/
    private void goWeixin() {
        WeiXinPay();
    }

    private IWXAPI api;

    /**
     * Requests a WeChat prepay order by GET with productId=1, maps the JSON reply onto a PayReq
     * and sends it through the WeChat SDK.
     */
    public void WeiXinPay() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        String url = LocalData.BASE_HTTP_URL_BALL + "/v1/pay/wechatpay/do?productId=1&count=" + count.replace("张", "")
                + "&money=" + price.replace("元", "") + "&userCode=" + SharedPreUtils.getInstance().getUserCode("code")
                + "&spbill_create_ip=203.0.113.123";
        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(OrderDetailsActivity1.this, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Toast.makeText(OrderDetailsActivity1.this, "response :" + response, Toast.LENGTH_SHORT).show();
                String json = response.toString();
                System.out.println(json + "json");
                Gson gson = new Gson();
                PayBean bean = null;
                try {
                    // A body that is not valid JSON leaves bean null, so the "返回错误" toast is shown
                    // and payment is not started.
                    bean = gson.fromJson(json, PayBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    // Each PayReq field is copied from the matching bean getter. The boolean
                    // returned by sendReq is only shown in a toast.
                    PayReq req = new PayReq();
                    req.appId = bean.getAppid();
                    req.partnerId = bean.getPartnerid();
                    req.prepayId = bean.getPrepayid();
                    req.nonceStr = bean.getNoncestr();
                    req.timeStamp = bean.getTimestamp();
                    req.packageValue = bean.getPackageX();
                    req.sign = bean.getSign();
                    req.extData = "app data";
                    Toast.makeText(OrderDetailsActivity1.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                    boolean b = api.sendReq(req);
                    Toast.makeText(OrderDetailsActivity1.this, "正确开启了" + b, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderDetailsActivity1.this, "返回错误", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


    /**
     * 支付宝支付
     */
    private void get() {
        // Posts the order as form fields with productId=2 to the Alipay endpoint.
        // disposeSuccessPic turns the reply's "alipayBody" into gopay and starts pay().
        OkHttpUtils.post().url(url).addParams("productId", "2").addParams("count", count.replace("张", ""))
                .addParams("money", price.replace("元", "")).addParams("userCode", SharedPreUtils.getInstance().getUserCode("code"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(OrderDetailsActivity1.this, "请求失败" + e, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A reply that is not JSON is only logged, and the success toast below still
                    // appears.
                    disposeSuccessPic(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(OrderDetailsActivity1.this, "请求成功" + response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*处理返回的数据*/
    private void disposeSuccessPic(String obj) throws JSONException {
        JSONObject jsonObject = new JSONObject(obj);
        // A missing "alipayBody" gives an empty order string, which is still passed to pay().
        gopay = jsonObject.optString("alipayBody");
        pay();
    }

    // 支付宝流程
    public void pay() {
        // Captured in a final local, so the worker thread uses the order string as it was when
        // pay() was called.
        final String payInfo = gopay;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The
                // raw result string goes to mHandler tagged SDK_PAY_FLAG.
                PayTask alipay = new PayTask(OrderDetailsActivity1.this);
                String result = alipay.pay(payInfo, true); // 调用第三方服务
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Parses the Alipay result on the main thread. Status 9000 opens BuySucceedActivity, 8000 only
     * shows a toast and keeps this page, and any other status opens BuyErrorActivity. Both the
     * success and failure cases finish this activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(OrderDetailsActivity1.this, "支付成功" + resultInfo, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(OrderDetailsActivity1.this, BuySucceedActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果确认中
                        Toast.makeText(OrderDetailsActivity1.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                        Toast.makeText(OrderDetailsActivity1.this, "支付失败" + resultStatus, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(OrderDetailsActivity1.this, BuyErrorActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };
    /**
     * The only message type mHandler handles; any other what value reaches default and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1; // 支付宝支付的code码
}

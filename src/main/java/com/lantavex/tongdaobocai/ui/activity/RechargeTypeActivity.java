/*
 * Lets the user pick a payment channel for a recharge whose amount arrives in fen through the
 * launching intent, asks the server to create that recharge, and hands the returned order data to
 * the Alipay, WeChat or UnionPay SDK. The row taps only record the chosen channel in flag; the buy
 * button posts a signed request in httpInit4, whose response goes to goPay. goPay stores
 * rechargeinfo and rechargeid in fields and in LocalData, then dispatches on the channel. Alipay
 * and UnionPay work off the main thread and post back through mHandler and mHandler1, which open
 * the success or error screen or show a dialog. UnionPay's final outcome returns through
 * onActivityResult.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.bean.PayBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.demo.PayResult;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.unionpay.UPPayAssistEx;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeTypeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Recreated with the app id on each WeiXinPay call, just before the request is sent.
     */
    private IWXAPI api;
    private ImageView back;
    private TextView tvPrice;
    /**
     * Selection indicators: exactly one of the three select views gets icon_select after any row
     * tap.
     */
    TextView tv_zhifubao_select,tv_weixin_select,tv_yinlian_select,tv_buy,tv_buy_3;
    RelativeLayout rl_pay_mode1,rl_pay_mode2,rl_pay_mode3;
    private TextView tvPage;

    /**
     * Order string from the server's rechargeinfo field, set by goPay and read by pay and
     * WeiXinPay.
     */
    private String gopay;
    private String count;
    private String price;

    private String url = "http://192.168.1.95:8080/football/v1/pay/alipay/do";
    private TextView moneyTv;
    /**
     * Recharge amount in fen from the "fen" extra, or -1 when the extra is absent; it is sent
     * unchanged as the fee.
     */
    private int money;
    /**
     * Same amount in yuan, used only for display.
     */
    double moneys;
    /**
     * Id of the latest server recharge, attached to the success screen's intent so it can refer to
     * this order.
     */
    private String rechargeid;

    /**
     * Raw recharge response kept for runnable, which parses it on a background thread.
     */
    private String yinlianjson;



    /**
     * Channel code sent as rechargetype and used by goPay: 1 Alipay, 2 WeChat, 3 UnionPay. It
     * starts at 2, so tapping buy without choosing a row pays by WeChat.
     */
    private int flag = 2;
    /**
     * Passed unchanged as the mode argument of UPPayAssistEx.startPay.
     */
    private String mMode = "00";
    private int remaining;

    /**
     * What-code that links payRunnable's message to the matching case in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechange_type);
        money = getIntent().getIntExtra("fen", -1);
        initView();
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.recharge_type_back);
        moneyTv = (TextView)findViewById(R.id.tv_price);
        // Fen to yuan by dividing by 100.0, e.g. 1999 gives 19.99 and the label "19.99元"; 100
        // gives "1.0元", and a missing extra gives "-0.01元".
        moneys = money/100.0;
        moneyTv.setText(moneys+"元");

        tv_weixin_select = (TextView) findViewById(R.id.tv_weixin_select);
        tv_zhifubao_select = (TextView) findViewById(R.id.tv_zhifubao_select);
        tv_yinlian_select = (TextView) findViewById(R.id.tv_yinlian_select);
        rl_pay_mode1 = (RelativeLayout) findViewById(R.id.rl_pay_mode1);
        rl_pay_mode2 = (RelativeLayout) findViewById(R.id.rl_pay_mode2);
        rl_pay_mode3 = (RelativeLayout) findViewById(R.id.rl_pay_mode3);

        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy_3 = (TextView) findViewById(R.id.tv_buy_3);
        tvPrice = (TextView) findViewById(R.id.tv_price);

        rl_pay_mode1.setOnClickListener(this);
        rl_pay_mode2.setOnClickListener(this);
        rl_pay_mode3.setOnClickListener(this);

        // Of the two buy views, only tv_buy gets a listener, so it is the one that starts the
        // payment.
        tv_buy.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Row taps only change flag and the indicators; nothing reaches the server until the buy
        // button is tapped.
        switch (view.getId()) {
            case R.id.tv_buy:
                httpInit4(flag);
                break;
            case R.id.rl_pay_mode1://微信
                tv_weixin_select.setBackgroundResource(R.drawable.icon_select);
                tv_zhifubao_select.setBackgroundResource(R.drawable.icon_unselect);
                tv_yinlian_select.setBackgroundResource(R.drawable.icon_unselect);
                flag = 2;// 微信支付接口
                break;
            case R.id.rl_pay_mode2://支付宝
                tv_weixin_select.setBackgroundResource(R.drawable.icon_unselect);
                tv_zhifubao_select.setBackgroundResource(R.drawable.icon_select);
                tv_yinlian_select.setBackgroundResource(R.drawable.icon_unselect);
                flag = 1;// 支付宝支付接口
                break;
            case R.id.rl_pay_mode3://银联
                tv_weixin_select.setBackgroundResource(R.drawable.icon_unselect);
                tv_zhifubao_select.setBackgroundResource(R.drawable.icon_unselect);
                tv_yinlian_select.setBackgroundResource(R.drawable.icon_select);
                flag = 3;// 银联支付接口
                break;
            case R.id.recharge_type_back:
                finish();
                break;
        }
    }


    /**
     * Builds the body with product id 1, channel id 1, the user code from LocalData, the channel
     * and the fee in fen, e.g. flag 1 and money 500 gives rechargetype 1 and fee 500. The
     * verification header is computed by OkHttp.getVerificationCode from the body's fields and the
     * partner key, so the header and the body must come from the same json string.
     */
    private void httpInit4(final int flag) {

        Gson gson = new Gson();
        String json = gson.toJson(new RechargeUser(1, 1, LocalData.Code,flag,money));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        Log.e("SP=====", "data"+ data.toString());

        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_BALL+"/v1/recharge")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .content(json)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged: no dialog is shown and the user stays
                        // on this screen.
                        Log.e("SP=====","失败"+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====","成功"+response.toString());

                        // Uses the flag captured when buy was tapped, not the field, so a row tap
                        // during the request does not change this payment's channel.
                        goPay(flag,response);
                    }
                });
    }

    private void goPay( int flag,String response) {
        try {
            // optString returns "" for a missing key, so a response lacking rechargeinfo still
            // reaches the switch; only text that is not a JSON object lands in the catch.
            JSONObject json = new JSONObject(response);
            gopay = json.optString("rechargeinfo");
            rechargeid = json.optString("rechargeid");
            LocalData.rechargeid = rechargeid;
        } catch (Exception e) {
            e.printStackTrace();
            // 无法解析: 提示错误(同银联取单失败), 不用上一单的信息支付
            mHandler1.sendEmptyMessage(0);
            return;
        }
        // A flag other than 1, 2 or 3 stores the ids and starts no payment.
        switch (flag){
            case 1:
                pay(); //支付宝支付接口
                break;
            case 2:
                WeiXinPay(gopay); //微信支付接口
                break;
            case 3:
                // UnionPay re-parses the whole response on its own thread rather than using gopay.
                yinlianjson = response; // 银联支付接口
                goYinlian();
                break;
        }

    }

    private void goYinlian() {

        new Thread(runnable).start();

    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // obtainMessage leaves what at 0, the same code that goPay's error path sends, so
            // mHandler1 tells the two apart only by obj.
            Message msg = mHandler1.obtainMessage();

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(yinlianjson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty tn makes the handler show the error dialog
            String tn = jsonObject != null ? jsonObject.optString("rechargeinfo") : "";

            msg.obj = tn;
            mHandler1.sendMessage(msg);

        }
    };



    /**
     * Runs on the main thread and receives two kinds of message: goPay's empty one when the
     * response cannot be parsed (obj null) and runnable's one carrying the UnionPay transaction
     * number.
     */
    private Handler mHandler1 = new Handler(){

        @Override
        public void handleMessage(Message msg) {
           // A null obj or an empty number both end here, with a dialog asking the user to retry,
           // and the plugin is not started.
           if (msg.obj == null || ((String) msg.obj).length() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RechargeTypeActivity.this);
                builder.setTitle("错误提示");
                builder.setMessage("网络连接失败,请重试!");
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return;

            }
            String tn = (String) msg.obj;
            doStartUnionPayPlugin(RechargeTypeActivity.this, tn, mMode);

        }

        ;
    };

    /**
     * Starts the UnionPay plugin with the transaction number and mode, passing null for the two
     * middle arguments; its outcome comes back through onActivityResult.
     */
    public void doStartUnionPayPlugin(RechargeTypeActivity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // requestCode is not checked, so any result that carries data is read as a UnionPay
        // result.
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        Log.v("zftphone", "2 "+data.getExtras().getString("merchantOrderId"));
        Intent intent = new Intent();
        // "success" opens the success screen with rechargeid, "fail" opens the error screen,
        // "cancel" just closes; any other value leaves this screen open.
        if (str.equalsIgnoreCase("success")) {

            intent.putExtra("rechargeid",rechargeid);
            intent.setClass(this, BuySucceedActivity.class);
            startActivity(intent);
            finish();

        } else if (str.equalsIgnoreCase("fail")) {
            intent.setClass(this, BuyErrorActivity.class);
            startActivity(intent);
            finish();
        } else if (str.equalsIgnoreCase("cancel")) {
            finish();
        }
    }



    //微信支付
    public void WeiXinPay(String response) {
        // response is the rechargeinfo string, parsed as a PayBean; if it is not valid JSON, bean
        // stays null and nothing is sent or shown.
        api = WXAPIFactory.createWXAPI(RechargeTypeActivity.this, "WX_APP_ID_PLACEHOLDER");
        System.out.println(response + "json");
        Gson gson = new Gson();
        PayBean bean = null;
        try {
            bean = gson.fromJson(response, PayBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (bean != null) {
            PayReq req = new PayReq();
            req.appId = bean.getAppid();
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            // The bean's packageX value is what WeChat receives as the request's package value.
            req.packageValue = bean.getPackageX();
            req.sign = bean.getSign();
            req.extData = "app data"; // optional
            api.sendReq(req);
            // The activity closes right after handing the request to WeChat, so the WeChat payment
            // result is not handled here.
            finish();

        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw result string so its status code can be compared
                    // below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the recharge id goes to the success screen, as it does in
                        // onActivityResult.
                        Toast.makeText(RechargeTypeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.putExtra("rechargeid",rechargeid);
                        intent.setClass(RechargeTypeActivity.this, BuySucceedActivity.class);//成功
                        startActivity(intent);
                        finish();

                    } else {
// 判断resultStatus 为非“9000”则代表可能支付失败
// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // In the pending case the screen stays open and no other screen is
                            // opened.
                            Toast.makeText(RechargeTypeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(RechargeTypeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setClass(RechargeTypeActivity.this, BuyErrorActivity.class);//失败
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * 支付宝支付
     */
    private void disposeSuccessPic(String obj) throws JSONException {
        JSONObject json = new JSONObject(obj);
        gopay = json.optString("alipayBody");
        pay();

    }

    public void pay() {
        // orderInfo的获取必须来自服务端；
        String payInfo = gopay;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeTypeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // The raw result goes through mHandler so that toasts and screen changes happen on
                // the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

}

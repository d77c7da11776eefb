/*
 * Dialog-styled activity for placing one bet. It reads odds, option text, pk, betcode and team
 * names from the launching intent, and shows a live potential win as the stake is typed. Quick
 * buttons set the stake to 50, 100 or 500, which runs the same text watcher. On submit, the stake
 * is checked against LocalData.totalgold, serialized as a QuizUser and posted with a signature
 * header. The activity finishes after a failed request or after a response that parses as JSON.
 */
package com.lantavex.tongdaobocai.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizDialog extends Activity implements View.OnClickListener {

    @InjectView(R.id.iv_icon)
    ImageView ivIcon;
    @InjectView(R.id.tv_team)
    TextView tvTeam;
    @InjectView(R.id.tv_org_text)
    TextView tvOrgText;
    @InjectView(R.id.tv_and)
    TextView tvAnd;
    @InjectView(R.id.tv_vs)
    TextView tvVs;
    @InjectView(R.id.bet_money)
    EditText betMoney;
    @InjectView(R.id.line_left)
    TextView lineLeft;
    @InjectView(R.id.tv_can_win)
    TextView tvCanWin;
    @InjectView(R.id.line_right)
    TextView lineRight;
    @InjectView(R.id.btn_left)
    Button btnLeft;
    @InjectView(R.id.btn_middle)
    Button btnMiddle;
    @InjectView(R.id.btn_content_right)
    Button btnContentRight;
    @InjectView(R.id.btn_bet)
    Button btnBet;
    @InjectView(R.id.tv_odds)
    TextView tvOdds;
    @InjectView(R.id.rl)
    RelativeLayout rl;
    private TextView tvCenter;
    private Button btnTitleRight;
    /**
     * Option text from the intent, shown in tvOrgText.
     */
    private String text;
    public String pk;
    public String odds;
    public String betcode;
    /**
     * Raw odds string from the intent. If it contains an "a" anywhere, its first character is
     * dropped to form odds, and the potential-win calculation subtracts 1.
     */
    public String baseodds;
    /**
     * Numeric odds sent with the order. The watcher sets it with 1 subtracted for "a" odds, but
     * onClick resets it to the plain parsed odds before httpQuiz reads it.
     */
    float odds1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android refuses window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz_dialog);
        // 触摸外面不关闭
        this.setFinishOnTouchOutside(false);
        // Injection runs after setContentView so the annotated views exist. The title views are
        // looked up by hand because they are not annotated fields.
        ButterKnife.inject(this);
        tvCenter = (TextView) findViewById(R.id.tv_middle);
        btnTitleRight = (Button) findViewById(R.id.tv_right);
        btnTitleRight.setVisibility(View.VISIBLE);
        tvCenter.setText("下单");
        btnTitleRight.setBackgroundResource(R.drawable.icon_close);
        initView();
        // initData must run after injection because it writes into tvTeam, tvVs, tvOrgText and
        // tvOdds; baseodds has to be non-null or contains throws.
        initData();

    }

    private void initView() {
        btnBet.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnContentRight.setOnClickListener(this);
        btnMiddle.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        baseodds = intent.getStringExtra("odds");
        text = intent.getStringExtra("text");
        pk = intent.getStringExtra("pk");
        betcode = intent.getStringExtra("betcode");
        String homeTeam = intent.getStringExtra("home");
        String guestTeam = intent.getStringExtra("guest");
        tvTeam.setText(homeTeam);
        tvVs.setText(homeTeam + " VS " + guestTeam);
        tvOrgText.setText(text);
        // Example: "a1.8" becomes odds "1.8", while "1.8" is kept unchanged.
        if (baseodds.contains("a")) {
            odds = baseodds.substring(1);
        } else {
            odds = baseodds;
        }
        tvOdds.setText(odds);

        betMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trace: a stake of 100 at odds 1.8 shows 180, and with baseodds "a1.8" it shows
                // 80 after subtracting 1. Math.rint rounds to the nearest whole number, with
                // halves going to the even one. parseInt needs a plain integer string.
                String edt = betMoney.getText().toString().trim();
                if (!edt.isEmpty()) {
                    int money = Integer.parseInt(edt);
                    odds1 = Float.parseFloat(odds);
                    if (baseodds.contains("a"))
                        odds1 = odds1 - 1;
                    tvCanWin.setText((int) Math.rint(money * odds1) + "");
                } else
                    tvCanWin.setText("0");
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Parsed on every click before the switch, so httpQuiz always sends odds without the 1
        // that the watcher subtracts.
        odds1 = Float.parseFloat(odds);
        switch (i) {
            case R.id.tv_right:
                finish();
                break;
            case R.id.btn_left:
                // setText runs the text watcher, so the potential win also updates for the quick
                // amounts.
                betMoney.setText("50");
                break;
            case R.id.btn_middle:
                betMoney.setText("100");
                break;
            case R.id.btn_content_right:
                betMoney.setText("500");
                break;
            case R.id.btn_bet:
                httpQuiz();
                break;
        }

    }

    /**
     * An empty stake, or one above LocalData.totalgold, stops with a toast. A stake equal to the
     * balance is allowed, e.g. 500 against 500 gold goes through.
     */
    private void httpQuiz() {
        String edtMony = betMoney.getText().toString().trim();
        if (edtMony.isEmpty()) {
            ToastUtils.toast("输入不能为空");
        } else {
            int amount = Integer.parseInt(edtMony);
            if (LocalData.totalgold < amount) {
                ToastUtils.toast("金币不足，请充值");
            } else {
                Gson gson = new Gson();
                QuizUser user = new QuizUser(LocalData.Code, pk, betcode, odds1, amount);
                String json = gson.toJson(user);
                // The JSON is turned into a map and signed with the partner key. The signature and
                // partner code go as headers next to the same JSON body, so the body must not
                // change after signing.
                String verificationcode = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);

                OkHttpUtils
                        .postString()
                        .url(LocalData.BASE_HTTP_URL_BALL + "/v1/bet/order")
                        .addHeader("cfadata-partner", LocalData.partnercode)
                        .addHeader("cfadata-verificationcode", verificationcode)
                        .content(json)
                        .mediaType(LocalData.TYPE)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.e("SP=====", "失败" + e.toString());
                                ToastUtils.toast("投注失败，请您稍后再试");
                                finish();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.e("SP=====", "成功" + s.toString());
                                disposeSuccess(s);
                            }
                        });

            }
        }
    }

    /**
     * Shows the server's msg field, whatever it says, and closes the dialog; optString gives an
     * empty string when msg is missing. A body that is not JSON is only printed, and the dialog
     * stays open.
     */
    private void disposeSuccess(String s) {
        String msg = null;
        try {
            JSONObject json = new JSONObject(s);
            msg = json.optString("msg");
            ToastUtils.toast(msg);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

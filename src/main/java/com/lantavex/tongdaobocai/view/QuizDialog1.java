/*
 * Shows a bet order screen for one match and posts the order to the server. onCreate sets the
 * layout and injects the views before initView and initData, which both use the injected fields.
 * initData fills the odds from the launching Intent; the stake watcher, the three preset buttons
 * and the bet button all work from those odds. The bet button calls httpQuiz, which posts a signed
 * JSON order; disposeSuccess then toasts the reply's message and closes the screen.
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
import com.lantavex.tongdaobocai.data.TemporaryData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizDialog1 extends Activity implements View.OnClickListener {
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
     * Written by both the stake watcher and onClick; the bet button goes through onClick first, so
     * httpQuiz sends the parsed odds without the one-point reduction the watcher applies.
     */
    float odds1;
    public String betcode;

    public String odds;
    /**
     * baseodds keeps the Intent value with any 'a' marker; odds is the shown number, with the
     * first character removed when baseodds contains an 'a'.
     */
    public String baseodds;
    public String pk;
    private String text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; outside touches are then ignored,
        // so the screen closes only through the close button or a server reply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz_dialog1);

        setFinishOnTouchOutside(false);
        ButterKnife.inject(this);

        // The title bar views are not injected, so they are found by ID here; tv_right becomes the
        // close button.
        tvCenter = (TextView) findViewById(R.id.tv_middle);
        btnTitleRight = (Button) findViewById(R.id.tv_right);
        btnTitleRight.setVisibility(View.VISIBLE);

        tvCenter.setText("下单");
        btnTitleRight.setBackgroundResource(R.drawable.icon_close);
        initView();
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
        betcode = intent.getStringExtra("betcode");
        String home = intent.getStringExtra("home");
        String guest = intent.getStringExtra("guest");

        tvTeam.setText(home);
        tvVs.setText(home + " VS " + guest);
        // odds prefixed with "a" are shown and used without the prefix
        if (baseodds.contains("a")) {
            odds = baseodds.substring(1);
        } else {
            odds = baseodds;
        }

        // An empty description leaves tvOrgText as the layout declares it; otherwise it is made
        // visible with the text. The odds are shown either way.
        if (text.equals("")) {
            tvOdds.setText(odds);
        } else {
            tvOrgText.setVisibility(View.VISIBLE);
            tvOrgText.setText(text);
            tvOdds.setText(odds);
        }
        betMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the possible win on each stake change: stake times odds, less one
                // point for 'a' odds, rounded to the nearest integer. For 'a1.95' and 100, odds1
                // is 0.95 and 95 is shown; for '2.5' and 3, 7.5 rounds to 8. An empty field shows
                // 0.
                String trim = betMoney.getText().toString().trim();
                if (!trim.isEmpty()) {
                    int money = Integer.parseInt(trim);
                    odds1 = Float.parseFloat(odds);
                    if (baseodds.contains("a")) {
                        odds1 -= 1;
                    }
                    float win = money * odds1;
                    tvCanWin.setText(((int) Math.rint(win)) + "");
                } else {
                    tvCanWin.setText("0");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        odds1 = Float.parseFloat(odds);
        switch (id) {
            case R.id.tv_right:
                finish();
                break;
            case R.id.btn_left:
                // setText runs the stake watcher first, but the next lines overwrite its result,
                // so a preset shows the stake times the full odds, truncated: odds 1.95 with 50
                // shows 97.
                betMoney.setText("50");
                float canWin = 50 * odds1;
                tvCanWin.setText(((int) canWin) + "");
                break;
            case R.id.btn_middle:
                betMoney.setText("100");
                float canWinMiddle = 100 * odds1;
                tvCanWin.setText(((int) canWinMiddle) + "");
                break;
            case R.id.btn_content_right:
                betMoney.setText("500");
                float canWinRight = 500 * odds1;
                tvCanWin.setText(((int) canWinRight) + "");
                break;
            case R.id.btn_bet:
                httpQuiz();
                break;
            default:
                break;
        }
    }

    private void httpQuiz() {
        // pk is read from the shared TemporaryData instance at order time, not taken from the
        // Intent.
        pk = TemporaryData.getInstance().getPk();
        String gold = betMoney.getText().toString().trim();
        if (gold.isEmpty()) {
            ToastUtils.toast("输入不能为空");
            return;
        }
        int amount = Integer.parseInt(gold);

        // Stakes above the locally held LocalData.totalgold are refused before any request is
        // made.
        if (LocalData.totalgold < amount) {
            ToastUtils.toast("金币不足，请充值");
            return;
        }
        Gson gson = new Gson();
        // Gson turns the QuizUser1 fields into the body's JSON keys; the verification code is
        // computed from that same string and the partner key, so the signed content matches the
        // posted body.
        QuizUser1 quizUser = new QuizUser1(LocalData.Code, pk, betcode, odds1, amount);
        String s = gson.toJson(quizUser);

        String verificationcode = OkHttp.getVerificationCode(OkHttp.toMap(s), LocalData.partnerkey);

        OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_BALL + "/v1/bet/order")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", verificationcode)
                .content(s)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {
                    // A failed request is only logged; the screen stays open with no toast.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SP=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("SP=====", "成功" + response.toString());
                        disposeSuccess(response);
                    }
                });
    }

    /**
     * Any reply that parses as JSON shows its msg field, empty when absent, and closes the screen
     * whatever it says; a reply that is not JSON leaves the screen open.
     */
    private void disposeSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.optString("msg");
            ToastUtils.toast(msg);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Drives a phone-verification screen for flows chosen by the "type" extra. For types 1 and 2 a tap
 * on send_tv requests a code from /v1/user/verify; any other type first checks the number at
 * /v1/user/check. The countdown runs for 60 seconds: a Timer posts to the main-thread handler each
 * second. The next button posts the phone and code to /v1/user/mobile/verify and, on resultcode
 * 1000, opens the password screen for the current type. Every request carries the same pair of
 * headers: the partner code and a value computed from the JSON fields and the partner key.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.lantavex.tongdaobocai.utils.User;
import com.umeng.socialize.utils.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageTestActivity extends BaseActivity implements View.OnClickListener{

    private TextView title;

    /**
     * Flow selector read from the "type" extra, 0 when absent. With 0 the title is left unchanged,
     * send taps go to testTelephone, and a successful nextStep opens no screen, since its switch
     * has no default case.
     */
    private int type;
    /**
     * thirdauthorid, userHeard and nickname are read from extras in initView and are only
     * forwarded in the type 2 branch of nextStep; each is null if the caller left it out.
     */
    private String thirdauthorid;
    private String userHeard;

    private Button nextBtn;

    private EditText phoneNumber_edt;

    private EditText verificationNumber_edt;

    private TextView send_tv;

    String nickname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_test);
        ButterKnife.inject(this);
        initView();
        // Runs after initView because the watchers attach to fields that initView assigns; called
        // earlier, those fields would still be null.
        setTextColorChange();
    }

    /**
     * Turns send_tv and nextBtn white while their field holds any text and light grey when it is
     * empty; only the text color changes, so both views take clicks either way.
     */
    private void setTextColorChange() {
        phoneNumber_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()){
                    send_tv.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    send_tv.setTextColor(Color.parseColor("#e6e6e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verificationNumber_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()){
                    nextBtn.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    nextBtn.setTextColor(Color.parseColor("#e6e6e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        type = getIntent().getIntExtra("type",0);
         thirdauthorid = getIntent().getStringExtra("thirdauthorid");
        userHeard = getIntent().getStringExtra("userHeard");
        nickname = getIntent().getStringExtra("nickname");
        title = (TextView) findViewById(R.id.textview_title);
        nextBtn = (Button) findViewById(R.id.text_succed_finish);
        // Only types 1 to 3 set a title; any other value keeps the layout's default text.
        switch (type){
            case 1: title.setText("注册");break;
            case 2: title.setText("验证您的手机");break;
            case 3: title.setText("找回密码");break;
        }
        phoneNumber_edt = (EditText) findViewById(R.id.test_phone_number);
        verificationNumber_edt = (EditText) findViewById(R.id.test_verification_number);
        send_tv = (TextView) findViewById(R.id.test_send_number);


    }
    /**
     * Dispatches by view id. The send tap re-reads type from the intent, then types 1 and 2
     * request a code straight away, while every other type checks the number first.
     */
    public void messageclick(View view){
        switch (view.getId()){
            case R.id.test_message_back:finish();break;
            case R.id.test_send_number:
                type = getIntent().getIntExtra("type",0);
                if (type == 1 || type == 2){
                    testMessage();
                }
                else {
                    testTelephone();
                    Log.e("devtag", "messageclick:忘记密码 ");
                }

                break;
            case R.id.text_succed_finish:nextStep();
                break;
        }

    }

    /**
     * Stops send_tv taking clicks, then schedules a task that fires at once and every 1000 ms. The
     * task runs on the Timer's daemon thread, so it only posts message 1 to handler and never
     * touches views itself.
     */
    private void startTimer() {
        send_tv.setClickable(false);
        if (mTimer == null) {
            mTimer = new Timer(true);
        }

        mTimer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * Resets countdown to 60 so the next startTimer counts from the top again, and makes send_tv
     * clickable with its resend label.
     */
    private void endCountdown() {
        stopTimer();
        countdown = 60;
        send_tv.setClickable(true);
        send_tv.setText("重发");
        send_tv.setAlpha(0.9f);
    }

    // 停止timer
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    private Timer mTimer = null;
    private int countdown = 60;

    /**
     * Created in a field initializer while the activity is built on the main thread, so with the
     * no-argument constructor its messages are handled on the main looper, where view updates are
     * allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Shows the value before changing it. Starting at 60 the label reads 60秒, 59秒 and on
            // down to 0秒, and on that tick endCountdown replaces it, so a run spans 61 ticks, 60
            // seconds after the first.
            send_tv.setText(countdown + "秒");
            send_tv.setAlpha(0.5f);
            if (countdown == 0) {
                endCountdown();
                // endCountdown has already cleared mTimer, so this call finds it null and does
                // nothing.
                stopTimer();
            } else {
                countdown--;
            }
        }
    };
    /**
     * Written by testMessage, nextStep and testTelephone, and read in nextStep's callback when
     * opening the next screen, so they hold the values from the latest tap.
     */
    private String telephoneNumber;
    private String verification;

    /**
     * Checks only emptiness and length after trimming: an 11-character entry with surrounding
     * spaces passes, while a 10-character one shows the length toast and nothing is sent.
     */
    private void testMessage() {
        telephoneNumber = phoneNumber_edt.getText().toString().trim();
        if (telephoneNumber.isEmpty()){
            Toast.makeText(this,"手机号输入不能为空!",Toast.LENGTH_SHORT).show();
        }
        else if (telephoneNumber.length()!=11){
            Toast.makeText(this,"请输入11位手机号",Toast.LENGTH_SHORT).show();
        }
        else {
            // The countdown starts before the request is sent and does not depend on its outcome;
            // the reply is only logged.
            startTimer();
            Gson gson = new Gson();
            String json = gson.toJson(new User(1,telephoneNumber));
            // The same JSON string is both the request body and, through toMap, the input to the
            // header value, so any field added to User changes both together.
            String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
            OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_UC + "/v1/user/verify")
                    .addHeader("cfadata-partner", LocalData.partnercode)
                    .addHeader("cfadata-verificationcode", data)
                    .mediaType(LocalData.TYPE)
                    .content(json)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    android.util.Log.e("devtag=====","失败"+e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    android.util.Log.e("devtag=====","成功"+response.toString());
                }
            });
        }
    }

    /**
     * Sends whatever the two fields hold, without the empty or length checks testMessage applies;
     * the server's resultcode and msg decide what happens next.
     */
    private void nextStep() {
        telephoneNumber = phoneNumber_edt.getText().toString().trim();
        verification = verificationNumber_edt.getText().toString().trim();
        Gson gson = new Gson();
        String json = gson.toJson(new User(2,telephoneNumber,verification));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_UC + "/v1/user/mobile/verify")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                android.util.Log.e("devtag=====","失败"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("devtag+++++",response);

                try {
                    JSONObject object = new JSONObject(response);
                    // getInt and getString throw JSONException when the key is missing, and the
                    // catch only prints it, so a malformed reply shows no toast and leaves this
                    // screen open.
                    int resultcode = object.getInt("resultcode");
                    String msg = object.getString("msg");
                    if (resultcode == 1000){
                        // Uses the type field, set in initView and refreshed by each send tap, to
                        // pick the next screen.
                        switch (type){
                            // Types 1 and 2 finish this activity after starting
                            // PasswordSettingActivity, so back does not return here; type 2 also
                            // forwards the third-party extras.
                            case 1:
                                Intent intent = new Intent(MessageTestActivity.this, PasswordSettingActivity.class);
                                intent.putExtra("type",1);
                                intent.putExtra("mobile",telephoneNumber);
                                startActivity(intent);
                                finish();
                                break;
                            case 2:
                                Intent intent2 = new Intent(MessageTestActivity.this, PasswordSettingActivity.class);
                                intent2.putExtra("type",2);
                                intent2.putExtra("mobile",telephoneNumber);
                                intent2.putExtra("thirdauthorid",thirdauthorid);
                                intent2.putExtra("userHeard",userHeard);
                                intent2.putExtra("nickname",nickname);
                                startActivity(intent2);
                                finish();
                                break;
                            case 3://找回密码

                                // Type 3 passes the entered code and number under the keys
                                // NewPasswordSettingActivity reads, and does not call finish, so
                                // this screen stays beneath it.
                                Intent intent1 = new Intent(MessageTestActivity.this,NewPasswordSettingActivity.class);
                                intent1.putExtra("verifycode",verification);
                                intent1.putExtra("telephoneNumber",telephoneNumber);
                                startActivity(intent1);
                                break;

                        }

                    }else {
                        // Any resultcode other than 1000 shows the server's msg and leaves the
                        // user on this screen.
                        Toast.makeText(MessageTestActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds a User from the number alone and posts it to /v1/user/check, with no local empty or
     * length check; the reply goes to testTelephoneSucce.
     */
    private void testTelephone() {
        telephoneNumber = phoneNumber_edt.getText().toString().trim();
        verification = verificationNumber_edt.getText().toString().trim();
        Gson gson = new Gson();
        String json = gson.toJson(new User(1,telephoneNumber));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_UC + "/v1/user/check")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("devtag", "onError: "+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("devtag", "onResponse: "+response);
                        testTelephoneSucce(response);
                    }
                });

    }

    /**
     * Unlike testMessage, the countdown starts only after the server answers with resultcode 1000.
     * Any other code shows msg and leaves send_tv clickable. msg is read first, so a reply without
     * it throws before resultcode is checked, and only the stack trace is printed.
     */
    private void testTelephoneSucce(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String msg = object.getString("msg");
            int resultcode = object.getInt("resultcode");
            if (resultcode==1000){
                startTimer();
                Log.e("devtag", "testTelephoneSucce:+手机号存在 开始倒计时");
            }
            else {
                ToastUtils.toast(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}

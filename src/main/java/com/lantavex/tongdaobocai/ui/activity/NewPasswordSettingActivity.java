/*
 * Lets the user set a new password after MessageTestActivity's type 3 path has accepted a code,
 * using the verifycode and telephoneNumber extras that path passes. settingNewPwd checks that both
 * entries are non-empty and equal after trimming. It then posts number, code and password to
 * /v1/user/resetpassword with the same partner headers the verification screen uses. On resultcode
 * 1000 it opens MainActivity with type 1; any other code shows msg and closes this screen.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.MainActivity;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordSettingActivity extends BaseActivity{
    private Button sure_btn;

    private EditText password_et;
    private EditText surePassword_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password_setting);
        initView();
        setTextColorChange();

    }

    /**
     * Only the confirmation field drives sure_btn's color: white once it has text, light grey when
     * empty. The button takes clicks either way, and settingNewPwd does its own checks.
     */
    private void setTextColorChange() {
        surePassword_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()){
                    sure_btn.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    sure_btn.setTextColor(Color.parseColor("#e6e6e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        password_et = (EditText) findViewById(R.id.setting_new_password);
        surePassword_et = (EditText) findViewById(R.id.setting_sure_new_password);
        sure_btn = (Button) findViewById(R.id.setting_sure);
        findViewById(R.id.new_password_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both are refreshed from the intent on each settingNewPwd call and are null if the extras
     * were not supplied; Gson leaves null fields out by default, so the request would then lack
     * them.
     */
    private String verifycode;
    private String telephoneNumber;
    public void settingNewPwd(View view){
        // Trimming happens before both checks, so "abc " and "abc" count as equal, and the trimmed
        // "abc" is what gets sent.
        String password = password_et.getText().toString().trim();
        String surePassword = surePassword_et.getText().toString().trim();
        verifycode = getIntent().getStringExtra("verifycode");
        telephoneNumber = getIntent().getStringExtra("telephoneNumber");
        // Either check failing shows a toast and returns before any request is built.
        if (password.isEmpty()||surePassword.isEmpty()){
            Toast.makeText(this,"密码输入不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if (!password.equals(surePassword)){
            Toast.makeText(this,"两次输入不相同",Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        // The JSON is both the body and, through toMap, the input to the verification header,
        // matching the requests in MessageTestActivity.
        String json = gson.toJson(new User(2,telephoneNumber,verifycode,password));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_UC + "/v1/user/resetpassword")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("devtag=====","失败"+e.toString());
                // Request failures only toast here; the screen stays open so the user can try
                // again.
                Toast.makeText(NewPasswordSettingActivity.this,"密码重置失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                com.umeng.socialize.utils.Log.e("devtag+++++",response);
                try {
                    JSONObject object = new JSONObject(response);
                    int resultcode = object.getInt("resultcode");
                    // On success MainActivity is started with type 1, and this activity is not
                    // finished.
                    if (resultcode == 1000){

                        Intent intent = new Intent(NewPasswordSettingActivity.this,MainActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                    else {
                        // optString gives an empty string when "msg" is absent, so this branch
                        // does not throw. A missing "resultcode" does throw, and the failure is
                        // shown.
                        String msg = object.optString("msg");
                        Toast.makeText(NewPasswordSettingActivity.this,msg,Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Uses the same message as onError, so a malformed reply and a failed request
                    // look alike to the user.
                    Toast.makeText(NewPasswordSettingActivity.this,"密码重置失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

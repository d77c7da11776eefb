/*
 * Collects a username and a twice-entered password to finish registration, either after phone
 * signup (type 1) or after third-party login (type 2), as chosen by the "type" extra. The confirm
 * click validates input in settingInfortion, which serializes a User to JSON and hands it to
 * register. register signs that JSON with the partner key and posts it. On a success resultcode it
 * stores the returned user code before opening MainActivity.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lantavex.tongdaobocai.MainActivity;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.User;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSettingActivity extends BaseActivity {

    /**
     * Holds the last request body built by settingInfortion.
     */
    String json;
    /**
     * 1 after phone signup, 2 after third-party login. The default 0 makes the confirm button do
     * nothing.
     */
    private int type;
    private String mobile;
    private EditText username_et;
    private EditText password_et;
    private EditText password_sure_et;
    private Button sure_btn;
    /**
     * Third-party account id and avatar URL, sent only on the type 2 path.
     */
    private String thirdauthorid;
    private String userHeard;
    private String name;
    private String thirdhead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        type = getIntent().getIntExtra("type", 0);
        mobile = getIntent().getStringExtra("mobile");
        thirdauthorid = getIntent().getStringExtra("thirdauthorid");
        userHeard = getIntent().getStringExtra("userHeard");
        // The nickname extra prefills the username field in initView.
        name = getIntent().getStringExtra("nickname");
        Log.e("tester", "onCreate: 用户头像" + userHeard);
        initView();
        //根据是否输入确认密码设置字体颜色
        setTextColorChange();
    }

    /**
     * Only the confirm field is watched. Non-empty text turns the button text white, and empty
     * text turns it back to the lighter color. This is only a visual cue: clicks are not blocked.
     */
    private void setTextColorChange() {
        password_sure_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    sure_btn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    sure_btn.setTextColor(Color.parseColor("#e6e6e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        username_et = (EditText) findViewById(R.id.setting_username);
        password_et = (EditText) findViewById(R.id.setting_password);
        password_sure_et = (EditText) findViewById(R.id.setting_sure_password);
        sure_btn = (Button) findViewById(R.id.sure);
        username_et.setText(name);
    }

    /**
     * Dispatches by the clicked view's id. The back view closes the page, and the confirm button
     * registers according to type.
     */
    public void passwordOk(View view) {
        switch (view.getId()) {
            case R.id.password_back:
                finish();
                break;
            case R.id.sure:
                switch (type) {
                    //手机号注册后传入参数type == 1
                    case 1:
                        settingInfortion(1);
                        break;
                    //第三方登录后传入type == 2
                    case 2:
                        settingInfortion(2);
                        break;
                }
                break;


        }
    }

    private void settingInfortion(int type) {
        // All three fields are trimmed first, so input of only spaces counts as empty. "abc " and
        // "abc" also pass the equality check below.
        String username = username_et.getText().toString().trim();
        String password = password_et.getText().toString().trim();
        String password_sure = password_sure_et.getText().toString().trim();
        if(username.isEmpty() || password.isEmpty() || password_sure.isEmpty()){
            Toast.makeText(this, "用户名或密码不能为空!", Toast.LENGTH_SHORT).show();
        }else {
            if(!password.equals(password_sure)){
                Toast.makeText(this, "两次输入的密码不相同!", Toast.LENGTH_SHORT).show();
            }else {
                Gson gson = new Gson();
                switch (type) {
                    //手机号注册后传入参数type == 1
                    case 1:
                        // The phone-signup body carries password, username and mobile. The type 2
                        // body adds the third-party id and avatar URL.
                        json = gson.toJson(new User(1, password, "1", "1", username, mobile));
                        register(json);
                        break;
                    //第三方登录后传入type == 2
                    case 2:
                        json = gson.toJson(new User(1, password, "1", "1", username, mobile, thirdauthorid, userHeard));
                        register(json);
                        break;
                }
            }
        }
    }

    private void register(String json) {
        //生成校验码
        String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);
        //开始请求注册接口
        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_UC + "/v1/user")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, and the page stays open with no
                        // message to the user.
                        Log.e("tester=====", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tester=====", "成功" + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            // getInt and getString throw when resultcode or code is missing. The
                            // catch below then leaves the user on this page with no message.
                            if (jsonObject.getInt("resultcode") == 1000) {
                                String code = jsonObject.getString("code");
                                //保存成功信息并跳转至首页
                                LocalData.Code = code;
                                BaseAplication.getInstanse().setIslogin(true);
                                SharedPreUtils.getInstance().setUserCode("code", code);
                                Intent intent = new Intent(PasswordSettingActivity.this, MainActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other resultcode shows the server's msg and closes this
                                // page, so the user has to start the flow again.
                                Toast.makeText(PasswordSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置用户默认头像
     */
    private void setFirstHead() {
        Glide.with(this).load(userHeard).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                //得到流对象
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                //把bitmap以JPEG格式、质量100写入ByteArrayOutputStream 中
                resource.compress(Bitmap.CompressFormat.JPEG, 100, output);
                //变为二进制数组
                byte[] bytesOfBitmap = output.toByteArray();
                httpUploadHead(bytesOfBitmap);
            }
        });
    }

    //头像上传接口
    private void httpUploadHead(byte[] bytesOfBitmap) {
        String headImageBase64 = Base64.encodeToString(bytesOfBitmap, Base64.DEFAULT);
        Gson gson = new Gson();
        String json =gson.toJson(new User(3,LocalData.Code,"jpg",headImageBase64));
        String signedJson= gson.toJson(new User(3,LocalData.Code,"jpg"));
        String data = OkHttp.getVerificationCode(OkHttp.toMap(signedJson), LocalData.partnerkey);
        Log.e("SP=====", "data" + data.toString());
        OkHttpUtils
                .postString()
                .url(LocalData.BASE_HTTP_URL_UC +"/v1/user/upload")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", data)
                .content(json)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("tester", "失败" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tester", "成功" + response.toString());
                    }
                });
    }



}

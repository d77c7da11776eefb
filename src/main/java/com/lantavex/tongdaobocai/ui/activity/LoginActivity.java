/*
 * Runs the login screen, which offers three ways to sign in. The first is account and password:
 * the credentials are posted as JSON to the user-center login endpoint, and a partner header and
 * verification code are computed from the same fields. The second is QQ: loginListener receives
 * the token, getToken installs it on mTencent and asks for the profile through qqInfoListener, and
 * that listener stores nickname and avatar and then calls getUserInfor. getUserInfor looks up
 * openID on the server and either enters MainActivity or sends the user to MessageTestActivity to
 * register. The third is WeChat: loginWeiXin only sends an auth request through api. A successful
 * password login hands RESULT_OK back to the caller, while a successful QQ login starts
 * MainActivity itself.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lantavex.tongdaobocai.MainActivity;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.LocalUserInfo;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText username_et, password_et;
    private Button login_btn;
    private ImageView removeImg, removeImg_two;
    private GoogleApiClient client;
    /**
     * These are filled in by the QQ callbacks in a fixed order: getToken sets openID, then
     * qqInfoListener sets nickname and userHeard. getUserInfor reads all three, so it has to run
     * after that chain.
     */
    private String userHeard, nickname, openID;
    public Context mContext = LoginActivity.this;
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Static, and reassigned on every onCreate, so it always holds the instance built by the most
     * recently created LoginActivity.
     */
    public static IWXAPI api;
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    private String scope;
    /**
     * Static like api; it is created in onCreate before any click can reach loginQQ or
     * onActivityResult.
     */
    static Tencent mTencent;
    private IUiListener loginListener;
    public static final String TAG = "logtag====";
    /**
     * Set by getToken from the QQ login response and passed to mTencent together with its expiry.
     */
    public String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The WeChat and QQ clients are created before initView, so both SDK objects exist by the
        // time the login buttons can be pressed.
        api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true); //注册到微信
        api.registerApp(WEIXIN_APP_ID);
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        initView();
        setEditHint();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void setEditHint() {
        username_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The username clear icon follows whether the field is empty. Clicking login_remove
            // clears the text, which fires this callback again and hides the icon.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    removeImg.setVisibility(View.GONE);
                } else {
                    removeImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Switching the button text between white and light grey is only visual. The button
            // stays clickable, so normalLogin repeats its own emptiness check.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    login_btn.setTextColor(Color.parseColor("#ffffff"));
                    removeImg_two.setVisibility(View.VISIBLE);
                } else {
                    login_btn.setTextColor(Color.parseColor("#e6e6e6"));
                    removeImg_two.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        username_et = (EditText) findViewById(R.id.login_input_username);
        password_et = (EditText) findViewById(R.id.login_input_password);
        login_btn = (Button) findViewById(R.id.login_btn_logining);
        removeImg = (ImageView) findViewById(R.id.login_remove);
        removeImg_two = (ImageView) findViewById(R.id.login_remove_two);
        // Passed to mTencent.login as the permission scope requested from QQ.
        scope = "all";
        // One listener instance serves both the direct QQ login call and the results forwarded
        // from onActivityResult.
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object value) {
                // The response carries the access token, so it is not logged
                Log.e(TAG, "onComplete");
                if (value != null) {
                    getToken(value);
                }
            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, uiError.toString());

            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "取消登录", Toast.LENGTH_SHORT).show();

            }
        };
    }


    /**
     * The type extra sent to MessageTestActivity selects its mode. Forgot password sends 3 and
     * register sends 1; getUserInfor sends 2 for registering a QQ account.
     */
    public void clicked(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_remove:    //输入框清空
                username_et.setText("");
                break;
            case R.id.login_btn_logining:    //登录
                normalLogin();
                break;
            case R.id.login_forget_password:    //  跳转忘记密码界面
                Intent intent1 = new Intent(this, MessageTestActivity.class);
                intent1.putExtra("type", 3);
                startActivity(intent1);
                break;
            case R.id.login_register:    //跳转注册界面
                Intent intent = new Intent(this, MessageTestActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.login_weixin_logining:
                loginWeiXin();
                break;
            case R.id.login_qq_logining:
                loginQQ();
                break;
            case R.id.login_remove_two:
                password_et.setText("");
                break;

        }
    }

    /**
     * Both fields are trimmed before checking, so an input of "  bob " is sent as "bob", and a
     * password made only of spaces counts as empty. When either field is empty, a toast is shown
     * and no request is sent.
     */
    private void normalLogin() {

        String username = username_et.getText().toString().trim();
        String passsword = password_et.getText().toString().trim();

        if (!username.isEmpty() && !passsword.isEmpty()) {

            Gson gson = new Gson();
            // Gson takes the JSON keys type, accounts and password from User's field names, so
            // renaming those fields changes the request body.
            String json = gson.toJson(new User(1, username, passsword));
            // The signature is computed from a map parsed out of the same JSON string that becomes
            // the body, so the signed fields and the sent fields match.
            Map<String, String> map = OkHttp.toMap(json);
            String data = OkHttp.getVerificationCode(map, LocalData.partnerkey);

            // The response arrives through the StringCallback. Transport failures show a toast,
            // and any body the server returns goes to disposeSuccess to be judged by its
            // resultcode.
            OkHttpUtils
                    .postString()
                    .url(LocalData.BASE_HTTP_URL_UC + "/v1/user/login")
                    .addHeader("cfadata-partner", LocalData.partnercode)
                    .addHeader("cfadata-verificationcode", data)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.e("logtag=====", "失败" + e.toString());
                            ToastUtils.toast("登陆失败");
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.e("logtag=====", "成功" + s.toString());
                            disposeSuccess(s);

                        }
                    });
        } else {
            Toast.makeText(mContext, "账号和密码不能为空!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A plain holder that exists only to be serialized by Gson in normalLogin; type is always 1
     * there.
     */
    class User {
        public int type;
        public String accounts;
        public String password;

        public User(int type, String accounts, String password) {
            this.type = type;
            this.accounts = accounts;
            this.password = password;
        }
    }

    /**
     * optInt returns 0 when resultcode is absent, so a body without it takes the failure branch.
     * On 1000 the returned code is stored three ways: in LocalData.Code, in SharedPreUtils, and as
     * the login flag in both the application object and the shared file. In the failure branch,
     * getString throws when msg is missing; the exception is caught and printed, and no toast
     * appears.
     */
    private void disposeSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int resultcode = jsonObject.optInt("resultcode");

            if (1000 == resultcode) {
                String msg = jsonObject.optString("msg");
                LocalData.Code = jsonObject.optString("code");
                LocalUserInfo.getInstance().setUserPhone(jsonObject.optString("mobile"));
                LocalUserInfo.getInstance().setUserName(jsonObject.optString("name"));
                SharedPreUtils.getInstance().setUserCode("code", jsonObject.optString("code"));
                BaseAplication.getInstanse().setIslogin(true);
                new SharedPreUtils().addOrModify("local_shared_file", "islogin", "true");
                Toast.makeText(this, "登录" + msg, Toast.LENGTH_SHORT).show();
                showSelectedResult();
            } else {
                ToastUtils.toast(jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "login" = "1" with RESULT_OK to whichever activity started this one, then closes the
     * login screen.
     */
    private void showSelectedResult() {
        Intent intent = new Intent();
        intent.putExtra("login", "1");
        // 设置结果，并进行传送
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs off the main thread, so its toast is posted back with runOnUiThread. A value that is
     * not a JSONObject, or that lacks ret, access_token, openid or expires_in, throws; the
     * exception is caught and printed, and the chain stops before any profile request.
     */
    private void getToken(final Object value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = (JSONObject) value;
                    int ret = jo.getInt("ret");
                    // Only ret 0 continues. Any other value ends the QQ flow quietly, with no
                    // toast.
                    if (ret == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "授权成功", Toast.LENGTH_LONG).show();
                            }
                        });
                        accessToken = jo.getString("access_token");
                        openID = jo.getString("openid");
                        String expires = jo.getString("expires_in");
                        // The open id and token are set on mTencent before UserInfo is built,
                        // because the profile request takes its credentials from
                        // mTencent.getQQToken().
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                        UserInfo userInfo = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                        userInfo.getUserInfo(qqInfoListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /*获取用户信息*/
    private void getUserInfor() {
        // The signature covers one entry, thirdauthorid mapped to openID, while the request itself
        // puts openID in the URL path.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("thirdauthorid", openID);
        String code = OkHttp.getVerificationCode(stringMap, LocalData.partnerkey);
        OkHttpUtils
                .get()
                .url(LocalData.BASE_HTTP_URL_UC + "/v1/user/third/" + openID)
                .addHeader("cfadata-partner", LocalData.partnercode)
                .addHeader("cfadata-verificationcode", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e(TAG, "onError: " + e);
                        ToastUtils.toast("登陆失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e(TAG, "onResponse: " + s);
                        // An empty body is ignored, and so is a body that fails to parse or lacks
                        // resultcode (the JSONException is caught and printed). In those cases the
                        // user stays on this screen with no message.
                        if (!s.isEmpty()) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                                int resultcode = jsonObject.getInt("resultcode");
                                // On 1000 the avatar URL and returned code are stored and the
                                // login flag is set on the application object. MainActivity is
                                // then started with type 1 and this screen closes. Unlike
                                // disposeSuccess, this branch writes nothing to local_shared_file.
                                if (resultcode == 1000) {
                                    SharedPreUtils.getInstance().setUserHeardUrl("userHeard", userHeard);
                                    String code = jsonObject.getString("code");
                                    SharedPreUtils.getInstance().setUserCode("code", code);
                                    BaseAplication.getInstanse().setIslogin(true);
                                    LocalData.Code = code;
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                    finish();
                                    Log.e(TAG, "onResponse: 成功");
                                } else if (resultcode == 2013) {    //无注册
                                    // The QQ identity is handed over so registration can link the
                                    // new account to openID, together with the avatar and nickname
                                    // gathered earlier.
                                    Intent intent = new Intent(LoginActivity.this, MessageTestActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("thirdauthorid", openID);
                                    intent.putExtra("userHeard", userHeard);
                                    intent.putExtra("nickname", nickname);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.toast("登录异常");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * onCancel and onError do nothing here, so a failed profile fetch ends the QQ flow without a
     * message.
     */
    private IUiListener qqInfoListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onComplete(final Object o) {
            // Work is moved to a new thread, and getUserInfor is therefore started from that
            // thread as well.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (o != null) {
                            JSONObject info = (JSONObject) o;
                            nickname = info.getString("nickname");
                            // nickname is always taken first. The avatar is read, and the server
                            // lookup started, only when the response contains figureurl; without
                            // that key the flow stops after storing the nickname.
                            if (info.has("figureurl")) {
                                userHeard = info.getString("figureurl_qq_2");
                                SharedPreUtils.getInstance().setUserHeardUrl("userHeard", userHeard);
                                getUserInfor();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    };

    /**
     * The outcome reaches loginListener either directly or through onActivityResult below.
     */
    private void loginQQ() {
        mTencent.login(LoginActivity.this, scope, loginListener);
    }

    /**
     * This only sends the auth request with the snsapi_userinfo scope; this activity does not read
     * the reply.
     */
    private void loginWeiXin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    /**
     * Every result is forwarded to mTencent whatever its requestCode, so the QQ login can complete
     * through loginListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTencent.handleResultData(data, loginListener);
    }

}

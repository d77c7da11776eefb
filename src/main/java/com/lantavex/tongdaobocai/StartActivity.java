/*
 * Runs at launch: it posts a JSON init request to the server's /v1/init endpoint, and on
 * resultcode 1000 it stores the returned partner key in LocalData and moves on. A launch counter
 * kept in private SharedPreferences picks the next screen: the first successful start opens the
 * guidance page, and later starts open MainActivity with LocalData.ISUPDATE set. After either
 * screen starts, this activity finishes. On a network error or any other result code, no
 * navigation happens.
 */
package com.lantavex.tongdaobocai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.GuidancePageActivity;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends FragmentActivity {
    final String ASSIGN_NOTIFCE_LARGE_ICON = "alicloud_notification_largeicon_assign";
    /**
     * Resource name and type that initIcon passes to getIdentifier, so the notification icon is
     * found by name at run time rather than by a compiled id.
     */
    final String DEFAULT_RES_ICON_TYPE = "drawable";
    final String DEFAULT_NOTICE_LARGE_ICON = "alicloud_notification_largeicon";
    private String packageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because initIcon resolves its icon by name within this package.
        packageName = this.getPackageName();
        httpInit();
    }
    //初始化
    private void httpInit() {
        // Only a logged-in user's stored code replaces LocalData.Code; otherwise whatever value it
        // already holds goes into the request.
        if (BaseAplication.getInstanse().isIslogin()) {
            LocalData.Code = SharedPreUtils.getInstance().getUserCode("code");
        }
        LocalData.ISFrist = true;
        Gson gson = new Gson();
        // Gson writes the public fields under their own names, as in {"type":1,"usercode":...}; by
        // default it leaves out null fields, so a null code drops the usercode key.
        UserInitialize userInitialize = new UserInitialize(1, LocalData.Code, LocalData.UA, "YOUR_DEVICE_CODE");
        String s = gson.toJson(userInitialize);
        OkHttpUtils.postString()
                .url(LocalData.BASE_HTTP_URL_BALL +  "/v1/init")
                .addHeader("cfadata-partner", LocalData.partnercode)
                .content(s)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("SP=====", "失败" + e.toString());
                        // A failed call only shows a toast: nothing retries and the activity stays
                        // on screen.
                        ToastUtils.toast("服务器连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 响应中含有秘钥，不写入日志
                        Log.e("SP=====", "成功");
                        disposeSuccess(response);
                    }
                });
    }

    /**
     * Only a parseable body with resultcode 1000 leads on. Bad JSON leaves object null and
     * returns, and optInt gives 0 for a missing key, so an absent code fails silently like any
     * other code.
     */
    private void disposeSuccess(String response) {
        JSONObject object = null;
        try {
            object = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }
        int resultcode = object.optInt("resultcode");
        if (1000 == resultcode) {
            //初始化成功  获取秘钥
            LocalData.partnerkey = object.optString("partnerkey");
            startGOMainActivity();
        }
    }
//开启主页面
    private void startGOMainActivity() {
        // The counter lives in its own private preferences file. On the first success it reads 0,
        // is raised to 1 and committed before navigating, so that run shows the guidance page;
        // later runs read 1 and open MainActivity.
        SharedPreferences preferences = getSharedPreferences("acount_login", MODE_PRIVATE);
        int acountLogin = preferences.getInt("acountLogin", 0);
        Intent intent = new Intent();
        if (acountLogin < 1) {
            ++acountLogin;
            preferences.edit().putInt("acountLogin", acountLogin).commit();
            intent.setClass(this, GuidancePageActivity.class);
            startActivity(intent);
        } else {
            //切换到主页面
            LocalData.ISUPDATE = true;
            intent.setClass(this, MainActivity.class);
            startActivity(intent);

        }
        finish();
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists, which selects the launcher
     * icon instead; in both branches the bitmap becomes the push service's notification large
     * icon.
     */
    private void initIcon() {
        // 设置推送通知的大图标
        int defaultLargeIcon = getResources().getIdentifier(DEFAULT_NOTICE_LARGE_ICON, DEFAULT_RES_ICON_TYPE, packageName);
        if (defaultLargeIcon != 0) {
            Drawable drawable = getApplicationContext().getResources().getDrawable(defaultLargeIcon);
            if (drawable != null) {
                Bitmap iconBitmap = ((BitmapDrawable) drawable).getBitmap();
                PushServiceFactory.getCloudPushService().setNotificationLargeIcon(iconBitmap);
            }
        } else {
            //找不到默认图标时，以启动图标作为消息通知图标
            Drawable drawable = getApplicationContext().getResources().getDrawable(R.mipmap.icon);
            Bitmap iconBitmap = ((BitmapDrawable) drawable).getBitmap();
            PushServiceFactory.getCloudPushService().setNotificationLargeIcon(iconBitmap);
        }
    }


}

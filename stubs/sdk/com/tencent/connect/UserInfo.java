// Stand-in for the QQ SDK's UserInfo: getUserInfo answers onComplete on the main thread with a
// fixed profile for the stand-in identity: {"ret":0,"nickname":...,"figureurl":...,"figureurl_qq_2":...}.
// The head picture URL points at the replacement server (system property tongdaobocai.server,
// default http://127.0.0.1:8080) + "/qq/head.png".
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final String STAND_IN_HEAD =
            System.getProperty("tongdaobocai.server", "http://127.0.0.1:8080") + "/qq/head.png";

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject("{\"ret\":0,\"nickname\":\"QQ用户\",\"figureurl\":\""
                            + STAND_IN_HEAD + "\",\"figureurl_qq_2\":\"" + STAND_IN_HEAD + "\"}"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}

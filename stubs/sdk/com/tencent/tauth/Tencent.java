// Stand-in for the QQ SDK's Tencent: no QQ app is contacted. login completes sign-in at once for
// one fixed stand-in identity, answering onComplete on the main thread with
// {"ret":0,"openid":...,"access_token":...,"expires_in":...}.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String STAND_IN_OPENID = "QQSTANDIN0001";
    public static final String STAND_IN_TOKEN = "QQSTANDINTOKEN0001";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onComplete(new JSONObject("{\"ret\":0,\"openid\":\"" + STAND_IN_OPENID
                            + "\",\"access_token\":\"" + STAND_IN_TOKEN + "\",\"expires_in\":\"7776000\"}"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** login has already answered, so no activity result carries anything for the listener. */
    public boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}

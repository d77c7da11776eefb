package com.lantavex.tongdaobocai.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Request helpers: the body as a map, its signature, and a plain JSON post.
 */
public class OkHttp {

    /**
     * The top-level keys of a JSON object with their values as strings; null values are left out.
     */
    public static Map<String, String> toMap(String jsonStr) {
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(jsonStr)) {
            JSONObject json = JSON.parseObject(jsonStr);
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    /**
     * The cfadata-verificationcode header: MD5 (hex) of the pairs sorted by name, joined as
     * "a=1&b=2", followed by the partner key. Null values and a null key are left out.
     */
    public static String getVerificationCode(Map<String, String> map, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (entry.getValue() != null) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        if (key != null) {
            sb.append(key);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Posts json to url and hands the answer or the failure on to listener (on the main thread).
     */
    public static void OkHttppostJson(String url, String json, final HttpListener listener) {
        OkHttpUtils.postString()
                .url(url)
                .content(json)
                .mediaType(LocalData.TYPE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.callerror(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        listener.callsuccess(response, id);
                    }
                });
    }

    public interface HttpListener {
        void callsuccess(String response, int id);

        void callerror(Call call, Exception e, int id);
    }
}

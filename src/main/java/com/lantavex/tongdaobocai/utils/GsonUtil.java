package com.lantavex.tongdaobocai.utils;

import com.google.gson.Gson;

public class GsonUtil {

    /**
     * The json as an instance of cls, or null when it cannot be parsed.
     */
    public static Object jsonToBean(String json, Class<?> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

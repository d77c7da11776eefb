package com.lantavex.tongdaobocai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantavex.tongdaobocai.base.BaseAplication;

/**
 * SharedPreferences of the application: the user's own values ("code", "userHeard") in
 * "user_info", and single values in a named file (e.g. "local_shared_file" / "islogin").
 */
public class SharedPreUtils {

    private static final String FILE_NAME = "user_info";
    private static SharedPreUtils instance;

    public SharedPreUtils() {
    }

    public static synchronized SharedPreUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreUtils();
        }
        return instance;
    }

    private SharedPreferences getPreferences(String fileName) {
        return BaseAplication.getInstanse().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The saved value, "" when there is none.
     */
    public String getUserCode(String key) {
        return getPreferences(FILE_NAME).getString(key, "");
    }

    public void setUserCode(String key, String value) {
        getPreferences(FILE_NAME).edit().putString(key, value).apply();
    }

    public void setUserHeardUrl(String key, String value) {
        getPreferences(FILE_NAME).edit().putString(key, value).apply();
    }

    public void addOrModify(String fileName, String key, String value) {
        getPreferences(fileName).edit().putString(key, value).apply();
    }

    public void deleteItem(String fileName, String key) {
        getPreferences(fileName).edit().remove(key).apply();
    }
}

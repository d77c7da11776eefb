package com.lantavex.tongdaobocai.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities and the current one, and the login state, which it
 * restores at start from what login saves.
 */
public class BaseAplication extends Application {
    private static BaseAplication instanse;
    private final List<Activity> activityList = new ArrayList<>();
    private Activity currentActivity;
    private boolean islogin;

    @Override
    public void onCreate() {
        super.onCreate();
        instanse = this;
        // Account login saves the flag and the code; QQ sign-in and registration save only the code.
        islogin = "true".equals(getSharedPreferences("local_shared_file", MODE_PRIVATE).getString("islogin", ""))
                || !SharedPreUtils.getInstance().getUserCode("code").isEmpty();
        LocalData.UA = Build.MODEL;
        LocalData.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LocalData.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public static BaseAplication getInstanse() {
        return instanse;
    }

    public boolean isIslogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}

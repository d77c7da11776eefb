package com.lantavex.tongdaobocai.utils;

import android.widget.Toast;

import com.lantavex.tongdaobocai.base.BaseAplication;

public class ToastUtils {

    /**
     * A short toast on the application context.
     */
    public static void toast(String msg) {
        Toast.makeText(BaseAplication.getInstanse(), msg, Toast.LENGTH_SHORT).show();
    }
}

package com.lantavex.tongdaobocai.utils;

import java.util.Collection;

public class StringUtil {

    private static long lastClickTime;

    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for null, an empty or blank String and an empty Collection.
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            return isNull((String) obj);
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        return false;
    }

    /**
     * True when the last accepted click was less than 500 ms ago: the click is to be ignored.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (lastClickTime != 0 && time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

package com.lantavex.tongdaobocai.demo;

import android.text.TextUtils;

/**
 * Reads Alipay's answer "resultStatus={9000};result={...};memo={...}".
 */
public class PayResult {

    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
        memo = getValue(rawResult, "memo");
    }

    /**
     * The text between "key={" and the "}" that closes it: the one before the next ";name={", or
     * the last "}". Braces inside the value (e.g. json) are kept.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = raw.indexOf(prefix, start) + prefix.length();
        int end = raw.lastIndexOf("}");
        for (String next : KEYS) {
            int i = raw.indexOf("};" + next + "={", start - 1);
            if (i >= start - 1 && i < end) {
                end = i;
            }
        }
        return end >= start ? raw.substring(start, end) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}

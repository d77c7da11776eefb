// Stand-in for the Alipay SDK's PayTask: no payment is made. pay answers unpaid
// ("resultStatus={6001};result={};memo={用户取消}", as when the user cancels) unless a test sets
// resultStatus, e.g. to "9000" for a paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The status every pay answers with; only tests change it. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        return "resultStatus={" + status + "};result={};memo={" + ("6001".equals(status) ? "用户取消" : "") + "}";
    }
}

// Stand-in for the UnionPay plugin's UPPayAssistEx: no payment is made. startPay* starts the
// stand-in PayActivity for result (request code 10), which at once returns RESULT_OK with the
// extra "pay_result" = payResult ("cancel", i.e. unpaid, unless a test sets "success" or "fail")
// to the calling activity's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** The "pay_result" every payment answers with; only tests change it. */
    public static volatile String payResult = "cancel";

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return startPayByJAR(activity, PayActivity.class, spId, sysProvider, tn, mode);
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
                                    String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), 10);
        return 0;
    }
}

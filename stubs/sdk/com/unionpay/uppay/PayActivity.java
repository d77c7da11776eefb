// Stand-in for the UnionPay plugin's PayActivity: shows nothing, sets RESULT_OK with the extra
// "pay_result" = UPPayAssistEx.payResult ("cancel" by default) and finishes at once.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.payResult));
        finish();
    }
}

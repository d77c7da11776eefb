/*
 * Shows a purchase-failed screen whose only action is a button that closes it.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.lantavex.tongdaobocai.R;

public class BuyErrorActivity extends AppCompatActivity {
    Button buy_succed_finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_error);
        initView();

    }

    private void initView() {
        buy_succed_finish = (Button) findViewById(R.id.buy_succed_finish);
        // The button does nothing but close this screen.
        buy_succed_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

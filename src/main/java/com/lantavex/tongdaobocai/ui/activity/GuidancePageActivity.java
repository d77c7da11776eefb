/*
 * Shows a welcome page with a visible 进入 button. A click opens MainActivity and finishes this
 * activity.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavex.tongdaobocai.MainActivity;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;

/**
 * Guide shown on the first start only; 进入 opens the main screen.
 */
public class GuidancePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        ((TextView) findViewById(R.id.tv_center)).setText("欢迎");
        ((TextView) findViewById(R.id.tv_content)).setText("新闻、推荐、竞猜、数据,尽在掌握");
        // This activity listens to no other view, so onClick needs no id check.
        View enter = findViewById(R.id.btn_enter);
        enter.setVisibility(View.VISIBLE);
        enter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the guide from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }
}

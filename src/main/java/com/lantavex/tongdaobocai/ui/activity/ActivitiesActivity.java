/*
 * Shows a fixed page titled 活动 with the text 暂无活动 and a back button that closes it.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;

/**
 * 活动: the title bar and back; nothing in the app loads activities yet.
 */
public class ActivitiesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        ((TextView) findViewById(R.id.tv_center)).setText("活动");
        ((TextView) findViewById(R.id.tv_content)).setText("暂无活动");
        // btnCancle is the field inherited from BaseActivity, and this activity is its click
        // listener.
        btnCancle = (android.widget.Button) findViewById(R.id.btn_cancle);
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view with this listener, so any click finishes the activity.
        finish();
    }
}

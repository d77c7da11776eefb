/*
 * Shows a purchase record screen with a title, a back button and three tabs whose labels come from
 * tabTitles.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;

/**购买记录
 */
public class BuyTicketRecord extends BaseActivity {
    Button btn;
    private String[] tabTitles={"购票成功","尚未支付","购票失败"};
    private TabLayout tabRecord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_record);
        ((TextView)findViewById(R.id.tv_center)).setText("购票记录");
        btn = (Button) findViewById(R.id.btn_cancle);
        btn.setOnClickListener(this);
        btn.setVisibility(View.VISIBLE);
        tabRecord = (TabLayout) findViewById(R.id.tab_record);
        // Fixed mode lays out all three tabs across the bar at once, with no horizontal scrolling.
        tabRecord.setTabMode(TabLayout.MODE_FIXED);
        initTab();
        
        
        
    }


    private void initTab() {
        // Tabs are added in array order, so tab index 0, 1, 2 matches tabTitles[0], [1], [2].
        for (int i = 0; i <tabTitles.length; i++) {
            tabRecord.addTab(tabRecord.newTab().setText(tabTitles[i]));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only btn_cancle is handled here, and only after the base class has seen the click.
        switch (v.getId()) {
            case R.id.btn_cancle:
                finish();
                break;
        }
    }
}

/*
 * Lets the user pick ticket levels and commit the choice. TicketLevelRecycleAdapter is given the
 * amount and total-price TextViews. On commit, onClick reads their text back and strips fixed
 * leading characters. It then either warns that nothing is chosen or passes the count and the
 * price as string extras to OrderDetailsActivity. The commit step reads nothing but the text of
 * those two views.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.adapter.TicketLevelRecycleAdapter;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.utils.ProcessDialog;

/**------------
 * Desc:     选座购票界面
 * --------------*/
public class ChooseSeatActivity extends BaseActivity {

    private Button btnCancel;
    private Button btnCommit;
    private TextView tvCenter;
    private RecyclerView ticketLevelRecycle;
    private TextView tvAmount;
    private TextView totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_seat);

        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvCenter.setText("选座购票");
        btnCancel = (Button) findViewById(R.id.btn_cancle);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        ticketLevelRecycle = (RecyclerView) findViewById(R.id.ticket_level_recycle);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        totalPrice = (TextView) findViewById(R.id.tv_total_price);

        ticketLevelRecycle.setLayoutManager(new LinearLayoutManager(this));//vertical
        // The same two TextViews that the commit step reads are handed to the adapter.
        TicketLevelRecycleAdapter adapter = new TicketLevelRecycleAdapter(this,tvAmount,totalPrice);
        ticketLevelRecycle.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.btn_commit:
                String ticketAmount = tvAmount.getText().toString();
                // Drops the first two characters, so a text such as "ab35" gives "35"; a text
                // shorter than two characters throws.
                String price = totalPrice.getText().toString().substring(2);

                // Drops only the first character and keeps the count with its 张 suffix, so "x3张"
                // gives "3张"; exactly "0张" means nothing was chosen.
                String count = ticketAmount.substring(1);
                if("0张".equals(count)){
                    //提示没有选择
                    ProcessDialog.showProcessOneButton("您还没有选择商品",null);
                }else{
                    intent.setClass(this,OrderDetailsActivity.class);
                    intent.putExtra("count",count);
                    intent.putExtra("price",price);
                    startActivity(intent);

                }
                break;
            case R.id.btn_cancle:
                finish();
                break;
            default:
                break;

        }
    }
}

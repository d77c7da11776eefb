/*
 * Shows the ticket-purchase screen with a title, a back button, a buy button, a right-hand button
 * for the purchase record and a tappable row. The three buttons share onClick(View), which
 * switches on the view id to open ChooseSeatActivity, close the screen or open BuyTicketRecord.
 * ButterKnife binds the row to the no-argument onClick(), which opens the dialer.
 * ButterKnife.inject runs after setContentView so the row already exists when it is looked up.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;

/**------------
 * Desc:     购票界面
 * --------------*/
public class BuyTicketsActivity extends BaseActivity {

    private Button btn;

    /**
     * Package-private so the ButterKnife injector in this same package can assign it.
     */
    @InjectView(R.id.ll) LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyticket);
        ButterKnife.inject(this);
        TextView tvCenter = (TextView) findViewById(R.id.tv_center);
        btn = (Button) findViewById(R.id.btn_cancle);
        btn.setVisibility(View.VISIBLE);
        tvCenter.setText("国足十二强赛购票");
        Button btnBuy = (Button)findViewById(R.id.btn_buy);
        // The buttons go to onClick(View) below; the ll row is bound separately by ButterKnife.
        btn.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        Button btnRight = (Button) findViewById(R.id.tv_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("购票记录");
        btnRight.setOnClickListener(this);

    }
    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_buy:
                startActivity(new Intent(BuyTicketsActivity.this, ChooseSeatActivity.class));
                break;
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, BuyTicketRecord.class));
                break;
            default:
                break;
        }

    }
    /**
     * ACTION_DIAL only fills in the number in the dialer, and the user still places the call.
     */
    @OnClick(R.id.ll)
    public void onClick(){
            //用intent打开拨号界面
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

    }
}

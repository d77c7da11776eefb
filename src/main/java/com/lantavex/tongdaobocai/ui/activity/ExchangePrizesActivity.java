/*
 * Shows a merchant QQ number taken from the "QQ" intent extra and lets the user copy it to the
 * clipboard, then confirms with a one-button dialog. The back button closes the screen. One
 * listener field handles both clicks by view id. It is built when the activity object is created,
 * so it already exists when initView attaches it.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.utils.ProcessDialog;

/**------------
 * Desc:     兑换奖品界面
 * --------------*/
public class ExchangePrizesActivity extends BaseActivity {

    private TextView tv_copy_number;
    private TextView tv_qq_number;
    private TextView tv_center;
    private Button btn_cancle;
    /**
     * Null when the starting intent has no "QQ" extra; both the shown text and the copied text
     * come from it.
     */
    String qq;//商家QQ号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_prizes);

        initView();
        initData();
    }

    private void initData() {
        tv_center.setText("兑换奖品");
    }

    View.OnClickListener listener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_copy_number:
                    // Uses the android.content ClipboardManager obtained from the application
                    // context.
                    ClipboardManager cmb = (ClipboardManager) getApplication()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(qq);
                    ProcessDialog.showProcessOneButton("已复制到剪切板",null);
                    break;
                case R.id.btn_cancle:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        qq = getIntent().getStringExtra("QQ");
        tv_copy_number = (TextView) findViewById(R.id.tv_copy_number);
        tv_qq_number = (TextView) findViewById(R.id.tv_qq_number);
        tv_center = (TextView) findViewById(R.id.tv_center);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setVisibility(View.VISIBLE);
        tv_copy_number.setOnClickListener(listener);
        btn_cancle.setOnClickListener(listener);
        tv_qq_number.setText(qq);
    }


}

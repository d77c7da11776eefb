/*
 * Shows a coin top-up screen: six preset amount buttons, a free-entry amount field, a confirm
 * button and a header button that opens BetRecordActivity1. The confirm button checks the amount
 * and opens RechargeTypeActivity with it. An HTML notice comes from the server's recharge init
 * endpoint. onCreate binds views with ButterKnife, looks up the title-bar views by hand, then runs
 * initView, initData and addClick in that order. Two handlers split the clicks: listener takes the
 * amount buttons, the field and the records link, while the activity's own onClick takes confirm
 * and back. The text in etMoney is what carries a picked amount over to the confirm step.
 */
package com.lantavex.tongdaobocai.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseActivity;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    @InjectView(R.id.btn_ok)
    TextView btnOk;
    private Button btnCancle;
    private Button btnRight;
    @InjectView(R.id.et_money)
    EditText etMoney;
    @InjectView(R.id.tv_recharge_money_one)
    RadioButton tv_recharge_money_one;
    @InjectView(R.id.tv_recharge_money_two)
    RadioButton tv_recharge_money_two;
    @InjectView(R.id.tv_recharge_money_three)
    RadioButton tv_recharge_money_three;
    @InjectView(R.id.tv_recharge_money_four)
    RadioButton tv_recharge_money_four;
    @InjectView(R.id.tv_recharge_money_five)
    RadioButton tv_recharge_money_five;
    @InjectView(R.id.tv_recharge_money_six)
    RadioButton tv_recharge_money_six;
    @InjectView(R.id.webView)
    TextView webView;

    private TextView tvCenter;
    /**
     * Raw HTML from the last init reply; it is stored only when resultcode is 1000.
     */
    String rechargeinfo;
    /**
     * Labels shown by MyAdapter; each is an amount followed by the coin suffix.
     */
    private String[] mTitle = {"100金币", "200金币", "300金币", "500金币", "1000金币", "5000金币"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must follow setContentView so the annotated ids resolve in this layout; the title-bar
        // views below have no annotation and are looked up directly.
        ButterKnife.inject(this);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        btnCancle = (Button) findViewById(R.id.btn_cancle);
        btnRight = (Button) findViewById(R.id.tv_right);
        // initView and addClick both use the title-bar buttons found just above, so those lookups
        // have to come first.
        initView();
        initData();
        addClick();
    }

    /**
     * Routes the six amount buttons, the amount field and the records button to listener; confirm
     * and back are wired to the activity's onClick in initView instead.
     */
    private void addClick() {
        tv_recharge_money_one.setOnClickListener(listener);
        tv_recharge_money_two.setOnClickListener(listener);
        tv_recharge_money_three.setOnClickListener(listener);
        tv_recharge_money_four.setOnClickListener(listener);
        tv_recharge_money_five.setOnClickListener(listener);
        tv_recharge_money_six.setOnClickListener(listener);
        etMoney.setOnClickListener(listener);
        btnRight.setOnClickListener(listener);
    }

    private void initView() {
        tvCenter.setText("充值");
        //返回和充值记录显示
        btnCancle.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("充值记录");
        // The activity itself is the listener here, so these two clicks land in onClick below
        // rather than in listener.
        btnOk.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    private void initData() {
        httpPayinit();
    }


    /**
     * Each amount button first calls setPayMoney to give all six the unselected look. It then
     * highlights itself and copies its label into etMoney with the coin suffix removed, so a label
     * such as 500金币 puts 500 in the field. Tapping the field only clears the highlight and leaves
     * its text unchanged.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.tv_right:
                    intent.setClass(RechargeActivity.this, BetRecordActivity1.class);
                    startActivity(intent);
                    break;
                case R.id.tv_recharge_money_one:
                    setPayMoney();
                    tv_recharge_money_one.setTextColor(getResources().getColor(R.color.red8));
                    tv_recharge_money_one.setBackgroundResource(R.drawable.submit_button_shape1);
                    etMoney.setText(tv_recharge_money_one.getText().toString().replace("金币",""));
                    break;
                case R.id.tv_recharge_money_two:
                    setPayMoney();
                    tv_recharge_money_two.setTextColor(getResources().getColor(R.color.red8));
                    tv_recharge_money_two.setBackgroundResource(R.drawable.submit_button_shape1);
                    etMoney.setText(tv_recharge_money_two.getText().toString().replace("金币",""));
                    break;
                case R.id.tv_recharge_money_three:
                    setPayMoney();
                    tv_recharge_money_three.setTextColor(getResources().getColor(R.color.red8));
                    tv_recharge_money_three.setBackgroundResource(R.drawable.submit_button_shape1);
                    etMoney.setText(tv_recharge_money_three.getText().toString().replace("金币",""));
                    break;
                case R.id.tv_recharge_money_four:
                    setPayMoney();
                    tv_recharge_money_four.setTextColor(getResources().getColor(R.color.red8));
                    tv_recharge_money_four.setBackgroundResource(R.drawable.submit_button_shape1);
                    etMoney.setText(tv_recharge_money_four.getText().toString().replace("金币",""));
                    break;
                case R.id.tv_recharge_money_five:
                    setPayMoney();
                    tv_recharge_money_five.setTextColor(getResources().getColor(R.color.red8));
                    tv_recharge_money_five.setBackgroundResource(R.drawable.submit_button_shape1);
                    etMoney.setText(tv_recharge_money_five.getText().toString().replace("金币",""));
                    break;
                case R.id.tv_recharge_money_six:
                    setPayMoney();
                    tv_recharge_money_six.setTextColor(getResources().getColor(R.color.red8));
                    tv_recharge_money_six.setBackgroundResource(R.drawable.submit_button_shape1);
                    etMoney.setText(tv_recharge_money_six.getText().toString().replace("金币",""));
                    break;
                case R.id.et_money:
                    setPayMoney();
                    break;

            }
        }
    };

    //获取充值
    private void httpPayinit() {
        // A plain GET with no headers or body. A successful reply goes to showRechargeInfo; a
        // failed request shows nothing.
        String url = LocalData.BASE_HTTP_URL_BALL+"/v1/recharge/init";
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                    @Override
                    public void onResponse(String response, int i) {
                       showRechargeInfo(response);
                    }
                });

    }

    /**
     * Only resultcode 1000 counts as success. A reply without resultcode reads as 0 through optInt
     * and takes the toast branch, which shows the msg field. Text that is not JSON is only logged.
     */
    private void showRechargeInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int resultcode = json.optInt("resultcode");
            if (1000 == resultcode) {
                rechargeinfo = json.optString("rechargeinfo");
                webView.setText(Html.fromHtml(rechargeinfo));
            } else {
                ToastUtils.toast(json.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles back and confirm. Confirm trims the field, parses it as an int and passes only
     * amounts from 1000 to 50000 inclusive to RechargeTypeActivity under the extra key fen. For
     * example, 999 or 50001 shows a toast, while 1000 opens the next screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_ok:
                String money = etMoney.getText().toString().trim();
                if (!money.isEmpty()) {
                    // The field takes digits only; a number past 2147483647 is out of range too.
                    int moneys;
                    try {
                        moneys = Integer.parseInt(money);
                    } catch (NumberFormatException e) {
                        // -1 is below the minimum, so text that fails to parse falls into the
                        // rejection toast.
                        moneys = -1;
                    }
                    if (moneys >= 1000 && moneys <= 50000) {
                        Intent intent = new Intent(this, RechargeTypeActivity.class);
                        intent.putExtra("fen", moneys);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "单次充值的金币数不能小于1000或者大于500000", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty or all-blank field is caught here, before any parsing.
                    Toast.makeText(this, "金币数不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * 设置充值
     */
    private void setPayMoney() {
        // Resets all six amount buttons to the unselected background and text colour. Callers then
        // restyle the chosen one, so at most one looks selected.
        tv_recharge_money_one.setBackgroundResource(R.drawable.submit_button_shape2);
        tv_recharge_money_three.setBackgroundResource(R.drawable.submit_button_shape2);
        tv_recharge_money_two.setBackgroundResource(R.drawable.submit_button_shape2);
        tv_recharge_money_five.setBackgroundResource(R.drawable.submit_button_shape2);
        tv_recharge_money_six.setBackgroundResource(R.drawable.submit_button_shape2);
        tv_recharge_money_four.setBackgroundResource(R.drawable.submit_button_shape2);
        tv_recharge_money_one.setTextColor(getResources().getColor(R.color.black3));
        tv_recharge_money_three.setTextColor(getResources().getColor(R.color.black3));
        tv_recharge_money_two.setTextColor(getResources().getColor(R.color.black3));
        tv_recharge_money_five.setTextColor(getResources().getColor(R.color.black3));
        tv_recharge_money_six.setTextColor(getResources().getColor(R.color.black3));
        tv_recharge_money_four.setTextColor(getResources().getColor(R.color.black3));
    }

    /**
     * Lists mTitle as buttons in item_excharge rows, one row per label, with the position itself
     * as the item id.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public Object getItem(int position) {
            return mTitle[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
            // A null convertView means no row to recycle, so one is inflated and its holder is
            // stored as the tag. Otherwise the tag set here is read back, and findViewById runs
            // once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_excharge, null);
                viewholder = new ViewHolder();
                viewholder.tvGloden = (Button) convertView.findViewById(R.id.tv_golden);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.tvGloden.setText(mTitle[position]);
            return convertView;
        }
    }

    /**
     * Holds the row's button so a recycled row can be relabelled without another lookup.
     */
    public class ViewHolder {
        Button tvGloden;
    }
}

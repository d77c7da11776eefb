/*
 * Shows a header row followed by eight ticket-level rows, each priced at 200, with increase and
 * decrease buttons. All rows share one ticket count, capped at four, and one running total. Each
 * change is written to the two TextViews passed in and stored per row in levelCounts, so the count
 * survives rebinding. Prices are read back from each row's displayed money text.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.utils.ProcessDialog;

import java.util.List;

/**
 * getItemCount is fixed at 9: position 0 is the header and positions 1 to 8 are levels, which
 * matches the size of levelCounts.
 */
public class TicketLevelRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List mList;
    private Context mContext;
    public static final int BODY_VIEW = 1;//内容view
    public static final int HEAD_VIEW = 0;//头部view
    private TextView mAmount;
    private TextView total;

    public TicketLevelRecycleAdapter(Context context, TextView tvAmount,TextView totalPrice) {
        mContext = context;
        mAmount = tvAmount;
        total = totalPrice;


    }
/**
 * The number of tickets across all levels. The button handlers keep it between 0 and 4.
 */
int ticketCount=0;
    /**
     * The running sum of the prices of the tickets currently chosen.
     */
    int totalTicketMoney = 0;
    /**
     * Tickets bought at each level, by row position, so a row shows its own level's count when it
     * is bound again.
     */
    int[] levelCounts = new int[9];

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == BODY_VIEW) {
            View view = View.inflate(mContext, R.layout.ticket_level_item, null);
            holder = new MyViewHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.head_view, null);
            holder = new HeadViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header at position 0 gets no binding. levelCounts[0] is never read or written by a
        // body row.
        if (position != 0) {

            if (holder instanceof MyViewHolder) {
                ((MyViewHolder) holder).tvMoney.setText("200元");
                ((MyViewHolder) holder).etAmount.setText(levelCounts[position] + "");
                // A level with tickets keeps its highlight; the others have the unselected look.
                if (levelCounts[position] > 0) {
                    ((MyViewHolder) holder).tvMoney.setBackgroundResource(R.drawable.wireframe_orange);
                    ((MyViewHolder) holder).tvMoney.setTextColor(Color.WHITE);
                } else {
                    ((MyViewHolder) holder).tvMoney.setBackgroundResource(R.drawable.buy_ticket_money_selector);
                    ((MyViewHolder) holder).tvMoney.setTextColor(mContext.getResources().getColor(R.color.black1));
                }

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEAD_VIEW : BODY_VIEW;
    }


    @Override
    public int getItemCount() {

        return 9;
    }

    /**
     * The fields are filled by ButterKnife.inject in the constructor, so the listeners are
     * attached only after that call, when the buttons are no longer null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_level)
        ImageView ivLevel;
        @InjectView(R.id.btnDecrease)
        TextView btnDecrease;
        @InjectView(R.id.etAmount)
        TextView etAmount;
        @InjectView(R.id.btnIncrease)
        TextView btnIncrease;
        @InjectView(R.id.tv_money)
        TextView tvMoney;
        @InjectView(R.id.tv_tivket_remain)
        TextView tvTivketRemain;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            btnDecrease.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String amount = etAmount.getText().toString();
                    String money = tvMoney.getText().toString();
                    // The last character of the money text is dropped to get the price. For
                    // example, "200元" has length 4, so substring(0, 3) gives "200", which parses
                    // to 200.
                    String sunMoney = money.substring(0, money.length() - 1);
                    int levelCount = Integer.parseInt(amount);// 每个等级 购买多少张彩票
                    int ticketMoney = Integer.parseInt(sunMoney);
                    // Nothing changes unless both the overall count and this level's count are
                    // positive, so neither count can go below zero.
                    if (ticketCount > 0 && levelCount > 0) {

                        totalTicketMoney -= ticketMoney;
                        total.setText("总价" + totalTicketMoney + "元");

                        if (--levelCount <= 0) {
                            tvMoney.setBackgroundResource(R.drawable.buy_ticket_money_selector);
                            tvMoney.setTextColor(mContext.getResources().getColor(R.color.black1));
                        }
                        ticketCount--;
                        mAmount.setText("共" + ticketCount + "张");
                        etAmount.setText(levelCount + "");
                        // getLayoutPosition gives this row's index in levelCounts, so the new
                        // count sticks to the row.
                        levelCounts[getLayoutPosition()] = levelCount;
                    }
                }
            });

            /**
             * 购买每个等级的彩票
             */
            btnIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String amount = etAmount.getText().toString();
                    String money = tvMoney.getText().toString();

                    int levelCount = Integer.parseInt(amount);//每个等级 购买多少张彩票
                    String sunMoney = money.substring(0, money.length() - 1);
                    int ticketMoney = Integer.parseInt(sunMoney);

                    // The highlight is applied only while under the cap, so a click at the limit
                    // does not restyle the row.
                    if ((levelCount >= 0) && (ticketCount < 4)) {
                        tvMoney.setBackgroundResource(R.drawable.wireframe_orange);
                        tvMoney.setTextColor(Color.WHITE);
                    }
                    // Example: with three tickets and a total of 600, a click raises the total to
                    // 800 and the count to 4. The next click on any row only shows the dialog.
                    if (ticketCount >= 4) { // 当购买多于四张 提示框显示
                        showDialog();
                    } else {

                        totalTicketMoney += ticketMoney;
                        total.setText("总价" + totalTicketMoney + "元");
                        ticketCount++;

                        mAmount.setText("共" + ticketCount + "张");
                        etAmount.setText(++levelCount + "");
                        levelCounts[getLayoutPosition()] = levelCount;
                    }

                }
            });

        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivHead;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_filed);
        }


    }

    private void showDialog() {
        // Passes the four-ticket limit message to ProcessDialog.showProcessOneButton, with null as
        // the second argument.
        ProcessDialog.showProcessOneButton("每个人只能购买最多四站票", null);
        return;
    }
}

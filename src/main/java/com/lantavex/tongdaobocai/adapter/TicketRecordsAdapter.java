/*
 * Feeds a RecyclerView a list of placeholder strings followed by one footer row that shows a
 * load-more message. getItemCount reports one more than the list size, and getItemViewType marks
 * that last position as the footer. onCreateViewHolder therefore inflates either a ticket-record
 * row held by FailPayViewHolder or the load-more layout held by FootViewHolder. Callers grow the
 * list with addMoreItem or addItem and switch the footer text with changeMoreStatus; each of these
 * redraws everything through notifyDataSetChanged.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lantavex.tongdaobocai.R;

import java.util.ArrayList;
import java.util.List;

public class TicketRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 正常的item的ViewType
     */
    private static final int TYPE_ITEM = 0;

    /**
     * foot view的type
     */
    private static final int TYPE_FOOTER = 1;

    /**
     * 上拉加载
     */
    public static final int PULLUP_LOAD_MORE = 0;

    /**
     * 正在加载中
     */
    public static final int LOADING_MORE = 1;



    /**
     * Read only when the footer is bound. Any value other than PULLUP_LOAD_MORE and LOADING_MORE
     * leaves the footer text as it was.
     */
    private int load_more_status=PULLUP_LOAD_MORE;

    private Context mContext;
    private List<String> mTitles = null;

    /**
     * Starts with nine entries, item1 through item9, so a fresh adapter reports ten positions: 0
     * to 8 are rows and 9 is the footer.
     */
    public TicketRecordsAdapter(Context context) {
        mContext = context;
        mTitles = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            mTitles.add("item" + (i + 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below, and getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            holder = new FailPayViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_recyclerview_ticket_record_getticket, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_load_more_layout, parent, false));
        }
        return holder;
    }

    /**
     * The footer is the position equal to getItemCount() - 1. With an empty list that is position
     * 0, so the adapter always shows at least the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer slot, which has no entry in mTitles, so a row at position p
        // corresponds to mTitles index p.
        return mTitles.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FailPayViewHolder) {
            // Rows get only their adapter position as a tag. None of the holder's injected views
            // are filled here, so they show whatever the inflated layout holds.
            holder.itemView.setTag(position);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch(load_more_status){
                case PULLUP_LOAD_MORE:
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
            }
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 这里加载更多的时候调用
     *
     * @param newDatas 新的数据List<String>
     */
    public void addMoreItem(List<String> newDatas) {
        mTitles.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * 这里下拉刷新的时候调用
     *
     * @param newDatas 新的数据List<String>
     */
    public void addItem(List<String> newDatas) {
        // Prepends for pull-to-refresh. With newDatas [a, b] and mTitles [x, y], newDatas becomes
        // [a, b, x, y], then mTitles is emptied and refilled from it, ending as [a, b, x, y].
        // newDatas itself is changed, so it must be a mutable list, and the caller's list keeps
        // the merged contents afterwards.
        newDatas.addAll(mTitles);
        mTitles.removeAll(mTitles);
        mTitles.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * 修改加载更多的状态
     */
    public void changeMoreStatus(int status){
        // Only the footer text depends on this status, but notifyDataSetChanged rebinds every row
        // as well.
        load_more_status=status;
        notifyDataSetChanged();
    }
    class FailPayViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.tv_interval)
        TextView tvInterval;
        @InjectView(R.id.tv_ticket_name)
        TextView tvTicketName;
        @InjectView(R.id.rl_record_buy_name)
        RelativeLayout rlRecordBuyName;
        @InjectView(R.id.tv_record_buy_count)
        TextView tvRecordBuyCount;
        @InjectView(R.id.tv_time_remain)
        TextView tvTimeRemain;
        @InjectView(R.id.tv_record_buy_money)
        TextView tvRecordBuyMoney;
        @InjectView(R.id.tv_record_pay)
        TextView tvRecordPay;
        @InjectView(R.id.rl_record_buy_money)
        RelativeLayout rlRecordBuyMoney;
        @InjectView(R.id.tv_site_zone_one)
        TextView tvSiteZoneOne;
        @InjectView(R.id.tv_ticket_money_one)
        TextView tvTicketMoneyOne;
        @InjectView(R.id.rl_site_num_one)
        RelativeLayout rlSiteNumOne;
        @InjectView(R.id.tv_site_zone_two)
        TextView tvSiteZoneTwo;
        @InjectView(R.id.tv_ticket_money_two)
        TextView tvTicketMoneyTwo;
        @InjectView(R.id.rl_site_num_two)
        RelativeLayout rlSiteNumTwo;
        @InjectView(R.id.tv_site_zone_three)
        TextView tvSiteZoneThree;
        @InjectView(R.id.tv_ticket_money_three)
        TextView tvTicketMoneyThree;
        @InjectView(R.id.rl_site_num_three)
        RelativeLayout rlSiteNumThree;
        @InjectView(R.id.tv_site_zone_four)
        TextView tvSiteZoneFour;
        @InjectView(R.id.tv_ticket_money_four)
        TextView tvTicketMoneyFour;
        @InjectView(R.id.rl_site_num_four)
        RelativeLayout rlSiteNumFour;
        @InjectView(R.id.tv_record_buy_number)
        TextView tvRecordBuyNumber;
        @InjectView(R.id.rl_record_buy_number)
        RelativeLayout rlRecordBuyNumber;
        @InjectView(R.id.tv_record_pay_method)
        TextView tvRecordPayMethod;
        @InjectView(R.id.rl_record_pay_method)
        RelativeLayout rlRecordPayMethod;

        public FailPayViewHolder(View itemView) {
            super(itemView);
            // Fills the @InjectView fields from itemView right here, so they are ready before the
            // first bind.
            ButterKnife.inject(this,itemView);
        }
    }
}

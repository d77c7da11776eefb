/*
 * Binds a list of recharge records to a RecyclerView and adds one footer row that shows paging
 * state. getItemCount reports the record count plus one, getItemViewType gives the last position
 * to the footer, and onCreateViewHolder inflates the layout for each type. Record rows turn
 * numeric pay-type and status codes into labels. The footer reads load_more_status, which callers
 * set through changeMoreStatus while they add pages with addMoreItem or addItem and empty the list
 * with CleanListData.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.RechargeRecordBean;

import java.util.List;

public class RechargeRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;   //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    /**
     * Footer state, read only when the footer is bound. It starts at PULLUP_LOAD_MORE, so a new
     * adapter shows the pull-up prompt.
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MORE_DATA = 2;//全部加载完
    private Context mContext;
    /**
     * The constructor stores the caller's list by reference, so the add and clean methods below
     * change that same list.
     */
    private List<RechargeRecordBean.RecordsBean> list = null;
    String type;
    String status;

    public RechargeRecordsAdapter(Context ctx, List<RechargeRecordBean.RecordsBean> list) {
        this.mContext = ctx;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            holder = new MyViewHolder(LayoutInflater  //加载Item的布局
                    .from(mContext)
                    .inflate(R.layout.item_recharge_record, parent,
                            false));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FootViewHolder(LayoutInflater  //加载上拉加载更多
                    .from(mContext)
                    .inflate(R.layout.recycler_load_more_layout,
                            parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {


            // Codes 1, 2 and 3 map to the three payment channels, and the label gets 支付 appended,
            // so code 2 shows 微信支付. Below, the stored fee is divided by 100 before 元 is appended.
            switch (list.get(position).getRechargetype()) {
                case 1:
                    type = "支付宝";
                    break;
                case 2:
                    type = "微信";
                    break;
                case 3:
                    type = "银联";
                    break;
            }
            ((MyViewHolder) holder).tv_pay_mode.setText(type + "支付");
            ((MyViewHolder) holder).id_pay_time.setText(list.get(position).getRechargetime().toString());

            ((MyViewHolder) holder).id_pay_money.setText(list.get(position).getFee() / 100 + "元");


            // Status -1, 0 and 1 become failed, awaiting payment and succeeded.
            switch (list.get(position).getStatus()) {
                case -1:
                    status = "支付失败";
                    break;
                case 0:
                    status = "待支付";
                    break;
                case 1:
                    status = "支付成功";
                    break;

            }
            ((MyViewHolder) holder).tv_pay_status.setText(status);
            ((MyViewHolder) holder).id_pay_gold.setText(list.get(position).getGold() + "金币");

            // Stores the adapter position on the row view so code holding only the view can find
            // the record.
            holder.itemView.setTag(position);

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A footer at position 0 means the list is empty. The text is hidden here (and shown
            // again at any other position), but the switch below still sets its content.
            if (position == 0) {
                footViewHolder.foot_view_item_tv.setVisibility(View.GONE);
            } else {
                footViewHolder.foot_view_item_tv.setVisibility(View.VISIBLE);
            }
            // PULLUP_LOAD_MORE and NO_MORE_DATA share one branch. It first sets the prompt and
            // shows the progress bar, then switches to 没有更多了 and hides the bar when all pages are
            // loaded or the footer sits at position 0.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                case NO_MORE_DATA:
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);

                    if (load_more_status == NO_MORE_DATA || position == 0) {//全部加载之后让这条状态记录消失
                        footViewHolder.foot_view_item_tv.setText("没有更多了...");
                        footViewHolder.progressBar.setVisibility(View.GONE);
                    }

                    break;
                // Shows the progress bar again if an earlier bind of this recycled footer hid it.
                case LOADING_MORE:
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /*
        getItemViewType方法是根据列表项的位置返回列表项的类型，
        onCreateViewHolder方法接收到了此类型后根据类型的不同创建不同的视图
    * */
    @Override
    public int getItemViewType(int position) {
        // 当列表项是最后的footView，创建footView，否则都是普通列表项
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }
    /*
     * 列表项的个数为list的大小+1，这样就可以使footView可见了
     *
     */

    @Override
    public int getItemCount() {

        // The extra slot is the footer, so an empty list still yields one row: the footer at
        // position 0.
        return list.size() + 1;
    }

    /**
     * Appends a page at the end and rebinds every row with notifyDataSetChanged rather than a
     * ranged insert. addItem below does exactly the same.
     */
    public void addMoreItem(List<RechargeRecordBean.RecordsBean> newDatas) {
        list.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void addItem(List<RechargeRecordBean.RecordsBean> newDatas) {
        list.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * Expects PULLUP_LOAD_MORE, LOADING_MORE or NO_MORE_DATA (2, once the last page is loaded). Any
     * other value leaves the footer text as it was last bound.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * Passing the list to its own removeAll empties it, which leaves the footer as the only row.
     */
    public void CleanListData() {
        list.removeAll(list);

        notifyDataSetChanged();
    }

    /**
     * Holds the five text views of one record row, looked up once when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pay_mode;
        TextView id_pay_time;
        TextView id_pay_money;
        TextView tv_pay_status;
        TextView id_pay_gold;


        public MyViewHolder(View view) {
            super(view);
            tv_pay_mode = (TextView) view.findViewById(R.id.tv_pay_mode);
            id_pay_time = (TextView) view.findViewById(R.id.id_pay_time);
            id_pay_money = (TextView) view.findViewById(R.id.id_pay_money);
            tv_pay_status = (TextView) view.findViewById(R.id.tv_pay_status);
            id_pay_gold = (TextView) view.findViewById(R.id.id_pay_gold);
        }
    }

    /**
     * Footer views from recycler_load_more_layout: the status text and its progress bar.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private ProgressBar progressBar;

        public FootViewHolder(View view) {
            super(view);

            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        }
    }
}

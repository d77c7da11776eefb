/*
 * Shows a paged list of bet records with one footer row after the data. getItemCount reports the
 * list size plus one, and getItemViewType marks the last position as the footer; the two create
 * and bind methods choose the holder by that type. The footer's text and spinner follow
 * load_more_status, which the caller sets through changeMoreStatus while it appends pages with
 * addMoreItem or empties the list with CleanListData.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.BetRecordBean;

import java.util.List;

public class BetRecordRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BetRecordBean.RecordsBean> mList;
    private Context mContext;
    private static final int TYPE_ITEM = 0;//正常数据item
    private static final int TYPE_FOOTER = 1;//上拉加载更多
    public static final int PULLUP_LOAD_MORE = 0;//上拉加载更多
    public static final int LOADING_MORE = 1;//正在加载中
    public static final int NO_MORE_DATA = 2;//全部加载完
    int Width;
    /**
     * Starts at PULLUP_LOAD_MORE and is read only when the footer is bound.
     */
    private int load_more_status = PULLUP_LOAD_MORE;

    //    设置item数据源
    public BetRecordRecycleAdapter(Context context, int Width, List<BetRecordBean.RecordsBean> list) {
        mContext = context;
        this.Width=Width;
        // The list is kept by reference, so addMoreItem and CleanListData change the caller's list
        // as well; it must not be null, since getItemCount calls size on it.
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
//        创建每一个条目及布局
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns only these two values, so holder is never left null.
        if (viewType == TYPE_ITEM) {
            holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_bet, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FootViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_load_more_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
//（将数据添加到布局)
        if (holder instanceof MyViewHolder) {
            Log.i("未知是多少", "onBindViewHolder: " + position);
            // Data rows are bound only below the last position, so the index is in range: with 3
            // records, positions 0 to 2 are rows and 3 is the footer.
            BetRecordBean.RecordsBean recordsBean = mList.get(position);
            if (recordsBean != null) {
                System.out.println(recordsBean.getTeam()+recordsBean.getHandicap());
                ((MyViewHolder) holder).tv_team.setText(recordsBean.getTeam()+"@"+(recordsBean.getOutright()==null?"":recordsBean.getOutright()));
                ((MyViewHolder) holder).tvHandIcap.setText(recordsBean.getBetname());
                ((MyViewHolder) holder).tv_vs.setText(recordsBean.getLeaguename()+" "+recordsBean.getPkname());
                ((MyViewHolder) holder).tvTime.setText(recordsBean.getGametime());
                ((MyViewHolder) holder).tvMoney.setText(recordsBean.getGold()+"");
                ((MyViewHolder) holder).tvWinMoney.setText(recordsBean.getWingold()+"");
                ((MyViewHolder) holder).tvSj.setText(recordsBean.getCreatetime());
                ((MyViewHolder) holder).tvInvestNum.setText(recordsBean.getCode());

                ((MyViewHolder) holder).itemView.setTag(position);
            }
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer sits at position 0 only when the list is empty, so the hint text is
            // hidden then, and shown again once rows come.
            if (position==0){
                footViewHolder.foot_view_item_tv.setVisibility(View.GONE);
            } else {
                footViewHolder.foot_view_item_tv.setVisibility(View.VISIBLE);
            }
            // PULLUP_LOAD_MORE and NO_MORE_DATA share a case: both first set the pull-up text with
            // the spinner, then NO_MORE_DATA, or an empty list at position 0, switches to the
            // no-more text and hides the spinner.
            switch (load_more_status){
                case PULLUP_LOAD_MORE:
                case NO_MORE_DATA:
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    // An empty list has nothing more either.
                    if (load_more_status==NO_MORE_DATA||position==0){
                        footViewHolder.foot_view_item_tv.setText("没有更多了...");
                        footViewHolder.progressBar.setVisibility(View.GONE);
                    }
                    break;
                case LOADING_MORE:
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 不同的布局（即不同的Holder）对应不同的ViewType
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With 5 records the count is 6 and position 5 is the footer; with none the count is 1 and
        // position 0 is the footer.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }

    /***
     * 加载更多的item
     */
    public void addMoreItem(List<BetRecordBean.RecordsBean> newDatas) {
        // The footer moves to the new end, because its position is derived from the list size.
        mList.addAll(newDatas);
        notifyDataSetChanged();
    }

    /***
     * 清空数据
     */
    public void CleanListData() {
        // Removing the list from itself empties it, leaving only the footer at position 0 in its
        // empty-list form.
        mList.removeAll(mList);
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_team;
        TextView tv_vs;
        TextView tvHandIcap;
        TextView tvTime;
        RelativeLayout rl_win_money;
        TextView tvMoney;
        TextView tvWinMoney;
        TextView tvInvestNum;
        TextView tvSj;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_team=(TextView) itemView.findViewById(R.id.tv_team);
            tv_vs=(TextView) itemView.findViewById(R.id.tv_vs);
            tvHandIcap=(TextView) itemView.findViewById(R.id.tv_handicap);
            tvTime=(TextView) itemView.findViewById(R.id.tv_time);
            tvMoney=(TextView) itemView.findViewById(R.id.tv_money);
            tvWinMoney=(TextView) itemView.findViewById(R.id.tv_win_money);
            tvInvestNum=(TextView) itemView.findViewById(R.id.tv_invest_single);
            tvSj=(TextView) itemView.findViewById(R.id.tv_sj);

        }
    }

    /**
     * Views of the load-more row: hint text and spinner, both set in onBindViewHolder.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private ProgressBar progressBar;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
            progressBar= (ProgressBar) view.findViewById(R.id.progressbar);
        }
    }


    /**
     * Use PULLUP_LOAD_MORE, LOADING_MORE or NO_MORE_DATA (2, once the last page is loaded). Any
     * other value matches no case in the footer switch. Every row is rebound, not just the footer.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }


}

/*
 * Shows a list of matches followed by one paging footer. Each match row has host and guest names
 * and logos, a status label, and a kick-off time cut from one gametime string. getItemCount adds
 * one slot for the footer and getItemViewType gives it to the last position, so every other
 * position indexes detailsList directly. Tapping a row's game area stores that match's baseinfo in
 * the TemporaryData singleton. It then opens RecommendDetailsActivity with the match's names,
 * logos, time and strength and injury data as extras. Callers drive the footer through
 * changeMoreStatus and empty the list with CleanListData.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.RecommendDetailsBean;
import com.lantavex.tongdaobocai.data.TemporaryData;
import com.lantavex.tongdaobocai.ui.activity.RecommendDetailsActivity;
import com.lantavex.tongdaobocai.utils.GlideUtils;

import java.util.List;

public class RecommendRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;   //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    /**
     * Footer state, which starts at PULLUP_LOAD_MORE. Only that value and LOADING_MORE are defined
     * for it here.
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    private Context mContext;
    private List<String> mTitles = null;
    /**
     * Kept by reference from the constructor, so CleanListData empties the caller's list as well.
     */
    List<RecommendDetailsBean.TeamsBean> detailsList;
    List<RecommendDetailsBean.TeamsBean.BaseinfoBean> baseList;

    private int hoststrengthscale;// 综合实力对比 主队
    private String hoststrengthcontent;
    private int hostinjuryscale;// 球员伤病动态整理 主队
    private String hostinjurycontent;

    private int gueststrengthscale;// 综合实力对比 客队
    private String gueststrengthcontent;
    private int guestinjuryscale;// 球员伤病动态整理 客队
    private String guestinjurycontent;

    public RecommendRecyclerViewAdapter(Context ctx, List<RecommendDetailsBean.TeamsBean> list) {
        this.mContext = ctx;
        this.detailsList = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            holder = new MyViewHolder(LayoutInflater  //加载Item的布局
                    .from(mContext)
                    .inflate(R.layout.recommend_item, parent,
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

            ((MyViewHolder) holder).tv_recommend_item_name_1.setText(detailsList.get(position).getHostteamname());

            // Status 0, 1 and 2 map to not started, in progress and finished. Any other code
            // leaves the label empty because statusText starts as "".
            int status = detailsList.get(position).getStatus();
            String statusText = "";

            switch (status) {
                case 0:
                    statusText = "未开始";
                    break;
                case 1:
                    statusText = "进行中";
                    break;
                case 2:
                    statusText = "结束";
                    break;
            }

            ((MyViewHolder) holder).tv_recommend_item_status.setText(statusText);

            ((MyViewHolder) holder).tv_recommend_item_name_2.setText(detailsList.get(position).getGuestteamname());

            // Cuts display parts out of gametime by fixed index. For a value shaped like
            // yyyy-MM-dd HH:mm:ss, characters 5 to 9 give MM-dd and everything from index 11 gives
            // HH:mm:ss. A string shorter than 11 characters makes one of these calls throw
            // StringIndexOutOfBoundsException.
            String time = detailsList.get(position).getGametime().substring(5, 10);
            String times = detailsList.get(position).getGametime().substring(11);

            ((MyViewHolder) holder).tv_recommend_item_time_1.setText(time);
            ((MyViewHolder) holder).tv_recommend_item_time_2.setText(detailsList.get(position).getWeek());
            ((MyViewHolder) holder).tv_recommend_item_time_3.setText(times);

            // Each logo goes to the image view on the same side as its name: guest into bg_2, host
            // into bg_1.
            GlideUtils.LoadNewsPicFromNetWork(mContext, detailsList.get(position).getGuestteamlog(), ((MyViewHolder) holder).tv_recommend_item_bg_2);
            GlideUtils.LoadNewsPicFromNetWork(mContext, detailsList.get(position).getHostteamlog(), ((MyViewHolder) holder).tv_recommend_item_bg_1);


            // These getter chains need baseinfo, both teams and their strength and injury entries
            // to be non-null, or binding throws. The fields are overwritten on every bind, so they
            // only ever hold the values of the row bound last.
            hoststrengthscale = detailsList.get(position).getBaseinfo().getHostteam().getStrength().getScale();
            hoststrengthcontent = detailsList.get(position).getBaseinfo().getHostteam().getStrength().getContent();

            hostinjuryscale = detailsList.get(position).getBaseinfo().getHostteam().getInjury().getScale();
            hostinjurycontent = detailsList.get(position).getBaseinfo().getHostteam().getInjury().getContent();

            gueststrengthscale = detailsList.get(position).getBaseinfo().getGuestteam().getStrength().getScale();
            gueststrengthcontent = detailsList.get(position).getBaseinfo().getGuestteam().getStrength().getContent();

            guestinjuryscale = detailsList.get(position).getBaseinfo().getGuestteam().getInjury().getScale();
            guestinjurycontent = detailsList.get(position).getBaseinfo().getGuestteam().getInjury().getContent();


            // Stores the adapter position on the row view so code holding only the view can find
            // the match.
            holder.itemView.setTag(position);

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // A footer at position 0 means detailsList is empty. The whole llBelow block is hidden
            // and no status text is set; at any other position it shows.
            if (position == 0) {
                footViewHolder.llBelow.setVisibility(View.GONE);
            } else {
                footViewHolder.llBelow.setVisibility(View.VISIBLE);

                // Reached only when the footer follows at least one match.
                switch (load_more_status) {
                    case PULLUP_LOAD_MORE:
                        footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                        // getItemCount returns detailsList.size() + 1, so this check holds on
                        // every bind that reaches it. In PULLUP_LOAD_MORE the footer therefore
                        // ends up reading 没有更多了 with the progress bar hidden.
                        if (getItemCount() - 1 == detailsList.size()) {//全部加载之后让这条状态记录消失
                            footViewHolder.foot_view_item_tv.setText("没有更多了...");
                            footViewHolder.progressBar.setVisibility(View.GONE);
                        }
                        break;
                    // Makes the progress bar visible again after the branch above has hidden it.
                    case LOADING_MORE:
                        footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                        footViewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                }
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
     * 列表项的个数为detailsList的大小+1，这样就可以使footView可见了
     *
     */

    @Override
    public int getItemCount() {
        System.out.println((detailsList.size() + 1) + "我就想看看先=======================");
        return detailsList.size() + 1;
    }

    public void addMoreItem(List<String> newDatas) {
        mTitles.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * A value other than the two constants matches no case, so the footer keeps the text and
     * progress bar it was last bound with.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * Passing the list to its own removeAll empties it, which leaves only the footer, at position
     * 0, where it is hidden.
     */
    public void CleanListData() {
        detailsList.removeAll(detailsList);

        notifyDataSetChanged();
    }

    /**
     * Holds the views of one match row. The click listener is attached once, when the holder is
     * created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recommend_item_name_1;
        ImageView tv_recommend_item_bg_1;

        ImageView tv_recommend_item_bg_2;
        TextView tv_recommend_item_name_2;
        TextView tv_recommend_item_time_1;
        TextView tv_recommend_item_time_2;
        TextView tv_recommend_item_time_3;
        RelativeLayout rl_recommend_item_game;
        TextView tv_recommend_item_status;

        public MyViewHolder(View view) {
            super(view);

            tv_recommend_item_name_1 = (TextView) view.findViewById(R.id.tv_recommend_item_name_1);
            tv_recommend_item_bg_1 = (ImageView) view.findViewById(R.id.tv_recommend_item_bg_1);
            tv_recommend_item_status = (TextView) view.findViewById(R.id.tv_recommend_item_status);

            tv_recommend_item_name_2 = (TextView) view.findViewById(R.id.tv_recommend_item_name_2);
            tv_recommend_item_bg_2 = (ImageView) view.findViewById(R.id.tv_recommend_item_bg_2);
            tv_recommend_item_time_1 = (TextView) view.findViewById(R.id.tv_recommend_item_time_1);
            tv_recommend_item_time_2 = (TextView) view.findViewById(R.id.tv_recommend_item_time_2);
            tv_recommend_item_time_3 = (TextView) view.findViewById(R.id.tv_recommend_item_time_3);
            rl_recommend_item_game = (RelativeLayout) view.findViewById(R.id.rl_recommend_item_game);

            // The listener lives as long as the holder, so it reads the row's position at click
            // time instead of one captured during a bind. Only match rows get this holder, so the
            // position is a valid detailsList index.
            rl_recommend_item_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到对阵详情界面
                    int id = MyViewHolder.this.getLayoutPosition();

                    // Set before startActivity, so the match's baseinfo is already in
                    // TemporaryData when the details screen starts.
                    TemporaryData.getInstance().setBaseinfoBean(detailsList.get(id).getBaseinfo());
                    // The extra keys must match what RecommendDetailsActivity reads. Unlike the
                    // row, time carries the full gametime string, uncut.
                    Intent intent = new Intent(mContext, RecommendDetailsActivity.class);
                    intent.putExtra("homeLogoUrl", detailsList.get(id).getHostteamlog());
                    intent.putExtra("guestLogoUrl", detailsList.get(id).getGuestteamlog());
                    intent.putExtra("time", detailsList.get(id).getGametime());
                    intent.putExtra("homeName", detailsList.get(id).getHostteamname());
                    intent.putExtra("guestName", detailsList.get(id).getGuestteamname());

                    // 取被点击条目自己的数据，而不是最后一次绑定的条目
                    intent.putExtra("hoststrengthscale", detailsList.get(id).getBaseinfo().getHostteam().getStrength().getScale());
                    intent.putExtra("hoststrengthcontent", detailsList.get(id).getBaseinfo().getHostteam().getStrength().getContent());

                    intent.putExtra("hostinjuryscale", detailsList.get(id).getBaseinfo().getHostteam().getInjury().getScale());
                    intent.putExtra("hostinjurycontent", detailsList.get(id).getBaseinfo().getHostteam().getInjury().getContent());

                    intent.putExtra("gueststrengthscale", detailsList.get(id).getBaseinfo().getGuestteam().getStrength().getScale());
                    intent.putExtra("gueststrengthcontent", detailsList.get(id).getBaseinfo().getGuestteam().getStrength().getContent());

                    intent.putExtra("guestinjuryscale", detailsList.get(id).getBaseinfo().getGuestteam().getInjury().getScale());
                    intent.putExtra("guestinjurycontent", detailsList.get(id).getBaseinfo().getGuestteam().getInjury().getContent());
                    mContext.startActivity(intent);
                }
            });

        }
    }

    /**
     * Footer views. llBelow is the block that is hidden when the footer is the only row.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        ProgressBar progressBar;
        LinearLayout llBelow;

        public FootViewHolder(View view) {
            super(view);

            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            llBelow = (LinearLayout) view.findViewById(R.id.ll_below);
        }
    }
}

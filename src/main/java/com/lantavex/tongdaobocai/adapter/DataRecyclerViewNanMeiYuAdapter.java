/*
 * Fills the NanMeiYu league table RecyclerView, one row per DataNanMeiBean.ScoreboardBean, with
 * the same row layout logic as DataRecyclerViewAdapter but its own layout and ids. Logos load
 * through Glide, and a placeholder picture covers both loading and failure. A null list yields
 * zero rows.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantavex.tongdaobocai.MainActivity;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.DataNanMeiBean;

import java.util.List;

public class DataRecyclerViewNanMeiYuAdapter extends RecyclerView.Adapter<DataRecyclerViewNanMeiYuAdapter.MyViewHolder> {
    Context mContext;
    List<DataNanMeiBean.ScoreboardBean> list;

    /**
     * Takes MainActivity rather than any Context, so only that activity can build this adapter; it
     * is kept only as the Context for inflation and Glide.
     */
    public DataRecyclerViewNanMeiYuAdapter(MainActivity context, List<DataNanMeiBean.ScoreboardBean> scoreboard) {
        mContext=context;
        list=scoreboard;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the row root's layout_width and layout_height;
        // the layout manager's defaults size the row.
        View view=View.inflate(mContext,R.layout.item_recyclerview_shiyu_nanmeiyu,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Numbers are joined with "" so that setText shows them instead of looking them up as
        // resource ids.
        holder.ranking.setText(list.get(position).getRanking()+"");
        // picture_zhanwei shows while the logo loads and stays if the load fails, so a recycled
        // row never keeps an earlier team's logo.
        Glide.with(mContext).load(list.get(position).getLogo()).placeholder(R.drawable.picture_zhanwei).error(R.drawable.picture_zhanwei).into(holder.logo);
        holder.name.setText(list.get(position).getName());
        holder.session.setText(list.get(position).getSession()+"");
        holder.win.setText(list.get(position).getWin()+"");
        holder.draw.setText(list.get(position).getDraw()+"");
        holder.loss.setText(list.get(position).getLoss()+"");
        holder.goal.setText(list.get(position).getGoal()+"");
        holder.lossgoal.setText(list.get(position).getLossgoal()+"");
        holder.gd.setText(list.get(position).getGd()+"");
        holder.score.setText(list.get(position).getScore()+"");

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, which keeps onBindViewHolder from reading it.
        return list!=null?list.size():0;
    }
    /**
     * Looks up each row view once when the holder is created; binding then only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ranking;
        ImageView logo;
        TextView name;
        TextView session;
        TextView win;
        TextView draw;
        TextView loss;
        TextView goal;
        TextView lossgoal;
        TextView gd;
        TextView score;
        TextView xiexian_one;
        TextView xiexian_two;

        public MyViewHolder(View itemView) {
            super(itemView);
            ranking = (TextView) itemView.findViewById(R.id.nanmei_ranking);
            logo = (ImageView) itemView.findViewById(R.id.nanmei_logo);
            name = (TextView) itemView.findViewById(R.id.nanmei_team);
            session = (TextView) itemView.findViewById(R.id.nanmei_number);
            win = (TextView) itemView.findViewById(R.id.nanmei_win);
            draw = (TextView) itemView.findViewById(R.id.nanmei_tie);
            loss = (TextView) itemView.findViewById(R.id.nanmei_lost);
            goal = (TextView) itemView.findViewById(R.id.nanmei_goal);
            lossgoal = (TextView) itemView.findViewById(R.id.nanmei_lossgoal);
            gd = (TextView) itemView.findViewById(R.id.namei_gd);
            score = (TextView) itemView.findViewById(R.id.nanmei_score);
            xiexian_one = (TextView) itemView.findViewById(R.id.xiexian_one);
            xiexian_two = (TextView) itemView.findViewById(R.id.xiexian_two);

        }
    }
}

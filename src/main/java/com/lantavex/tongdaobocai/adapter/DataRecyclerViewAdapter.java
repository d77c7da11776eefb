/*
 * Fills a league table RecyclerView, one row per DataDetailsBean.ScoreboardBean. Each row shows
 * the team's logo, loaded through Glide, and its numeric fields as text. A null list yields zero
 * rows.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.DataDetailsBean;

import java.util.List;

public class DataRecyclerViewAdapter extends RecyclerView.Adapter<DataRecyclerViewAdapter.MyViewHolder> {
    Context mContext;
    List<DataDetailsBean.ScoreboardBean> list;

    public DataRecyclerViewAdapter(Context context, List<DataDetailsBean.ScoreboardBean> scoreboard) {
        mContext=context;
        list=scoreboard;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflater ignores the row root's layout_width and layout_height,
        // so the row's size comes from the layout manager's default params.
        View view=View.inflate(mContext,R.layout.item_recyclerview_data,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each number is joined with "" so that setText gets text and not an int, which it would
        // treat as a string resource id.
        holder.ranking.setText(list.get(position).getRanking()+"");
        // No placeholder or error image is set, unlike the NanMeiYu table, so a row's logo stays
        // blank until the load finishes or fails.
        Glide.with(mContext).load(list.get(position).getLogo()).into(holder.logo);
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
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return list!=null?list.size():0;
    }
    /**
     * Looks up every row view once per holder, so binding only sets values.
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
        RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ranking = (TextView) itemView.findViewById(R.id.item_data_position);
            logo = (ImageView) itemView.findViewById(R.id.item_data_logo);
            name = (TextView) itemView.findViewById(R.id.item_data_team);
            session = (TextView) itemView.findViewById(R.id.item_data_number);
            win = (TextView) itemView.findViewById(R.id.item_data_win);
            draw = (TextView) itemView.findViewById(R.id.item_data_tie);
            loss = (TextView) itemView.findViewById(R.id.item_data_lost);
            goal = (TextView) itemView.findViewById(R.id.item_data_goal);
            lossgoal = (TextView) itemView.findViewById(R.id.item_data_lossgoal);
            gd = (TextView) itemView.findViewById(R.id.item_data_gd);
            score = (TextView) itemView.findViewById(R.id.item_data_score);
            xiexian_one = (TextView) itemView.findViewById(R.id.xiexian_one);
            xiexian_two = (TextView) itemView.findViewById(R.id.xiexian_two);
            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.data_view);

        }
    }
}

/*
 * Binds a list of DataDetailsBean.ScoreboardBean entries into a RecyclerView table, one
 * item_recyclerview_data row per entry. onCreateViewHolder inflates a row, and MyViewHolder looks
 * up its child views once; onBindViewHolder then colors and fills those cached views for whichever
 * position is being shown. Positions 0 to 3 get a data_number2 background with white text, and
 * every later row gets a white background with #262626 text. The list is stored as passed in, so a
 * caller that changes it has to notify the adapter itself.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class ZhongYiNorthRecyclerViewAdapter extends RecyclerView.Adapter<ZhongYiNorthRecyclerViewAdapter.MyViewHolder> {
    /**
     * Context used both to inflate rows and to start Glide loads.
     */
    Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows and onBindViewHolder is never
     * asked for a position.
     */
    List<DataDetailsBean.ScoreboardBean> list;

    public ZhongYiNorthRecyclerViewAdapter(Context context, List<DataDetailsBean.ScoreboardBean> list) {
        super();
        mContext = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so root layout params declared in the XML are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_recyclerview_data, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both branches set the background because holders are recycled: a holder first colored at
        // position 2 and reused at position 10 would otherwise keep the highlight.
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            holder.relativeLayout.setBackgroundResource(R.color.data_number2);
        } else {
            holder.relativeLayout.setBackgroundResource(R.color.white);
        }
        // Text colors follow the same 0 to 3 split and are set in both branches for the same
        // recycling reason; xiexian_one and xiexian_two only get a color here, never text.
        if (position == 0 || position == 1 || position == 2 || position == 3) {
            holder.ranking.setTextColor(Color.parseColor("#ffffff"));
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.session.setTextColor(Color.parseColor("#ffffff"));
            holder.win.setTextColor(Color.parseColor("#ffffff"));
            holder.draw.setTextColor(Color.parseColor("#ffffff"));
            holder.loss.setTextColor(Color.parseColor("#ffffff"));
            holder.goal.setTextColor(Color.parseColor("#ffffff"));
            holder.lossgoal.setTextColor(Color.parseColor("#ffffff"));
            holder.gd.setTextColor(Color.parseColor("#ffffff"));
            holder.score.setTextColor(Color.parseColor("#ffffff"));
            holder.xiexian_one.setTextColor(Color.parseColor("#ffffff"));
            holder.xiexian_two.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.ranking.setTextColor(Color.parseColor("#262626"));
            holder.name.setTextColor(Color.parseColor("#262626"));
            holder.session.setTextColor(Color.parseColor("#262626"));
            holder.win.setTextColor(Color.parseColor("#262626"));
            holder.draw.setTextColor(Color.parseColor("#262626"));
            holder.loss.setTextColor(Color.parseColor("#262626"));
            holder.goal.setTextColor(Color.parseColor("#262626"));
            holder.lossgoal.setTextColor(Color.parseColor("#262626"));
            holder.gd.setTextColor(Color.parseColor("#262626"));
            holder.score.setTextColor(Color.parseColor("#262626"));
            holder.xiexian_one.setTextColor(Color.parseColor("#262626"));
            holder.xiexian_two.setTextColor(Color.parseColor("#262626"));
        }
        // Appending "" turns each getter's value into a String, so an int value is not passed to
        // setText(int), which would treat it as a resource id.
        holder.ranking.setText(list.get(position).getRanking()+"");
        // Glide loads the logo asynchronously and shows picture_zhanwei both while loading and
        // when the load fails; loading into a recycled ImageView replaces that view's earlier
        // request.
        Glide.with(mContext)
                .load(list.get(position).getLogo())
                .placeholder(R.drawable.picture_zhanwei)
                .error(R.drawable.picture_zhanwei)
                .into(holder.logo);
        // The name is set as returned, with no conversion, unlike the numeric columns below.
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
        return list != null ? list.size() : 0;
    }

    /**
     * Caches each row's views so binding does not repeat findViewById for every position.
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
        /**
         * Field names and ids differ for several columns: ranking uses item_data_position, name
         * item_data_team, session item_data_number, draw item_data_tie and loss item_data_lost.
         */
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
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.data_view);
        }
    }
}

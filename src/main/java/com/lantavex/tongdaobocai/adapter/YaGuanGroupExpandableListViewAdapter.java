/*
 * Fills an expandable list with one group per name in groupList and, under each group, one row per
 * standings entry of the scoreboard at the same index. Group and child counts therefore come from
 * two lists that must line up: group i reads childList.get(i), so childList needs at least as many
 * entries as groupList. Each call inflates a new view rather than reusing convertView. Every child
 * row fills its team's ranking, name, match counts, goals and score, and loads its logo with
 * Glide.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantavex.tongdaobocai.MainActivity;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.DataOuGuanBean;

import java.util.List;

/**
 * Takes the activity as its Context and keeps both lists as given.
 */
public class YaGuanGroupExpandableListViewAdapter extends BaseExpandableListAdapter {
    List<DataOuGuanBean.GroupscoreboardBean> childList;
    Context mContext;
    private List<String> groupList;
    private TextView line;

    public YaGuanGroupExpandableListViewAdapter(MainActivity activity, List<String> groupList, List<DataOuGuanBean.GroupscoreboardBean> groupscoreboard) {
        this.groupList = groupList;
        this.childList = groupscoreboard;
        this.mContext = activity;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // The child count is the size of the sub-scoreboard of the scoreboard at the same index as
        // the group.
        return childList.get(groupPosition).getSubscoreboard().size();
    }

    /**获取组的数据*/
    @Override
    public Object getGroup(int groupPosition) {
        // The group's data object is its position, not its name.
        return groupPosition;
    }

    /**获取子项的数据*/
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).getSubscoreboard().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since each group restarts them at 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**获取组的布局*/
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group view is inflated on every call, and the convertView passed in is not reused.
        View view = View.inflate(mContext, R.layout.item_ouguan_group, null);
        TextView textView = (TextView) view.findViewById(R.id.shiyayu_dijizu);
        textView.setText(groupList.get(groupPosition));
        // Keeps the line view of the most recently built group view, overwriting the previous one.
        line = (TextView) view.findViewById(R.id.zuxie_group_line);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // A new child view is inflated on every call as well.
        View view1 = View.inflate(mContext, R.layout.item_ouguan_child, null);
        TextView ranking = (TextView) view1.findViewById(R.id.ouguan_ranking);//排名
        ImageView logo = (ImageView) view1.findViewById(R.id.ouguan_logo);//图片
        TextView name = (TextView) view1.findViewById(R.id.ouguan_name);//球队名
        TextView session = (TextView) view1.findViewById(R.id.ouguan_session);//已赛 场次
        TextView win = (TextView) view1.findViewById(R.id.ouguan_win);//赢
        TextView draw = (TextView) view1.findViewById(R.id.ouguan_draw);//平
        TextView loss = (TextView) view1.findViewById(R.id.ouguan_loss);//输
        TextView goal = (TextView) view1.findViewById(R.id.ouguan_goal);//进球
        TextView lossgoal = (TextView) view1.findViewById(R.id.ouguan_lossgoal);//失球
        TextView gd = (TextView) view1.findViewById(R.id.ouguan_gd);//净胜球
        TextView tv1 = (TextView) view1.findViewById(R.id.tv1);//进球view
        TextView tv2 = (TextView) view1.findViewById(R.id.tv2);//失球view
        TextView score = (TextView) view1.findViewById(R.id.ouguan_score);//积分
        RelativeLayout layout = (RelativeLayout) view1.findViewById(R.id.shiyayu_chile_view);

        // The child entry is looked up the same way as in getChild.
        DataOuGuanBean.GroupscoreboardBean.SubscoreboardBean subscoreboardBean = childList.get(groupPosition).getSubscoreboard().get(childPosition);

        // Numbers are turned into text by appending an empty string, since setText with an int
        // would be read as a resource id.
        ranking.setText(subscoreboardBean.getRanking() + "");
        name.setText(subscoreboardBean.getName());
        session.setText(subscoreboardBean.getSession() + "");
        draw.setText(subscoreboardBean.getDraw() + "");
        win.setText(subscoreboardBean.getWin() + "");
        loss.setText(subscoreboardBean.getLoss() + "");
        goal.setText(subscoreboardBean.getGoal() + "");
        gd.setText(subscoreboardBean.getGd() + "");
        lossgoal.setText(subscoreboardBean.getLossgoal() + "");
        score.setText(subscoreboardBean.getScore() + "");
        // The placeholder image shows while the logo loads and stays if loading fails.
        Glide.with(mContext).load(childList.get(groupPosition).getSubscoreboard().get(childPosition).getLogo()).placeholder(R.drawable.picture_zhanwei).error(R.drawable.picture_zhanwei).into(logo);
        return view1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so tapping them does nothing.
        return false;
    }
}

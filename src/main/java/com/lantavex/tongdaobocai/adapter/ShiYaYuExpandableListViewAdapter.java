/*
 * Supplies an expandable list with one header per group title and, under each header, one
 * standings row per team. Every lookup goes through the two lists passed to the constructor,
 * indexed first by group and then by child. Rows are rebuilt from scratch each time they are
 * shown. Team logos are fetched asynchronously by Glide, with a local drawable shown while loading
 * and on failure.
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
import com.lantavex.tongdaobocai.bean.DataYaYuBean;

import java.util.List;

/**
 * Two-level list: the group title at each index of groupList pairs with the entry at the same
 * index of childList, and each group shows one row per team of its scoreboard.
 */
public class ShiYaYuExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    List<DataYaYuBean.GroupscoreboardBean> childList;
    Context mContext;

    /**
     * Only references are stored, so changes the caller makes to either list are seen on the next
     * call. childList needs an entry for every index of groupList.
     */
    public ShiYaYuExpandableListViewAdapter(MainActivity context, List<String> groupList, List<DataYaYuBean.GroupscoreboardBean> childList) {
        this.groupList =groupList;
        this.childList =childList;
        mContext =context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException when childList has fewer entries than groupList and the
        // missing group's children are requested.
        return childList.get(groupPosition).getSubscoreboard().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).getSubscoreboard().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every group numbers its children from 0, so ids repeat across groups. hasStableIds is
        // false for that reason.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflating on every call, without reusing convertView, means stale text can never show,
        // at the cost of a new view per row.
        View view=View.inflate(mContext,R.layout.item_shiyu_shiyayu_grop,null);
        TextView title=view.findViewById(R.id.shiyayu_dijizu);
        if (groupList.size()!=0){
            // Concatenating "" shows a null title as "null" rather than passing null.
            title.setText(groupList.get(groupPosition)+"");
        }
        return view;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View  view=View.inflate(mContext,R.layout.item_shiyu_shiyayu_child,null);
        TextView position=view.findViewById(R.id.shiyayu_chile_position);
        ImageView shiyayu_chile_logo=view.findViewById(R.id.shiyayu_chile_logo);
        TextView shiyayu_chile_team=view.findViewById(R.id.shiyayu_chile_team);
        TextView shiyayu_chile_number=view.findViewById(R.id.shiyayu_chile_number);
        TextView shiyayu_chile_win=view.findViewById(R.id.shiyayu_chile_win);
        TextView shiyayu_chile_tie=view.findViewById(R.id.shiyayu_chile_tie);
        TextView shiyayu_chile_lost=view.findViewById(R.id.shiyayu_chile_lost);
        TextView shiya_goal=view.findViewById(R.id.shiya_goal);
        TextView shiya_lossgoal=view.findViewById(R.id.shiya_lossgoal);
        TextView shiya_gd=view.findViewById(R.id.shiya_gd);
        TextView shiyayu_chile_score=view.findViewById(R.id.shiyayu_chile_score);
        TextView tv1=view.findViewById(R.id.tv1);
        TextView tv2=view.findViewById(R.id.tv2);
        RelativeLayout shiyayu_chile_view=view.findViewById(R.id.shiyayu_chile_view);
        // For example, groupPosition 0 and childPosition 3 gives the fourth team of the first
        // group's scoreboard.
        DataYaYuBean.GroupscoreboardBean.SubscoreboardBean bean = childList.get(groupPosition).getSubscoreboard().get(childPosition);
        // Numeric values are turned into Strings by appending "", which keeps setText from
        // treating an int as a resource id.
        position.setText(bean.getRanking()+"");
        shiyayu_chile_team.setText(bean.getName());
        shiyayu_chile_number.setText(bean.getSession()+"");
        shiyayu_chile_tie.setText(bean.getDraw()+"");
        shiyayu_chile_win.setText(bean.getWin()+"");
        shiyayu_chile_lost.setText(bean.getLoss()+"");
        shiya_goal.setText(bean.getGoal()+"");
        shiya_gd.setText(bean.getGd()+"");
        shiya_lossgoal.setText(bean.getLossgoal()+"");
        shiyayu_chile_score.setText(bean.getScore()+"");
        // The URL comes from the same entry as bean. The error drawable matches the placeholder,
        // so a failed load looks the same as a pending one.
        Glide.with(mContext)
                .load(childList.get(groupPosition).getSubscoreboard().get(childPosition).getLogo())
                .placeholder(R.drawable.picture_zhanwei)//加载过程中的占位图
                .error(R.drawable.picture_zhanwei)
                .into(shiyayu_chile_logo);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so child click listeners on the list fire for them.
        return true;
    }
}

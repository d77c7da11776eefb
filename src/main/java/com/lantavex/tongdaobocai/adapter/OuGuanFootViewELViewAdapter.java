/*
 * Drives an ExpandableListView whose groups are strings and whose children for group i are the
 * strings in childList at index i, so the two lists must have matching lengths. A group row shows
 * its string, and a child row is a fixed layout inflated and returned. Both kinds of row inflate a
 * new view on every call and ignore convertView. Ids are the positions themselves.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;

import java.util.List;

/**
 * 二级列表View适配器
 */
public class OuGuanFootViewELViewAdapter extends BaseExpandableListAdapter {

    /**
     * Group headers, one string per group.
     */
    private List<String> groupList;


    /**
     * Children by group, where index i holds the child strings of group i.
     */
    private List<List<String>> childList;

    Context mContext;

    public OuGuanFootViewELViewAdapter(Context context, List<String> footGroupList, List<List<String>> footChildList) {
        this.groupList = footGroupList;
        this.childList = footChildList;
        this.mContext = context;
    }


    @Override
    public int getGroupCount() {
        // childList needs at least this many entries, or getChildrenCount fails for the later
        // groups.
        return groupList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        Log.e("lisi===", "getChildrenCount: " + String.valueOf(childList.get(groupPosition)));
        // The count comes from the list at the same index as the group.
        return childList.get(groupPosition).size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed index, not the group's string.
        return groupPosition;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group only, so the same ids appear in every group.
        return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so no row view is ever reused.
        View view = View.inflate(mContext, R.layout.ouguan_footview_group, null);
        TextView group = (TextView) view.findViewById(R.id.foot_shiyayu_dijizu);

        group.setText(groupList.get(groupPosition));


        group.setText(groupList.get(groupPosition) + "");
        return view;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child layout is inflated and returned as it is.
        View view = View.inflate(mContext, R.layout.item_shiyu_shiyayu_child, null);
        TextView tvRanking = (TextView) view.findViewById(R.id.ouguan_ranking);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.ouguan_logo);
        TextView tvName = (TextView) view.findViewById(R.id.ouguan_name);
        TextView tvSession = (TextView) view.findViewById(R.id.ouguan_session);
        TextView tvWin = (TextView) view.findViewById(R.id.ouguan_win);
        TextView tvDraw = (TextView) view.findViewById(R.id.ouguan_draw);
        TextView tvLoss = (TextView) view.findViewById(R.id.ouguan_loss);
        TextView tvGoal = (TextView) view.findViewById(R.id.ouguan_goal);
        TextView tvLossGoal = (TextView) view.findViewById(R.id.ouguan_lossgoal);
        TextView tvGd = (TextView) view.findViewById(R.id.ouguan_gd);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tvScore = (TextView) view.findViewById(R.id.ouguan_score);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.shiyayu_chile_view);
        return view;

    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows must be selectable for the ExpandableListView's child click listener to be
        // called.
        return true;
    }


}

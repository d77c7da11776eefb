/*
 * Shows a two-level standings table: each group header is a string from groupList, and the rows
 * under group i come from childList.get(i).getSubscoreboard(), so the two lists are matched by
 * index. Every group and child view is inflated fresh and the recycled view argument is ignored.
 * Each child row copies the numeric fields of one SubscoreboardBean into text cells and has Glide
 * load its logo. Rows cannot be selected, and ids are plain positions.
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

public class OuGuanGroupExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    /**
     * Must hold at least as many entries as groupList, because group position i indexes straight
     * into this list.
     */
    List<DataOuGuanBean.GroupscoreboardBean> childList;
    Context mContext;
    /**
     * Reassigned on every getGroupView call, so it only ever refers to the divider of the most
     * recently inflated header.
     */
    private TextView line;

    public OuGuanGroupExpandableListViewAdapter(MainActivity activity, List<String> groupList,
                                                List<DataOuGuanBean.GroupscoreboardBean> childList) {

        this.groupList = groupList;
        this.childList = childList;
        // The activity is kept as a plain Context and used for both layout inflation and Glide.
        this.mContext = activity;

    }

    @Override
    public int getGroupCount() {

        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group position past the end of childList throws IndexOutOfBoundsException here, even
        // when groupList is longer.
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
        // Since hasStableIds is false, these position-based ids are not relied on to track rows
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so the first row of every group gets id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {

        // Inflating with a null parent on each call creates a new header every time, and the
        // layout's root params are not resolved against the list.
        View mView = View.inflate(mContext, R.layout.item_ouguan_group, null);
        TextView tvGroupName = (TextView) mView.findViewById(R.id.shiyayu_dijizu);
        tvGroupName.setText(groupList.get(groupPosition));

        line = (TextView) mView.findViewById(R.id.zuxie_group_line);
        return mView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        View mView = View.inflate(mContext, R.layout.item_ouguan_child, null);

        TextView ranking = (TextView) mView.findViewById(R.id.ouguan_ranking);

        ImageView logo = (ImageView) mView.findViewById(R.id.ouguan_logo);
        TextView name = (TextView) mView.findViewById(R.id.ouguan_name);
        TextView session = (TextView) mView.findViewById(R.id.ouguan_session);
        TextView win = (TextView) mView.findViewById(R.id.ouguan_win);
        TextView draw = (TextView) mView.findViewById(R.id.ouguan_draw);
        TextView loss = (TextView) mView.findViewById(R.id.ouguan_loss);
        TextView goal = (TextView) mView.findViewById(R.id.ouguan_goal);
        TextView lossgoal = (TextView) mView.findViewById(R.id.ouguan_lossgoal);
        TextView gd = (TextView) mView.findViewById(R.id.ouguan_gd);
        TextView tv1 = (TextView) mView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) mView.findViewById(R.id.tv2);
        TextView score = (TextView) mView.findViewById(R.id.ouguan_score);
        RelativeLayout layout = (RelativeLayout) mView.findViewById(R.id.shiyayu_chile_view);

        DataOuGuanBean.GroupscoreboardBean.SubscoreboardBean subscoreboardBean = childList.get(groupPosition).getSubscoreboard().get(childPosition);

        // Concatenating with "" turns the value into text; if the getter returns an int, passing
        // it straight in would pick the setText overload that treats an int as a string resource
        // id.
        ranking.setText("" + subscoreboardBean.getRanking());
        name.setText(subscoreboardBean.getName());
        session.setText("" + subscoreboardBean.getSession());
        draw.setText("" + subscoreboardBean.getDraw());
        win.setText("" + subscoreboardBean.getWin());
        loss.setText("" + subscoreboardBean.getLoss());
        goal.setText("" + subscoreboardBean.getGoal());
        gd.setText("" + subscoreboardBean.getGd());
        lossgoal.setText("" + subscoreboardBean.getLossgoal());
        score.setText("" + subscoreboardBean.getScore());

        // The same drawable is used for placeholder and error, so the row shows it while loading
        // and also when the logo URL is missing or fails.
        Glide.with(mContext).load(childList.get(groupPosition).getSubscoreboard().get(childPosition).getLogo())
                .placeholder(R.drawable.picture_zhanwei)
                .error(R.drawable.picture_zhanwei)
                .into(logo);

        return mView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows never register as selected.
        return false;
    }
}

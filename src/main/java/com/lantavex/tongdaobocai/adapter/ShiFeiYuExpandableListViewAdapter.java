/*
 * Backs an ExpandableListView whose group headings come from groupList and whose children come
 * from the subscoreboard of the childList entry at the same index. Each child row shows one team's
 * ranking, name, matches played, wins, draws, losses, goals for and against, goal difference and
 * points, plus a logo loaded with Glide. Group and child views are inflated fresh on every call,
 * and convertView is not reused.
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

/**************************
 * @类名称:ShiFeiYuExpandableListViewAdapter
 * @类功能:各赛事小组积分榜适配器
 */
public class ShiFeiYuExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Group titles. Entry i here pairs with entry i of childList.
     */
    private List<String> groupList;
    /**
     * Needs an entry for every group index, because getChildrenCount, getChild and getChildView
     * all index it with groupPosition.
     */
    List<DataYaYuBean.GroupscoreboardBean> childList;
    Context mContext;

    /**
     * The activity serves as the Context for inflating rows and for Glide.
     */
    public ShiFeiYuExpandableListViewAdapter(MainActivity activity, List<String> groupList, List<DataYaYuBean.GroupscoreboardBean> childList) {
        this.groupList = groupList;
        this.childList = childList;
        mContext = activity;
    }

    //一级列表小组的个数
    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    //二级列表每个小组下的球队个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its subscoreboard list, so an empty list gives a
        // group with no rows.
        return childList.get(groupPosition).getSubscoreboard().size();
    }

    //一级列表
    @Override
    public Object getGroup(int groupPosition) {

        return groupList.get(groupPosition);
    }

    //二级列表
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).getSubscoreboard().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply the positions. With hasStableIds returning false, the list does not rely
        // on them staying tied to the same data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //一级列表布局的初始化
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated with a null parent on every call, so a collapsed or scrolled group always gets
        // a new view.
        View v = View.inflate(mContext, R.layout.item_shiyu_shiyayu_grop, null);
        TextView groupdijizu = (TextView) v.findViewById(R.id.shiyayu_dijizu);


        // Leaves the heading text unset when groupList is empty.
        if (groupList.size() != 0) {
            groupdijizu.setText(groupList.get(groupPosition) + "");
        }

        return v;
    }

    //二级列表布局的初始化
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = View.inflate(mContext, R.layout.item_shiyu_shiyayu_child, null);

        TextView childrenPostiom = (TextView) view.findViewById(R.id.shiyayu_chile_position);//排名
        ImageView childrenLogo = (ImageView) view.findViewById(R.id.shiyayu_chile_logo);//logo
        TextView childrenName = (TextView) view.findViewById(R.id.shiyayu_chile_team);//球队名
        TextView childrenNumbers = (TextView) view.findViewById(R.id.shiyayu_chile_number);//场次


        TextView childrenWin = (TextView) view.findViewById(R.id.shiyayu_chile_win);//赢
        TextView childrenTie = (TextView) view.findViewById(R.id.shiyayu_chile_tie);//平
        TextView childrenLost = (TextView) view.findViewById(R.id.shiyayu_chile_lost);//输
        TextView childrenGoal = (TextView) view.findViewById(R.id.shiya_goal);//进球
        TextView childrenLoseGoal = (TextView) view.findViewById(R.id.shiya_lossgoal);//失球
        TextView childrenGD = (TextView) view.findViewById(R.id.shiya_gd);//净胜球
        TextView childrenScore = (TextView) view.findViewById(R.id.shiyayu_chile_score);//积分

        TextView childrenGoal1 = (TextView) view.findViewById(R.id.tv1);
        TextView childrenLoseGoal1 = (TextView) view.findViewById(R.id.tv2);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.shiyayu_chile_view);
        //   绑定数据
        //  二级列表数据
        DataYaYuBean.GroupscoreboardBean.SubscoreboardBean bean = childList.get(groupPosition).getSubscoreboard().get(childPosition);
        // bean is the same object that getChild returns for these positions. Numbers are joined
        // with "" first because passing an int straight to setText is read as a string resource
        // id.
        childrenPostiom.setText(bean.getRanking() + "");
        childrenName.setText(bean.getName());

        childrenNumbers.setText(bean.getSession() + "");//总场数
        childrenTie.setText(bean.getDraw() + "");//tie  平
        childrenWin.setText(bean.getWin() + "");//统计win
        childrenLost.setText(bean.getLoss() + "");//统计lost
        childrenGoal.setText(bean.getGoal() + "");//进球
        childrenGD.setText(bean.getGd() + "");//净胜球
        childrenLoseGoal.setText(bean.getLossgoal() + "");//失球
        // Below, Glide shows picture_zhanwei while the team logo loads and also when loading
        // fails.
        childrenScore.setText(bean.getScore() + "");//积分

        //球队logo
        Glide.with(mContext).load(childList.get(groupPosition).getSubscoreboard().get(childPosition).getLogo()).placeholder(R.drawable.picture_zhanwei).error(R.drawable.picture_zhanwei).into(childrenLogo);
        return view;
    }

    //二级列表项可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets every team row be clicked or selected.
        return true;
    }
}

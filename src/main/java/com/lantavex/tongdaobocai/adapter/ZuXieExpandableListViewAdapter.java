/*
 * Feeds an ExpandableListView with group headers from groupList and child rows from the inner list
 * of childList at the same index. Each header and child view is inflated fresh on every call, with
 * convertView ignored, so no coloring carries over between rows. The first child of a group is
 * drawn white on #20559c, and later children are drawn black on white with a fixed time text. The
 * last four groups override that, so all of their children use the black-on-white style.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;

import java.util.List;

public class ZuXieExpandableListViewAdapter extends BaseExpandableListAdapter {
	Context mContext;
	private TextView line;
	private List<String> groupList;
	private List<List<String>> childList;

	/**
	 * childList must have an inner list for every group index, because getChildrenCount and
	 * getChild index it by group position.
	 */
	public ZuXieExpandableListViewAdapter(Context activity,
										  List<String> groupList, List<List<String>> childList) {
		super();
		this.groupList = groupList;
		this.childList = childList;
		mContext = activity;
	}

	@Override
	public int getGroupCount() {
		return this.groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.childList.get(groupPosition).size();
	}

	/**
	 * Returns the position itself, boxed, rather than the group's string.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids restart at 0 in every group, so they are unique only within one group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		final View view = View.inflate(mContext,
				R.layout.item_expandlistview_group_zuxie, null);
		TextView textView = (TextView) view.findViewById(R.id.item_epandlistview_group);
		textView.setText(this.groupList.get(groupPosition));
		// The line field is overwritten on each call and refers only to the header built most
		// recently.
		line = (TextView) view.findViewById(R.id.zuxie_group_line);
		// The last four groups, whose child rows are drawn black on white, get a black divider.
		if (groupPosition >= groupList.size() - 4) {
			line.setTextColor(Color.parseColor("#000000"));
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View view, ViewGroup parent) {
		View view1 = View.inflate(mContext,
				R.layout.item_expandlistview_child_zuxie, null);
		TextView allPoint = (TextView) view1.findViewById(R.id.item_epandlistview_child_jifen);
		TextView team1 = (TextView) view1.findViewById(R.id.item_epandlistview_child_team1);
		TextView sore = (TextView) view1.findViewById(R.id.item_epandlistview_child_jifen);
		TextView team2 = (TextView) view1.findViewById(R.id.item_epandlistview_child_team2);
		RelativeLayout allLayout = (RelativeLayout) view1.findViewById(R.id.zuxie_layout);

		// Child 0 keeps its layout text and gets white text on #20559c; other children get a fixed
		// time text and black on white.
		if (childPosition == 0) {
			allLayout.setBackgroundColor(Color.parseColor("#20559c"));
			allPoint.setTextColor(Color.parseColor("#ffffff"));
			team1.setTextColor(Color.parseColor("#ffffff"));
			sore.setTextColor(Color.parseColor("#ffffff"));
			team2.setTextColor(Color.parseColor("#ffffff"));
		} else {
			allLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			allPoint.setText("10-28 10:30");
			allPoint.setTextColor(Color.parseColor("#000000"));
			team1.setTextColor(Color.parseColor("#000000"));
			sore.setTextColor(Color.parseColor("#000000"));
			team2.setTextColor(Color.parseColor("#000000"));
		}
		// Runs after the childPosition branch so it wins, turning even child 0 black on white.
		// With 6 groups, groups 2 to 5 match; with fewer than four groups, every group matches.
		if (groupPosition == groupList.size() - 1 || groupPosition == groupList.size() - 2
				|| groupPosition == groupList.size() - 3 || groupPosition == groupList.size() - 4) {
			allLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			allPoint.setText("10-28 10:30");
			allPoint.setTextColor(Color.parseColor("#000000"));
			team1.setTextColor(Color.parseColor("#000000"));
			sore.setTextColor(Color.parseColor("#000000"));
			team2.setTextColor(Color.parseColor("#000000"));
		}


		return view1;
	}

	/**
	 * No child row can be selected.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}

/*
 * Feeds a ListView with comment rows followed by one footer row whose text and spinner follow a
 * load-more status that callers set. getView picks the comment or footer layout by position and
 * keeps each row's views in a holder stored in the view's tag, so recycled views skip the lookups.
 * Tapping a row's like count sends the user to LoginActivity if not logged in. Otherwise it posts
 * a JSON request for that comment, and the response code changes the comment's like count and flag
 * before all rows are redrawn. Callers grow or empty the shared list and then set the footer
 * status, and every one of these calls redraws all rows.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.TimeCommentDataBean;
import com.lantavex.tongdaobocai.constant.LocalData;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;
import com.lantavex.tongdaobocai.utils.GlideUtils;
import com.lantavex.tongdaobocai.utils.OkHttp;
import com.lantavex.tongdaobocai.utils.ToastUtils;
import com.lantavex.tongdaobocai.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class DetadailsListViewAdapter extends BaseAdapter {

	/**
	 * Comment rows use TYPE_ITEM and the single trailing footer uses TYPE_FOOTER. getViewTypeCount
	 * returns 2 to match, so the ListView keeps recycled views of the two kinds apart and a footer
	 * view is never handed back for a comment row.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	/**
	 * Read only when the footer is bound. It starts at PULLUP_LOAD_MORE, so the first footer shows
	 * the loading text with its spinner.
	 */
	private int load_more_status = PULLUP_LOAD_MORE;

	public static final int PULLUP_LOAD_MORE = 0;//上拉加载更多
	public static final int LOADING_MORE = 1;//正在加载中
	public static final int NO_MORE_DATA = 2;//全部加载完

	Context context;
	/**
	 * The caller's list object itself is kept, not a copy, and addMoreItem and CleanListData
	 * change that same list.
	 */
	List<TimeCommentDataBean.CommentsBean> list;
	LayoutInflater inflater;

	public DetadailsListViewAdapter(Context context, List<TimeCommentDataBean.CommentsBean> list) {
		this.context = context;
		this.list = list;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// The extra row is the footer. For example, 10 comments give 11 rows with the footer at
		// position 10, and a null list gives the footer alone.
		return list != null ? list.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 to size-1 are comments, and position size is the footer.
		return position < list.size() ? TYPE_ITEM : TYPE_FOOTER;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only the holder that matches this row's type gets set below, and the other stays null.
		ViewHolder holder = null;
		FootViewHolder footHolder = null;

		int type = getItemViewType(position);
		// A recycled convertView always has this row's type, because the types are kept apart, so
		// the tag cast in the else branch matches the holder stored here.
		if (convertView == null) {
			switch (type) {
				case TYPE_ITEM:
					convertView = inflater.inflate(R.layout.item_detadails_reply_listview_two, parent, false);
					holder = new ViewHolder();
					holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.item_details_usrhead);
					holder.name = (TextView) convertView.findViewById(R.id.item_details_name);
					holder.tvTime = (TextView) convertView.findViewById(R.id.item_details_time);
					holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.item_details_huifu);
					holder.mIntroduce = (TextView) convertView.findViewById(R.id.item_details_introduce);
					holder.good = (TextView) convertView.findViewById(R.id.item_details_good);
					holder.belowContent = (TextView) convertView.findViewById(R.id.tv_below_content);
					holder.belowName = (TextView) convertView.findViewById(R.id.tv_below_name);
					convertView.setTag(holder);
					break;
				case TYPE_FOOTER:
					convertView = inflater.inflate(R.layout.recycler_load_more_layout, parent, false);
					footHolder = new FootViewHolder();
					footHolder.tvFoot = (TextView) convertView.findViewById(R.id.foot_view_item_tv);
					footHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
					convertView.setTag(footHolder);
					break;
			}
		} else {
			switch (type) {
				case TYPE_ITEM:
					holder = (ViewHolder) convertView.getTag();
					break;
				case TYPE_FOOTER:
					footHolder = (FootViewHolder) convertView.getTag();
					break;
			}
		}

		switch (type) {
			case TYPE_ITEM:
				holder.name.setText(list.get(position).getUsername());
				int goodself = list.get(position).getGoodself();
				Log.e("评论过小红呢", "getView: " + list.get(position).getGoodself());
				// A goodself of 0 means the user has not liked the comment, so the grey icon is
				// shown. Any other value shows the orange liked icon at the text's right.
				if (goodself == 0) {
					Drawable good_down = context.getResources().getDrawable(R.drawable.dianzan_01);
					holder.good.setCompoundDrawablesWithIntrinsicBounds(null, null, good_down, null);
					holder.good.setTextColor(context.getResources().getColor(R.color.black5));
				} else {
					Drawable good_up = context.getResources().getDrawable(R.drawable.dianzan_02);
					holder.good.setCompoundDrawablesWithIntrinsicBounds(null, null, good_up, null);
					holder.good.setTextColor(context.getResources().getColor(R.color.orange_light));
				}
				// Adding "" turns the count into text; an int passed to setText would be taken as
				// a string resource id.
				holder.good.setText(list.get(position).getGoodnum() + "");
				holder.tvTime.setText(list.get(position).getCreatetime());
				holder.mIntroduce.setText(list.get(position).getContent());
				GlideUtils.LoadPortraitFromNetWork(context, list.get(position).getLogo(), holder.circleImageView);
				final TimeCommentDataBean.CommentsBean.SubcommentBean subcomment = list.get(position).getSubcomment();
				// The reply block must be hidden explicitly when there is no subcomment, or a
				// recycled row would keep showing the previous comment's reply.
				if (subcomment != null) {
					holder.mLinearLayout.setVisibility(View.VISIBLE);
					holder.belowName.setText(subcomment.getUsername());
					holder.belowContent.setText(subcomment.getContent());
				} else {
					holder.mLinearLayout.setVisibility(View.GONE);
				}

				// The listener keeps the position from this bind; the answer updates that comment,
				// and every row is drawn again from its comment.
				holder.good.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						boolean islogin = BaseAplication.getInstanse().isIslogin();

						if (!islogin) {
							ToastUtils.toast("您尚未登录");
							context.startActivity(new Intent(context, LoginActivity.class));
						} else {
							requestDataFromNetWork(position);
						}
					}
				});
				break;
			case TYPE_FOOTER:
				// A footer at position 0 means there are no comments, so its text is hidden; at any
				// other position it shows.
				if (position == 0) {
					footHolder.tvFoot.setVisibility(View.GONE);
				} else {
					footHolder.tvFoot.setVisibility(View.VISIBLE);
				}
				// PULLUP_LOAD_MORE and NO_MORE_DATA share one branch that first sets the loading
				// text and then changes it to the end text when needed.
				switch (load_more_status) {
					case PULLUP_LOAD_MORE:
					case NO_MORE_DATA:
						footHolder.tvFoot.setText("正在加载更多数据...");
						footHolder.progressBar.setVisibility(View.VISIBLE);
						// No comments at all means nothing more either.
						if (load_more_status == NO_MORE_DATA || position == 0) {
							footHolder.tvFoot.setText("没有更多了...");
							footHolder.progressBar.setVisibility(View.GONE);
						}
						break;
					case LOADING_MORE:
						footHolder.tvFoot.setText("正在更多数据...");
						footHolder.progressBar.setVisibility(View.VISIBLE);
						break;
				}
				break;
		}


		return convertView;
	}

	/**
	 * 点赞请求网络
	 *
	 * @param poistion
	 */
	private void requestDataFromNetWork(final int poistion) {
		// The body holds the local user code and the comment id, serialized by Gson.
		// OkHttp.getVerificationCode computes a value from the JSON's fields and
		// LocalData.partnerkey, and that value is sent as the cfadata-verificationcode header.
		String userCode = LocalData.Code;
		final TimeCommentDataBean.CommentsBean comment = list.get(poistion);
		int id = comment.getId();

		Gson gson = new Gson();
		String json = gson.toJson(new UserGood(userCode, id));

		String data = OkHttp.getVerificationCode(OkHttp.toMap(json), LocalData.partnerkey);

		// The request posts the JSON to /v1/news/comment/good with the partner code header. A
		// failure only shows a toast and leaves the comment as it was.
		OkHttpUtils.postString().url(LocalData.BASE_HTTP_URL_BALL + "/v1/news/comment/good").addHeader("cfadata-partner", LocalData.partnercode).addHeader("cfadata-verificationcode", data).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				ToastUtils.toast("点赞失败");
			}

			@Override
			public void onResponse(String response, int id) {
				// The comment tapped is updated, wherever its row is now.
				parseJson(response, comment);
			}
		});

	}

	/**
	 * Code 1001 adds one to the comment's count and marks it liked, 1002 subtracts one and
	 * unmarks it; e.g. 12 becomes 13 or 11. The rows are then drawn again from their comments.
	 * Other codes change nothing. Only JSONException is caught here.
	 */
	private void parseJson(String response, TimeCommentDataBean.CommentsBean comment) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			int resultcode = jsonObject.getInt("resultcode");
			if (resultcode == 1001) {
				comment.setGoodnum(comment.getGoodnum() + 1);
				comment.setGoodself(1);
			} else if (resultcode == 1002) {
				comment.setGoodnum(comment.getGoodnum() - 1);
				comment.setGoodself(0);
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches one comment row's views, including the reply block and its name and text.
	 */
	static class ViewHolder {
		CircleImageView circleImageView;
		TextView name;
		TextView tvTime;
		LinearLayout mLinearLayout;
		TextView mIntroduce;
		TextView good;
		TextView belowName;
		TextView belowContent;
	}

	/**
	 * Caches the footer's text and spinner.
	 */
	class FootViewHolder {
		TextView tvFoot;
		ProgressBar progressBar;
	}

	/**
	 * The status should be PULLUP_LOAD_MORE, LOADING_MORE or NO_MORE_DATA (2, once the last page
	 * is loaded); any other value leaves the footer text as inflated. Every call rebinds all rows.
	 */
	public void changeMoreStatus(int status) {
		System.out.println("执行了吗");
		load_more_status = status;
		notifyDataSetChanged();
	}

	//添加集合到列表的方法
	public void addMoreItem(List<TimeCommentDataBean.CommentsBean> newDatas) {
		// New comments are appended, so the footer stays last at position list.size().
		list.addAll(newDatas);
		notifyDataSetChanged();
	}

	//清空原来的数据
	public void CleanListData() {
		// Removing the list from itself empties it, which leaves only the footer at position 0
		// with its text hidden.
		list.removeAll(list);
		notifyDataSetChanged();
	}

}

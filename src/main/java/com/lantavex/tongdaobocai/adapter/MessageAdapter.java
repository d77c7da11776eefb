/*
 * Feeds a RecyclerView with messages kept as DataBaseBean objects. Each row shows the same news
 * icon with the message's title, text and time, and the row views are found once in the view
 * holder. removeRecycle deletes one message, redraws the list and shows a toast when nothing is
 * left.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.DataBaseBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    private Context mContext;
    private List<DataBaseBean> mList;

    public MessageAdapter(Context context, List<DataBaseBean> list) {
        this.mContext = context;
        mList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets its layout params from the RecyclerView's
        // layout manager defaults.
        View view = View.inflate(mContext, R.layout.item_recyclerview_message, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataBaseBean bean = mList.get(position);
        bean.getType();
        // Every message gets the same icon.
        holder.ivIcon.setImageResource(R.drawable.icon_news);
        holder.tvTitle.setText(bean.getTitle());
        Log.i("消息", "onBindViewHolder: " + bean.getTitle());
        holder.tvContent.setText(bean.getMsg());
        Log.i("消息", "onBindViewHolder: " + bean.getMsg());
        holder.tvMsgTime.setText(bean.getTime());
        Log.i("消息", "onBindViewHolder: " + bean.getTime());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, and an empty list gives zero rows.
        return mList.size() == 0 ? 0 : mList.size();
    }

    /**
     * Looks up the icon, title, content and time views once for each created row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvContent;
        TextView tvMsgTime;
        TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMsgTime = (TextView) view.findViewById(R.id.tv_msg_time);
        }
    }

    /**
     * The position must be within the list, or remove throws. Every row is rebound after the
     * removal, and a toast shows once the last message is gone.
     */
    public void removeRecycle(int position) {
        mList.remove(position);
        notifyDataSetChanged();
        if (mList.size() == 0) {
            Toast.makeText(mContext, "已经没数据啦", Toast.LENGTH_SHORT).show();
        }
    }
}

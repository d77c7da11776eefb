/*
 * Shows exchange records in a ListView, one row per record with its name, gold amount, creation
 * time and status name. A row's views are looked up once and kept in a holder in the view's tag,
 * and a recycled row gets only new text.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.bean.ExchangeRecordBean;
import com.lantavex.tongdaobocai.ui.activity.ExchangeRecordActivity;

import java.util.List;

/**
 *
 * 兑换记录的适配器
 */
public class ExchangeRecordListViewAdapter extends BaseAdapter{
    Context mContext;
    List<ExchangeRecordBean.ExchangesBean> list;
    /**
     * The activity is kept as the Context used for inflating. The records list is kept by
     * reference, so a caller that changes it must ask the adapter to redraw.
     */
    public ExchangeRecordListViewAdapter(ExchangeRecordActivity context, List<ExchangeRecordBean.ExchangesBean> exchanges) {
        this.mContext=context;
        this.list=exchanges;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called.
        return list!=null?list.size():0;
    }


    @Override
    public Object getItem(int position) {
        return list!=null?list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_exchangerecord, null);
            holder.name_Tv = (TextView) convertView.findViewById(R.id.item_textview_name);
            holder.gold_Tv = (TextView) convertView.findViewById(R.id.item_tv_gold);
            holder.time_tv = (TextView) convertView.findViewById(R.id.item_tv_time);
            holder.status_tv = (TextView) convertView.findViewById(R.id.item_tv_suss);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        holder.name_Tv.setText(list.get(position).getName());
        // The label is followed by the gold count; string concatenation turns the number into text
        // rather than a resource id.
        holder.gold_Tv.setText("兑换金币:"+list.get(position).getGoldnum());
        holder.time_tv.setText(list.get(position).getCreatetime());
        holder.status_tv.setText(list.get(position).getStatusname());
        return convertView;
    }
    /**
     * Holds the four text views of one record row.
     */
    static class ViewHolder {
        TextView name_Tv, gold_Tv, time_tv, status_tv;
    }
}

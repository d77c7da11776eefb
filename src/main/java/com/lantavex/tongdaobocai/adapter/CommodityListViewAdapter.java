/*
 * Binds exchangeable goods to a ListView, one row per good showing its name, image, gold value and
 * an exchange button. Rows are recycled through a ViewHolder stored as the view's tag. The button
 * checks login at click time: a logged-out user goes to LoginActivity, and a logged-in one to
 * ExchangePrizesActivity with the constructor's qq string as the "QQ" extra.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantavex.tongdaobocai.R;
import com.lantavex.tongdaobocai.base.BaseAplication;
import com.lantavex.tongdaobocai.bean.ExchangePrizesBean;
import com.lantavex.tongdaobocai.ui.activity.ExchangePrizesActivity;
import com.lantavex.tongdaobocai.ui.activity.LoginActivity;

import java.util.List;

public class CommodityListViewAdapter extends BaseAdapter {
    Context mContext;
    List<ExchangePrizesBean.GoodsBean> list;
    String qq;

    public CommodityListViewAdapter(Context context, List<ExchangePrizesBean.GoodsBean> goods, String qq) {
        mContext = context;
        list = goods;
        this.qq=qq;
    }

    @Override
    public int getCount() {
        Log.e("duanlian", "getCount: " + (list != null ? list.size() : 0));
        // A null list counts as zero rows, so getView is never reached with it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and caches its views in the tag; a recycled
        // convertView reuses that holder and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_logo, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.commodity_img);
            holder.item_tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
            holder.gold_tv = (TextView) convertView.findViewById(R.id.item_tv_gold);
            holder.item_time_introduce = (Button) convertView.findViewById(R.id.item_time_introduce);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.item_tv_name.setText(list.get(position).getName());
        holder.item_time_introduce.setText("立即兑换");
        // Glide loads the image asynchronously; binding a recycled row to a new URL replaces the
        // request on that ImageView.
        Glide.with(mContext).load(list.get(position).getImageurl()).into(holder.imageView);
        // The empty prefix turns the number into text rather than a resource id.
        holder.gold_tv.setText(""+list.get(position).getGold());
        // A new listener is set on every bind, so a recycled button never keeps an old row's
        // action; every row sends the same qq value, whatever its position.
        holder.item_time_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否登录
                if (!BaseAplication.getInstanse().isIslogin()) {
                    //未登录 去登录的页面
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ExchangePrizesActivity.class);
                    intent.putExtra("QQ",qq);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView item_tv_name;
        TextView gold_tv;
        Button item_time_introduce;
    }
}

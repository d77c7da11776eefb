/*
 * Shows up to five exchangeable goods in a ListView, each with its image loaded by Glide, name,
 * gold price and an exchange button. Row views are cached in a holder in the view's tag and
 * rebound on every call. The button opens LoginActivity when the user is not logged in. Otherwise
 * it opens ExchangePrizesActivity with the adapter-wide qq string as the "QQ" extra, and the row's
 * goods are not added to the intent.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.content.Intent;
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

/**
 * <p/>
 * 兑换商品的Adapter
 */
public class LogoListViewAdapter extends BaseAdapter {
    Context mContext;
    List<ExchangePrizesBean.GoodsBean> list;
    /**
     * Passed unchanged as the "QQ" extra for every row's button.
     */
    String qq;


    public LogoListViewAdapter(Context context, List<ExchangePrizesBean.GoodsBean> goods, String qq) {
        this.mContext = context;
        this.list = goods;
        this.qq = qq;
    }

    @Override
    public int getCount() {
        // 最多显示5个商品
        return list != null ? Math.min(list.size(), 5) : 0;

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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_listview_logo, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.commodity_img);
            holder.item_tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
            holder.item_time_introduce = (Button) convertView.findViewById(R.id.item_time_introduce);
            holder.gold_tv = (TextView) convertView.findViewById(R.id.item_tv_gold);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_tv_name.setText(list.get(position).getName());
        holder.item_time_introduce.setText("立即兑换");
        // Glide loads the image again on every bind, so a recycled row's image is replaced with
        // this row's goods image.
        Glide.with(mContext).load(list.get(position).getImageurl()).into(holder.imageView);
        // Prefixing "" makes the gold value text, so setText does not read it as a resource id.
        holder.gold_tv.setText("" + list.get(position).getGold());
        // A new listener is set on every bind and replaces the one from the row's previous use.
        holder.item_time_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!BaseAplication.getInstanse().isIslogin()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ExchangePrizesActivity.class);

                    intent.putExtra("QQ", qq);
                    mContext.startActivity(intent);
                }


            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView item_tv_name, gold_tv;
        Button item_time_introduce;
    }

}

/*
 * Feeds a GridView from two parallel arrays, where position i draws label data[i] beside the icon
 * resource img[i]. getView inflates item_logo_grid only when no recycled cell is offered and
 * caches its two child views in a ViewHolder set as the cell's tag, so a reused cell is only
 * rebound with new text and image.
 */
package com.lantavex.tongdaobocai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavex.tongdaobocai.R;

/**
 * The function grid of the profile tab: label i with icon i. Clicks go to the GridView's
 * OnItemClickListener.
 */
public class LogoGridViewAdapter extends BaseAdapter {
    Context mContext;
    String[] data;
    /**
     * Must hold at least as many entries as data: getCount counts data alone, so a shorter icon
     * array makes getView throw ArrayIndexOutOfBoundsException.
     */
    int[] img;

    public LogoGridViewAdapter(Context context, String[] data, int[] img) {
        this.mContext = context;
        this.data = data;
        this.img = img;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while the arrays are
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the grid has no cell to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_logo_grid, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_grid_label);
            convertView.setTag(holder);
        } else {
            // Every cell made by this adapter got a ViewHolder tag in the branch above, so this
            // cast holds.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(img[position]);
        holder.label.setText(data[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}

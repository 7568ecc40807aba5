/*
 * Supplies a ListView with one text row per stock phrase. Every call reads the held list directly,
 * so getCount and getView show its current contents once the adapter is refreshed.
 */
package com.zm.colameet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.colameet.R;
import com.zm.colameet.entity.ChangBean;

import java.util.ArrayList;

/**
 * Stock phrases of the chat screen. The caller's list is kept (not copied): refill it and call
 * notifyDataSetChanged.
 */
public class ChangAdapter extends BaseAdapter {
    /**
     * Built once from the constructor's context and reused for every row that has to be inflated.
     */
    private LayoutInflater inflater;
    private ArrayList<ChangBean.DataBean> list;

    public ChangAdapter(Context context, ArrayList<ChangBean.DataBean> list) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list != null ? list : new ArrayList<ChangBean.DataBean>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChangBean.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform hands back a scrolled-off row in convertView; only a missing row is
        // inflated, and any row gets its text rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chang, parent, false);
        }
        TextView tvContent = convertView.findViewById(R.id.tv_content);
        tvContent.setText(list.get(position).getContent());
        return convertView;
    }
}

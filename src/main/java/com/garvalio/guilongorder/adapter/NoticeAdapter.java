package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Notice> mList;

    public NoticeAdapter(Context context, List<Notice> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_notice, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.update(position);
        return convertView;
    }

    private class ItemHolder {

        TextView tv_notice;
        TextView tv_time;

        ItemHolder(View view) {
            tv_notice = (TextView) view.findViewById(R.id.tv_notice);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }

        void update(int position) {
            Notice item = mList.get(position);
            tv_notice.setText(item.getTitle());
            tv_time.setText(item.getTime());
        }
    }
}

package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Customer;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Customer> mList;

    public CustomerAdapter(Context context, List<Customer> data) {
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
            convertView = mInflater.inflate(R.layout.item_customer, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.update(position);
        return convertView;
    }

    private class ItemHolder {

        TextView tv_name;
        TextView tv_address;

        ItemHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
        }

        void update(int position) {
            Customer item = mList.get(position);
            tv_name.setText(item.getName());
            tv_address.setText(item.getAddress());
        }
    }
}

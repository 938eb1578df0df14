package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Shipping;

import java.util.List;

public class ChooseAddressAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Shipping> mList;

    public ChooseAddressAdapter(Context context, List<Shipping> data) {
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
            convertView = mInflater.inflate(R.layout.item_choose_address, parent, false);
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
        TextView tv_phone;
        TextView tv_address;

        ItemHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
        }

        void update(int position) {
            Shipping item = mList.get(position);
            tv_name.setText(item.getName());
            tv_phone.setText(item.getPhone());
            tv_address.setText(item.getAddress() + item.getAddressDetail());
        }
    }
}

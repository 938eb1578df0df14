package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Good;

import java.util.List;

public class OrderListGoodAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Good> mList;

    public OrderListGoodAdapter(Context context, List<Good> data) {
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
            convertView = mInflater.inflate(R.layout.item_order_list_good, parent, false);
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
        TextView tv_number;
        TextView tv_price;

        ItemHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
        }

        void update(int position) {
            Good item = mList.get(position);
            tv_name.setText(item.getName());
            tv_number.setText(NumberUtils.format2(item.getNumber()) + "吨");
            tv_price.setText("￥" + NumberUtils.format2(item.getPrice()));
        }
    }
}

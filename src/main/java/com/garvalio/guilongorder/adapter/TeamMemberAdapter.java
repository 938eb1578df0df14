package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.activity.LogisticsActivity;
import com.garvalio.guilongorder.bean.Order;

import java.util.List;

public class TeamMemberAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Order> mList;

    public TeamMemberAdapter(Context context, List<Order> data) {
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
            convertView = mInflater.inflate(R.layout.item_team_member, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.update(position);
        return convertView;
    }

    private class ItemHolder {

        TextView tv_company;
        TextView tv_status;
        TextView tv_total;

        ItemHolder(View view) {
            tv_company = (TextView) view.findViewById(R.id.tv_company);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
        }

        void update(int position) {
            Order item = mList.get(position);
            tv_company.setText(item.getCustomerName());
            tv_total.setText("共" + NumberUtils.format2(item.getNumber()) + "吨 合计：￥" + NumberUtils.format2(item.getAmount()));
            tv_status.setText(LogisticsActivity.getStatusText(item));
        }
    }
}

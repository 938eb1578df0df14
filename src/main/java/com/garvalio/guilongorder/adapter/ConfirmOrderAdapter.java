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

public class ConfirmOrderAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Good> mList;
    private String mCompanyName;

    public ConfirmOrderAdapter(Context context, List<Good> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = data;
    }

    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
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
            convertView = mInflater.inflate(R.layout.item_confirm_order, parent, false);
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
        TextView tv_name;
        TextView tv_number;
        TextView tv_total;

        ItemHolder(View view) {
            tv_company = (TextView) view.findViewById(R.id.tv_company);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
        }

        void update(int position) {
            Good item = mList.get(position);
            tv_company.setText(mCompanyName);
            tv_company.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            tv_name.setText(item.getName() + " " + item.getSpec());
            tv_number.setText("￥" + NumberUtils.format2(item.getPrice()) + " × " + NumberUtils.format2(item.getNumber()) + "吨");
            tv_total.setText("￥" + NumberUtils.format2(item.getTotal()));
        }
    }
}

/*
 * Fills a ListView with Team entries, each row showing a colored round avatar with the first
 * character of the team or member name, an optional user code, a count, and a money total
 * abbreviated in units of ten thousand. getView reuses row views and keeps an ItemHolder in each
 * view's tag, so child lookups happen once per inflated view and update() rebinds by position.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.baseframe.view.CircleImageView;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Team;

import java.io.Serializable;
import java.util.List;

public class TeamAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Team> mList;

    /**
     * Avatar fill colors, picked by position modulo the array length so that adjacent rows differ.
     */
    private int[] colors = new int[]{0xff867ef8, 0xfffa7ee7, 0xff7dbef9, 0xff28dcc0, 0xfffac57e};

    public TeamAdapter(Context context, List<Team> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns an empty string, though getCount is then zero.
        return mList != null ? (Serializable) mList.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the team, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Recycled views already carry their holder in the tag set below; only new views are
        // inflated and searched for children.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_team, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.update(position);
        return convertView;
    }

    private class ItemHolder {

        CircleImageView civ_head;
        TextView tv_head;
        TextView tv_name;
        TextView tv_code;
        TextView tv_number;
        TextView tv_amount;

        ItemHolder(View view) {
            civ_head = (CircleImageView) view.findViewById(R.id.civ_head);
            tv_head = (TextView) view.findViewById(R.id.tv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_code = (TextView) view.findViewById(R.id.tv_code);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        }

        public void update(int position) {
            Team item = mList.get(position);
            if (item != null) {
                // The color cycles by position: with five colors, row 7 takes index 7 % 5 = 2.
                civ_head.setImageDrawable(new ColorDrawable(colors[position % colors.length]));
                // The name falls back from team name to real name to blank, and the avatar letter
                // comes from whichever name is used.
                if (StringUtils.isNotEmpty(item.getTeamName())) {
                    tv_head.setText(item.getTeamName().substring(0, 1));
                    tv_name.setText(item.getTeamName());
                } else if (StringUtils.isNotEmpty(item.getRealName())) {
                    tv_head.setText(item.getRealName().substring(0, 1));
                    tv_name.setText(item.getRealName());
                } else {
                    tv_head.setText("");
                    tv_name.setText("");
                }
                if (StringUtils.isNotEmpty(item.getUserCode())) {
                    tv_code.setText(item.getUserCode());
                    tv_code.setVisibility(View.VISIBLE);
                } else {
                    // Rows without a user code hide the field entirely rather than showing an
                    // empty line.
                    tv_code.setVisibility(View.GONE);
                }
                tv_number.setText(item.getTotalCount());
                // Totals of 10000 or more are divided by 10000 and given the suffix 万; for
                // example, 25000 becomes 2.5 before formatting, while 9999 is formatted as it is.
                if (item.getTotalMoney() >= 10000) {
                    double money = item.getTotalMoney() / 10000.0d;
                    tv_amount.setText("￥" + NumberUtils.format2(money) + "万");
                } else {
                    tv_amount.setText("￥" + NumberUtils.format2(item.getTotalMoney()));
                }
            }
        }
    }
}

/*
 * Lists orders on the team member screen: the customer, then total tonnage and amount on one line,
 * then the status from LogisticsActivity.getStatusText.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.activity.LogisticsActivity;
import com.garvalio.guilongorder.bean.Order;

import java.util.List;

public class TeamMemberAdapter extends BaseListAdapter<Order> {

    public TeamMemberAdapter(Context context, List<Order> data) {
        super(context, data, R.layout.item_team_member);
    }

    /**
     * Orders whose status is not "1" get empty status text, so those rows show no status.
     */
    @Override
    protected void update(View view, Order item, int position) {
        ((TextView) view.findViewById(R.id.tv_company)).setText(item.getCustomerName());
        ((TextView) view.findViewById(R.id.tv_total)).setText("共" + NumberUtils.format2(item.getNumber()) + "吨 合计：￥" + NumberUtils.format2(item.getAmount()));
        ((TextView) view.findViewById(R.id.tv_status)).setText(LogisticsActivity.getStatusText(item));
    }
}

/*
 * Shows each good in an order with its name, tonnage and price; used by the order detail and
 * logistics screens.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Good;

import java.util.List;

public class OrderListGoodAdapter extends BaseListAdapter<Good> {

    public OrderListGoodAdapter(Context context, List<Good> data) {
        super(context, data, R.layout.item_order_list_good);
    }

    /**
     * Name only, without the spec the confirm lists add. The price gets a yuan sign prefix.
     */
    @Override
    protected void update(View view, Good item, int position) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_number)).setText(NumberUtils.format2(item.getNumber()) + "吨");
        ((TextView) view.findViewById(R.id.tv_price)).setText("￥" + NumberUtils.format2(item.getPrice()));
    }
}

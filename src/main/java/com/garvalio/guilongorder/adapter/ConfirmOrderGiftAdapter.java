/*
 * Lists gift goods on the confirm screen: name with spec, and tonnage, with no price.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Good;

import java.util.List;

public class ConfirmOrderGiftAdapter extends BaseListAdapter<Good> {

    public ConfirmOrderGiftAdapter(Context context, List<Good> data) {
        super(context, data, R.layout.item_confirm_order_gift);
    }

    /**
     * Name and spec are joined by one space. Tonnage goes through NumberUtils.format2, as in the
     * other goods lists.
     */
    @Override
    protected void update(View view, Good item, int position) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName() + " " + item.getSpec());
        ((TextView) view.findViewById(R.id.tv_number)).setText(NumberUtils.format2(item.getNumber()) + "吨");
    }
}

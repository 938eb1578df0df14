/*
 * Fills each address row with the receiver's name, phone and full address.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Shipping;

import java.util.List;

public class ChooseAddressAdapter extends BaseListAdapter<Shipping> {

    public ChooseAddressAdapter(Context context, List<Shipping> data) {
        super(context, data, R.layout.item_choose_address);
    }

    /**
     * The two address parts are joined with no separator, and a null part prints as "null".
     */
    @Override
    protected void update(View view, Shipping item, int position) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_phone)).setText(item.getPhone());
        ((TextView) view.findViewById(R.id.tv_address)).setText(item.getAddress() + item.getAddressDetail());
    }
}

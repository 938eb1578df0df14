/*
 * Shows each customer row with the customer's name and address.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Customer;

import java.util.List;

public class CustomerAdapter extends BaseListAdapter<Customer> {

    public CustomerAdapter(Context context, List<Customer> data) {
        super(context, data, R.layout.item_customer);
    }

    /**
     * Only name and address are shown; the phone and other parsed fields are not used here.
     */
    @Override
    protected void update(View view, Customer item, int position) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_address)).setText(item.getAddress());
    }
}

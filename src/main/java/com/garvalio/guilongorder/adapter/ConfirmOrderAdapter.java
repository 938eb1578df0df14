/*
 * Lists the goods of an order being confirmed, each with name and spec, price times tonnage, and
 * line total. The first row also carries the company name.
 */
package com.garvalio.guilongorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.bean.Good;

import java.util.List;

public class ConfirmOrderAdapter extends BaseListAdapter<Good> {

    /**
     * Read each time a row is bound, so a change shows once the rows are redrawn.
     */
    private String mCompanyName;

    public ConfirmOrderAdapter(Context context, List<Good> data) {
        super(context, data, R.layout.item_confirm_order);
    }

    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    /**
     * The line total comes from the item's getTotal; it is not worked out here from price and
     * number.
     */
    @Override
    protected void update(View view, Good item, int position) {
        TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_company.setText(mCompanyName);
        // Only row 0 shows the company. Because rows are recycled, every other row hides it
        // explicitly instead of relying on the inflated state.
        tv_company.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName() + " " + item.getSpec());
        ((TextView) view.findViewById(R.id.tv_number)).setText("￥" + NumberUtils.format2(item.getPrice()) + " × " + NumberUtils.format2(item.getNumber()) + "吨");
        ((TextView) view.findViewById(R.id.tv_total)).setText("￥" + NumberUtils.format2(item.getTotal()));
    }
}

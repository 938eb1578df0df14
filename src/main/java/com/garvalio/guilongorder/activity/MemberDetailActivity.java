/*
 * Shows one order's customer, salesperson, status, goods, total tonnage and amount. It follows the
 * same flow as the logistics screen: the order id from the intent's "id" extra is posted, a
 * cancelable progress dialog covers the wait, and httpCallBack either parses the reply into an
 * Order and fills the views or shows the returned text. Status wording comes from
 * LogisticsActivity.getStatusText, so the two screens agree.
 */
package com.garvalio.guilongorder.activity;

import android.widget.TextView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.baseframe.view.NoScrollListView;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.OrderListGoodAdapter;
import com.garvalio.guilongorder.bean.Order;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 */
public class MemberDetailActivity extends BaseActivity {

    /**
     * The only request this screen sends; httpCallBack ignores any other id.
     */
    private static final int REQUEST_ID_ORDER_DETAIL = 1;

    private TextView tv_company;    //客户
    private TextView tv_name;   //业务员
    private TextView tv_status;
    private NoScrollListView lv_good;
    private TextView tv_number; //吨位
    private TextView tv_amount; //金额

    @Override
    protected void initView() {
        // The layout must be set before super.initView looks up the title bar.
        setContentView(R.layout.activity_member_detail);
        super.initView();
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        lv_good = (NoScrollListView) findViewById(R.id.lv_good);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("订单详情");
        baseTitle.setLeftText("");
        Map<String, String> params = new HashMap<>();
        params.put("did", getIntent().getStringExtra("id"));
        post(REQUEST_ID_ORDER_DETAIL, "http://203.0.113.10:8888/index.php/Api/Myorder/getOrderDetail", params);
        showProgressDialog("", true);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        // Dismissed first, whatever the request id or result.
        cancelProgressDialog();
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_ID_ORDER_DETAIL:
                if (responseCode == HttpManager.SUCCESS) {
                    Order order = new Order(JSONTools.parseJSON(returnStr));
                    tv_company.setText("客户：" + order.getCustomerName());
                    tv_name.setText("业务员：" + order.getRealName());
                    tv_status.setText(LogisticsActivity.getStatusText(order));
                    // When the reply has no goods, no adapter is set and the list stays empty.
                    if (order.getGoodList() != null) {
                        lv_good.setAdapter(new OrderListGoodAdapter(this, order.getGoodList()));
                    }
                    // Tonnage and amount are read from the order reply, not summed from the goods
                    // list.
                    tv_number.setText("共" + NumberUtils.format2(order.getNumber()) + "吨");
                    tv_amount.setText("合计：￥" + NumberUtils.format2(order.getAmount()));
                } else {
                    // On failure, the returned text itself is the message shown.
                    showToast(returnStr);
                }
                break;
        }
    }
}

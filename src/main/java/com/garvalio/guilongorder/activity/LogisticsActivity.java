/*
 * Shows the delivery time, status and goods of one order. initData posts the order id from the
 * launching intent's "id" extra and shows a progress dialog. httpCallBack hides the dialog, then
 * either parses the reply into an Order and fills the views, or shows the returned text as a
 * toast. getStatusText is static, so the order detail screen and the team member list use the same
 * status wording.
 */
package com.garvalio.guilongorder.activity;

import android.widget.TextView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.view.NoScrollListView;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.OrderListGoodAdapter;
import com.garvalio.guilongorder.bean.Order;

import java.util.HashMap;
import java.util.Map;

/**
 * 物流信息
 */
public class LogisticsActivity extends BaseActivity {

    private static final int REQUEST_ID_ORDER_DETAIL = 1;

    private TextView tv_time;
    private TextView tv_status;
    private NoScrollListView lv_good;

    @Override
    protected void initView() {
        // The layout must be set before super.initView looks up the title bar.
        setContentView(R.layout.activity_logistics);
        super.initView();
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_status = (TextView) findViewById(R.id.tv_status);
        lv_good = (NoScrollListView) findViewById(R.id.lv_good);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("物流信息");
        baseTitle.setLeftText("");
        Map<String, String> params = new HashMap<>();
        params.put("did", getIntent().getStringExtra("id"));
        post(REQUEST_ID_ORDER_DETAIL, "http://203.0.113.10:8888/index.php/Api/Myorder/getOrderDetail", params);
        // Cancelable, so the user can dismiss the dialog without waiting for the reply.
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
                    tv_time.setText("送货时间：" + order.getSendTime());
                    tv_status.setText(getStatusText(order));
                    // When the reply has no goods, no adapter is set and the list stays empty.
                    if (order.getGoodList() != null) {
                        lv_good.setAdapter(new OrderListGoodAdapter(this, order.getGoodList()));
                    }
                } else {
                    // On failure, the returned text itself is the message shown.
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * 订单状态，与订单列表相同：后面的状态覆盖前面的，未下单时为空
     */
    public static String getStatusText(Order order) {
        if (!"1".equals(order.getStatus())) {
            return "";
        }
        // Later flags overwrite earlier ones. Example: status "1", isConfirm "1", isAllot "1",
        // isSend "0" gives 已分配, because allotment is checked after confirmation. With isConfirm
        // "2" and no later flag set, the result is 已拒绝.
        String text = "已下单";
        if ("1".equals(order.getIsConfirm())) {
            text = "已确认";
        } else if ("2".equals(order.getIsConfirm())) {
            text = "已拒绝";
        }
        if ("1".equals(order.getIsAllot())) {
            text = "已分配";
        }
        if ("1".equals(order.getIsSend())) {
            text = "已发货";
        }
        return text;
    }
}

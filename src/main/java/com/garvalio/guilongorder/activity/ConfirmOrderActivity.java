/*
 * Lets the user review an order for one customer and submit it. The Customer passed in the "item"
 * extra supplies its goods, which are split into regular goods and gifts for two lists, and its
 * shipping addresses. The totals are summed once over all the goods. The address shown comes from
 * mAddress, which falls back to the first known address, or to a server fetch when the customer
 * has none. The user can pick another address through ChooseAddressActivity. placeOrder sends
 * goods and gifts together with the totals and the address id, and on success returns RESULT_OK to
 * the caller and closes.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.NumberUtils;
import com.garvalio.baseframe.view.NoScrollListView;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.ConfirmOrderAdapter;
import com.garvalio.guilongorder.adapter.ConfirmOrderGiftAdapter;
import com.garvalio.guilongorder.bean.Customer;
import com.garvalio.guilongorder.bean.Good;
import com.garvalio.guilongorder.bean.Shipping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {

    private static final int REQUEST_ID_CUSTOMER_ADDRESS = 4;//网络请求id
    private static final int REQUEST_ID_CONFIRM_ORDER = 5;//网络请求id

    private static final int REQUEST_CODE_CHOOSE_ADDRESS = 1;  //请求码

    private LinearLayout ll_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;

    private NoScrollListView lv_content;
    private NoScrollListView lv_gift;

    private TextView tv_total;
    private Button btn_commit;

    private ConfirmOrderAdapter mGoodAdapter;
    private List<Good> mGoodList;
    private ConfirmOrderGiftAdapter mGiftAdapter;
    private List<Good> mGiftList;
    private List<Shipping> mAddrList;
    /**
     * Address the order ships to. It stays null until one is taken from the list, fetched from the
     * server, or chosen by the user.
     */
    private Shipping mAddress;

    private Customer mCustomer;
    /**
     * Sums of item totals and of item numbers across goods and gifts. Both start at 0 and are
     * filled once in initData.
     */
    private float total;
    private float totalTun;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_confirm_order);
        super.initView();

        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);

        lv_content = (NoScrollListView) findViewById(R.id.lv_content);
        lv_gift = (NoScrollListView) findViewById(R.id.lv_gift);

        tv_total = (TextView) findViewById(R.id.tv_total);
        btn_commit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("确认下单");
        baseTitle.setLeftText("");

        mCustomer = (Customer) getIntent().getSerializableExtra("item");
        // Without a customer there is nothing to show or order, so the activity closes and returns
        // before any field below is used.
        if (mCustomer == null) {
            finish();
            return;
        }

        mAddrList = mCustomer.getShipping();
        if (mAddrList == null) {
            mAddrList = new ArrayList<>();
        }
        // Needs only mCustomer and mAddrList. When there is no address, it starts the server
        // fetch.
        showAddress();

        mGoodList = new ArrayList<>();
        mGiftList = new ArrayList<>();
        List<Good> tempList = mCustomer.getGoods();
        for (int i = 0; i < tempList.size(); i++) {
            Good item = tempList.get(i);
            // Gifts and regular goods go to separate adapters, but both stay in tempList for the
            // totals below.
            if (item.isGift()) {
                mGiftList.add(item);
            } else {
                mGoodList.add(item);
            }
        }
        mGoodAdapter = new ConfirmOrderAdapter(this, mGoodList);
        mGoodAdapter.setCompanyName(mCustomer.getName());
        lv_content.setAdapter(mGoodAdapter);
        mGiftAdapter = new ConfirmOrderGiftAdapter(this, mGiftList);
        lv_gift.setAdapter(mGiftAdapter);

        //计算总价
        for (int i = 0; i < tempList.size(); i++) {
            Good item = tempList.get(i);
            // Gifts are counted too. For example, items with totals 12.5 and 7.5 and numbers 2 and
            // 3 give total 20.0 and totalTun 5.0.
            total += item.getTotal();
            totalTun += item.getNumber();
        }
        tv_total.setText("￥" + NumberUtils.format2(total));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_address.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_address:
                Intent intent = new Intent(this, ChooseAddressActivity.class);
                // The whole address list is passed, including any addresses fetched from the
                // server, so the chooser works from what this screen holds.
                intent.putExtra("item", (Serializable) mAddrList);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);
                break;
            case R.id.btn_commit:
                placeOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_ADDRESS && resultCode == RESULT_OK && data != null) {
            // A returned address replaces the current one. If the extra is missing, mAddress
            // becomes null and showAddress falls back to the first list entry.
            mAddress = (Shipping) data.getSerializableExtra("item");
            showAddress();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        cancelProgressDialog();
        super.httpCallBack(requestId, responseCode, returnStr);

        switch (requestId) {
            case REQUEST_ID_CUSTOMER_ADDRESS:
                if (responseCode == HttpManager.SUCCESS) {
                    // The server result replaces the list rather than being added to it.
                    mAddrList.clear();
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        Shipping item = new Shipping(JSONTools.getJSONObject(data, i));
                        mAddrList.add(item);
                    }
                    //服务器也没有地址时不再重新获取
                    if (mAddrList.size() > 0) {
                        // With addresses present, showAddress takes the first one and fills the
                        // three address views.
                        showAddress();
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_CONFIRM_ORDER:
                if (responseCode == HttpManager.SUCCESS) {
                    showToast(returnStr);
                    // RESULT_OK tells the activity that started this one that an order was
                    // created.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * 客户收货地址
     */
    private void getCustomerAddress(String customerId) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", customerId);
        post(REQUEST_ID_CUSTOMER_ADDRESS, "http://203.0.113.10:8888/index.php/Api/Customer/getCustomerAddress", map);
        showProgressDialog("正在获取收货地址，请稍后...", true);
    }

    private void showAddress() {
        if (mAddress == null) {
            // An empty list triggers a fetch. The callback calls back here once addresses arrive,
            // and stops if the server has none.
            if (mAddrList == null || mAddrList.size() <= 0) {
                //没有地址时从服务器获取
                getCustomerAddress(mCustomer.getId());
                return;
            }
            mAddress = mAddrList.get(0);
        }
        tv_name.setText("收货人：" + mAddress.getName());
        tv_phone.setText(mAddress.getPhone());
        // The region and detail parts are joined with no separator between them.
        tv_address.setText("地址：" + mAddress.getAddress() + mAddress.getAddressDetail());
    }

    /**
     * 下单
     */
    private void placeOrder() {
        // Goods go first and gifts after them, all in one JSON array sent as productJosn.
        List<JSONObject> goodJsonList = new ArrayList<>();
        for (int i = 0; i < mGoodList.size(); i++) {
            Good item = mGoodList.get(i);
            goodJsonList.add(item.toJson());
        }
        for (int i = 0; i < mGiftList.size(); i++) {
            Good item = mGiftList.get(i);
            goodJsonList.add(item.toJson());
        }
        // Both checks run before any request, so nothing is sent for an empty order or a missing
        // address.
        if (goodJsonList.size() < 1) {
            showToast("订单中没有商品");
            return;
        }
        if (mAddress == null) {
            showToast("请选择收货地址");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("cid", mCustomer.getId());
        // Totals are sent through NumberUtils.format2, the same formatting used for the on-screen
        // total.
        map.put("dtotalNumber", NumberUtils.format2(totalTun));
        map.put("dtotalMoney", NumberUtils.format2(total));
        map.put("aid", mAddress.getId());
        map.put("productJosn", JSONTools.objectToArray(goodJsonList).toString());
        post(REQUEST_ID_CONFIRM_ORDER, "http://203.0.113.10:8888/index.php/Api/Myorder/addOrder", map);
        showProgressDialog("正在创建订单，请稍后...", false);
    }
}

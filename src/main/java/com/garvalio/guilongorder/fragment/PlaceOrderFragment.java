/*
 * Builds an order for one customer. The user picks a customer through ChooseCustomerActivity, and
 * the customer's goods and shipping addresses are then requested; goods are split into regular and
 * gift lists and rendered one row per item. On next, the quantity typed into each row is read back
 * by matching row index to list index. Goods with a quantity above zero and the address list are
 * stored on the customer, and ConfirmOrderActivity is launched with it. A successful confirmation
 * clears the customer, both goods lists, the addresses and the gift section so a new order can
 * start.
 */
package com.garvalio.guilongorder.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.activity.ChooseCustomerActivity;
import com.garvalio.guilongorder.activity.ConfirmOrderActivity;
import com.garvalio.guilongorder.bean.Customer;
import com.garvalio.guilongorder.bean.Good;
import com.garvalio.guilongorder.bean.Shipping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 下单
 */
public class PlaceOrderFragment extends BaseFragment {

    private TextView tv_select; //选择客户
    private TextView tv_gift;   //点击赠送
    private Button btn_commit;  //点击下一步
    private LinearLayout ll_content; //点击商品内容布局
    private LinearLayout ll_gift;

    /**
     * Holds only goods whose isGift() is false; entry i is shown by child i of ll_content, an
     * alignment next() depends on.
     */
    private List<Good> mList; //选择的公司所有商品
    private List<Good> mGiftList; //赠品
    /**
     * Shipping addresses from the last address response, handed to the customer unchanged in
     * next().
     */
    private List<Shipping> mAddrList;
    private Customer mCustomer; //选择的客户

    /**
     * Request codes tell activity results apart; the REQUEST_ID values instead tag network calls
     * for httpCallBack.
     */
    private static final int REQUEST_CODE_CHOOSE_CUSTOMER = 1;
    private static final int REQUEST_CODE_CONFIRM_ORDER = 2;

    private static final int REQUEST_ID_CUSTOMER_GOODS = 3;
    private static final int REQUEST_ID_CUSTOMER_ADDRESS = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_place_order, null);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_gift = (TextView) view.findViewById(R.id.tv_gift);
        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);
    }

    @Override
    protected void initData() {
        super.initData();
        mBaseTitle.setTitle("下单");
        mList = new ArrayList<>();
        mGiftList = new ArrayList<>();
        mAddrList = new ArrayList<>();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tv_select.setOnClickListener(this);
        tv_gift.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_select: { //选择客户
                Intent intent = new Intent(context, ChooseCustomerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_CUSTOMER);
            }
            break;
            case R.id.tv_gift: { //点击赠送
                // The selected state of tv_gift doubles as the gift section's visibility flag, so
                // each tap flips both together.
                tv_gift.setSelected(!tv_gift.isSelected());
                ll_gift.setVisibility(tv_gift.isSelected() ? View.VISIBLE : View.GONE);
            }
            break;
            case R.id.btn_commit: { //点击下一步
                next();
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Goods and addresses are fetched as two separate requests; only the goods request
            // shows a progress dialog.
            if (REQUEST_CODE_CHOOSE_CUSTOMER == requestCode && resultCode == Activity.RESULT_OK && data != null) { //选择客户
                mCustomer = (Customer) data.getSerializableExtra("item");
                if (mCustomer != null) {
                    tv_select.setText(mCustomer.getName());
                    getCustomerGoods(mCustomer.getId());
                    getCustomerAddress(mCustomer.getId());
                }
            } else if (REQUEST_CODE_CONFIRM_ORDER == requestCode && resultCode == Activity.RESULT_OK) {
                // Reached after the order was confirmed: everything is reset for the next order.
                tv_select.setText("请选择客户");
                mCustomer = null;
                mList.clear();
                mGiftList.clear();
                updateView();
                // Calling onClick on the selected toggle flips it off and hides ll_gift, reusing
                // the tap logic.
                if (tv_gift.isSelected()) {
                    onClick(tv_gift);
                }
                mAddrList.clear();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        // Runs for both response ids, including the address reply, which showed no dialog of its
        // own.
        cancelProgressDialog();
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_ID_CUSTOMER_GOODS:
                if (responseCode == HttpManager.SUCCESS) {
                    // Both lists are cleared before refilling, so picking another customer
                    // replaces the goods rather than adding to them. Example: 5 items with 2 gifts
                    // give 3 rows in ll_content and 2 in ll_gift.
                    mList.clear();
                    mGiftList.clear();
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        Good item = new Good(JSONTools.getJSONObject(data, i));
                        if (item.isGift()) {
                            mGiftList.add(item);
                        } else {
                            mList.add(item);
                        }
                    }
                    updateView();
                    // By this point the lists and views have already been emptied; the toast only
                    // tells the user that nothing came back.
                    if (data.length() < 1) {
                        showToast("没有查询到数据");
                    }
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_CUSTOMER_ADDRESS:
                if (responseCode == HttpManager.SUCCESS) {
                    // Replaces the previous customer's addresses.
                    mAddrList.clear();
                    JSONArray data = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < data.length(); i++) {
                        Shipping item = new Shipping(JSONTools.getJSONObject(data, i));
                        mAddrList.add(item);
                    }
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * Rebuilds both layouts from scratch, one inflated row per list entry in list order. A null
     * entry still gets a row with its default text, which keeps child indexes aligned with the
     * lists. Row text joins name, brand, code and spec with spaces.
     */
    private void updateView() {
        ll_content.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            View view = View.inflate(context, R.layout.item_place_order_good, null);
            TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            Good item = mList.get(i);
            if (item != null) {
                tv_spec.setText(item.getName() + " " + item.getBrand() + " " + item.getCode() + " " + item.getSpec());
            }
            ll_content.addView(view);
        }

        ll_gift.removeAllViews();
        for (int i = 0; i < mGiftList.size(); i++) {
            View view = View.inflate(context, R.layout.item_place_order_good, null);
            TextView tv_spec = (TextView) view.findViewById(R.id.tv_spec);
            Good item = mGiftList.get(i);
            if (item != null) {
                tv_spec.setText(item.getName() + " " + item.getBrand() + " " + item.getCode() + " " + item.getSpec());
            }
            ll_gift.addView(view);
        }
    }

    private void getCustomerGoods(String customerId) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", customerId);
        post(REQUEST_ID_CUSTOMER_GOODS, "http://203.0.113.10:8888/index.php/Api/Customer/selectProductList", params);
        showProgressDialog("", true);
    }

    private void getCustomerAddress(String customerId) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", customerId);
        post(REQUEST_ID_CUSTOMER_ADDRESS, "http://203.0.113.10:8888/index.php/Api/Customer/getCustomerAddress", params);
    }

    private void next() {

        // Reads each row's quantity by index; the count guard skips list entries that have no
        // matching row.
        int count = ll_content.getChildCount();
        for (int i = 0; i < mList.size(); i++) {
            if (count > i) {
                View view = ll_content.getChildAt(i);
                if (view != null) {
                    EditText et_number = (EditText) view.findViewById(R.id.et_number);
                    if (et_number != null) {
                        String num = et_number.getText().toString().trim();
                        // Example: "2.5" stores 2.5, and a blank stores 0.0, which drops the item
                        // below. "abc" shows a toast and stops before any screen is opened, though
                        // quantities already parsed for earlier rows stay set.
                        if (StringUtils.isNotEmpty(num)) {
                            try {
                                mList.get(i).setNumber(Double.parseDouble(num));
                            } catch (NumberFormatException e) {
                                showToast("请输入正确的数量");
                                return;
                            }
                        } else {
                            mList.get(i).setNumber(0.0);
                        }
                    }
                }
            }
        }

        // Same reading for gift rows, against ll_gift and mGiftList.
        int giftCount = ll_gift.getChildCount();
        for (int i = 0; i < mGiftList.size(); i++) {
            if (giftCount > i) {
                View view = ll_gift.getChildAt(i);
                if (view != null) {
                    EditText et_number = (EditText) view.findViewById(R.id.et_number);
                    if (et_number != null) {
                        String num = et_number.getText().toString().trim();
                        if (StringUtils.isNotEmpty(num)) {
                            try {
                                mGiftList.get(i).setNumber(Double.parseDouble(num));
                            } catch (NumberFormatException e) {
                                showToast("请输入正确的数量");
                                return;
                            }
                        } else {
                            mGiftList.get(i).setNumber(0.0);
                        }
                    }
                }
            }
        }

        // Regular goods come first, then gifts. Only positive quantities are kept, so a typed
        // negative number is left out like a blank one.
        List<Good> selectedGoods = new ArrayList<Good>();

        for (int i = 0; i < mList.size(); i++) {
            Good item = mList.get(i);
            if (item.getNumber() > 0) {
                selectedGoods.add(item);
            }
        }

        for (int i = 0; i < mGiftList.size(); i++) {
            Good item = mGiftList.get(i);
            if (item.getNumber() > 0) {
                selectedGoods.add(item);
            }
        }

        // With no customer chosen, next does nothing further; the quantities set above remain on
        // the goods.
        if (mCustomer != null) {
            mCustomer.setGoods(selectedGoods);
            mCustomer.setShipping(mAddrList);
            Intent intent = new Intent(context, ConfirmOrderActivity.class);
            intent.putExtra("item", mCustomer);
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_ORDER);
        }

    }
}

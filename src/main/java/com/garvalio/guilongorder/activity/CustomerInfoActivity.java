/*
 * Shows one customer's details and shipping addresses, loaded from the server by the id in the
 * "id" extra. getCustomerInfo posts the request. httpCallBack builds mCustomer from the response,
 * fills the name, phone and address and the optional manager and sales rows, and rebuilds the
 * address list from its "addressList" array. Tapping an address opens ChangeAddressActivity to
 * edit it, and the add row opens it to create one; either result triggers a full reload. Tapping
 * the phone text starts the dialer, and tapping the address text opens a map at the customer's
 * coordinates.
 */
package com.garvalio.guilongorder.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.baseframe.view.NoScrollListView;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.ChooseAddressAdapter;
import com.garvalio.guilongorder.bean.Customer;
import com.garvalio.guilongorder.bean.Shipping;
import com.garvalio.guilongorder.tool.AMapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerInfoActivity extends BaseActivity {

    private static final int REQUEST_ID_CUSTOMER_DETAIL = 4;//网络请求id

    private static final int REQUEST_CODE_CHANGE_ADDRESS = 5;  //请求码
    private static final int REQUEST_CODE_ADD_ADDRESS = 6;  //请求码

    private TextView tv_name;
    private TextView tv_tel;
    private TextView tv_address;
    private NoScrollListView lv_content;
    private LinearLayout ll_add;
    private ChooseAddressAdapter mAdapter;

    private LinearLayout ll_manager;
    private LinearLayout ll_sale;
    private TextView tv_manager;
    private TextView tv_sale;

    private List<Shipping> mList;
    /**
     * Set only by a successful detail response. The add and map clicks check it for null before
     * using it.
     */
    private Customer mCustomer;
    /**
     * Kept so the activity results can reload the same customer.
     */
    private String customerId;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_customer_info);
        super.initView();

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        lv_content = (NoScrollListView) findViewById(R.id.lv_content);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);

        ll_manager = (LinearLayout) findViewById(R.id.ll_manager);
        ll_sale = (LinearLayout) findViewById(R.id.ll_sale);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("客户信息");
        baseTitle.setLeftText("");

        customerId = getIntent().getStringExtra("id");
        if (StringUtils.isEmpty(customerId)) {
            finish();
        }

        // setFlags replaces all of the paint's flags with underline alone, so anti-aliasing has to
        // be turned back on in the next line.
        tv_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_tel.getPaint().setAntiAlias(true);//抗锯齿

        mList = new ArrayList<>();
        mAdapter = new ChooseAddressAdapter(this, mList);
        lv_content.setAdapter(mAdapter);

        // The address list starts empty and is filled when this request returns.
        getCustomerInfo(customerId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_add.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The address list has no leading row, so position indexes mList directly.
                // mCustomer is set here because the list is only filled by the same response that
                // sets it.
                if (mList.size() > position) {
                    Shipping item = mList.get(position);
                    if (item == null) {
                        return;
                    }
                    Intent intent = new Intent(CustomerInfoActivity.this, ChangeAddressActivity.class);
                    intent.putExtra("item", item);
                    intent.putExtra("id", mCustomer.getId());
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_ADDRESS);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_address:
                if (mCustomer != null) {
                    // Longitude is passed before latitude, followed by the address text.
                    AMapManager.openTrirdMap(this, mCustomer.getLongitude(), mCustomer.getLatitude(), mCustomer.getAddress());
                }
                break;
            case R.id.tv_tel:
                //调用系统的拨号服务实现电话拨打功能
                String tel = tv_tel.getText().toString().trim();
                // The dialer opens only when there is a number and CALL_PHONE permission has been
                // granted; otherwise the tap does nothing.
                if (StringUtils.isNotEmpty(tel) && ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(telIntent);
                }
                break;
            case R.id.ll_add:
                if (mCustomer != null) {
                    Intent intent = new Intent(this, ChangeAddressActivity.class);
                    intent.putExtra("id", mCustomer.getId());
                    // Only the customer id is passed here, while the list tap also passes the
                    // tapped address under "item".
                    startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both results are handled the same way. When an address comes back, the whole detail is
        // reloaded instead of patching mList, so the list matches the server.
        if (requestCode == REQUEST_CODE_CHANGE_ADDRESS && resultCode == RESULT_OK && data != null) {
            Shipping item = (Shipping) data.getSerializableExtra("item");
            if (item != null) {
                getCustomerInfo(customerId);
            }
        } else if (requestCode == REQUEST_CODE_ADD_ADDRESS && resultCode == RESULT_OK && data != null) {
            Shipping item = (Shipping) data.getSerializableExtra("item");
            if (item != null) {
                getCustomerInfo(customerId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        cancelProgressDialog();
        super.httpCallBack(requestId, responseCode, returnStr);

        switch (requestId) {
            case REQUEST_ID_CUSTOMER_DETAIL:
                if (responseCode == HttpManager.SUCCESS) {
                    // Clearing before parsing makes a reload replace the addresses rather than
                    // duplicate them.
                    mList.clear();
                    JSONObject data = JSONTools.parseJSON(returnStr);
                    mCustomer = new Customer(data);
                    updateInfo(mCustomer);
                    // The addresses come from the same JSON object that the Customer is built
                    // from.
                    JSONArray addressArray = JSONTools.getJSONArray(data, "addressList");
                    for (int i = 0; i < addressArray.length(); i++) {
                        Shipping item = new Shipping(JSONTools.getJSONObject(addressArray, i));
                        mList.add(item);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    /**
     * 获取客户详情
     */
    private void getCustomerInfo(String customerId) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", customerId);
        post(REQUEST_ID_CUSTOMER_DETAIL, "http://203.0.113.10:8888/index.php/Api/Customer/getCustomerDetail", map);
        showProgressDialog("", true);
    }

    /**
     * Null is ignored and the views keep what they show. The manager and sales rows are shown only
     * when the matching name is non-empty and hidden otherwise, so a reload that loses a name also
     * hides its row.
     */
    private void updateInfo(Customer item) {
        if (item != null) {
            tv_name.setText(item.getName());
            tv_tel.setText(item.getTel());
            tv_address.setText(item.getAddress());
            if (StringUtils.isNotEmpty(item.getManagerName())) {
                ll_manager.setVisibility(View.VISIBLE);
                tv_manager.setText(item.getManagerName());
            } else {
                ll_manager.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(item.getSaleName())) {
                ll_sale.setVisibility(View.VISIBLE);
                tv_sale.setText(item.getSaleName());
            } else {
                ll_sale.setVisibility(View.GONE);
            }
        }
    }
}

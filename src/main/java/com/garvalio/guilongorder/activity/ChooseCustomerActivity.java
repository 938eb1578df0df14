/*
 * Loads the customer list from the server once when the screen opens and returns the tapped
 * Customer to the caller as the "item" result. initData sets up an empty list and its adapter and
 * starts getCustomers. httpCallBack then parses the reply's JSON array into Customer objects,
 * appends them to mList and refreshes the adapter. The list view has pull-to-refresh disabled, so
 * no reload is triggered from the list.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.CustomerAdapter;
import com.garvalio.guilongorder.bean.Customer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseCustomerActivity extends BaseActivity {
    private static final int REQUEST_ID_CUSTOMER=1;

    private PullToRefreshListView lv_customer;

    private CustomerAdapter mAdapter;
    private List<Customer>mList;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_customer);
        super.initView();
        lv_customer= (PullToRefreshListView) findViewById(R.id.lv_customer);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("选择客户");
        baseTitle.setLeftText("");
        mList=new ArrayList<>();
        mAdapter=new CustomerAdapter(this,mList);
        // DISABLED turns off both pull-down refresh and pull-up loading, so the customer data is
        // fetched only once.
        lv_customer.setMode(PullToRefreshBase.Mode.DISABLED);
        lv_customer.setAdapter(mAdapter);
        getCustomers();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                if(mList.size()>position-1){
                    // Indices are shifted by one because of the header: tapping position 3 selects
                    // mList index 2.
                    Customer c=mList.get(position-1);
                    if(c!=null){
                        Intent intent=new Intent();
                        intent.putExtra("item",c);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void httpCallBack(int requestCode, int returnCode, String returnValue) {
        cancelProgressDialog();
        super.httpCallBack(requestCode, returnCode, returnValue);
        switch (requestCode) {
            case REQUEST_ID_CUSTOMER:
                if (returnCode == HttpManager.SUCCESS) {
                    JSONArray array = JSONTools.parseArray(returnValue);
                    // Each array element becomes a Customer built from its JSONObject and is
                    // appended. mList is not cleared first, because getCustomers is called only
                    // from initData.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = JSONTools.getJSONObject(array, i);
                        Customer item = new Customer(obj);
                        mList.add(item);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On failure, the returned text is shown as the error message.
                    showToast(returnValue);
                }
                break;
        }
    }

    private void getCustomers(){
        // null parameters mean the request carries no form fields; the progress dialog is closed
        // in httpCallBack.
        post(REQUEST_ID_CUSTOMER, "http://203.0.113.10:8888/index.php/Api/Customer/selectCustomerList",null);
        showProgressDialog("", true);
    }
}

/*
 * Shows a pull-to-refresh list of orders, loaded page by page from a server and filtered by the
 * value given through setType. initData builds the list and adapter and loads page 1. Pull-down
 * reloads from page 1 and pull-up fetches the next page. httpCallBack merges each page into the
 * shared list and advances the page counter. Row clicks are told apart by the clicked view's tag:
 * one deletes an order and then reloads from page 1, the others open the logistics or detail
 * screen for that order's id.
 */
package com.garvalio.guilongorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.activity.LogisticsActivity;
import com.garvalio.guilongorder.activity.MemberDetailActivity;
import com.garvalio.guilongorder.adapter.OrderListAdapter;
import com.garvalio.guilongorder.bean.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 全部订单
 */
public class OrderAllFragment extends BaseFragment {

    private PullToRefreshRecyclerView rv_order;
    private OrderListAdapter mAdapter;
    private List<Order> mList;
    /**
     * Next page to request; set to 1 before a fresh load and incremented after every successful
     * list response.
     */
    private int page;
    /**
     * Read at each list request, so a later setType takes effect on the next load; 0 if never set.
     */
    private int type;

    /**
     * Request ids match each response in httpCallBack to the call that made it.
     */
    private static final int REQUEST_ID_ORDER = 3;
    private static final int REQUEST_ID_ORDER_DELETE = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_all, container, false);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        rv_order = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_order);
    }

    @Override
    protected void initData() {
        super.initData();
        rv_order.setLayoutManager(new LinearLayoutManager(context));
        mList = new ArrayList<>();
        mAdapter = new OrderListAdapter(context, mList);
        rv_order.setAdapter(mAdapter);
        page = 1;
        getData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Uses mAdapter, so initData must already have run. Every branch reads the order id from
        // the R.id.order_item tag; a missing tag becomes the string "null" through String.valueOf.
        mAdapter.setOnViewClickListener(new OrderListAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                String tag = String.valueOf(view.getTag());
                if ("delete".equals(tag)) { //删除
                    String orderId = String.valueOf(view.getTag(R.id.order_item));
                    delete(orderId);
                } else if ("logistics".equals(tag)) { //物流
                    String orderId = String.valueOf(view.getTag(R.id.order_item));
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                } else if ("item".equals(tag)) { //点击
                    String orderId = String.valueOf(view.getTag(R.id.order_item));
                    Intent intent = new Intent(context, MemberDetailActivity.class);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                }
            }
        });
        // Pull-down restarts from page 1, so its response clears the list. Pull-up keeps the page
        // the previous response left and appends the next page.
        rv_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getData();
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(type));
        post(REQUEST_ID_ORDER, "http://203.0.113.10:8888/index.php/Api/Myorder/myOrder", params);
    }

    private void delete(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("did", orderId);
        post(REQUEST_ID_ORDER_DELETE, "http://203.0.113.10:8888/index.php/Api/Myorder/delMyorder", params);
        showProgressDialog("", true);
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        // Runs for every response, successful or not, dismissing any progress dialog and stopping
        // the pull-to-refresh indicator.
        cancelProgressDialog();
        rv_order.onRefreshComplete();
        super.httpCallBack(requestId, responseCode, returnStr);
        switch (requestId) {
            case REQUEST_ID_ORDER:
                if (responseCode == HttpManager.SUCCESS) {
                    // Only a page-1 result replaces the list; later pages append. Example: page 1
                    // returns 10 orders and page becomes 2, so a pull-up adds page 2's orders
                    // below them.
                    if (page == 1) {
                        mList.clear();
                    }
                    JSONArray array = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < array.length(); i++) {
                        mList.add(new Order(JSONTools.getJSONObject(array, i)));
                    }
                    mAdapter.notifyDataSetChanged();

                    // An empty page switches to pull-down only, so no more pages can be pulled up
                    // until a refresh that returns items restores both directions.
                    if (array.length() < 1) {
                        rv_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        rv_order.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    // The counter advances even after an empty page; pull-down resets it.
                    page++;
                } else {
                    showToast(returnStr);
                }
                break;
            case REQUEST_ID_ORDER_DELETE:
                showToast(returnStr);
                // A successful delete reloads from page 1, which clears and refills the list when
                // the response arrives.
                if (responseCode == HttpManager.SUCCESS) {
                    page = 1;
                    getData();
                }
                break;
        }
    }
}

/*
 * Shows one member's orders page by page, filtered by the id, startTime and endTime passed from
 * TeamActivity. getData posts the current page; httpCallBack clears the list only for page 1,
 * appends the rows and advances page. Pull-down resets page to 1 and pull-up requests the next
 * page. Whether the response was empty decides if pull-up stays enabled.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.TeamMemberAdapter;
import com.garvalio.guilongorder.bean.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 业务员订单
 */
public class TeamMemberActivity extends BaseActivity {

    /**
     * httpCallBack uses this id to route the order-list response.
     */
    private static final int REQUEST_ID_TEAM_MEMBER = 5;

    private PullToRefreshListView lv_content;

    /**
     * Next page number to request. At 1 the response replaces the list; it is incremented after
     * every successful response, even an empty one.
     */
    private int page;

    private List<Order> mList;
    private TeamMemberAdapter mAdapter;

    /**
     * The member id is sent as mid; startTime and endTime are seconds strings passed through
     * unchanged.
     */
    private String id;
    private String startTime;
    private String endTime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_team_member);
        super.initView();
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("业务员订单");
        baseTitle.setLeftText("");
        id = getIntent().getStringExtra("id");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        if (StringUtils.isEmpty(id))
            finish();
        mList = new ArrayList<>();
        mAdapter = new TeamMemberAdapter(this, mList);
        lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_content.setAdapter(mAdapter);

        // The first load starts at page 1, so the callback clears the empty list before filling
        // it.
        page = 1;
        getData();
        showProgressDialog("", true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are treated as one higher than mList indexes, as in TeamActivity.
                if (mList.size() > position - 1) {
                    Order order = mList.get(position - 1);
                    Intent intent = new Intent(TeamMemberActivity.this, MemberDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    startActivity(intent);
                }
            }
        });
        lv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 1 makes the callback clear the old rows before adding the
                // fresh ones.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Needs no increment here, because the last successful response already advanced
                // page.
                getData();
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("page", String.valueOf(page));
        map.put("mid", id);
        post(REQUEST_ID_TEAM_MEMBER, "http://203.0.113.10:8888/index.php/Api/Team/myOrderByMid", map);
    }

    @Override
    public void httpCallBack(int requestId, int resultCode, String resultStr) {
        cancelProgressDialog();
        lv_content.onRefreshComplete();
        super.httpCallBack(requestId, resultCode, resultStr);
        switch (requestId) {
            case REQUEST_ID_TEAM_MEMBER:
                if (resultCode == HttpManager.SUCCESS) {
                    // Example: page 1 returns 20 rows, so the list holds 20 and page becomes 2. A
                    // pull-up that returns 0 rows keeps the 20 and page becomes 3.
                    if (page == 1) {
                        mList.clear();
                    }
                    JSONArray jsonArray = JSONTools.parseArray(resultStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mList.add(new Order(JSONTools.getJSONObject(jsonArray, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // An empty page turns off pull-up, so only a pull-down (page 1) can load more;
                    // any rows enable both directions.
                    if (jsonArray.length() < 1) {
                        lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The toast appears only when the whole list is empty, not when a later page
                    // adds nothing.
                    if (mList.size() < 1) {
                        showToast("没有更多数据");
                    }
                    page++;
                } else {
                    showToast(resultStr);
                }
                break;
        }
    }

}

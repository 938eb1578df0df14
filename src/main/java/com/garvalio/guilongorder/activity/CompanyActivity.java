/*
 * Shows a paged list of company notices fetched from the server, with pull-down to reload and
 * pull-up to append the next page. initData builds the list and adapter and requests page 1.
 * getData posts the current page number, and httpCallBack adds the returned notices and then
 * advances the page. The page field is shared by the refresh listener and the callback, so a
 * pull-down must reset it to 1 before requesting. Tapping a row opens CompanyDetailActivity with
 * the chosen notice.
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
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.NoticeAdapter;
import com.garvalio.guilongorder.bean.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CompanyActivity extends BaseActivity {

    private static final int REQUEST_ID_COMPANY_NOTICE = 3;//网络请求id

    private PullToRefreshListView lv_content;

    private List<Notice> mList;
    private NoticeAdapter mAdapter;

    /**
     * Next page to request, starting at 1 and incremented after each successful response.
     */
    private int page;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company);
        super.initView();

        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("公司公告");
        baseTitle.setLeftText("");

        mList = new ArrayList<>();
        mAdapter = new NoticeAdapter(this, mList);
        // Only pull-down is allowed at first; a non-empty page switches the mode to BOTH.
        lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_content.setAdapter(mAdapter);

        page = 1;
        getData();
        showProgressDialog("", true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //添加下拉刷新监听
        lv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the callback clear the old rows before adding the new ones.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of the data index, so position - 1 picks the notice,
                // and the size check keeps that index below the list length.
                if (mList.size() > (position - 1)) {
                    Intent intent = new Intent(CompanyActivity.this, CompanyDetailActivity.class);
                    intent.putExtra("item", mList.get(position - 1));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void httpCallBack(int requestId, int responseCode, String returnStr) {
        cancelProgressDialog();
        // Ends the pull animation whatever the outcome, since this callback answers both the first
        // load and pull refreshes.
        lv_content.onRefreshComplete();
        super.httpCallBack(requestId, responseCode, returnStr);

        switch (requestId) {
            case REQUEST_ID_COMPANY_NOTICE:
                if (responseCode == HttpManager.SUCCESS) {
                    // Page 1 means a fresh load or a pull-down, so old rows are dropped; later
                    // pages are appended. For example, after pages 1 and 2 load, page is 3 and the
                    // next pull-up asks for page 3.
                    if (page == 1) {
                        mList.clear();
                    }
                    JSONArray array = JSONTools.parseArray(returnStr);
                    for (int i = 0; i < array.length(); i++) {
                        mList.add(new Notice(JSONTools.getJSONObject(array, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                    // An empty page turns pull-up off, so only a pull-down, which restarts at page
                    // 1, can load again.
                    if (array.length() < 1) {
                        lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    page++;
                } else {
                    showToast(returnStr);
                }
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        post(REQUEST_ID_COMPANY_NOTICE, "http://203.0.113.10:8888/index.php/Api/Notices/getNoticesList", map);
    }
}

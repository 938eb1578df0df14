/*
 * Shows a two-level team list filtered by a date range. With code "1" it loads the top-level
 * teams; tapping a row reopens this activity with code "2" and that row's user id, which loads
 * that member's team. At level 2, tapping a row opens TeamMemberActivity with the seconds range
 * last sent. getTeamList stores that range in startTime and endTime before posting, and
 * httpCallBack replaces the rows with the response.
 */
package com.garvalio.guilongorder.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp.HttpManager;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshBase;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.timepicker.UIPickerView;
import com.garvalio.baseframe.utils.JSONTools;
import com.garvalio.baseframe.utils.StringUtils;
import com.garvalio.baseframe.utils.TimeUtils;
import com.garvalio.guilongorder.R;
import com.garvalio.guilongorder.adapter.TeamAdapter;
import com.garvalio.guilongorder.bean.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 团队列表
 */
public class TeamActivity extends BaseActivity {

    /**
     * httpCallBack uses this id to route the team-list response; TeamMemberActivity uses the same
     * value for its own request.
     */
    private static final int REQUEST_ID_TEAM = 5;

    private TextView tv_start_time;
    private TextView tv_end_time;
    private Button btn_filter;
    private PullToRefreshListView lv_content;

    /**
     * Level selector from the launching intent. "1" lists top-level teams and "2" lists the team
     * under userId; getTeamList sends no request for any other value.
     */
    private String code;
    private String userId;

    private List<Team> mList;
    private TeamAdapter mAdapter;

    /**
     * Seconds strings of the most recent request, set in getTeamList. A level-2 tap forwards
     * these, so the member's orders use the range last sent, not dates edited in the labels since
     * then.
     */
    private String startTime;
    private String endTime;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_team);
        super.initView();
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        btn_filter = (Button) findViewById(R.id.btn_filter);
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
    }

    @Override
    protected void initData() {
        super.initData();
        baseTitle.setTitle("团队管理");
        baseTitle.setLeftText("");

        code = getIntent().getStringExtra("code");
        if (StringUtils.isEmpty(code))
            finish();
        if ("2".equals(code)) {
            userId = getIntent().getStringExtra("id");
            if (StringUtils.isEmpty(userId))
                finish();
            // At level 2 the title is the team name, or the member's real name when the team name
            // is empty.
            String title = getIntent().getStringExtra("teamName");
            if (StringUtils.isEmpty(title))
                title = getIntent().getStringExtra("realName");
            baseTitle.setTitle(title);
        }

        // The labels hold yyyy-MM-dd strings; the range defaults come from the TimeUtils month
        // helpers and are parsed just below.
        tv_start_time.setText(TimeUtils.getMonthFirst());
        tv_end_time.setText(TimeUtils.getMonthLast());

        mList = new ArrayList<>();
        mAdapter = new TeamAdapter(this, mList);
        lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_content.setAdapter(mAdapter);

        // Starting the first day at 00:00:00 and ending the last at 23:59:59 makes both days
        // inclusive. Choosing the same day for both passes the check, since start is 86,399
        // seconds before end.
        long startLong = TimeUtils.getDateLong(tv_start_time.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        long endLong = TimeUtils.getDateLong(tv_end_time.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        if (startLong > endLong) {
            showToast("开始时间不能晚于结束时间");
        } else {
            getTeamList(startLong, endLong);
            // The dialog opens after the post; httpCallBack cancels it on success and failure
            // alike.
            showProgressDialog("", true);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        btn_filter.setOnClickListener(this);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats list positions as one higher than mList indexes, so position 1
                // selects mList.get(0).
                if (mList.size() > position - 1) {
                    Team team = mList.get(position - 1);
                    Intent intent = new Intent();
                    // A level-1 tap drills into the same screen at level 2 for the tapped user. A
                    // level-2 tap opens that user's orders with the startTime and endTime fields.
                    if ("1".equals(code)) {
                        intent.setClass(TeamActivity.this, TeamActivity.class);
                        intent.putExtra("code", "2");
                        intent.putExtra("teamName", team.getTeamName());
                        intent.putExtra("realName", team.getRealName());
                        intent.putExtra("id", team.getUserId());
                    } else if ("2".equals(code)) {
                        intent.setClass(TeamActivity.this, TeamMemberActivity.class);
                        intent.putExtra("id", team.getUserId());
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                    }
                    startActivity(intent);
                }
            }
        });
        lv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-reads the labels so a refresh uses the dates now shown. Unlike the filter
                // button, it makes no start-before-end check and shows no dialog; the pull
                // indicator is the feedback.
                long startLong = TimeUtils.getDateLong(tv_start_time.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                long endLong = TimeUtils.getDateLong(tv_end_time.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                getTeamList(startLong, endLong);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                showStartDialog();
                break;
            case R.id.tv_end_time:
                showEndDialog();
                break;
            case R.id.btn_filter:
                // Picking dates only changes the labels; this button sends the request, after the
                // same range check as initData.
                long startLong = TimeUtils.getDateLong(tv_start_time.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
                long endLong = TimeUtils.getDateLong(tv_end_time.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
                if (startLong > endLong) {
                    showToast("开始时间不能晚于结束时间");
                } else {
                    getTeamList(startLong, endLong);
                    showProgressDialog("", true);
                }
                break;
        }
    }

    @Override
    public void httpCallBack(int requestId, int resultCode, String resultStr) {
        // Both the dialog and the pull indicator are ended first, so whichever way the request was
        // started is closed on any result.
        cancelProgressDialog();
        lv_content.onRefreshComplete();
        super.httpCallBack(requestId, resultCode, resultStr);
        switch (requestId) {
            case REQUEST_ID_TEAM:
                if (resultCode == HttpManager.SUCCESS) {
                    // Clearing before refilling makes each response replace the rows rather than
                    // append; an empty array leaves an empty list.
                    mList.clear();
                    JSONArray jsonArray = JSONTools.parseArray(resultStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        mList.add(new Team(JSONTools.getJSONObject(jsonArray, i)));
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On failure, resultStr is shown directly as the toast text.
                    showToast(resultStr);
                }
                break;
        }
    }

    private void getTeamList(long start, long end) {
        // Integer division turns milliseconds into whole seconds, for example 86,399,999 ms
        // becomes "86399".
        startTime = String.valueOf(start / 1000);
        endTime = String.valueOf(end / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);

        // Only level 2 adds mid, and each level posts to its own endpoint.
        if ("1".equals(code)) {
            post(REQUEST_ID_TEAM, "http://203.0.113.10:8888/index.php/Api/Team/getTeamList", map);
        } else if ("2".equals(code)) {
            map.put("mid", userId);
            post(REQUEST_ID_TEAM, "http://203.0.113.10:8888/index.php/Api/Team/getTeamList2", map);
        }
    }

    private void showStartDialog() {
        UIPickerView uiPickerView = new UIPickerView(this);
        uiPickerView.showPickerWithYMD(new UIPickerView.OnUIPickerViewDismissListener() {
            @Override
            public void onPickerDismiss(String[] array) {
                // A null array leaves the label unchanged. The three parts are joined with hyphens
                // to match the yyyy-MM-dd pattern that getDateLong parses.
                if (array != null) {
                    String result = String.format("%s-%s-%s", array[0], array[1], array[2]);
                    tv_start_time.setText(result);
                }
            }
        });
        uiPickerView.setTitleText("选择日期");
        uiPickerView.setTitleBgColor(R.color.colorPrimary);
        uiPickerView.setButtonBgColor(R.color.colorPrimary);
    }

    /**
     * Same as showStartDialog, but writes the end label.
     */
    private void showEndDialog() {
        UIPickerView uiPickerView = new UIPickerView(this);
        uiPickerView.showPickerWithYMD(new UIPickerView.OnUIPickerViewDismissListener() {
            @Override
            public void onPickerDismiss(String[] array) {
                if (array != null) {
                    String result = String.format("%s-%s-%s", array[0], array[1], array[2]);
                    tv_end_time.setText(result);
                }
            }
        });
        uiPickerView.setTitleText("选择日期");
        uiPickerView.setTitleBgColor(R.color.colorPrimary);
        uiPickerView.setButtonBgColor(R.color.colorPrimary);
    }

}

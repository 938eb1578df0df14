/*
 * Logs in as leader and walks from TeamActivity with code "1" down to one order. It checks that
 * the date range defaults to this month and that the filter refuses a start date picked on the
 * year wheel. Then tapping a team opens its members, tapping a member opens their orders, a pull
 * up loads one more, and tapping an order starts MemberDetailActivity with id "2". row() joins a
 * list item's visible texts into one space-separated string for comparison.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.login;
import static com.garvalio.TestSupport.orderServer;
import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.timepicker.WheelView;
import com.garvalio.baseframe.utils.TimeUtils;
import com.garvalio.guilongorder.activity.MemberDetailActivity;
import com.garvalio.guilongorder.activity.TeamActivity;
import com.garvalio.guilongorder.activity.TeamMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * This month's team heads with their sums, start after end refused, then a head's salespeople,
 * a salesperson's orders page by page, and an order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Test
    public void walksFromTheTeamToAnOrder() throws Exception {
        orderServer();
        login("leader");
        Activity team = Robolectric.buildActivity(TeamActivity.class, new Intent().putExtra("code", "1")).setup().get();
        assertEquals(TimeUtils.getMonthFirst(), text(team, R.id.tv_start_time));
        assertEquals(TimeUtils.getMonthLast(), text(team, R.id.tv_end_time));
        // list() waits for three entries and for at least three child views, so the rows read here
        // are laid out.
        ListView list = list(team, 3);
        assertEquals("华东一队 11 ￥18.67万", row(list, 1));
        assertEquals("华南二队 2 ￥1.80万", row(list, 2));

        team.findViewById(R.id.tv_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(com.garvalio.baseframe.R.id.wheel_view1);
        // The wheel index is computed from the current year, and the filter must then refuse the
        // range with the 开始时间不能晚于结束时间 toast.
        year.setSeletion(Integer.parseInt(TimeUtils.getDate("yyyy")) - 1999);
        picker.findViewById(com.garvalio.baseframe.R.id.positive).performClick();
        team.findViewById(R.id.btn_filter).performClick();
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());

        // follow builds whichever screen the tapped team launched and returns it already set up.
        Activity heads = follow(list, 1, team);
        assertEquals("华东一队", text(heads, com.garvalio.baseframe.R.id.tv_title));
        list = list(heads, 3);
        assertEquals("张伟 XS001 11 ￥18.67万", row(list, 1));

        Activity member = follow(list, 1, heads);
        PullToRefreshListView orders = member.findViewById(R.id.lv_content);
        // Eleven entries fill the first page; selecting index 10 brings the last one into view so
        // the drag counts as a pull up.
        list = list(member, 11);
        assertEquals("金鼎建材有限公司 已下单 共1.50吨 合计：￥6525.00", row(list, 1));
        list.setSelection(10);
        waitFor(() -> orders.getRefreshableView().getLastVisiblePosition() == 10);
        NoticeTest.drag(orders, 150, 10);
        // The pull up must add exactly one entry, from 11 to 12.
        waitFor(() -> orders.getRefreshableView().getCount() == 12);

        orders.getRefreshableView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(member).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
    }

    /**
     * Clicks the position, takes the started intent and builds TeamMemberActivity when that is the
     * target, otherwise TeamActivity, so a team screen can lead to a nested team screen.
     */
    private static Activity follow(ListView list, int position, Activity from) {
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = intent.getComponent().getClassName().endsWith("TeamMemberActivity")
                ? TeamMemberActivity.class : TeamActivity.class;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the adapter count equals count and at least min(count, 3) rows are laid out; for
     * an 11-entry page only 3 children are needed.
     */
    private static ListView list(Activity activity, int count) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_content)).getRefreshableView();
        waitFor(() -> list.getCount() == count && list.getChildCount() >= Math.min(count, 3));
        return list;
    }

    /**
     * Joins the visible texts of the listed ids in that order, with single spaces, skipping ids
     * that are absent or hidden. getChildAt takes a child index, so position matches the adapter
     * only while the list is scrolled to the top.
     */
    private static String row(ListView list, int position) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.tv_name, R.id.tv_code, R.id.tv_number, R.id.tv_amount, R.id.tv_company, R.id.tv_status, R.id.tv_total}) {
            TextView view = list.getChildAt(position).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                s.append(s.length() > 0 ? " " : "").append(view.getText());
            }
        }
        return s.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

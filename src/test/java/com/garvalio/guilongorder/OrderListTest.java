/*
 * Switches the main screen to its second tab and works the order RecyclerView. A pull up grows it
 * from 10 to 12 rows; each status label and the hidden buttons are checked; a pull down reloads 10
 * rows. Then it runs the delete, logistics and row-click actions. Rows are found by the amount at
 * the end of their tv_total text, searching the current children of the list kept in mList.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.login;
import static com.garvalio.TestSupport.orderServer;
import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.guilongorder.activity.LogisticsActivity;
import com.garvalio.guilongorder.activity.MainActivity;
import com.garvalio.guilongorder.activity.MemberDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 订单 tab pages with pulls, labels each state, deletes a placed order and opens logistics and detail.
 * The tall screen lays out every row, so the list can't scroll and a pull up is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class OrderListTest {

    /**
     * Assigned once the list exists; row() reads its children at call time, so lookups follow
     * every reload.
     */
    private RecyclerView mList;

    @Test
    public void pagesLabelsDeletesAndOpensOrders() throws Exception {
        orderServer();
        login("sale1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(com.garvalio.baseframe.R.id.ll_frame_bottom)).getChildAt(1).performClick();
        // The order fragment's views only exist after the tab click's transaction has run, so the
        // test polls for them.
        waitFor(() -> main.findViewById(R.id.rv_order) != null);
        PullToRefreshRecyclerView view = main.findViewById(R.id.rv_order);
        mList = view.getRefreshableView();
        // Child count equals row count here only because the h4000dp config lays out every row.
        waitFor(() -> mList.getChildCount() == 10);
        drag(view, 150, 10);
        waitFor(() -> mList.getChildCount() == 12);

        String[][] labels = {{"￥6525.00", "已下单"}, {"￥21000.00", "已确认"}, {"￥8100.00", "已拒绝"},
                {"￥17400.00", "已分配"}, {"￥42000.00", "已发货"}};
        for (String[] label : labels) {
            assertEquals(label[1], text(row(label[0]), R.id.tv_status));
        }
        assertEquals("备注:周三上午送货，请提前联系", text(row("￥17400.00"), R.id.tv_beizhu));
        // The 已发货 row must hide its delete button, and the 已下单 row must hide its logistics
        // section.
        assertEquals(View.GONE, row("￥42000.00").findViewById(R.id.ib_delete).getVisibility());
        assertEquals(View.GONE, row("￥6525.00").findViewById(R.id.ll_logistics).getVisibility());

        drag(view, 10, 150);
        waitFor(() -> mList.getChildCount() == 10);
        row("￥6525.00").findViewById(R.id.ib_delete).performClick();
        // The deleted row must be gone while the visible count stays at 10.
        waitFor(() -> row("￥6525.00") == null && mList.getChildCount() == 10);

        row("￥42000.00").findViewById(R.id.btn_logistics).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
        row("￥17400.00").performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6", intent.getStringExtra("id"));
    }

    /**
     * Returns the first child whose tv_total ends with the amount, or null; matching on the end
     * skips the quantity text that comes before the total.
     */
    private View row(String amount) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            if (text(mList.getChildAt(i), R.id.tv_total).endsWith(amount)) {
                return mList.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends down, two moves and up at x = 50 with y in thirds; from 150 to 10 that is 150, about
     * 103.3, about 56.7 and 10, so the up lands on the end point.
     */
    private static void drag(View view, float from, float to) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 50, from + (to - from) * i / 3, 0));
        }
    }
}

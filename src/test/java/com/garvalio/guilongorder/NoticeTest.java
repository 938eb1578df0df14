/*
 * Exercises the notice list: it waits for the first page, pulls up at the bottom to load more,
 * then pulls down at the top to reload. After that it opens a notice and checks the detail
 * screen's title, date and HTML body. setUp runs the order server support and a sale1 login before
 * each test. drag is also used by TeamTest for its own pull up.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.login;
import static com.garvalio.TestSupport.orderServer;
import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.utils.TimeUtils;
import com.garvalio.guilongorder.activity.CompanyActivity;
import com.garvalio.guilongorder.activity.CompanyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Notices paged by pull up, reloaded by pull down; a tapped notice opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        orderServer();
        login("sale1");
    }

    @Test
    public void pagesAndOpensANotice() {
        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class).setup().get();
        PullToRefreshListView view = activity.findViewById(R.id.lv_content);
        ListView list = view.getRefreshableView();
        waitFor(() -> list.getCount() == 11);
        // Selecting the last index and waiting until it is laid out puts the list at its bottom,
        // so the upward drag is taken as a pull up.
        list.setSelection(10);
        waitFor(() -> list.getLastVisiblePosition() == 10);
        drag(view, 150, 10);
        // A pull up must add two entries, from 11 to 13, and leave the pull view's own scroll back
        // at zero.
        waitFor(() -> list.getCount() == 13);
        assertEquals(0, view.getScrollY());
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        drag(view, 10, 150);
        // Pulling down from the top reloads the list, so the count drops back to the first page's
        // 11.
        waitFor(() -> list.getCount() == 11);

        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
        assertEquals("本月螺纹钢价格调整通知", ((TextView) detail.findViewById(R.id.tv_notice)).getText().toString());
        // Only the date prefix of the time is checked, against today's date formatted as
        // yyyy-MM-dd.
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().startsWith(TimeUtils.getDate("yyyy-MM-dd")));
        assertEquals("<p>自本月起，螺纹钢出厂价每吨上调<b>50元</b>。</p>",
                shadowOf((WebView) detail.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Sends one down, four moves and one up at x = 50, with y stepping in quarters and the up
     * repeating the end point; from 150 to 10 the y values are 150, 115, 80, 45, 10, 10.
     */
    static void drag(View view, float from, float to) {
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, from + (to - from) * Math.min(i, 4) / 4, 0));
        }
    }
}

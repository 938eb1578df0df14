/*
 * Opens the logistics screen and the order detail screen with an order id extra and checks the
 * texts they render. open waits until the goods list has the expected number of child views, which
 * shows that the asynchronous load has finished. detailShowsOrder also opens id 99 and expects the
 * 订单不存在 toast.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.login;
import static com.garvalio.TestSupport.orderServer;
import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.guilongorder.activity.LogisticsActivity;
import com.garvalio.guilongorder.activity.MemberDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * An order's logistics and detail screens, from the stand-in's order-detail path.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() throws Exception {
        orderServer();
        login("sale1");
    }

    @Test
    public void logisticsShowsShippedOrder() {
        View a = open(LogisticsActivity.class, "7", 2);
        // Only the format of the delivery time is checked, a date followed by hours and minutes,
        // not its value.
        assertTrue(text(a, R.id.tv_time).matches("送货时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("已发货", text(a, R.id.tv_status));
        View row = ((ListView) a.findViewById(R.id.lv_good)).getChildAt(0);
        assertEquals("螺纹钢", text(row, R.id.tv_name));
        assertEquals("10.00吨", text(row, R.id.tv_number));
        assertEquals("￥4200.00", text(row, R.id.tv_price));
    }

    @Test
    public void detailShowsOrder() {
        View a = open(MemberDetailActivity.class, "6", 1);
        assertEquals("客户：金鼎建材有限公司", text(a, R.id.tv_company));
        assertEquals("业务员：张伟", text(a, R.id.tv_name));
        assertEquals("已分配", text(a, R.id.tv_status));
        assertEquals("盘螺", text(((ListView) a.findViewById(R.id.lv_good)).getChildAt(0), R.id.tv_name));
        ViewGroup box = (ViewGroup) a.findViewById(R.id.tv_amount).getParent();
        // The quantity total has no id of its own, so it is read as the second-to-last child of
        // the layout that holds tv_amount; reordering that layout breaks this check.
        assertEquals("共4.00吨", ((TextView) box.getChildAt(box.getChildCount() - 2)).getText().toString());
        assertEquals("合计：￥17400.00", text(a, R.id.tv_amount));

        // The screen built for id 99 is not kept, only its toast is checked, and waitFor polls
        // because the toast appears asynchronously.
        Robolectric.buildActivity(MemberDetailActivity.class, new Intent().putExtra("id", "99")).setup();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Starts the given screen with an id extra, then blocks until lv_good has goods child views;
     * counting laid-out children instead of adapter items means the rows are really on screen. It
     * returns the decor view so text() can search the whole window.
     */
    private static View open(Class<? extends Activity> screen, String id, int goods) {
        View root = Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get()
                .getWindow().getDecorView();
        ListView list = root.findViewById(R.id.lv_good);
        waitFor(() -> list.getChildCount() == goods);
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Covers placing an order from the main screen's first tab: picking a customer in
 * ChooseCustomerActivity, typing quantities into the goods and gift rows, and following the intent
 * to ConfirmOrderActivity. setUp builds a fresh MainActivity before each test and keeps its shadow
 * and decor view in fields shared by chooseCustomer, next and text. The tests check the validation
 * toasts, the Customer passed on to the confirm screen, the confirm screen's rows, total and
 * address change, and that the new order heads the order list. They also check that a customer
 * with no address asks for addresses exactly once and cannot submit.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.login;
import static com.garvalio.TestSupport.orderServer;
import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.baseframe.okhttp.OkHttpUtils;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshRecyclerView;
import com.garvalio.guilongorder.activity.ChooseAddressActivity;
import com.garvalio.guilongorder.activity.ChooseCustomerActivity;
import com.garvalio.guilongorder.activity.ConfirmOrderActivity;
import com.garvalio.guilongorder.activity.MainActivity;
import com.garvalio.guilongorder.bean.Customer;
import com.garvalio.guilongorder.bean.Good;
import com.squareup.okhttp.Interceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Choose a customer, type quantities, confirm the order, and find it in the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {

    /**
     * These three fields are rebuilt by setUp for every test, so no screen state carries over
     * between tests.
     */
    private MainActivity mMain;
    private ShadowActivity mShadow;
    private View mRoot;

    @Before
    public void setUp() throws Exception {
        orderServer();
        login("sale1");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mShadow = shadowOf(mMain);
        mRoot = mMain.getWindow().getDecorView();
    }

    @Test
    public void placeOrder() {
        // Committing before any customer is chosen must not start the confirm screen.
        mMain.findViewById(R.id.btn_commit).performClick();
        assertNull(mShadow.getNextStartedActivityForResult());
        ViewGroup goods = chooseCustomer();
        assertEquals("螺纹钢 沙钢 LW16 HRB400E Φ16", text(goods.getChildAt(0), R.id.tv_spec));
        ViewGroup gifts = mMain.findViewById(R.id.ll_gift);
        mMain.findViewById(R.id.tv_gift).performClick();
        assertEquals(View.VISIBLE, gifts.getVisibility());
        assertEquals("扎丝 永钢 ZS22 22号", text(gifts.getChildAt(0), R.id.tv_spec));
        ((EditText) goods.getChildAt(0).findViewById(R.id.et_number)).setText(".");
        // A lone dot typed into the first row is not a valid quantity, so commit shows a toast and
        // starts nothing.
        mMain.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        assertNull(mShadow.getNextStartedActivityForResult());
        // The first row is left blank and the second gets 1.5, and only the filled row is carried,
        // so the Customer holds one good.
        Intent confirm = next(goods, "", "1.5");
        Customer customer = (Customer) confirm.getSerializableExtra("item");
        assertEquals("盘螺", customer.getGoods().get(0).getName());
        assertEquals(1, customer.getGoods().size());
        // The chosen customer carries two shipping entries into the confirm screen.
        assertEquals(2, customer.getShipping().size());

        // A RESULT_OK back from the confirm screen resets the form: the prompt text returns, the
        // goods rows are cleared and the gift area is hidden.
        mShadow.receiveResult(confirm, Activity.RESULT_OK, new Intent());
        assertEquals("请选择客户", text(mRoot, R.id.tv_select));
        assertEquals(0, goods.getChildCount());
        assertEquals(View.GONE, gifts.getVisibility());
    }

    @Test
    public void confirmOrder() {
        ViewGroup goods = chooseCustomer();
        // With no quantities typed the confirm screen still opens, but it refuses to submit an
        // empty order.
        ConfirmOrderActivity empty = Robolectric.buildActivity(ConfirmOrderActivity.class, next(goods)).setup().get();
        empty.findViewById(R.id.btn_commit).performClick();
        assertEquals("订单中没有商品", ShadowToast.getTextOfLatestToast());

        // The gift area is opened and its first row given quantity 1, so the confirm screen lists
        // one gift row.
        mMain.findViewById(R.id.tv_gift).performClick();
        ((EditText) ((ViewGroup) mMain.findViewById(R.id.ll_gift)).getChildAt(0).findViewById(R.id.et_number)).setText("1");
        // Quantities 2 and 1.5 give two goods rows; with the gift the total quantity is 2 + 1.5 +
        // 1 = 4.50, as the order list shows later.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next(goods, "2", "1.5"))
                .setup().get();
        View root = confirm.getWindow().getDecorView();
        assertEquals("收货人：周经理", text(root, R.id.tv_name));
        assertEquals("地址：上海市浦东新区张江路100号3号仓库", text(root, R.id.tv_address));
        ListView rows = confirm.findViewById(R.id.lv_content);
        ListView giftRows = confirm.findViewById(R.id.lv_gift);
        // The goods list and the gift list fill asynchronously, so both are awaited together.
        waitFor(() -> rows.getChildCount() == 2 && giftRows.getChildCount() == 1);
        assertEquals("金鼎建材有限公司", text(rows.getChildAt(0), R.id.tv_company));
        assertEquals("￥4350.00 × 1.50吨", text(rows.getChildAt(1), R.id.tv_number));
        assertEquals("扎丝 22号", text(giftRows.getChildAt(0), R.id.tv_name));
        // tv_total is looked up under the commit button's parent, which limits the search to the
        // bottom bar.
        assertEquals("￥14925.00", text((View) confirm.findViewById(R.id.btn_commit).getParent(), R.id.tv_total));

        confirm.findViewById(R.id.ll_address).performClick();
        // Tapping the address starts the address chooser for a result, and that result is fed back
        // into confirm below.
        Intent addresses = shadowOf(confirm).getNextStartedActivityForResult().intent;
        ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class, addresses).setup().get();
        ListView list = choose.findViewById(R.id.lv_content);
        // Picking the second address must change the consignee shown on the confirm screen.
        list.performItemClick(null, 1, 1);
        shadowOf(confirm).receiveResult(addresses, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("收货人：孙师傅", text(root, R.id.tv_name));

        confirm.findViewById(R.id.btn_commit).performClick();
        // Submitting is asynchronous; the screen must finish with RESULT_OK.
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        ViewGroup tabs = mMain.findViewById(com.garvalio.baseframe.R.id.ll_frame_bottom);
        tabs.getChildAt(1).performClick();
        waitFor(() -> mMain.findViewById(R.id.rv_order) != null);
        RecyclerView orders = ((PullToRefreshRecyclerView) mMain.findViewById(R.id.rv_order)).getRefreshableView();
        waitFor(() -> orders.getChildCount() > 0);
        // The new order must be the first row, with the 4.50 quantity and the same total the
        // confirm screen showed.
        assertEquals("共4.50吨 合计：￥14925.00", text(orders.getChildAt(0), R.id.tv_total));
    }

    @Test
    public void confirmWithoutAddress() throws Exception {
        // A second user is logged in and the Customer is built by hand from JSON with no shipping
        // entries, so the confirm screen opens without the main screen's chooser.
        login("sale2");
        Customer customer = new Customer(new JSONObject("{\"cid\":\"4\",\"cname\":\"新泰钢铁贸易\"}"));
        Good good = new Good(new JSONObject("{\"pid\":\"6\",\"wname\":\"角钢\",\"ymoney\":4500,\"yid\":\"7\"}"));
        good.setNumber(1);
        customer.setGoods(new ArrayList<>(Arrays.asList(good)));
        AtomicInteger asked = new AtomicInteger();
        // Counts requests whose URL ends in getCustomerAddress and passes every request on
        // unchanged; it sits on the shared client, so it is removed in finally.
        Interceptor counter = chain -> {
            if (chain.request().urlString().endsWith("getCustomerAddress")) {
                asked.incrementAndGet();
            }
            return chain.proceed(chain.request());
        };
        OkHttpUtils.getClient().interceptors().add(counter);
        try {
            ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                    new Intent().putExtra("item", customer)).setup().get();
            // Waits until at least one address request has been made and the client has no call
            // running.
            waitFor(() -> asked.get() > 0 && OkHttpUtils.getClient().getDispatcher().getRunningCallCount() == 0);
            // Three more 100 ms pauses, each followed by a looper idle, give any repeat request
            // time to start, so the check for exactly one request means something.
            for (int i = 0; i < 3; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, asked.get());
            // With no address the commit must show a toast and leave the screen open.
            confirm.findViewById(R.id.btn_commit).performClick();
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
            assertFalse(confirm.isFinishing());
        } finally {
            OkHttpUtils.getClient().interceptors().remove(counter);
        }
    }

    /**
     * Opens the chooser, waits for three entries, picks position 1 and passes the chooser's result
     * code and intent back to main. It then waits for the goods load and returns the container
     * holding the two goods rows.
     */
    private ViewGroup chooseCustomer() {
        mMain.findViewById(R.id.tv_select).performClick();
        Intent intent = mShadow.getNextStartedActivityForResult().intent;
        ChooseCustomerActivity choose = Robolectric.buildActivity(ChooseCustomerActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) choose.findViewById(R.id.lv_customer)).getRefreshableView();
        waitFor(() -> list.getCount() == 3);
        list.performItemClick(null, 1, 0);
        mShadow.receiveResult(intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("金鼎建材有限公司", text(mRoot, R.id.tv_select));
        ViewGroup goods = mMain.findViewById(R.id.ll_content);
        // The client must have no call running and the container must hold two rows before the
        // goods are used.
        waitFor(() -> OkHttpUtils.getClient().getDispatcher().getRunningCallCount() == 0);
        waitFor(() -> goods.getChildCount() == 2);
        return goods;
    }

    /**
     * Types numbers into the goods rows in order, commits, and returns the ConfirmOrderActivity
     * intent; an empty string leaves a row blank, and more numbers than rows makes getChildAt
     * return null and throw.
     */
    private Intent next(ViewGroup goods, String... numbers) {
        for (int i = 0; i < numbers.length; i++) {
            ((EditText) goods.getChildAt(i).findViewById(R.id.et_number)).setText(numbers[i]);
        }
        mMain.findViewById(R.id.btn_commit).performClick();
        Intent intent = mShadow.getNextStartedActivityForResult().intent;
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

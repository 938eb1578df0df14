/*
 * Drives the main screen under Robolectric after TestSupport.orderServer() and a login as sale1.
 * It checks that each of the three bottom tabs leaves exactly one fragment unhidden, the right
 * one, and that the tabs share the bar's width. It then clicks the links on the 我的 page and
 * follows each launched intent, feeding the customer chooser's result back into the main activity
 * by hand. Finally it finishes the activity and expects the fragment manager to hold no fragments.
 */
package com.garvalio.guilongorder;

import static com.garvalio.TestSupport.waitFor;
import static com.garvalio.guilongorder.WelcomeLoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalio.TestSupport;
import com.garvalio.baseframe.pulltorefresh.PullToRefreshListView;
import com.garvalio.guilongorder.activity.ChangePasswordActivity;
import com.garvalio.guilongorder.activity.ChooseCustomerActivity;
import com.garvalio.guilongorder.activity.CompanyActivity;
import com.garvalio.guilongorder.activity.CustomerInfoActivity;
import com.garvalio.guilongorder.activity.MainActivity;
import com.garvalio.guilongorder.activity.TeamActivity;
import com.garvalio.guilongorder.fragment.MineFragment;
import com.garvalio.guilongorder.fragment.OrderAllFragment;
import com.garvalio.guilongorder.fragment.PlaceOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsMineAndFinish() throws Exception {
        TestSupport.orderServer();
        TestSupport.login("sale1");
        // setup() runs create, start and resume, so the tab bar is laid out and has real widths to
        // compare below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ViewGroup tabs = main.findViewById(com.garvalio.baseframe.R.id.ll_frame_bottom);
        Class<?>[] shown = {PlaceOrderFragment.class, OrderAllFragment.class, MineFragment.class};
        String[] names = {"下单", "订单", "我的"};
        for (int i = 0; i < 3; i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            assertEquals(names[i], ((TextView) tab.findViewById(com.garvalio.baseframe.R.id.tv_frame_single_content)).getText());
            // Each tab must take a third of the bar, within one pixel of rounding; a 480-pixel
            // bar, for example, gives 160 per tab.
            assertEquals(tabs.getWidth() / 3f, tab.getWidth(), 1f);
            tab.performClick();
            // The fragment switch caused by the click is queued on the main looper, and idling
            // runs it before the visible fragment is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // visible() fails if two fragments are unhidden, so this also proves the other two
            // tabs were hidden.
            assertEquals(shown[i], visible(main.getSupportFragmentManager()).getClass());
        }

        // The loop ended on the third tab, so the 我的 fragment's views are the ones on screen for
        // these clicks.
        click(main, R.id.tv_notice);
        assertEquals(CompanyActivity.class.getName(), next(main));
        click(main, R.id.tv_team);
        // peek reads the team intent without consuming it, so the same intent is still queued for
        // next(main) just after.
        Intent team = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", team.getStringExtra("code"));
        assertEquals(TeamActivity.class.getName(), next(main));
        click(main, R.id.tv_password);
        Intent pass = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), pass.getComponent().getClassName());
        // The password screen is built from the exact intent that was launched, and its title-bar
        // back button must finish it.
        Activity cp = Robolectric.buildActivity(ChangePasswordActivity.class, pass).setup().get();
        cp.findViewById(com.garvalio.baseframe.R.id.tv_left).performClick();
        assertTrue(cp.isFinishing());

        click(main, R.id.tv_customer);
        // The customer link starts for a result, so the intent comes from the for-result queue; it
        // is reused below as the request in receiveResult.
        Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCustomerActivity.class.getName(), choose.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(ChooseCustomerActivity.class, choose).setup().get();
        ListView list = ((PullToRefreshListView) chooser.findViewById(R.id.lv_customer)).getRefreshableView();
        // The chooser fills its list asynchronously, and waiting for more than two entries makes
        // sure position 2 exists before it is clicked.
        waitFor(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 2, 0);
        assertTrue(chooser.isFinishing());
        // Robolectric does not deliver results between activities by itself, so the chooser's
        // result intent is handed to main here with RESULT_OK.
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), info.getComponent().getClassName());
        // Clicking chooser position 2 must lead to customer id "2" on the info screen.
        assertEquals("2", info.getStringExtra("id"));

        // All three tab fragments were added during the loop and stay in the manager while hidden.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        // The fragments are expected to be gone only after finish, the pause and a looper idle
        // have all run.
        main.finish();
        c.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
    }

    /**
     * Returns the single unhidden fragment, or null when there are none or all are hidden; a
     * second unhidden fragment fails the assertion at once.
     */
    private static Fragment visible(FragmentManager fm) {
        Fragment shown = null;
        for (Fragment f : fm.getFragments()) {
            if (!f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * A missing id makes findViewById return null, so the click throws a NullPointerException
     * instead of silently doing nothing.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}

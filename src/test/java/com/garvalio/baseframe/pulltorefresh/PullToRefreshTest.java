/*
 * Drives a pull-to-refresh list and an empty pull-to-refresh recycler, sharing one screen, with
 * synthetic touches, and records which refresh callbacks fire. check runs the same steps on each
 * view. A pull down in PULL_FROM_START steps the header label through its states. Drags under BOTH
 * and DISABLED then show which directions each mode passes on.
 */
package com.garvalio.baseframe.pulltorefresh;

import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drags on laid-out pull-to-refresh views, through the list and through the view itself (empty recycler).
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    @Test
    public void dragsCallTheListenerAsTheModeAllows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshListView list = new PullToRefreshListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        PullToRefreshRecyclerView recycler = new PullToRefreshRecyclerView(activity, null);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(recycler, new LinearLayout.LayoutParams(-1, 0, 1));
        activity.setContentView(root);
        // Touch handling needs laid-out sizes, so the test waits until the recycler has a height.
        waitFor(() -> recycler.getHeight() > 0);

        // Two items give a count of three, one entry beyond the adapter's own.
        assertEquals(3, list.getRefreshableView().getCount());
        check(list);
        check(recycler);
    }

    private static <T extends View> void check(PullToRefreshBase<T> view) {
        List<String> calls = new ArrayList<>();
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
                calls.add("up");
            }
        });
        TextView header = view.findViewById(R.id.pull_to_refresh_text);
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Held, not released: a 30-pixel pull shows only the first label.
        drag(view, 10, 40, true);
        assertEquals("下拉刷新", header.getText().toString());
        // Moving to 150 passes the release point and changes the label. Lifting there starts the
        // refresh with the header scrolled fully into view, so scroll Y is minus the first child's
        // height.
        touch(view, MotionEvent.ACTION_MOVE, 150);
        assertEquals("松开刷新", header.getText().toString());
        touch(view, MotionEvent.ACTION_UP, 150);
        assertEquals("正在刷新…", header.getText().toString());
        assertEquals(-view.getChildAt(0).getHeight(), view.getScrollY());
        view.onRefreshComplete();
        assertEquals(0, view.getScrollY());
        // A pull up under PULL_FROM_START calls nothing, while the same drag under BOTH gives the
        // single "up".
        drag(view, 150, 10, false);
        view.setMode(PullToRefreshBase.Mode.BOTH);
        drag(view, 150, 10, false);
        view.onRefreshComplete();
        // A 30-pixel pull that is released stays short of a refresh.
        drag(view, 10, 40, false);
        view.setMode(PullToRefreshBase.Mode.DISABLED);
        // Under DISABLED, a pull in either direction never reaches the listener.
        drag(view, 10, 150, false);
        drag(view, 150, 10, false);
        assertEquals("[down, up]", calls.toString());
    }

    /**
     * Four equal moves follow ACTION_DOWN; hold leaves off ACTION_UP so the caller can go on
     * dragging.
     */
    private static void drag(View view, float from, float to, boolean hold) {
        touch(view, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4);
        }
        if (!hold) {
            touch(view, MotionEvent.ACTION_UP, to);
        }
    }

    private static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, y, 0));
    }
}

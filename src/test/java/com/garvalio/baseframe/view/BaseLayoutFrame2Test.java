/*
 * Builds a three-tab bar from texts with tab 1 selected, clicks tab 2, and checks that colours and
 * backgrounds follow the selection. Unselected tabs take the first colour given to setTextColor
 * and a transparent background. The chosen tab takes the second colour and the selected background
 * colour.
 */
package com.garvalio.baseframe.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The top tab bar built from texts, its selection looks and its click listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayoutFrame2Test {

    @Test
    public void itemsFollowTheSelection() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BaseLayoutFrame2 frame = new BaseLayoutFrame2(activity);
        frame.setTexts(new String[]{"全部", "待审核", "已发货"});
        frame.setTextColor(Color.GRAY, Color.RED);
        frame.setSelectedBackgroudColor(Color.YELLOW);
        List<String> clicks = new ArrayList<>();
        frame.setSingleClickListener((position, tv) -> clicks.add(position + tv.getText().toString()));
        // init(1) also calls the click listener, which is where the first entry, 1待审核, comes from.
        frame.init(1);
        activity.setContentView(frame);

        LinearLayout bar = frame.findViewById(R.id.ll_frame_top);
        assertEquals(3, bar.getChildCount());
        assertEquals("全部", text(bar, 0).getText().toString());
        assertEquals(Color.GRAY, text(bar, 0).getCurrentTextColor());
        // Before any click, tab 1 already has the selected colour from init.
        assertEquals(Color.RED, text(bar, 1).getCurrentTextColor());

        bar.getChildAt(2).performClick();
        assertEquals(Color.GRAY, text(bar, 1).getCurrentTextColor());
        assertEquals(Color.RED, text(bar, 2).getCurrentTextColor());
        assertEquals(Color.YELLOW, ((ColorDrawable) bar.getChildAt(2).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) bar.getChildAt(1).getBackground()).getColor());
        assertEquals("[1待审核, 2已发货]", clicks.toString());
    }

    private static TextView text(LinearLayout bar, int index) {
        // Each bar child holds its own TextView, found by id.
        return bar.getChildAt(index).findViewById(R.id.tv_frame_single_content);
    }
}

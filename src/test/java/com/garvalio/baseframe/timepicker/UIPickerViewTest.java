/*
 * Drives the date picker dialog, turning the year wheel by a synthetic drag and the month and day
 * wheels by setSeletion. Each positive click's result lands in mResult. February's day count, 29
 * for 2024 and 28 for 2023, shows that the day wheel rebuilds when the year changes. The
 * hour/minute picker is checked only for its month element.
 */
package com.garvalio.baseframe.timepicker;

import static com.garvalio.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garvalio.baseframe.R;
import com.garvalio.baseframe.utils.TimeUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The year wheel dragged by touch, month and day selected; February's length follows the year.
 */
@RunWith(RobolectricTestRunner.class)
public class UIPickerViewTest {
    /**
     * Replaced on every dismiss; a cancel sets it to null.
     */
    private String[] mResult;

    @Test
    public void wheelsGiveTheChosenDate() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UIPickerView picker = new UIPickerView(activity);
        UIPickerView.OnUIPickerViewDismissListener listener = arg -> mResult = arg;
        picker.showPickerWithYMD(listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView year = dialog.findViewById(R.id.wheel_view1);
        WheelView month = dialog.findViewById(R.id.wheel_view2);
        WheelView day = dialog.findViewById(R.id.wheel_view3);
        waitFor(() -> year.getHeight() > 0);

        // drag the year wheel down to 2024, one row per item
        int row = year.getHeight() / 3;
        // A row is a third of the wheel height. The touch slop is added so the movement beyond it
        // still spans one row per year.
        float y = row + ViewConfiguration.get(activity).getScaledTouchSlop()
                + (Integer.parseInt(TimeUtils.getDate("yyyy")) - 2024) * row;
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, row, 0));
        for (int i = 1; i <= 4; i++) {
            year.dispatchTouchEvent(MotionEvent.obtain(0, i * 200, MotionEvent.ACTION_MOVE, 10, row + (y - row) * i / 4, 0));
        }
        year.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, y, 0));
        // Runs a second of main-looper time so that work posted after the lift completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        month.setSeletion(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Month index 1 is February; the day wheel's inner group holds the days plus two more
        // children.
        assertEquals(29 + 2, ((ViewGroup) day.getChildAt(0)).getChildCount());
        day.setSeletion(28);
        dialog.findViewById(R.id.positive).performClick();
        assertArrayEquals(new String[]{"2024", "02", "29"}, Arrays.copyOf(mResult, 3));

        picker.showPickerWithYMD(listener);
        // The reshown dialog still sits on February 29. Index 23 picks 2023, so February drops to
        // 28 days and the chosen day comes out as 28.
        year.setSeletion(23);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(28 + 2, ((ViewGroup) day.getChildAt(0)).getChildCount());
        dialog.findViewById(R.id.positive).performClick();
        assertArrayEquals(new String[]{"2023", "02", "28"}, Arrays.copyOf(mResult, 3));

        picker.showPickerWithYMD(listener);
        dialog.findViewById(R.id.cancel).performClick();
        assertNull(mResult);

        new UIPickerView(activity).showPickerHM(listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertEquals(TimeUtils.getDate("MM"), mResult[1]);
    }
}

/*
 * A ScrollView holding a column of fixed-height text rows, with the height forced to exactly
 * 2*OFFSET+1 rows. setItems pads the list with OFFSET blank rows at each end and rebuilds the
 * rows. Every scroll change recolours whichever row sits in the middle. After the finger lifts, a
 * task polls the scroll position every 50 ms until it stops, snaps to the nearest row and reports
 * it. setSeletion and onLayout both scroll to the stored index.
 */
package com.garvalio.baseframe.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * Shows three rows with the selected item in the middle. The items are padded with one empty row
 * at each end, so the index passed to the listener is 1 for the first item.
 */
public class WheelView extends ScrollView {
    /**
     * Number of blank rows padded at each end; the blank rows let the first and last real items
     * reach the middle row.
     */
    private static final int OFFSET = 1;

    private LinearLayout mViews;
    private List<String> mItems = new ArrayList<>();
    /**
     * 40 dp converted to pixels, for example 120 px at density 3.
     */
    private int mItemHeight;
    /**
     * Index into the padded mItems rather than the caller's list; its scroll position is
     * (mSelectedIndex - OFFSET) * mItemHeight.
     */
    private int mSelectedIndex = OFFSET;
    /**
     * Scroll position seen at the last check of mScrollerTask; a value that no longer matches
     * means scrolling is still under way.
     */
    private int mInitialY;
    private OnWheelViewListener mOnWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mOnWheelViewListener = listener;
    }

    public void setItems(List<String> list) {
        // The caller's list is copied before padding, so it is left unchanged.
        mItems = new ArrayList<>(list);
        for (int i = 0; i < OFFSET; i++) {
            mItems.add(0, "");
            mItems.add("");
        }
        mViews.removeAllViews();
        for (String item : mItems) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            mViews.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // Recolours rows for the current scroll position; mSelectedIndex is left as it was.
        refreshItemView(getScrollY());
    }

    /**
     * @param position 从0开始
     */
    public void setSeletion(int position) {
        // Example: position 2 stores index 3 and scrolls to 2*mItemHeight, which leaves padded
        // rows 2 to 4 visible with row 3 in the middle.
        mSelectedIndex = position + OFFSET;
        scrollTo(0, position * mItemHeight);
        // Reports at once, before any layout; setItems must already hold the item, or mItems.get
        // throws IndexOutOfBoundsException.
        onSeletion();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed whatever the parent offers, for example 3 * 120 = 360 px; the width
        // keeps the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A selection made before the rows were laid out could not scroll yet.
        scrollTo(0, (mSelectedIndex - OFFSET) * mItemHeight);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the highlight following the content during a fling as well as a drag.
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A fling continues after the finger lifts, so the task records the position now and
            // waits to see whether it changes.
            mInitialY = getScrollY();
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    // 滚动停止后对齐到最近的一项
    private Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            // A changed position means the scroll is still moving, so the task stores it and
            // checks again 50 ms later.
            if (mInitialY != getScrollY()) {
                mInitialY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row: with 120 px rows, scrollY 170 gives 1.42, so the view
            // snaps to 120 and selects padded index 2.
            int position = Math.round((float) getScrollY() / mItemHeight);
            mSelectedIndex = position + OFFSET;
            scrollTo(0, position * mItemHeight);
            onSeletion();
        }
    };

    private void refreshItemView(int y) {
        // Uses the same rounding as the snap, so the darker row is the one that would be selected
        // if scrolling stopped here.
        int center = Math.round((float) y / mItemHeight) + OFFSET;
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == center ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    private void onSeletion() {
        if (mOnWheelViewListener != null) {
            // Passes the padded index together with its text.
            mOnWheelViewListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
        }
    }
}

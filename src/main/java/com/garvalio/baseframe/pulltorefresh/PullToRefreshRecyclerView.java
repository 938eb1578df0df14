/*
 * Supplies a RecyclerView as the refreshable child and forwards layout manager and adapter setup
 * to it. It counts the list as at the top or bottom once it can no longer scroll vertically in
 * that direction.
 */
package com.garvalio.baseframe.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // -1 asks about upward scrolling; false means the content is at its top, so a downward
        // pull can start.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // 1 asks about downward scrolling; false means the end is reached, allowing an upward
        // pull.
        return !getRefreshableView().canScrollVertically(1);
    }

    /**
     * RecyclerView lays out no items until a layout manager is set.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        getRefreshableView().setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}

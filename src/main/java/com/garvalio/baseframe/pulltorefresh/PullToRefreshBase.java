/*
 * A vertical LinearLayout that places a scrollable child, supplied by a subclass, between a header
 * and a footer loading view. Each loading view is hidden by a negative margin equal to its
 * measured height. A drag begins once the finger moves past the touch slop while the subclass
 * reports the child is at the matching edge. From then on, the whole layout scrolls with the
 * finger. Releasing beyond one loading height enters the refreshing state and calls the listener.
 * A shorter release, or a later call to onRefreshComplete, scrolls back to rest and resets the
 * labels.
 */
package com.garvalio.baseframe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalio.baseframe.R;

/**
 * 下拉刷新、上拉加载
 * The loading views sit just outside the top and bottom edges; pulling scrolls this layout so the
 * one on the pulled side comes in with the finger.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED ignores all touches, PULL_FROM_START allows only downward pulls, PULL_FROM_END only
     * upward pulls, and BOTH allows either.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Touch handling stays off after either callback until onRefreshComplete is called.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mMode = Mode.PULL_FROM_START;
    private T mRefreshableView;
    private View mHeaderLayout;
    private View mFooterLayout;
    /**
     * Height of one loading view; it is used as the hiding margin, the release threshold and the
     * scroll offset held while refreshing.
     */
    private int mLoadingHeight;
    private int mTouchSlop;
    private OnRefreshListener2<T> mOnRefreshListener;

    /**
     * Y of the last ACTION_DOWN; every move measures its distance from this point, not from the
     * previous move.
     */
    private float mInitialY;
    private boolean mIsBeingDragged;
    /**
     * Which side the current drag or refresh belongs to; it is fixed when the drag starts.
     */
    private boolean mPullFromStart;
    /**
     * True from startRefreshing until onRefreshComplete; while true, no touch is intercepted or
     * handled here.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = createLoadingLayout(context);
        mFooterLayout = createLoadingLayout(context);
        // The footer is inflated from the same layout as the header, with its image rotated 90
        // degrees.
        mFooterLayout.findViewById(R.id.pull_to_refresh_image).setRotation(90);
        // measure(0, 0) passes UNSPECIFIED specs, giving the header's natural height before any
        // layout pass has run.
        mHeaderLayout.measure(0, 0);
        mLoadingHeight = mHeaderLayout.getMeasuredHeight();
        mRefreshableView = createRefreshableView(context);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        // The negative top margin cancels the header's height, placing it just above the visible
        // area; a scrollY of -mLoadingHeight brings it fully into view.
        lp.topMargin = -mLoadingHeight;
        addView(mHeaderLayout, lp);
        // Because both loading views' margins cancel their heights, height 0 with weight 1 lets
        // the child fill the layout's full height.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight);
        // Mirrors the header: the footer sits just below the visible bottom and appears as scrollY
        // grows positive.
        lp.bottomMargin = -mLoadingHeight;
        addView(mFooterLayout, lp);
        resetLoadingLayouts();
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    private View createLoadingLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Also called when a drag ends short of the threshold; it returns to scrollY 0 and restores
     * both loading views whether or not a refresh was running.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
        resetLoadingLayouts();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled or refreshing, nothing is intercepted, so every event reaches the child.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mIsBeingDragged = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            onMove(event.getY());
        }
        // Once a drag starts, returning true takes the rest of the gesture from the child, so
        // later MOVE and UP events arrive in onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Example: with mLoadingHeight 60 px, a release at scrollY -75 starts a
                    // refresh, while a release at -60 or -50 springs back.
                    if (Math.abs(getScrollY()) > mLoadingHeight) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                }
                break;
        }
        // Returning true keeps this layout receiving the gesture even when the child did not take
        // the initial DOWN.
        return true;
    }

    private void onMove(float y) {
        // Positive dy means the finger has moved down since ACTION_DOWN.
        float dy = y - mInitialY;
        if (!mIsBeingDragged) {
            checkDragStart(dy);
        }
        if (mIsBeingDragged) {
            // Example: pulling from the start with dy 90 scrolls to -90. If the finger then goes
            // back above its start point, dy turns negative and is clamped to 0, so the layout
            // never scrolls past rest toward the other side. The slop is not subtracted, so the
            // first dragged frame already moves by more than the slop.
            pullTo((int) Math.max(0, mPullFromStart ? dy : -dy));
        }
    }

    private void checkDragStart(float dy) {
        // A move in the disallowed direction, or while the child is not at the matching edge,
        // leaves the drag undecided, and the check runs again on the next move.
        if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            mPullFromStart = true;
            mIsBeingDragged = true;
        } else if (dy < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd()) {
            mPullFromStart = false;
            mIsBeingDragged = true;
        }
    }

    private void pullTo(int distance) {
        // A negative scrollY reveals the header and a positive one reveals the footer.
        scrollTo(0, mPullFromStart ? -distance : distance);
        if (mPullFromStart) {
            // The label switches to "release" only past one loading height, the same strict
            // threshold onTouchEvent uses to start refreshing.
            setLabel(mHeaderLayout, distance > mLoadingHeight ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
        } else {
            setLabel(mFooterLayout, distance > mLoadingHeight ? R.string.pull_to_refresh_from_bottom_release_label : R.string.pull_to_refresh_from_bottom_pull_label);
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        View loading = mPullFromStart ? mHeaderLayout : mFooterLayout;
        // Holds the active loading view exactly in view during the refresh, however far it was
        // pulled.
        scrollTo(0, mPullFromStart ? -mLoadingHeight : mLoadingHeight);
        setLabel(loading, mPullFromStart ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_from_bottom_refreshing_label);
        // Swaps the image for the progress indicator; resetLoadingLayouts swaps them back.
        loading.findViewById(R.id.pull_to_refresh_image).setVisibility(View.GONE);
        loading.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        if (mOnRefreshListener != null) {
            if (mPullFromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void resetLoadingLayouts() {
        // Both views are reset, not only the one that was refreshing, so neither keeps a stale
        // release label.
        for (View loading : new View[]{mHeaderLayout, mFooterLayout}) {
            loading.findViewById(R.id.pull_to_refresh_image).setVisibility(View.VISIBLE);
            loading.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
        }
        setLabel(mHeaderLayout, R.string.pull_to_refresh_pull_label);
        setLabel(mFooterLayout, R.string.pull_to_refresh_from_bottom_pull_label);
    }

    private void setLabel(View loading, int resId) {
        ((TextView) loading.findViewById(R.id.pull_to_refresh_text)).setText(resId);
    }
}

/*
 * Supplies a ListView as the refreshable child and answers the edge checks by asking whether the
 * list can still scroll up or down. It forwards the adapter and item-click listener to the inner
 * list. The extra header row also counts in the position the click listener receives.
 */
package com.garvalio.baseframe.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The ListView holds one empty header view, so its first item is at position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // The header is added before any adapter is set.
        listView.addHeaderView(new View(context));
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollList with -1 is false once the list's top is fully shown, which is when a
        // downward pull may begin.
        return !ListViewCompat.canScrollList(getRefreshableView(), -1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // With 1, the check is false once the bottom is fully shown, allowing an upward pull.
        return !ListViewCompat.canScrollList(getRefreshableView(), 1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}

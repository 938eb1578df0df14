/*
 * ListView for use inside a scrolling parent: it measures itself tall enough to show every row, so
 * the parent does the scrolling.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动布局中的ListView，高度为全部条目
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With AT_MOST and a very large cap, ListView adds up the heights of all rows. The size is
		// shifted right by two so it fits beside the mode bits that MeasureSpec keeps at the top.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

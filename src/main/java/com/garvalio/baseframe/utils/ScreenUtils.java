/*
 * Converts dp to pixels by the display density, adding 0.5 before truncation so positive values
 * round to the nearest pixel; for example 11 dp at density 1.5 gives 16.5 + 0.5, which becomes 17.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;

/**
 * Describe: 屏幕尺寸换算
 */
public class ScreenUtils {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

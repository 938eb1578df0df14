/*
 * Reads a colour or a drawable from resources. The drawable's bounds are set from getMinimumWidth
 * and getMinimumHeight, which give its intrinsic size, or 0 when it has none.
 */
package com.garvalio.baseframe.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Describe: 资源读取
 */
public class ResourceUtils {

	public static int getColorFromRes(Context context, int resId) {
		return context.getResources().getColor(resId);
	}

	/**
	 * 边界已设为固有大小，可直接用于setCompoundDrawables
	 */
	public static Drawable getDrawableFromRes(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// Without bounds, a drawable passed to setCompoundDrawables would be drawn with zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
}

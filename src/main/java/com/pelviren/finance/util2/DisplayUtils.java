/*
 * Screen measurements in pixels: the width, the status bar height, dp conversion, and layout
 * params for the news header image sized from the width.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.widget.RelativeLayout;

public class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Returns 0 when the platform has no status_bar_height dimen.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 新闻列表头部大图：屏幕宽，高为宽的一半。newsImage 的父布局须是 RelativeLayout。
	 */
	public static RelativeLayout.LayoutParams getImageLayoutParams(Context context) {
		int width = getScreenWidth(context);
		// Integer division, so a 1081 px width gives a 540 px height.
		return new RelativeLayout.LayoutParams(width, width / 2);
	}
}

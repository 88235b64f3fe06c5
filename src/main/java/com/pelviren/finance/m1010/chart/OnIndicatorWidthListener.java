/*
 * Lets IndicatorView report the indicator's new pixel width, once for each change.
 */
package com.pelviren.finance.m1010.chart;

/**
 * 选中指示条宽度变化时回调，ViewPagerTabStrip 据此调整标题偏移
 */
public interface OnIndicatorWidthListener {
	void onIndicatorWidthChanged(int width);
}

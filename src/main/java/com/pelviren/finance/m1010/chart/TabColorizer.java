package com.pelviren.finance.m1010.chart;

/**
 * Supplies per-position indicator and divider colors, installed through setCustomTabColorizer.
 */
public interface TabColorizer {

	/**
	 * @return return the color of the indicator used when {@code position}
	 *         is selected.
	 */
	int getIndicatorColor(int position);

	/**
	 * @return return the color of the divider drawn to the right of
	 *         {@code position}.
	 */
	int getDividerColor(int position);

}

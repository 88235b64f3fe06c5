/*
 * Callback a grid calls when its drag state changes, given the new state.
 */
package com.pelviren.finance.m1010.chart;

public interface DragStateListener {
	void onDragStateChanged(boolean wasDragged);
}

/*
 * Lays out the tabs in a row and, on each onDraw, draws the indicator under the tab given by
 * selectedPosition and selectionOffset, which setPositionOffset sets. Every setter only stores its
 * value and invalidates, so the next draw uses the latest values. Whenever the drawn width
 * changes, it is reported to widthListener.
 */
package com.pelviren.finance.m1010.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPagerTabStrip 的标签容器：横向排列标签，在选中标签下画指示条（有位图画位图，否则画选中色），
 * 滑动时按 positionOffset 在相邻两个标签之间插值
 */
class IndicatorView extends LinearLayout {

	private final OnIndicatorWidthListener widthListener;
	private final Paint paint = new Paint();
	private TabColorizer colorProvider;
	private int[] selectedColors = {0xFF1976D2};
	private int[] normalColors = {0x00000000};
	private boolean nightMode;
	private Bitmap backgroundBitmap;
	private int selectedPosition;
	private float selectionOffset;
	/**
	 * Starts at -1, which no width can equal, so the first draw always reports a width.
	 */
	private int lastWidth = -1;

	IndicatorView(Context context, OnIndicatorWidthListener widthListener) {
		super(context);
		this.widthListener = widthListener;
		// A LinearLayout skips onDraw by default; without this call the indicator would never be
		// drawn.
		setWillNotDraw(false);
	}

	void setColorProvider(TabColorizer colorProvider) {
		this.colorProvider = colorProvider;
		invalidate();
	}

	void setNormalColors(int... colors) {
		normalColors = colors;
		invalidate();
	}

	void setSelectedColors(int... colors) {
		selectedColors = colors;
		invalidate();
	}

	void setNightMode(boolean nightMode) {
		this.nightMode = nightMode;
		invalidate();
	}

	void setBackgroundBitmap(Bitmap bitmap) {
		backgroundBitmap = bitmap;
		invalidate();
	}

	void setPositionOffset(int position, float offset) {
		selectedPosition = position;
		selectionOffset = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returns when there are no tabs yet or the position lies past the last tab.
		if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
			return;
		}
		View selected = getChildAt(selectedPosition);
		int left = selected.getLeft();
		int right = selected.getRight();
		if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
			View next = getChildAt(selectedPosition + 1);
			// Linear blend toward the next tab; for example, offset 0.25, a current left of 0 and
			// a next left of 100 give a left of 25.
			left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
			right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
		}
		if (right - left != lastWidth) {
			lastWidth = right - left;
			widthListener.onIndicatorWidthChanged(lastWidth);
		}
		int color = colorProvider != null ? colorProvider.getIndicatorColor(selectedPosition)
				: selectedColors[selectedPosition % selectedColors.length];
		int bottom = getHeight();
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, null, new Rect(left, 0, right, bottom), paint);
		} else {
			// Night mode always uses the first normal colour, which by default is 0x00000000,
			// fully transparent.
			paint.setColor(nightMode ? normalColors[0] : color);
			// A 4-pixel bar at the bottom edge, whereas a bitmap fills the tab's full height.
			canvas.drawRect(left, bottom - 4, right, bottom, paint);
		}
	}
}

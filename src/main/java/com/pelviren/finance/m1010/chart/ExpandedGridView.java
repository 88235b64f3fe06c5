/*
 * Makes a GridView measure its full height: onMeasure replaces the height spec with AT_MOST of
 * Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds, so every row is laid out.
 */
package com.pelviren.finance.m1010.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandedGridView extends GridView {

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec =
            MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
	}

	protected ExpandedGridView() {
		super(null);
	}

	public ExpandedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}

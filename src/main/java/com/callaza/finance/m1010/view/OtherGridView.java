/*
 * A GridView that lays out every row at full height instead of scrolling them, by measuring its
 * height against an AT_MOST limit too large to ever bind.
 */
package com.callaza.finance.m1010.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 重写这个方法，以AT_MOST模式和极大的高度测量，使GridView展开显示全部内容
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so shifting MAX_VALUE right by two gives
		// the largest size that still fits. Under AT_MOST the grid then measures to the summed
		// height of all its rows, which lets it sit inside a scrolling parent.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2,// MeasureSpec可表示的最大尺寸
				MeasureSpec.AT_MOST);// 测量模式的一种，父容器定义了子控件的最大尺寸，由父容器决定
		// Only the height spec is replaced; the parent's width spec passes through unchanged, so
		// column layout is decided as usual.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

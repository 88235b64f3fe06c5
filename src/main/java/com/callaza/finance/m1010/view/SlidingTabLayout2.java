/*
 * Draws one text tab per ViewPager page in a horizontal strip and keeps tab and page in step both
 * ways. A tab click sets the pager's item, and a page selection repaints the tab backgrounds and
 * scrolls the strip. Page events are also passed on to the listener given through
 * setOnPageChangeListener. setViewPager must run before setSelectedDrawable, which reads the
 * pager's current item.
 */
package com.callaza.finance.m1010.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;

/**
 * ViewPager的标签条：选中的标签以 setSelectedDrawable 的图片为背景，并滚动到距左边 titleOffset 的位置
 */
public class SlidingTabLayout2 extends HorizontalScrollView {

	final LinearLayout tabStrip;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;
	private int titleOffset;
	private Bitmap selectedBitmap;

	public SlidingTabLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport lets the strip stretch to the full width, so the weighted tabs share it
		// when they fit.
		setFillViewport(true);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setTitleOffset(int titleOffset) {
		this.titleOffset = titleOffset;
	}

	public void setSelectedDrawable(Bitmap bitmap) {
		selectedBitmap = bitmap;
		// Applies the new image at once instead of waiting for the next page change.
		selectTab(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/** 每页一个标签，点击切换到该页；翻页事件转给 setOnPageChangeListener 的监听，须在翻页前设置 */
	public void setViewPager(ViewPager pager) {
		tabStrip.removeAllViews();
		viewPager = pager;
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(getResources().getColor(R.color.grey_black_1000));
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new TabClickListener(i));
			// Zero width with weight 1 gives every tab an equal share of the strip.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Replaces any page listener the pager had, so other code must register through
		// setOnPageChangeListener instead.
		pager.setOnPageChangeListener(new PageListener());
	}

	final void selectTab(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			// Only the tab at position gets a background, a new BitmapDrawable on each call; the
			// other tabs are cleared to none.
			tabStrip.getChildAt(i).setBackgroundDrawable(i == position
					? new BitmapDrawable(getResources(), selectedBitmap) : null);
		}
		View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Scrolls so that the tab's centre sits titleOffset pixels from the left edge: a tab
			// at left 300 and 200 wide, with offset 100, gives scrollTo(300).
			scrollTo(tab.getLeft() + tab.getWidth() / 2 - titleOffset, 0);
		}
	}

	class TabClickListener implements OnClickListener {
		final int position;

		TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}

	class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			pageChangeListener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}

/*
 * A horizontally scrolling tab bar bound to a ViewPager. setViewPager or reset clears the TabStrip
 * child, installs a TabPageChangeListener on the pager and builds one tab view per adapter page,
 * all sharing a single TabClickListener. The TabStrip reports scrolling back through
 * updateTitleOffset, and scrollToTab keeps the chosen tab in view, shifted right by titleOffset.
 * Styling setters are passed straight to the TabStrip. setTitleOffset has to run before the pager
 * is set, because tab widths for fewer than six pages are computed from titleOffsetBase when the
 * tabs are built.
 */
package com.callaza.finance.m1010.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fx678.shenyin7.finace.R;

/**
 * 为ViewPager提供标签小部件
 */
public class SlidingTabLayout extends HorizontalScrollView implements
		TabPageScrollListener {

	/**
	 * Pixel distance kept between the left edge and the scrolled-to tab. It starts at 90dp and is
	 * overwritten by setTitleOffset and updateTitleOffset.
	 */
	private int titleOffset;

	/**
	 * Id of the title TextView inside a custom tab layout; it is read only when tabLayoutResId is
	 * nonzero.
	 */
	private int tabTextViewId;

	/**
	 * Value given to setTitleOffset. updateTitleOffset derives titleOffset from it, and
	 * computeTabWidth treats twice this value as the total width shared by the tabs.
	 */
	private int titleOffsetBase;

	/**
	 * Sole child of this scroll view; it holds the tab views and receives the styling calls.
	 */
	final TabStrip tabStrip;

	/**
	 * Layout inflated for each tab; 0 means createDefaultTabView supplies a plain TextView.
	 */
	private int tabLayoutResId;

	ViewPager viewPager;

	/**
	 * Client listener is kept here instead of being registered on the pager, because setViewPager
	 * and reset give the pager's single listener slot to a TabPageChangeListener.
	 */
	ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 禁用水平滚动条。
		setHorizontalScrollBarEnabled(false);
		// 始终填充此视图。
		setFillViewport(true);

		// Converts 90dp to pixels; for example, density 2.0 gives 180 px.
		titleOffset = (int) (90 * getResources().getDisplayMetrics().density);

		tabStrip = new TabStrip(context);
		// Registers this layout so the strip can call updateTitleOffset while it scrolls.
		tabStrip.setScrollListener(this);

		// The strip spans the width. Together with setFillViewport, a few narrow tabs still
		// stretch across the whole viewport.
		addView(tabStrip, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Scrolls so the tab at tabIndex, moved by positionOffset pixels, lands titleOffset pixels
	 * from the left. For example, a tab whose left is 400 with offset 0 and titleOffset 180 gives
	 * scrollTo(220). Only index 0 with no offset scrolls to the tab's own left edge. An empty
	 * strip or an out-of-range index leaves the scroll position as it is.
	 */
	final void scrollToTab(int tabIndex, int positionOffset) {

		final int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0
				|| tabIndex >= tabStripChildCount) {
			return;
		}

		View selectedChild = tabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// 不在第一个标签或正在滚动时，减去标题偏移
			scrollTo(tabIndex > 0 || positionOffset > 0 ? targetScrollX
					- titleOffset : targetScrollX, 0);

		}

	}

	/**
	 * Splits twice titleOffsetBase evenly among the tabs: base 300 with 4 tabs gives 600 / 4 = 150
	 * px each. populateTabStrip calls it only with counts from 1 to 5, so the divisor is never
	 * zero.
	 */
	private int computeTabWidth(int tabCount) {
		return titleOffsetBase * 2 / tabCount;
	}

	/**
	 * Requires viewPager to be non-null and to have an adapter; both callers check viewPager
	 * before calling this. Each tab must end up with a TextView, either the tabTextViewId view
	 * inside the custom layout or the tab view itself, or setText below fails.
	 */
	private void populateTabStrip() {
		final PagerAdapter adapter = viewPager
				.getAdapter();
		final OnClickListener tabClickListener = new TabClickListener(this);

		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;

			if (tabLayoutResId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(
						tabLayoutResId, tabStrip, false);
				tabTitleView = (TextView) tabView.findViewById(tabTextViewId);
			}

			if (tabView == null) {
				tabView = createDefaultTabView(getContext());
			}

			if (tabTitleView == null && TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}

			tabTitleView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(tabClickListener);

			// With fewer than six pages, each tab gets the fixed computed width and the full strip
			// height. With six or more, tabs keep their wrapped size and the bar scrolls.
			if (adapter.getCount() < 6) {
				tabStrip.addView(tabView, computeTabWidth(adapter.getCount()),
						LayoutParams.MATCH_PARENT);
			} else {
				tabStrip.addView(tabView);
			}
		}
	}

	/**
	 * Builds the fallback tab: centred 16sp grey text with 12dp padding on every side. The theme's
	 * selectable background is added on API 11 and above, and all-caps text on API 14 and above.
	 */
	protected TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setTag("tvintab");
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(getResources().getColor(R.color.grey_black_1000));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			TypedValue outValue = new TypedValue();
			getContext()
					.getTheme()
					.resolveAttribute(android.R.attr.selectableItemBackground,
							outValue, true);
			textView.setBackgroundResource(outValue.resourceId);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// If we're running on ICS or newer, enable all-caps to match the
			// Action Bar tab style
			textView.setAllCaps(true);
		}

		// 12dp in pixels; at density 3.0 this gives 36 px on each side.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);

		return textView;
	}

	/**
	 * Rebuilds the tabs from the pager's current adapter, for example after its page list changes.
	 * It also re-installs the page listener exactly as setViewPager does.
	 */
	public void reset() {
		tabStrip.removeAllViews();
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
			populateTabStrip();
		}
	}

	@Override
	public void updateTitleOffset(int position) {
		// Integer arithmetic: a base of 300 and a position of 101 give 300 - 50 = 250, so the
		// offset shrinks by half of the reported position.
		titleOffset = titleOffsetBase - position / 2;
	}

	public int getTitleOffset() {
		return titleOffset;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (viewPager != null) {
			// Once attached, jumps to the pager's current page with no extra offset.
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * 点亮指定的标签
	 */
	public void setCurrentItem(int defaultIndex) {
		// Negative indexes are ignored. setViewPager must have been given a pager before this is
		// called.
		if (defaultIndex >= 0) {
			viewPager.setCurrentItem(defaultIndex);
		}
	}

	/**
	 * 设置供标签栏使用的自定义{@link TabColorizer}。
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.setCustomTabColorizer(tabColorizer);
	}

	/**
	 * 设置标签之间的分隔线的颜色。
	 */
	public void setDividerColors(int... colors) {
		tabStrip.setDividerColors(colors);
	}

	/**
	 * 正常或者夜间模式
	 */
	public void setNightMode(boolean b) {
		tabStrip.setNightMode(b);
	}

	/**
	 * 设置页面变化监听器
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	public void setSelectedDrawable(Bitmap bitmap) {
		tabStrip.setSelectedDrawable(bitmap);
	}

	/**
	 * 设置标签指标颜色
	 */
	public void setSelectedIndicatorColors(int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * 设置ViewPager的标题偏移
	 */
	public void setTitleOffset(int titleOffset) {
		// Sets both fields, so a later updateTitleOffset computes from this new base.
		this.titleOffset = titleOffset;
		titleOffsetBase = titleOffset;
	}

	/**
	 * Passing null clears every tab and leaves the bar empty; the old pager keeps whatever
	 * listener it had.
	 */
	public void setViewPager(ViewPager viewPager) {
		tabStrip.removeAllViews();
		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
			populateTabStrip();
		}
	}
}

/*
 * Shows one tab per ViewPager page inside a horizontally scrolling IndicatorView. setViewPager
 * stores the pager, registers a TabPageChangeListener and builds the tabs. Taps go through
 * TabClickListener to the pager, and page scrolling calls back into scrollToTab and the
 * container's position offset. A caller's own page listener is kept in pageListener and receives
 * forwarded callbacks. setTitleOffset needs to come before setViewPager, since tab widths are
 * derived from titleBase.
 */
package com.pelviren.finance.m1010.chart;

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

public class ViewPagerTabStrip extends HorizontalScrollView implements OnIndicatorWidthListener{
	ViewPager viewPager;
	IndicatorView tabContainer;
	ViewPager.OnPageChangeListener pageListener;
	private int titleOffset;// 默认偏移量
    /**
     * titleBase holds the value given to setTitleOffset; titleOffset starts equal to it and is
     * then recomputed from the indicator width.
     */
    private int titleBase;
	public int getTitleOffset() {
		return titleOffset;
	}

	private int tabLayoutId;
	private int tabTextId;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Negative positions are ignored; a pager must already be set.
	 */
	public void setCurrentItem(int position){
		if(position>=0){
			viewPager.setCurrentItem(position);
		}
	}

	protected TextView createTabView(Context context) {
		final TextView tabView = new TextView(context);
		if(Build.VERSION.SDK_INT >= 11 ){
			TypedValue lTypedValue = new TypedValue();
			this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, lTypedValue, true);
			tabView.setBackgroundResource(lTypedValue.resourceId);//设置item点击效果
		}
        tabView.setTag("tvintab");
		tabView.setGravity(Gravity.CENTER);
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tabView.setTextColor( getResources().getColor(R.color.grey_black_1000));
		/** 控制顶部全部大写 */
		if(Build.VERSION.SDK_INT >= 14 ){
			/** 设置Tab标题全部大写 */
			tabView.setAllCaps(true);
		}
		// The 12dp padding is converted to pixels by screen density, giving 24px at density 2.0.
		int paddng = (int) ( 12 * getResources().getDisplayMetrics().density);
		int vMingaing = (int) ( 12 * getResources().getDisplayMetrics().density);
		tabView.setPadding(paddng,vMingaing,paddng,vMingaing);// in pixels
		return tabView;
	}
	
	

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabContainer.setColorProvider(tabColorizer);
	}

	public void setDividerColors(int... colors) {
		tabContainer.setNormalColors(colors);
	}

	/**
	 * 夜间模式颜色切换
	 * @param nightMode
	 */
	public void setNightMode(boolean nightMode){
		tabContainer.setNightMode(nightMode);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageListener = listener;
	}

	@Override
	public void onIndicatorWidthChanged(int width) {
		// Subtracts half the indicator width from the base: titleBase 300 and width 80 give 260.
		this.titleOffset = titleBase - width/2;
	}

	/**
	 * Rebuilds all tabs from the current pager's adapter and registers the page listener again;
	 * with no pager it only clears the tabs.
	 */
	public void resetTabs() {
		tabContainer.removeAllViews();
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new TabPageChangeListener(ViewPagerTabStrip.this));
			populateTabs();
		}
	}
	
	public void setSelectedDrawable(Bitmap bmp){
		tabContainer.setBackgroundBitmap(bmp);
	}

	public void setSelectedIndicatorColors(int... colors) {
		tabContainer.setSelectedColors(colors);
	}

	public void setTitleOffset(int titleOffset) {
		this.titleOffset = titleOffset;
        this.titleBase = titleOffset;
	}
	
	public void setViewPager(ViewPager pager) {
		tabContainer.removeAllViews();
		viewPager = pager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new TabPageChangeListener(
					ViewPagerTabStrip.this));
			populateTabs();
		}
	}
	
	private void populateTabs() {
		final PagerAdapter adapter = viewPager.getAdapter();
		final OnClickListener clickListener = new TabClickListener(this);

		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;

			// A custom layout is used only when tabLayoutId is set; if it has no tabTextId view
			// but is itself a TextView, the root becomes the title view.
			if (tabLayoutId != 0) {
				// Inflate the layout resource specified, we expect to find
				// the title
				// view using the id specified. If one is provided
				tabView = LayoutInflater.from(getContext()).inflate(
						tabLayoutId, tabContainer, false);
				tabTitleView = (TextView) tabView.findViewById(tabTextId);
			}

			if (tabView == null) {
				// If we don't have a tab view yet, create one
				tabView = createTabView(getContext());
			}

			if (tabTitleView == null && TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}

			tabTitleView.setText(adapter.getPageTitle(i));
			tabView.setOnClickListener(clickListener);
			// Fewer than six tabs share a fixed total width of twice titleBase, so titleBase 300
			// and 4 tabs give 150px each; six or more keep their own widths and the strip scrolls.
			if(adapter.getCount()<6){
				this.tabContainer.addView(tabView,computeTabWidth(adapter.getCount()),LayoutParams.MATCH_PARENT);
			}else{
				this.tabContainer.addView(tabView);
			}

		}
	}

	private int computeTabWidth(int count) {
		return (titleBase * 2)/count;
	}

	void scrollToTab(int tabIndex, int positionOffset) {
		final int tabStripChildCount = tabContainer.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0
				|| tabIndex >= tabStripChildCount) {
			return;
		}

		final View selectedChild = tabContainer.getChildAt(tabIndex);
		if (selectedChild != null) {
			// The first tab at rest scrolls to its own left edge; any other position is shifted
			// left by titleOffset, so a tab at left 400 with offset 260 scrolls to 140.
			int extraOffset = (tabIndex > 0 || positionOffset > 0) ? -titleOffset
					: 0;
			scrollTo(selectedChild.getLeft() + positionOffset + extraOffset, 0);//在onAttachedToWindow方法中,一开始的时候会把第一个tab滚动到显示位置
		}
	}

	protected ViewPagerTabStrip() {
		super(null);
	}

	public ViewPagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// fillViewport stretches the tab container to at least the strip's width when its tabs are
		// narrower.
		setFillViewport(true);
		tabContainer = new IndicatorView(context, this);
		addView(tabContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

}

package com.pelviren.finance.a1006.callback;

import com.pelviren.finance.a1006.model.PricePoint;

/**
 * 行情详情页（竖屏、横屏）给图表 fragment 的回调
 */
public interface KlineViewCallback {
	/**
	 * 图表上选中（或最新）的一点，lastClose 为比较颜色用的昨收
	 */
	void onQuoteMessage(PricePoint point, String lastClose);

	/**
	 * 图表数据没取到：隐藏开高低收一栏
	 */
	void onDataEnd();

	/**
	 * 图表数据已画出：显示开高低收一栏
	 */
	void onDataError();

	/**
	 * 点击 K 线图：竖屏时打开横屏 K 线
	 */
	void onTickUpdate();

	/**
	 * 开高低收一栏是否在显示
	 */
	boolean isPriceVisible();

	/**
	 * K 线数据到了：稍后按当前指标再画一次
	 */
	void scheduleRefresh();
}

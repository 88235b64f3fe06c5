/*
 * Implemented by the price list's host. The tapped row's flag, code, name, quote fields and p_
 * fields all arrive as strings in one call.
 */
package com.pelviren.finance.a1006.fragment;

/**
 * 行情列表的宿主：点击一行时打开该行的详情
 */
public interface PriceListCallback {
	void openDetail(String flag, String code, String name, String selected, String ex,
			String decimal, String last, String open, String high, String low,
			String lastClose, String upDown, String upDownRate, String time,
			String p_start, String p_middle, String p_end, String p_draw);
}

/*
 * Builds the two home-screen request addresses. Each carries the current server-adjusted time and
 * its MD5 signature as the time and key parameters.
 */
package com.pelviren.finance.util2;

import android.content.Context;

/**
 * 首页数据地址：新闻列表和交易配置，带时间和签名
 */
public class ApiUrls {

	public static String getNewsUrl(Context context) {
		String time = StringUtils.getTime(context);
		// key signs only the time string, so both must come from the same getTime call.
		return "http://htmdata.example/15/app/home_news.php?s=YOUR_APP_SECRET&time=" + time + "&key=" + StringUtils.sign(time);
	}

	public static String getTradeUrl(Context context) {
		String time = StringUtils.getTime(context);
		return "http://htmdata.example/15/app/home_trade.php?s=YOUR_APP_SECRET&time=" + time + "&key=" + StringUtils.sign(time);
	}
}

package com.pelviren.finance.home.model;

import java.util.List;

/**
 * Home feed reply: the rows with the server time they are dated against, or the trade config.
 */
public class NewsResult {
	public List<NewsItem> items;
	public String updateTime;
	public TradeInfo tradeInfo;
}

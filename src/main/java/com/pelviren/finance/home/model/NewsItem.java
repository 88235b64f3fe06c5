package com.pelviren.finance.home.model;

/**
 * One home feed row. type "0" with a linkUrl is a web link; any other row opens the news detail,
 * with type sent as the news id and newsId as the channel oid.
 */
public class NewsItem {
	public String title;
	public String imageUrl;
	public String type;
	public String linkUrl;
	public String advertKey;
	public String publishTime;
	public String newsId;
	public String badge;
	public String badgeText;
}

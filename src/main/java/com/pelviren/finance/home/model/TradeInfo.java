package com.pelviren.finance.home.model;

/**
 * The home trade slot, every field a plain string.
 */
public class TradeInfo {
	public String key;
	public String title;
	public String content;
	public String image;
	public String type;
	public String url;
}

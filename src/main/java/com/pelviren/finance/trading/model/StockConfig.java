/*
 * Immutable holder for one instrument's settings, with every value kept as the string it was
 * parsed from. Nothing is converted or validated, so callers parse the numbers themselves.
 */
package com.pelviren.finance.trading.model;

/**
 * 一个交易品种的配置：代码、名称、买价、卖价、最高、最低、报价时间、限价点差、买卖价小数位
 */
public class StockConfig {
	private final String code, name, buy, sell, high, low, quoteTime, limitPoint, buySellDc;

	/**
	 * The parameter order matches ConfigParser's column order; swapping two arguments would
	 * silently mix up the fields.
	 */
	public StockConfig(String code, String name, String buy, String sell, String high, String low,
			String quoteTime, String limitPoint, String buySellDc) {
		this.code = code;
		this.name = name;
		this.buy = buy;
		this.sell = sell;
		this.high = high;
		this.low = low;
		this.quoteTime = quoteTime;
		this.limitPoint = limitPoint;
		this.buySellDc = buySellDc;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getBuy() {
		return buy;
	}

	public String getSell() {
		return sell;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getQuoteTime() {
		return quoteTime;
	}

	public String getLimitPoint() {
		return limitPoint;
	}

	public String getBuySellDc() {
		return buySellDc;
	}
}

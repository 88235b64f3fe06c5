/*
 * Holds one chart point's time and open, high, low and close values as strings. Time and open are
 * fixed at construction, while high, low and close have setters so the point can be revised in
 * place.
 */
package com.pelviren.finance.a1006.model;

/**
 * 图表上的一点：一根 K 线（time 为 yyyy-MM-dd HH:mm），或分时的一分钟（开高低收都为该分钟价）
 */
public class PricePoint {
	private String time;
	private String open;
	private String high;
	private String low;
	private String close;

	/**
	 * Stores the values as given, without parsing or checking them.
	 */
	public PricePoint(String time, String open, String high, String low, String close) {
		this.time = time;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
	}

	public String getTime() {
		return time;
	}

	public String getOpen() {
		return open;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}
}

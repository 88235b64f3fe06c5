/*
 * Carries one quote as strings that Gson maps from JSON, with @SerializedName binding the wire
 * keys ex, lastclose, updownrate and p_start through p_draw to the Java field names. It is
 * Serializable, so a whole quote can travel as an Intent extra, as AlertPriceS does. The highlight
 * flag and every trend int are transient, so both Gson and Java serialization skip them. A
 * deserialized copy therefore always starts with highlighted false and every trend at 0, whatever
 * the sender had set.
 */
package com.pelviren.finance.a1006.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条行情：list.php / custom.php 返回的一行，UDP 推送的一条，或详情页的当前报价。
 * 字段名同 JSON 键和详情页 intent extras（code, name, ex, decimal, last ... p_draw）。
 * 趋势 0 涨，1 跌，2 平，列表着色用。
 */
public class QuoteData implements Serializable {
	private String code;
	private String name;
	/**
	 * Gson reads and writes this field under the key ex, so the Java name can change freely but
	 * the annotation must keep matching the server key.
	 */
	@SerializedName("ex")
	private String exchange;
	private String decimal;
	private String last;
	private String open;
	private String high;
	private String low;
	@SerializedName("lastclose")
	private String lastClose;
	private String updown;
	@SerializedName("updownrate")
	private String updownRate;
	private String time;
	/**
	 * None of the four p_ fields has a setter, so only deserialization fills them, and a quote
	 * built in code leaves them null.
	 */
	@SerializedName("p_start")
	private String pStart;
	@SerializedName("p_middle")
	private String pMiddle;
	@SerializedName("p_end")
	private String pEnd;
	@SerializedName("p_draw")
	private String pDraw;

	/**
	 * Transient, so neither JSON nor an Intent carries it. A receiver must set it again itself.
	 */
	private transient boolean highlighted;
	/**
	 * Each trend field holds a colouring code for one value and is set from outside. This class
	 * never computes any of them.
	 */
	private transient int lastTrend;
	private transient int changeTrend;
	private transient int changePercentTrend;
	private transient int closeTrend;
	private transient int baseTrend;
	private transient int openTrend;
	private transient int openPercentTrend;
	private transient int highTrend;
	private transient int highPercentTrend;
	private transient int lowTrend;
	private transient int lowPercentTrend;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getDecimal() {
		return decimal;
	}

	public void setDecimal(String decimal) {
		this.decimal = decimal;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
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

	public String getLastClose() {
		return lastClose;
	}

	public void setLastClose(String lastClose) {
		this.lastClose = lastClose;
	}

	public String getUpdown() {
		return updown;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	public String getUpdownRate() {
		return updownRate;
	}

	public void setUpdownRate(String updownRate) {
		this.updownRate = updownRate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns null unless the JSON held p_start; the same holds for the other three p_ getters.
	 */
	public String getPStart() {
		return pStart;
	}

	public String getPMiddle() {
		return pMiddle;
	}

	public String getPEnd() {
		return pEnd;
	}

	public String getPDraw() {
		return pDraw;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public int getLastTrend() {
		return lastTrend;
	}

	public void setLastTrend(int lastTrend) {
		this.lastTrend = lastTrend;
	}

	public int getChangeTrend() {
		return changeTrend;
	}

	public void setChangeTrend(int changeTrend) {
		this.changeTrend = changeTrend;
	}

	public void setChangePercentTrend(int changePercentTrend) {
		this.changePercentTrend = changePercentTrend;
	}

	public void setCloseTrend(int closeTrend) {
		this.closeTrend = closeTrend;
	}

	public void setBaseTrend(int baseTrend) {
		this.baseTrend = baseTrend;
	}

	public int getOpenTrend() {
		return openTrend;
	}

	public void setOpenTrend(int openTrend) {
		this.openTrend = openTrend;
	}

	public void setOpenPercentTrend(int openPercentTrend) {
		this.openPercentTrend = openPercentTrend;
	}

	public int getHighTrend() {
		return highTrend;
	}

	public void setHighTrend(int highTrend) {
		this.highTrend = highTrend;
	}

	public void setHighPercentTrend(int highPercentTrend) {
		this.highPercentTrend = highPercentTrend;
	}

	public int getLowTrend() {
		return lowTrend;
	}

	public void setLowTrend(int lowTrend) {
		this.lowTrend = lowTrend;
	}

	public void setLowPercentTrend(int lowPercentTrend) {
		this.lowPercentTrend = lowPercentTrend;
	}
}

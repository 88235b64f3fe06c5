/*
 * Turns a JSON array reply into a mutable list of QuoteData and tags each row's price columns with
 * a trend code measured against that row's own previous close.
 */
package com.pelviren.finance.a1006.data;

import com.google.gson.Gson;
import com.pelviren.finance.a1006.model.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * list.php / custom.php 的回复：行情对象的 JSON 数组（键见 QuoteData）
 */
public class JsonParser {

	/**
	 * 解析并按昨收算出各列的涨跌趋势（0 涨，1 跌，2 平）
	 */
	public List<QuoteData> parseQuotes(String json) {
		QuoteData[] rows = new Gson().fromJson(json, QuoteData[].class);
		List<QuoteData> quotes = new ArrayList<QuoteData>(Arrays.asList(rows));
		for (QuoteData quote : quotes) {
			// Every row needs numeric lastClose, last, open, high and low strings. A null or
			// non-numeric one throws from Double.parseDouble and aborts the whole parse.
			double base = Double.parseDouble(quote.getLastClose());
			quote.setLastTrend(trend(quote.getLast(), base));
			quote.setChangeTrend(trend(quote.getLast(), base));
			quote.setOpenTrend(trend(quote.getOpen(), base));
			quote.setHighTrend(trend(quote.getHigh(), base));
			quote.setLowTrend(trend(quote.getLow(), base));
		}
		return quotes;
	}

	private int trend(String price, double base) {
		double value = Double.parseDouble(price);
		// With base 10.0, a price of 10.5 gives 0, 9.8 gives 1 and 10.0 gives 2.
		return value > base ? 0 : value < base ? 1 : 2;
	}
}

/*
 * Turns one pipe-separated config line into a StockConfig.
 */
package com.pelviren.finance.trading.net;

import com.pelviren.finance.trading.model.StockConfig;

/**
 * 品种配置行：code|name|buy|sell|high|low|quotetime|limitpoint|buyselldc
 */
public class ConfigParser {

	public StockConfig parseConfig(String line) {
		// A limit of -1 keeps trailing empty fields, so "a|b|||||||" still gives 9 entries; a line
		// with fewer than 9 fields throws ArrayIndexOutOfBoundsException.
		String[] f = line.split("\\|", -1);
		return new StockConfig(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8]);
	}
}

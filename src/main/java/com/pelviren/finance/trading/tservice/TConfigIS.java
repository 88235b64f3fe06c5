/*
 * Downloads stock configuration lines for the market code in the intent. Each line that has "|"
 * after its first character is parsed into a StockConfig. Every config's fields are saved to the
 * "ttrade_config" preferences under the field name plus the stock code, e.g. code 600 gives
 * code600, buy600, sell600 and so on. A later line for the same code therefore overwrites the
 * earlier one.
 */
package com.pelviren.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelviren.finance.trading.model.StockConfig;
import com.pelviren.finance.trading.net.ConfigParser;
import com.callaza.finance.trading.api.TradeApi;

import java.util.ArrayList;

/** 
 *   获取网络股票池行情数据，并写入本地配置文件
 */
public class TConfigIS extends IntentService {

	private ArrayList<StockConfig> stockConfigs;
	private ArrayList<String> configStrings;

	public TConfigIS() {
		super("TConfigIS");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String marketCode = intent.getStringExtra("marketcode");
		TradeApi tradeClient = new TradeApi(getApplicationContext(),marketCode);
		configStrings = tradeClient.fetchConfig();
		// A null fetch leaves the stored preferences untouched.
		if (configStrings == null) {
			return;
		}
		stockConfigs = new ArrayList<StockConfig>();
		ConfigParser configParser = new ConfigParser();
		for (String configString : configStrings) {
			// indexOf > 0 drops lines without "|" and lines that start with it; "|x" gives 0 and
			// is skipped.
			if (configString.indexOf("|") > 0) {
				StockConfig stockConfig = configParser.parseConfig(configString);
				stockConfigs.add(stockConfig);
			}
		}
		for (int i = 0; i < stockConfigs.size(); i++) {
			// MODE_MULTI_PROCESS lets other processes reading this file see the new values. Each
			// config is committed on its own, synchronously, on the IntentService worker thread.
			SharedPreferences preferences = getSharedPreferences("ttrade_config", MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = preferences.edit();
			StockConfig stockConfig = stockConfigs.get(i);
			editor.putString("code" + stockConfig.getCode(), stockConfig.getCode());
			editor.putString("buy" + stockConfig.getCode(), stockConfig.getBuy());
			editor.putString("sell" + stockConfig.getCode(), stockConfig.getSell());
			editor.putString("high" + stockConfig.getCode(), stockConfig.getHigh());
			editor.putString("low" + stockConfig.getCode(), stockConfig.getLow());
			editor.putString("quotetime" + stockConfig.getCode(), stockConfig.getQuoteTime());
			editor.putString("limitpoint" + stockConfig.getCode(), stockConfig.getLimitPoint());
			editor.putString("buyselldc" + stockConfig.getCode(), stockConfig.getBuySellDc());
			editor.commit();
		}

	}
}

/*
 * Fetches trade data on LoadTask's background thread, parses it with the activity's news loader
 * and stores the trade info on the activity.
 */
package com.pelviren.finance.home;

import com.pelviren.finance.util2.ApiUrls;

public class TradeFetcher implements Loader {
    final HomeActivity activity;
	public TradeFetcher(HomeActivity activity) {
        this.activity = activity;
	}

	@Override
	public void load() {
		String result = activity.adLoader.httpGet(ApiUrls.getTradeUrl(activity));
		activity.tradeInfo = activity.newsLoader.parseTrade(result).tradeInfo;
	}

}

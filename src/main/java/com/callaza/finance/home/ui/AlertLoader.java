/*
 * Fetches the home feed through the host's request helper and stores the parsed result in the
 * host's homeData field.
 */
package com.callaza.finance.home.ui;

import com.callaza.finance.update.UrlBuilder;

public class AlertLoader implements Loader {
	final Tab_Home2015A home;

	public AlertLoader(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void load() {
		String url = UrlBuilder.homeUrl(home);
		String result = home.adHelper.request(url);
		home.homeData = home.apiHelper.parse(home.getHostContext(), result);
	}
}

/*
 * Fetches the ad configuration through the host's helpers and keeps only the parsed item in the
 * host's adItem field.
 */
package com.callaza.finance.home.ui;

import com.callaza.finance.update.UrlBuilder;

public class ConfigLoader implements Loader {
	final Tab_Home2015A home;

	public ConfigLoader(Tab_Home2015A home) {
		this.home = home;
	}

	@Override
	public void load() {
		String url = UrlBuilder.adUrl(home);
		String result = home.adHelper.request(url);
		home.adItem = home.apiHelper.parseAd(result).item;
	}
}

/*
 * Fetches the news feed on LoadTask's background thread and stores the parsed result in the
 * activity's newsResult, which onLoadFinished then reads.
 */
package com.pelviren.finance.home;

import com.pelviren.finance.util2.ApiUrls;

public class NewsFetcher implements Loader {
    final HomeActivity activity;
	public NewsFetcher(HomeActivity activity) {
        this.activity = activity;
	}

	@Override
	public void load() {
		String result = activity.adLoader.httpGet(ApiUrls.getNewsUrl(activity));
		activity.newsResult = activity.newsLoader.parseNews(activity.getContext(), result);
	}

}

/*
 * Starts ContentWebPage with the URL and title as the "web_url" and "web_title" extras. A null
 * title opens nothing, while a null URL is passed through unchecked.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.content.Intent;

import com.pelviren.finance.ui.ContentWebPage;

public class WebPageLauncher {

	public WebPageLauncher() {
	}

	public void openWebPage(Context context, String url, String title) {
		if (title != null) {
			Intent intent = new Intent(context, ContentWebPage.class);
			intent.putExtra("web_url", url);
			intent.putExtra("web_title", title);
			context.startActivity(intent);
		} else
			return;

	}

}

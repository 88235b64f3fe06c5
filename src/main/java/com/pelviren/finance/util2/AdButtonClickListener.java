/*
 * Click handler that logs an analytics event named after the slot, then opens the slot's page with
 * its title, in that order.
 */
package com.pelviren.finance.util2;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 广告位按钮：记录 ADVERT_<pname> 事件后在 ContentWebPage 中打开广告页
 */
class AdButtonClickListener implements View.OnClickListener {
	final Context context;
	final String pname;
	final String title;
	final String url;

	AdButtonClickListener(Context context, String pname, String title, String url) {
		this.context = context;
		this.pname = pname;
		this.title = title;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// The event name is built per slot: pname "HOME_G9" gives "ADVERT_HOME_G9".
		MobclickAgent.onEvent(context, "ADVERT_" + pname);
		new WebPageLauncher().openWebPage(context, url, title);
	}
}

/*
 * Click handler for the showActivityAd slot; it keeps every behaviour of AdButtonClickListener and
 * adds nothing.
 */
package com.pelviren.finance.util2;

import android.content.Context;

/**
 * showActivityAd 的广告位按钮，与 showAdButton 的按钮做同样的事
 */
class ActivityAdClickListener extends AdButtonClickListener {
	ActivityAdClickListener(Context context, String pname, String title, String url) {
		super(context, pname, title, url);
	}
}

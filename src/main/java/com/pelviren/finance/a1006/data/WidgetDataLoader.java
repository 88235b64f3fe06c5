/*
 * Builds a signed custom.php request for the codes stored under the "hq" flag, fetches it on a
 * separate thread, and stores the raw reply text in LoginPrefs. The caller is held until the fetch
 * ends or 30 seconds pass.
 */
package com.pelviren.finance.a1006.data;

import android.content.Context;

import com.callaza.finance.a1006.net.QuoteRequest;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.a1006.config.ApiConfig;
import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.StringUtils;

/**
 * 桌面小部件的数据：取 "hq" 自选的 custom.php，原文存入 LoginPrefs（小部件字符串）
 */
public class WidgetDataLoader {

	/**
	 * 在工作线程上请求并等它结束（调用处在广播接收器的主线程上，随后就读存下的数据）。
	 * 失败时保留原来存的数据。
	 */
	public void fetchPrices(final Context context) {
		CustomPriceDao dao = new CustomPriceDao(context, "hq");
		String codes = dao.serializeAll();
		dao.close();
		String time = StringUtils.getTimestamp(context);
		// The "|" separators in the serialized code list go out as %7C. The key hashes the fixed
		// "custom" excode with the encoded timestamp, the token and the key.
		final String url = ApiConfig.getBaseUrl("hq") + "custom.php?excode=custom&code=" + codes.replace("|", "%7C")
				+ "&time=" + time + "&token=" + ApiConfig.getToken("hq")
				+ "&key=" + HashUtil.hash("custom" + StringUtils.encodeTimestamp(time)
						+ ApiConfig.getToken("hq") + ApiConfig.getKey("hq"));
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					LoginPrefs.setSpAppWidgetStr(context, new QuoteRequest().get(url));
				} catch (Exception e) {
				}
			}
		};
		thread.start();
		try {
			// join waits at most 30000 ms. If the request is still running after that, the method
			// returns anyway and the stored text may change later.
			thread.join(30000);
		} catch (InterruptedException e) {
		}
	}
}

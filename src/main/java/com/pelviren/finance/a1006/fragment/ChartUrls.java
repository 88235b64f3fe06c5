/*
 * Builds a GET URL for a chart script under the flag's base URL. The caller's extra query text
 * must be empty or start with "&". A fresh timestamp, the token and the key hash are appended
 * after it.
 */
package com.pelviren.finance.a1006.fragment;

import android.content.Context;

import com.pelviren.finance.a1006.config.ApiConfig;
import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.StringUtils;

/**
 * 图表数据地址，签名同行情列表：key = hash(code + 编码后的 time + token + key)
 */
class ChartUrls {

	static String build(Context context, String flag, String script, String excode, String code, String extra) {
		// The timestamp is read once because the same value goes into the query and, encoded, into
		// the hash.
		String time = StringUtils.getTimestamp(context);
		return ApiConfig.getBaseUrl(flag) + script
				+ "?excode=" + excode
				+ "&code=" + code
				+ extra
				+ "&time=" + time
				+ "&token=" + ApiConfig.getToken(flag)
				+ "&key=" + HashUtil.hash(code + StringUtils.encodeTimestamp(time)
						+ ApiConfig.getToken(flag) + ApiConfig.getKey(flag));
	}
}

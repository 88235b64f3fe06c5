package com.pelviren.finance.a1006.config;

/**
 * 行情服务器的地址、token 和 key，按 flag 分 "hq"（行情）和 "flag_yb"（现货）。
 * 其他 flag（含 "" 和 null）都按 "hq"。
 */
public class ApiConfig {

	private static final String HQ_URL = "http://hq.quote.example/15/";
	private static final String YB_URL = "http://yb.quote.example/15/";

	private static boolean isYb(String flag) {
		return "flag_yb".equals(flag);
	}

	/**
	 * 以 "/" 结尾，后面直接接 list.php / custom.php
	 */
	public static String getBaseUrl(String flag) {
		return isYb(flag) ? YB_URL : HQ_URL;
	}

	/**
	 * Retrofit 的 endpoint（不带结尾的 "/"）
	 */
	public static String getEndpoint(String flag) {
		String url = getBaseUrl(flag);
		return url.substring(0, url.length() - 1);
	}

	public static String getToken(String flag) {
		return isYb(flag) ? "YOUR_YB_TOKEN" : "YOUR_HQ_TOKEN";
	}

	public static String getKey(String flag) {
		return isYb(flag) ? "YOUR_YB_KEY" : "YOUR_HQ_KEY";
	}

	public static String getSecret(String flag) {
		return getKey(flag);
	}
}

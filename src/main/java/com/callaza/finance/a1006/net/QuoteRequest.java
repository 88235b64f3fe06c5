package com.callaza.finance.a1006.net;

import com.pelviren.finance.a1006.data.JsonParser;
import com.pelviren.finance.a1006.model.QuoteData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 行情请求（阻塞，在后台线程调用）：list.php 一个交易所，custom.php 自选代码。
 * 失败时抛出 RuntimeException（DataLoadTask 捕获后发 900）。
 */
public class QuoteRequest {

	public List<QuoteData> requestList(String url) {
		return new JsonParser().parseQuotes(get(url));
	}

	public List<QuoteData> requestCustom(String url) {
		return new JsonParser().parseQuotes(get(url));
	}

	/**
	 * GET url，返回 UTF-8 文本（图表数据也用它取）
	 */
	public String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

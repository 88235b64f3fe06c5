package com.callaza.finance.a1006.net;

import android.net.Uri;

import com.pelviren.finance.a1006.config.ApiConfig;
import com.pelviren.finance.m1005.udp.UdpClient;

/**
 * 行情推送跟随 flag 的行情服务器：开始推送前调用，之后的心跳发往该服务器
 */
public class QuoteTracker {

	public static void track(String flag) {
		UdpClient.host = Uri.parse(ApiConfig.getBaseUrl(flag)).getHost();
	}
}

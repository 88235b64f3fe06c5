/*
 * Sends one heartbeat for each intent, using the username, token and market code extras. A result
 * of "-1019", "Exception" or the empty string, compared ignoring case, broadcasts the tmainclose
 * action and opens MessageActivity with a message. Any other result, null included, does nothing.
 */
package com.pelviren.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.callaza.finance.trading.api.TradeApi;
import com.pelviren.finance.trading.tactivitys.MessageActivity;

/** 
 *   轮询接口
 */
public class THeartBeatIS extends IntentService {

	private String userName;
	private TradeApi tradeClient;
	private String token;
	private String marketCode;

	public THeartBeatIS() {
		super("THeartBeatIS");

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		userName = intent.getStringExtra("username");
		token = intent.getStringExtra("token");
		marketCode = intent.getStringExtra("marketcode");
		// The client is built from the first intent's market code and reused for later intents,
		// whatever market code they carry.
		if (tradeClient == null) {
			tradeClient = new TradeApi(getApplicationContext(), marketCode);
		}
		String result = tradeClient.heartBeat(userName, token);
		if ("-1019".equalsIgnoreCase(result) || "Exception".equalsIgnoreCase(result) || "".equalsIgnoreCase(result)) {
			Intent exceptionIntent = new Intent();
			exceptionIntent.setAction("android.intent.action.fx678trading.tmainclose");
			THeartBeatIS.this.sendBroadcast(exceptionIntent);// 发送广播，关闭tmainactivity
			Intent messageIntent = new Intent(THeartBeatIS.this, MessageActivity.class);
			// Empty or "Exception" gets the lost-connection text; "-1019" gets the log-in-again
			// text.
			if ("Exception".equalsIgnoreCase(result) || "".equalsIgnoreCase(result)) {
				messageIntent.putExtra("content", "服务器连接中断！");
			} else if ("-1019".equalsIgnoreCase(result)) {
				messageIntent.putExtra("content", "网络异常，请重新登录！");
			}
			// NEW_TASK is required to start an activity from a service context; SINGLE_TOP reuses
			// MessageActivity if it is already on top.
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			THeartBeatIS.this.startActivity(messageIntent);
		}

	}

}

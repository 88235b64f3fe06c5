/*
 * Logs the user out through TradeApi for each intent, using the username and marketcode extras.
 * Intents are handled one at a time on the IntentService worker thread, so the cached client
 * fields are never touched concurrently.
 */
package com.pelviren.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.callaza.finance.trading.api.TradeApi;

/** * 退出登录启动intentservice * */
public class TLogoutIS extends IntentService {
    private String marketCode;
    private String userName;
    private String token;
    private TradeApi tradeClient;
    /**
     * Market code the cached tradeClient was built with; TextUtils.equals treats two nulls as
     * equal.
     */
    private String tradeClientMarketCode;

    public TLogoutIS() {
        super("TLogoutIS");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        userName = intent.getStringExtra("username");
        token = intent.getStringExtra("token");
        marketCode= intent.getStringExtra("marketcode");
        // Reuses the client from an earlier intent only when the market code matches.
        if (tradeClient == null || !TextUtils.equals(tradeClientMarketCode, marketCode)) {
			tradeClient = new TradeApi(getApplicationContext(),marketCode);
			tradeClientMarketCode = marketCode;
		}
        tradeClient.logout(userName);
    }
}

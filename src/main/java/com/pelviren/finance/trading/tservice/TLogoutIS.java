package com.pelviren.finance.trading.tservice;

import android.app.IntentService;
import android.content.Intent;

import com.callaza.finance.trading.api.TradeApi;

/** * 退出登录启动intentservice * */
public class TLogoutIS extends IntentService {
    private String marketCode;
    private String userName;
    private String token;
    private TradeApi tradeClient;

    public TLogoutIS() {
        super("TLogoutIS");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        userName = intent.getStringExtra("username");
        token = intent.getStringExtra("token");
        marketCode= intent.getStringExtra("marketcode");
        // Reuses the client from an earlier intent, so the first market code wins.
        if (tradeClient == null) {
			tradeClient = new TradeApi(getApplicationContext(),marketCode);
		}
        // Only the user name is sent, and the reply is not checked.
        tradeClient.logout(userName);
    }
}

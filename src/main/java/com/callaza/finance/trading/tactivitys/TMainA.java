/*
 * Hosts the trading screens as tabs and copies the launching intent's extras into each tab, so
 * every tab reads the same username, token and marketcode. onCreate starts TConfigIS for the
 * market, registers a receiver that finishes this screen on the close broadcast, and schedules
 * HeartBeatTimerTask on a Timer. onDestroy cancels the timer, unregisters the receiver and starts
 * TLogoutIS with the three values read in onCreate. The static current reference lets each tab
 * send its back key here through handleBack.
 */
package com.callaza.finance.trading.tactivitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TabHost;

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.trading.tservice.TConfigIS;
import com.pelviren.finance.trading.tservice.TLogoutIS;
import com.pelviren.finance.ui.TabStatusBarActivity;

import java.util.Timer;

/**
 * 交易主界面：行情、买卖、持仓、历史、排名五个标签，每个标签都拿到登录的 username、token、marketcode。
 * Loads the instrument config, sends a heartbeat every 30 s, closes on the heartbeat's close
 * broadcast and logs out when it ends.
 */
public class TMainA extends TabStatusBarActivity {
    /** 心跳间隔 */
    private static final long HEARTBEAT_PERIOD = 30000L;
    /**
     * Set to the newest instance in onCreate; handleBack calls onBackPressed on it, so back on any
     * tab leaves the whole trading host.
     */
    private static TMainA current;

    String username;
    String token;
    String marketCode;
    Intent heartBeatIntent;
    Handler heartBeatHandler = new HeartBeatHandler(this);
    /**
     * Kept so onDestroy can cancel it; without cancel the timer thread would keep running
     * heartbeat tasks after the screen is gone.
     */
    private Timer heartBeatTimer;

    /** THeartBeatIS 发现会话失效时关闭本界面 */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /** 行情开盘通知（Tab_TOrderdataA 可持有）；nothing in the tree sends it. */
    public abstract static class BR_MarketOpenOK extends BroadcastReceiver {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_main);
        current = this;
        username = getIntent().getStringExtra("username");
        token = getIntent().getStringExtra("token");
        marketCode = getIntent().getStringExtra("marketcode");

        TabHost tabHost = getTabHost();
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
        addTab(tabHost, "tab0", "行情", TPriceListA.class);
        addTab(tabHost, "tab1", "买卖", Tab_TBuySellA.class);
        addTab(tabHost, "tab2", "持仓", Tab_TOrderdataA.class);
        addTab(tabHost, "tab3", "历史", Tab_HistoryA.class);
        addTab(tabHost, "tab4", "排名", RankingA.class);

        // Registered before the timer starts, so a close broadcast sent from the first heartbeat
        // already reaches this screen.
        registerReceiver(closeReceiver, new IntentFilter("android.intent.action.fx678trading.tmainclose"));
        startService(new Intent(this, TConfigIS.class).putExtra("marketcode", marketCode));
        heartBeatTimer = new Timer();
        // First run comes after one period, not at once, then every period: a screen opened and
        // closed within 29 s sends no heartbeat.
        heartBeatTimer.schedule(new HeartBeatTimerTask(this), HEARTBEAT_PERIOD, HEARTBEAT_PERIOD);
    }

    private void addTab(TabHost tabHost, String tag, String title, Class<?> screen) {
        // putExtras copies every extra of the launching intent, which is how each tab gets
        // username, token and marketcode without further code.
        Intent intent = new Intent(this, screen).putExtras(getIntent());
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(title).setContent(intent));
    }

    /** 标签页的返回键：退出交易 */
    static void handleBack() {
        current.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopped first so no heartbeat is scheduled once logout has started.
        heartBeatTimer.cancel();
        unregisterReceiver(closeReceiver);
        // Logout runs in a service, so it continues while this screen finishes; it uses the values
        // stored in onCreate, not a fresh read.
        Intent logout = new Intent(this, TLogoutIS.class);
        logout.putExtra("username", username);
        logout.putExtra("token", token);
        logout.putExtra("marketcode", marketCode);
        startService(logout);
        super.onDestroy();
    }
}

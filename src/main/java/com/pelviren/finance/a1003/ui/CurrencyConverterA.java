/*
 * Lists RMB exchange rates and lets the user convert an amount per row. reset shows the progress
 * dialog and requests the rates signed over the current time, with RatesCallback taking the reply.
 * A row tap goes to ItemClickListener; a confirmed conversion comes back as the rmbpricechange
 * broadcast, which RateChangeReceiver writes into priceList and reversed. onDestroy unregisters
 * the receiver and dismisses the progress dialog.
 */
package com.pelviren.finance.a1003.ui;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1003.dialog.ExchangeDialog;
import com.pelviren.finance.net.RmbPrice;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.ProgressDialogHelper;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 汇率换算：人民币汇率列表，点一行打开兑换对话框，确认后该行显示兑换的金额
 */
public class CurrencyConverterA extends StatusBarActivity {
    /**
     * Two decimals, so 6.4567 shows as 6.46.
     */
    static final DecimalFormat RATE_FORMAT = new DecimalFormat("0.00");
    // 与 forex.php 返回的币种顺序一一对应
    final int[] iconIds = {R.drawable.a1003_flag_usd, R.drawable.a1003_flag_eur, R.drawable.a1003_flag_jpy,
            R.drawable.a1003_flag_hkd, R.drawable.a1003_flag_gbp, R.drawable.a1003_flag_aud,
            R.drawable.a1003_flag_cad, R.drawable.a1003_flag_chf};
    /**
     * RateChangeReceiver loops over it, so it must be set before a conversion broadcast arrives.
     */
    ArrayList<RmbPrice> priceList;
    RateAdapter adapter;
    LayoutInflater inflater;
    ExchangeDialog exchangeDialog;
    /**
     * Direction of the last confirmed conversion, kept for the next dialog.
     */
    boolean reversed;
    ProgressDialogHelper loadingHelper = new ProgressDialogHelper();
    /**
     * One dialog reused for every load; onDestroy dismisses it through dismissSafely.
     */
    ProgressDialog loadingView;
    private RateChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_currency_a);
        inflater = getLayoutInflater();
        loadingView = new ProgressDialog(this);
        adapter = new RateAdapter(this);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        findViewById(R.id.reset).setOnClickListener(new ResetClickListener(this));
        receiver = new RateChangeReceiver(this);
        IntentFilter filter = new IntentFilter("android.intent.action.rmbpricechange");
        // From API 33 the export flag can be given; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // First load runs last, once adapter, listeners and receiver exist.
        reset();
    }

    /**
     * 重新读取服务器汇率，换算过的金额恢复原值
     */
    void reset() {
        loadingHelper.showProgress(loadingView, "加载中...");
        String time = StringUtils.getTime(this);
        // The signature covers only the timestamp from StringUtils.getTime, which is sent
        // alongside it.
        ApiClient.getService().listRMBPrices("YOUR_APP_KEY", time, StringUtils.sign(time), new RatesCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(receiver);
        loadingHelper.dismissSafely(loadingView);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Lists each instrument's buy, sell, high and low prices and reloads them every time the screen
 * resumes. onResume fetches config lines with TradeApi on a new thread, parses each line that
 * contains a pipe into a row map, and sets a fresh adapter on the UI thread. Status text goes
 * through the handler as message 936: a load-failure note, or the quote time after rows are built.
 * The back key is handed to TMainA so it leaves the whole trading host.
 */
package com.callaza.finance.trading.tactivitys;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.callaza.finance.trading.api.TradeApi;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.trading.model.StockConfig;
import com.pelviren.finance.trading.net.ConfigParser;
import com.pelviren.finance.ui.StatusBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易行情：各品种的买价、卖价、最高、最低；状态行显示报价时间或加载失败。
 */
public class TPriceListA extends StatusBarActivity {
    TextView statusText;
    private ListView listView;
    private Handler handler = new PriceListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_pricelist);
        statusText = (TextView) findViewById(R.id.t_status_tv);
        listView = (ListView) findViewById(R.id.t_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on the UI thread and captured as final for the worker thread.
        final String marketCode = getIntent().getStringExtra("marketcode");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null means the fetch failed; an empty list instead gives an empty table and an
                // empty quote time.
                ArrayList<String> lines = new TradeApi(getApplicationContext(), marketCode).fetchConfig();
                if (lines == null) {
                    handler.obtainMessage(936, "行情加载失败").sendToTarget();
                    return;
                }
                final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                String quoteTime = "";
                for (String line : lines) {
                    // indexOf greater than 0 needs a pipe that is not the first character, so
                    // blank lines and lines starting with a pipe are skipped.
                    if (line.indexOf("|") > 0) {
                        StockConfig config = new ConfigParser().parseConfig(line);
                        Map<String, String> row = new HashMap<String, String>();
                        row.put("name", config.getName());
                        row.put("buy", config.getBuy());
                        row.put("sell", config.getSell());
                        row.put("high", config.getHigh());
                        row.put("low", config.getLow());
                        rows.add(row);
                        // Overwritten by each parsed line, so the status shows the quote time of
                        // the last one.
                        quoteTime = config.getQuoteTime();
                    }
                }
                // Adapters must be set on the UI thread; rows is final and no longer changed by
                // the worker, so it can be handed over.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setAdapter(new SimpleAdapter(TPriceListA.this, rows, R.layout.t_price_item,
                                new String[]{"name", "buy", "sell", "high", "low"},
                                new int[]{R.id.t_name_tv, R.id.t_buy_tv, R.id.t_sell_tv, R.id.t_high_tv, R.id.t_low_tv}));
                    }
                });
                // Sent even when no line parsed, giving "报价时间：" with an empty time.
                handler.obtainMessage(936, "报价时间：" + quoteTime).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Does not finish this tab alone; TMainA.handleBack closes the host with all tabs.
        TMainA.handleBack();
    }
}

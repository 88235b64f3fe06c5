/*
 * Pages stock flash news using a cursor from the last item shown. The first load, and any More tap
 * while the list is empty, send id, publish and more all as "0". Later taps send the last item's
 * id and publish time with more set to "1". newsList is shared with StockNewsAdapter for display
 * and with StockNewsCallback, which only ever appends to it.
 */
package com.pelviren.finance.live;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.a1024.data.A1024NewsResponse;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 股市直播：股市快讯列表（stock_news_flash.php），"加载更多"接着最后一条往前取
 */
public class StockLiveActivity extends StatusBarActivity implements View.OnClickListener {
    final List<A1024NewsResponse.News> newsList = new ArrayList<A1024NewsResponse.News>();
    StockNewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_list_a);
        adapter = new StockNewsAdapter(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        findViewById(R.id.more).setOnClickListener(this);
        loadNews("0", "0", "0");
    }

    void loadNews(String id, String publish, String more) {
        String time = StringUtils.getTime(this);
        // The signature concatenates id, publish, more and time in parameter order, so the first
        // page signs "000" followed by the time.
        ApiClient.getService().getA1024News("YOUR_APP_KEY", id, publish, more, time,
                StringUtils.sign(id + publish + more + time), new StockNewsCallback(this));
    }

    @Override
    public void onClick(View v) {
        // An empty list, for example after the first load failed, asks for the first page again
        // instead of paging.
        if (newsList.isEmpty()) {
            loadNews("0", "0", "0");
        } else {
            A1024NewsResponse.News last = newsList.get(newsList.size() - 1);
            loadNews(last.id, last.publish, "1");
        }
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

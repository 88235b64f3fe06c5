package com.pelviren.finance.m1005.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.m1005.model.LiveNews;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯直播：live.php 按 nid 翻页，"加载更多"接着最后一条往前取
 */
public class FreshNewsActivity extends StatusBarActivity implements View.OnClickListener {
    final List<LiveNews> newsList = new ArrayList<LiveNews>();
    FreshNewsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1005_fresh_news_a);
        adapter = new FreshNewsAdapter(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        findViewById(R.id.more).setOnClickListener(this);
        loadNews("0");
    }

    /**
     * nid "0" loads the newest page.
     */
    void loadNews(String nid) {
        String time = StringUtils.getTime(this);
        ApiClient.getService().freshNews("YOUR_APP_KEY", nid, time, StringUtils.sign(nid + time),
                new FreshNewsCallback(this, nid));
    }

    @Override
    public void onClick(View v) {
        loadNews(newsList.isEmpty() ? "0" : newsList.get(newsList.size() - 1).nid);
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

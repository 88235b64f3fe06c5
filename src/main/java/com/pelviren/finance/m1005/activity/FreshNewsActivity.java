/*
 * Combines paged loading and live pushes into one newsList, which FreshNewsAdapter displays and
 * FreshNewsCallback fills. Paging uses the nid of the last item as its cursor, and pushed items go
 * in at the top on the UI thread. A UdpManager exists only between onResume and onPause, and only
 * while the self-refresh setting is on, so pushes arrive only while the screen is in front. The
 * ToneGenerator lives from onCreate to onDestroy.
 */
package com.pelviren.finance.m1005.activity;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.m1005.model.LiveNews;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.google.gson.Gson;
import com.pelviren.finance.callback.TextListener;
import com.pelviren.finance.udp.UdpManager;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 快讯直播：live.php 按 nid 翻页，"加载更多"接着最后一条往前取；
 * 电讯自动刷新开着时，显示期间收 UDP 推送的快讯（按设置的级别、声音、夜间静默）
 */
public class FreshNewsActivity extends StatusBarActivity implements View.OnClickListener, TextListener {
    final List<LiveNews> newsList = new ArrayList<LiveNews>();
    FreshNewsAdapter adapter;
    private UdpManager udpManager;
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1005_fresh_news_a);
        adapter = new FreshNewsAdapter(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        findViewById(R.id.more).setOnClickListener(this);
        // Created once and released in onDestroy. It beeps on the notification stream at the
        // generator's full volume.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        loadNews("0");
    }

    /**
     * nid "0" loads the newest page.
     */
    void loadNews(String nid) {
        String time = StringUtils.getTime(this);
        // Signs nid followed by time, so the first page at time T signs "0" followed by T. The
        // callback also receives nid.
        ApiClient.getService().freshNews("YOUR_APP_KEY", nid, time, StringUtils.sign(nid + time),
                new FreshNewsCallback(this, nid));
    }

    @Override
    public void onClick(View v) {
        // An empty list, for example after a failed first load, asks for the newest page again.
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

    /**
     * 推送的快讯（含 newstitle 的文本，在接收线程上）：所选级别的加在列表最前，声音开着就响，夜间静默时夜里不响
     */
    @Override
    public void onMessage(String text) {
        // A quick filter before parsing: any text without newstitle is dropped unparsed.
        if (!text.contains("newstitle")) {
            return;
        }
        // Parsing and the level check run on the receiving thread. Only the list change and the
        // beep go to the UI thread, where the adapter's data must change.
        final LiveNews news = new Gson().fromJson(text.trim(), LiveNews.class);
        if (!isLevelShown(news.level)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newsList.add(0, news);
                adapter.notifyDataSetChanged();
                // Beeps only when sound is on and it is not both night and night-silence on. At
                // 23:00 with silence on there is no beep, and at 23:00 with silence off there is
                // one.
                if (LoginPrefs.isFreshNewsFaSoundsOpen(FreshNewsActivity.this)
                        && !(LoginPrefs.isLiveSlientNight(FreshNewsActivity.this) && isNight())) {
                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
                }
            }
        });
    }

    /**
     * level "1" 重要电讯, "2" 中等电讯, "3" 加红电讯
     */
    boolean isLevelShown(String level) {
        if ("1".equals(level)) {
            return LoginPrefs.isLiveStateLow(this);
        } else if ("2".equals(level)) {
            return LoginPrefs.isLiveStateMid(this);
        }
        // Any level other than "1" or "2", including null, follows the high setting.
        return LoginPrefs.isLiveStateHigh(this);
    }

    /**
     * 夜间：22 点到次日 8 点
     */
    static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 22 and 23 and 0 through 7 count as night, so 07:59 is night and 08:00 is not.
        return hour >= 22 || hour < 8;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (LoginPrefs.isLiveSelfFresh(this)) {
            // 只收快讯，不订阅行情
            udpManager = new UdpManager("", this, null, null);
            udpManager.start2();
        }
    }

    @Override
    protected void onDestroy() {
        toneGenerator.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (udpManager != null) {
            udpManager.stop();
            udpManager = null;
        }
    }
}

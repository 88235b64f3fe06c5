/*
 * Shows the simulated-trade ranking for one day, today by default. Tapping the date opens a picker
 * at the stored year, month and day. Both pull-to-refresh and screen start call loadRanking with
 * selectedDate, which sends the request through the shared ApiClient service with a key computed
 * from the date. RankingCallback and RankingHandler are given this activity, which offers them
 * refreshList, showMessage and postMessage.
 */
package com.callaza.finance.trading.tactivitys;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.a0000.network.ApiClient;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.net.Ranking;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 模拟交易排名：按日期取 ranking.php，前三名显示奖牌。The date goes in the call's time
 * parameter, the only one it has besides s and key.
 */
public class RankingA extends StatusBarActivity {
    final int[] rankIcons = {R.drawable.t_rank_1, R.drawable.t_rank_2, R.drawable.t_rank_3};
    LayoutInflater inflater;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView dateText;
    /**
     * Picker state; month is zero-based, as both Calendar and DatePickerDialog use it.
     */
    int year;
    int month;
    int day;
    /**
     * The date string each load sends, produced by formatDate.
     */
    String selectedDate;
    List<Ranking> rankingList;
    private RankingAdapter adapter;
    private Handler handler = new RankingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_date_list);
        inflater = getLayoutInflater();
        dateText = (TextView) findViewById(R.id.t_date_tv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        adapter = new RankingAdapter(this);
        ((ListView) findViewById(R.id.t_list)).setAdapter(adapter);

        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
        selectedDate = formatDate(year, month, day);
        dateText.setText(selectedDate);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the stored fields, so they decide the picker's starting date.
                new DatePickerDialog(RankingA.this, new RankingDateListener(RankingA.this), year, month, day).show();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRanking(RankingA.this, selectedDate);
            }
        });
        loadRanking(this, selectedDate);
    }

    /** month is zero-based: (2024, 4, 20) gives "2024-05-20" */
    String formatDate(int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    static void loadRanking(RankingA activity, String date) {
        // The refresh indicator is switched on before the request is sent.
        activity.swipeRefreshLayout.setRefreshing(true);
        // The key is StringUtils.sign of the same date string, so date and key must come from one
        // value.
        ApiClient.getService().listRanking("YOUR_APP_KEY", date, StringUtils.sign(date), new RankingCallback(activity));
    }

    static void postMessage(RankingA activity, int what) {
        // Goes through the handler, so the work it triggers runs on the thread that created this
        // activity.
        activity.handler.sendEmptyMessage(what);
    }

    void refreshList() {
        adapter.notifyDataSetChanged();
    }

    void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity here; TMainA.handleBack
        // decides what happens.
        TMainA.handleBack();
    }
}

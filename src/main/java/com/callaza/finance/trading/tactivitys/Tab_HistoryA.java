/*
 * Shows the account's closed trades for one date, today by default. onCreate reads token and
 * marketcode, puts today's date into selectedDate and starts HistoryLoadTask; the date picker and
 * pull-to-refresh reload through the same loadHistory. The server result is kept whole in
 * historyResult, and refreshList filters it into historyList by the closetime prefix before
 * notifying the adapter. Background work reports back only through postMessage, since the handler
 * is private.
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

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.ui.StatusBarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 历史成交：按日期列出成交记录。The records come for the whole account; the list shows those
 * closed on the picked date.
 */
public class Tab_HistoryA extends StatusBarActivity {
    String token;
    String marketCode;
    LayoutInflater inflater;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView dateText;
    /**
     * Year, zero-based month and day the date picker opens on.
     */
    int year;
    int month;
    int day;
    /**
     * Text of the form yyyy-MM-dd, matched as a prefix of each row's closetime.
     */
    String selectedDate;
    /** 服务器返回的全部成交记录 */
    List<Map<String, String>> historyResult;
    /** 选中日期的记录 */
    List<Map<String, String>> historyList;
    private HistoryAdapter adapter;
    private Handler handler = new HistoryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_date_list);
        token = getIntent().getStringExtra("token");
        marketCode = getIntent().getStringExtra("marketcode");
        inflater = getLayoutInflater();
        dateText = (TextView) findViewById(R.id.t_date_tv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        adapter = new HistoryAdapter(this);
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
                // Opens on the stored year, month and day; HistoryDateListener receives the pick.
                new DatePickerDialog(Tab_HistoryA.this, new HistoryDateListener(Tab_HistoryA.this), year, month, day).show();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory(Tab_HistoryA.this, selectedDate);
            }
        });
        loadHistory(this, selectedDate);
    }

    /** month is zero-based: (2024, 4, 20) gives "2024-05-20" */
    String formatDate(int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }

    /** date is already in selectedDate, which refreshList reads */
    static void loadHistory(Tab_HistoryA activity, String date) {
        new HistoryLoadTask(activity).execute();
    }

    static void postMessage(Tab_HistoryA activity, int what) {
        // Empty messages only: the handler is private, so static helpers and tasks reach it
        // through here.
        activity.handler.sendEmptyMessage(what);
    }

    void refreshList() {
        // Replaced rather than cleared, so rows of an earlier date never remain; with no result
        // yet the list stays empty.
        historyList = new ArrayList<Map<String, String>>();
        if (historyResult != null) {
            for (Map<String, String> row : historyResult) {
                // Prefix match: a closetime of the form yyyy-MM-dd HH:mm:ss matches when its first
                // ten characters equal selectedDate.
                if (row.get("closetime").startsWith(selectedDate)) {
                    historyList.add(row);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Does not finish this tab alone; TMainA.handleBack closes the host with all tabs.
        TMainA.handleBack();
    }
}

/*
 * Shows the calendar entries of one day. The chosen date lives in date: setDate stores it, tells
 * the host through DateSelectListener and posts 903. CalendarHandler then runs loadCalendar,
 * CalendarCallback replaces calendarList, and 902 refreshes CalendarAdapter. Pull-to-refresh
 * reuses 903 for the same date, and a tapped row passes its id and title to the host.
 */
package com.callaza.finance.m1006.fragment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.m1006.model.CalendarItem;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 财经日历：按日期列出当天的数据公布。日期按钮（宿主的 searchbtn）和 select 广播打开日期选择，
 * 选中一条日历交给宿主分享截图。
 */
public class CalendarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /** 宿主在创建本页之前放入的日期按钮 */
    public static Button dateButton;

    View rootView;
    List<CalendarItem> calendarList;
    LayoutInflater inflater;
    SwipeRefreshLayout refreshLayout;
    private CalendarAdapter adapter;
    DateSelectListener listener;
    /** yyyy-MM-dd */
    String date;
    private SelectReceiver receiver;
    /**
     * Handler codes as in BankFragment: 903 starts loadCalendar, 902 means data arrived, 899 means
     * no network.
     */
    final Handler handler = new CalendarHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once; later calls return the same tree kept in rootView.
        if (rootView == null)
            rootView = View.inflate(getActivity(), R.layout.m1006_bank_f, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The host activity must implement DateSelectListener; otherwise this cast throws
        // ClassCastException.
        listener = (DateSelectListener) getActivity();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        adapter = new CalendarAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());

        // dateButton is static and must already be set by the host, since its click listener is
        // attached here.
        dateButton.setOnClickListener(new DateClickListener());
        receiver = new SelectReceiver();
        // The receiver is registered each time the view is created and unregistered in
        // onDestroyView, so the two calls stay paired.
        getActivity().registerReceiver(receiver, new IntentFilter("com.callaza.finance.m1006.receiver.select"));

        // The first load uses today's date, in the same yyyy-MM-dd form that showDatePicker later
        // splits apart.
        setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    void sendMessage(int action) {
        handler.sendEmptyMessage(action);
    }

    /** 显示并加载所选日期 */
    final void setDate(String date) {
        this.date = date;
        listener.showDate(date);
        sendMessage(903);
    }

    final synchronized void loadCalendar() {
        if (HttpUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            String time = StringUtils.getTime(getActivity());
            // The signature covers the date followed by the time string, the same two values sent
            // as parameters.
            ApiClient.getService().calendar("API_KEY_PLACEHOLDER", date, time, StringUtils.sign(date + time), new CalendarCallback(this));
        } else {
            // Without a network, message 899 stops the spinner and shows a toast instead of
            // sending a request.
            sendMessage(899);
        }
    }

    final void showDatePicker() {
        String[] ds = date.split("-");
        // The month part is turned into the zero-based month DatePickerDialog expects: "03" parses
        // to 3 and is passed as 2.
        new DatePickerDialog(getActivity(), new DateSetListener(), Integer.parseInt(ds[0]),
                Integer.parseInt(ds[1]) - 1, Integer.parseInt(ds[2])).show();
    }

    @Override
    public void onRefresh() {
        sendMessage(903);
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class DateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showDatePicker();
        }
    }

    class SelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDatePicker();
        }
    }

    class DateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Months come back zero-based and are zero-padded: month 0 with day 7 gives "-01-07"
            // after the year.
            setDate(String.format("%d-%02d-%02d", year, month + 1, day));
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes calendarList directly, so it matches the row CalendarAdapter drew
            // at that position.
            CalendarItem item = calendarList.get(position);
            listener.notifyDateSelected(item.getId(), item.getTitle());
        }
    }
}

/*
 * Lists US data rows in a pull-to-refresh list. A load is posted as 903 and run on the handler,
 * which calls loadUsData; the request's CountryCallback fills usaList, and notifyAdapter redraws
 * CountryAdapter. Unlike the calendar page, the first load starts as soon as the view is created
 * and needs no date.
 */
package com.callaza.finance.m1006.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.m1006.model.UsaData;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.StringUtils;

import java.util.List;

/**
 * 美国数据：列表由 CountryAdapter 显示，加载经 CountryFragmentHandler（903 加载，902 到达，899 无网络）
 */
public class UsDataFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;

    List<UsaData> usaList;
    LayoutInflater inflater;
    SwipeRefreshLayout refreshLayout;
    private CountryAdapter adapter;
    final Handler handler = new CountryFragmentHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once; a recreated view gets the same tree kept in rootView.
        if (rootView == null)
            rootView = View.inflate(getActivity(), R.layout.m1006_bank_f, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        adapter = new CountryAdapter(this);
        listView.setAdapter(adapter);
        // Posting 903 rather than calling loadUsData puts the first load on the handler, after
        // this method returns.
        sendMessage(903);
    }

    void sendMessage(int action) {
        handler.sendEmptyMessage(action);
    }

    final synchronized void loadUsData() {
        if (HttpUtils.isNetworkAvailable(getActivity())) {
            refreshLayout.setRefreshing(true);
            String time = StringUtils.getTime(getActivity());
            // Only the time string is signed; the request carries no other per-call value besides
            // it.
            ApiClient.getService().listUSA("API_KEY_PLACEHOLDER", time, StringUtils.sign(time), new CountryCallback(this));
        } else {
            sendMessage(899);
        }
    }

    @Override
    public void onRefresh() {
        sendMessage(903);
    }

    public void notifyAdapter() {
        // adapter stays null until onViewCreated runs, so a call before then does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows the bank-rate list. onViewCreated prepares the inflater, flag maps, refresh layout and
 * adapter, then posts 903; the handler turns 903 into loadBanks, which sends the request with a
 * BankCallback when online or posts 899 otherwise. Adapter, callback and handler all read or write
 * this fragment's package-private fields, so those fields are state shared across the four
 * classes.
 */
package com.callaza.finance.m1006.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.m1006.model.BankData;
import com.callaza.finance.m1006.model.CountryFlags;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.util2.HttpUtils;
import com.pelviren.finance.util2.StringUtils;

import java.util.List;

/**
 * Lists central bank rates (BankData) in a ListView, refreshed by pull-to-refresh through
 * BankFragmentHandler.
 */
public class BankFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;

    List<BankData> bankList;
    LayoutInflater inflater;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private BankAdapter adapter;
    CountryFlags countryModel;
    final Handler handler = new BankFragmentHandler(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept, so a later onCreateView returns the same
        // instance.
        if (rootView == null)
            rootView = View.inflate(getActivity(), R.layout.m1006_bank_f, null);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These fields must be set before the first message is handled, since getView uses
        // inflater and countryModel and the load uses refreshLayout.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        countryModel = new CountryFlags();
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        initListView(view);
        // Posted instead of called directly, so the first load runs on a later pass of the
        // handler's looper.
        sendMessage(903);
    }

    void sendMessage(int action) {
        handler.sendEmptyMessage(action);
    }

    private void initListView(View root) {
        listView = (ListView) root.findViewById(R.id.list_view);
        adapter = new BankAdapter(this);
        listView.setAdapter(adapter);
    }

    @SuppressLint("NewApi")
    final synchronized void loadBanks() {
        if (HttpUtils.isNetworkAvailable(getActivity())) {

            refreshLayout.setRefreshing(true);

            // endDate is derived from begin by StringUtils.sign and sent with it.
            String begin = StringUtils.getTime(getActivity());
            String endDate = StringUtils.sign(begin);
            ApiClient.getService().listBank("API_KEY_PLACEHOLDER", begin, endDate, new BankCallback(this));


        } else {
            sendMessage(899);

        }
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the list on screen while the new request runs.
        if (bankList != null) {
            bankList.clear();
            notifyAdapter();
        }
        sendMessage(903);
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }
}

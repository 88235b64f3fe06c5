/*
 * Shows the open positions of one trading account, reloaded in the background each time the
 * fragment resumes, with the token and market code taken from the arguments. Rows are bound
 * through a SimpleAdapter after each buy/sell code becomes a display word; any null result shows a
 * failure toast.
 */
package com.callaza.finance.trading.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.callaza.finance.trading.api.TradeApi;
import com.fx678.shenyin7.finace.R;

import java.util.List;
import java.util.Map;

/**
 * 持仓（参数为 Tab_TOrderdataA 的启动参数 token、marketcode）：代码、买卖、手数、开仓价、开仓时间、单号。
 */
public class PositionListFragment extends Fragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.t_list, container, false);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new query on every resume keeps the list current when the tab is shown again.
        new RowsTask().execute();
    }

    private class RowsTask extends AsyncTask<Void, Void, List<Map<String, String>>> {
        @Override
        protected List<Map<String, String>> doInBackground(Void... none) {
            try {
                return new TradeApi(getActivity().getApplicationContext(), getArguments().getString("marketcode"))
                        .queryPositions(getArguments().getString("token"));
            } catch (Exception e) {
                // Network and parse errors both end here and lead to the toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> rows) {
            if (rows != null) {
                for (Map<String, String> row : rows) {
                    row.put("buysell", "0".equals(row.get("buysell")) ? "买" : "卖");
                }
                // Reuses the history row layout: open price and open time fill the views that show
                // close price and close time there, and the commission and profit/loss views get
                // no value.
                listView.setAdapter(new SimpleAdapter(listView.getContext(), rows, R.layout.t_ttradeitem,
                        new String[]{"code", "buysell", "units", "openprice", "opentime", "ticketid"},
                        new int[]{R.id.code_tv, R.id.buysell_tv, R.id.units_tv, R.id.closeprice_tv, R.id.closetime_tv, R.id.ticketid_tv}));
            } else {
                Toast.makeText(listView.getContext(), "查询持仓失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Lists the tradable instruments of one market and lets the user pick a side. Creating the view
 * starts a background fetch of the market's config lines. On success each line that contains a bar
 * is parsed into a StockConfig, the shared list is refilled, and the adapter is told to redraw. A
 * tap on a row's buy or sell button hands the symbol, the selected exchange and the side to the
 * hosting activity.
 */
package com.callaza.finance.trading.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.trading.api.TradeApi;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.trading.model.StockConfig;
import com.pelviren.finance.trading.net.ConfigParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易品种列表（参数 selected 交易所、marketcode）：每行的买入、卖出交给宿主的 OrderSelectionCallback。
 */
public class SymbolListFragment extends Fragment {
    /**
     * Shared by the load task and the adapter; changed only in onPostExecute, on the main thread.
     */
    private final List<StockConfig> symbols = new ArrayList<StockConfig>();
    private final SymbolAdapter adapter = new SymbolAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.t_list, container, false);
        listView.setAdapter(adapter);
        // Started on every view creation, so recreating the view fetches the config again.
        new SymbolLoadTask().execute(getArguments().getString("marketcode"));
        return listView;
    }

    private class SymbolLoadTask extends AsyncTask<String, Void, ArrayList<String>> {
        @Override
        protected ArrayList<String> doInBackground(String... marketCode) {
            return new TradeApi(getActivity().getApplicationContext(), marketCode[0]).fetchConfig();
        }

        @Override
        protected void onPostExecute(ArrayList<String> lines) {
            // A failed fetch gives null, and the rows already shown stay as they are.
            if (lines != null) {
                symbols.clear();
                for (String line : lines) {
                    // Keeps only lines with a bar after the first character: an empty line, or one
                    // that starts with a bar, is skipped.
                    if (line.indexOf("|") > 0) {
                        symbols.add(new ConfigParser().parseConfig(line));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class SymbolAdapter extends BaseAdapter implements View.OnClickListener {
        public int getCount() {
            return symbols.size();
        }

        public Object getItem(int position) {
            return symbols.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.t_symbol_item, parent, false);
            StockConfig symbol = symbols.get(position);
            ((TextView) view.findViewById(R.id.t_name_tv)).setText(symbol.getName());
            ((TextView) view.findViewById(R.id.t_buy_tv)).setText(symbol.getBuy());
            ((TextView) view.findViewById(R.id.t_sell_tv)).setText(symbol.getSell());
            // Tags are reset on every bind, because a recycled row must carry its new position.
            view.findViewById(R.id.t_buy_btn).setTag(position);
            view.findViewById(R.id.t_sell_btn).setTag(position);
            view.findViewById(R.id.t_buy_btn).setOnClickListener(this);
            view.findViewById(R.id.t_sell_btn).setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            StockConfig symbol = symbols.get(position);
            // The hosting activity must implement OrderSelectionCallback, or the cast fails. The
            // exchange is passed as both selected and ex, and the side is "0" for the buy button
            // and "1" for the sell one, matching TradeApi.placeOrder.
            String selected = getArguments().getString("selected");
            ((OrderSelectionCallback) getActivity()).openPlaceOrder(symbol.getCode(), symbol.getName(), selected, selected,
                    symbol.getBuySellDc(), String.valueOf(position), v.getId() == R.id.t_buy_btn ? "0" : "1");
        }
    }
}

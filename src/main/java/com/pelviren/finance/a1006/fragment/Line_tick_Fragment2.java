/*
 * Lists the trades for one code, held in a static list shared by the adapter and the static entry
 * points. onCreateView clears the list and loads tick.php on a worker thread. A good reply is
 * appended and message 111 is posted to the shared handler; a failed one shows a toast.
 * ShowTickReceiver forwards pushed quotes to the same handler as message 903. applyQuote puts
 * quotes for the current code at position 0 and posts 111. Each row shows time and last price,
 * colored against the previous close.
 */
package com.pelviren.finance.a1006.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import com.callaza.finance.a1006.net.QuoteRequest;
import com.fx678.shenyin7.finace.R;
import com.google.gson.Gson;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.util2.QuoteParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分笔：最近的成交（tick.php，新的在前），之后每收到一条本商品的推送（ShowTickReceiver）加在最前。
 */
public class Line_tick_Fragment2 extends Fragment {

	static final Handler handler = new TickHandler();
	/**
	 * The list is static and read live by getCount and getView. It is changed in onPostExecute,
	 * applyQuote and onCreateView.
	 */
	static final List<QuoteData> ticks = new ArrayList<QuoteData>();
	static BaseAdapter adapter;
	static String currentCode;
	static String lastClose;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		currentCode = args.getString("code");
		lastClose = args.getString("lastclose");
		// The list is cleared on every view creation so ticks from an earlier code are not shown.
		ticks.clear();
		final Context context = getActivity();
		adapter = new TickAdapter(context);
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		final String url = ChartUrls.build(context, args.getString("flag"), "tick.php", args.getString("ex"), currentCode, "");
		new AsyncTask<Void, Void, List<QuoteData>>() {
			@Override
			protected List<QuoteData> doInBackground(Void... params) {
				try {
					// A failure returns null, which onPostExecute treats as an error. An empty
					// array gives an empty list and still posts 111.
					return Arrays.asList(new Gson().fromJson(new QuoteRequest().get(url), QuoteData[].class));
				} catch (Exception e) {
					Log.w("Line_tick_Fragment2", "tick load failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<QuoteData> loaded) {
				if (loaded != null) {
					ticks.addAll(loaded);
					handler.sendEmptyMessage(111);
				} else {
					Toast.makeText(context.getApplicationContext(), "分笔数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return listView;
	}

	/**
	 * 本商品的推送加到最前
	 */
	static void applyQuote(QuoteData quote) {
		// Quotes with no code or another code are dropped.
		if (quote != null && quote.getCode() != null && quote.getCode().equals(currentCode)) {
			ticks.add(0, quote);
			handler.sendEmptyMessage(111);
		}
	}

	static class TickAdapter extends BaseAdapter {
		private final Context context;
		private final QuoteParser parser = new QuoteParser();

		TickAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return ticks.size();
		}

		@Override
		public Object getItem(int position) {
			return ticks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list offers one.
			TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
			QuoteData tick = ticks.get(position);
			row.setPadding(16, 8, 16, 8);
			row.setText(parser.formatTime(tick.getTime()) + "    " + tick.getLast());
			// Change above 0 is red, below 0 is green, and exactly 0 uses the title color.
			// lastClose is the static value from the latest onCreateView.
			float change = parser.parsePrice(tick.getLast()) - parser.parsePrice(lastClose);
			row.setTextColor(context.getResources().getColor(change > 0 ? R.color.red_graph
					: change < 0 ? R.color.green_graph : R.color.title_color_night));
			return row;
		}
	}

	/**
	 * 宿主转来的推送（extra PriceData）
	 */
	public static class ShowTickReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is forwarded unchanged as message 903.
			handler.obtainMessage(903, intent.getSerializableExtra("PriceData")).sendToTarget();
		}
	}

	/**
	 * 横屏页转来的推送，同 ShowTickReceiver
	 */
	public static class ShowTickReceiver_land extends ShowTickReceiver {
	}
}

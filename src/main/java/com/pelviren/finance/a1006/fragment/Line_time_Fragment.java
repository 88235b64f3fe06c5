/*
 * Fragment that shows one code's intraday price line in a TimeLineChartView. onCreateView gives
 * the chart the previous close and the slot count from the arguments. It then loads timeline.php
 * on a worker thread between the host's onLoadStart and onLoadFinish. Between onResume and onPause
 * a UdpManager passes each push to the host. For this code it also overwrites the last point's
 * close on the UI thread.
 */
package com.pelviren.finance.a1006.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callaza.finance.a1006.net.QuoteRequest;
import com.callaza.finance.a1006.net.QuoteTracker;
import com.google.gson.Gson;
import com.pelviren.finance.a1006.callback.KlineViewCallback;
import com.pelviren.finance.a1006.model.PricePoint;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.callback.TextListener;
import com.pelviren.finance.udp.UdpManager;
import com.pelviren.finance.util2.QuoteParser;

import java.util.Arrays;
import java.util.List;

/**
 * 分时图：当天每分钟的价格（timeline.php），横轴为 p_draw 分钟，昨收为中线。
 * 显示期间收 UDP 推送，交给宿主的 onMessage，并把最新价计入最后一分钟。
 * 宿主须实现 KlineViewCallback、StatusListener 和 TextListener。
 */
public class Line_time_Fragment extends Fragment implements TextListener {

	TimeLineChartView chartView;
	private KlineViewCallback callback;
	private StatusListener loadingView;
	private TextListener host;
	private UdpManager udpManager;
	private String flag;
	private String code;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (KlineViewCallback) activity;
		loadingView = (StatusListener) activity;
		host = (TextListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		flag = args.getString("flag");
		code = args.getString("code");
		chartView = new TimeLineChartView(getActivity());
		chartView.lastClose = new QuoteParser().parsePrice(args.getString("lastclose"));
		// p_draw must be an integer string; null or text throws NumberFormatException.
		chartView.slots = Integer.parseInt(args.getString("p_draw"));
		final String url = ChartUrls.build(getActivity(), flag, "timeline.php", args.getString("ex"), code, "");
		new AsyncTask<Void, Void, List<PricePoint>>() {
			@Override
			protected void onPreExecute() {
				loadingView.onLoadStart();
			}

			@Override
			protected List<PricePoint> doInBackground(Void... params) {
				try {
					return Arrays.asList(new Gson().fromJson(new QuoteRequest().get(url), PricePoint[].class));
				} catch (Exception e) {
					// On failure the chart stays empty, but the host still receives onDataEnd
					// below.
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<PricePoint> points) {
				loadingView.onLoadFinish();
				if (points != null) {
					// The points are appended to the view made in this onCreateView call.
					chartView.points.addAll(points);
					chartView.refresh();
				}
				// 分时图没有开高低收一栏
				callback.onDataEnd();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return chartView;
	}

	@Override
	public void onResume() {
		super.onResume();
		QuoteTracker.track(flag);
		// No handler is passed; pushes reach this fragment only through onMessage.
		udpManager = new UdpManager(code, this, new QuoteParser(), null);
		udpManager.start2();
	}

	@Override
	public void onPause() {
		super.onPause();
		udpManager.stop();
	}

	/**
	 * UDP 线程：先交给宿主，再把本商品的最新价计入最后一分钟
	 */
	@Override
	public void onMessage(String message) {
		host.onMessage(message);
		final QuoteData quote = new QuoteParser().parseQuote(message, null);
		// code must not be null. Quotes for other codes are ignored.
		if (quote != null && code.equals(quote.getCode())) {
			// post moves the change onto the UI thread, where onDraw reads points.
			chartView.post(new Runnable() {
				@Override
				public void run() {
					if (!chartView.points.isEmpty()) {
						// Only the last point's close changes; a push never adds a new minute.
						chartView.points.get(chartView.points.size() - 1).setClose(quote.getLast());
						chartView.refresh();
					}
				}
			});
		}
	}
}

/*
 * Fragment that shows a KLineChartView for one code. onCreateView reads the arguments, starts
 * LineKLoadTask and registers the instance in static fields. Those fields (current, currentCode,
 * the shared handler) let static entry points such as SetTypeReceiver, applyQuote and refreshChart
 * reach whichever instance last became current. Between onResume and onPause a UdpManager delivers
 * pushes: each goes to the host, and each parsed quote goes to the handler as message 903. Bar
 * selection and taps come back through KLineChartView.Listener and are passed to the host's
 * KlineViewCallback.
 */
package com.pelviren.finance.a1006.fragment;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Arrays;

/**
 * K 线图（日、周、分钟周期）加指标。参数同详情页 buildArguments，另有 timeflag（day、week、min5）
 * 和 timeValue（分钟周期 1..6 = 5、15、30、60、120、240 分钟）、indexValue（指标）。
 * 数据取自 kline.php；显示期间收 UDP 推送，交给宿主的 onMessage，并更新最后一根。
 * 宿主须实现 KlineViewCallback、StatusListener 和 TextListener。
 */
public class Line_k_Fragment extends Fragment implements TextListener, KLineChartView.Listener {

	/**
	 * Indexed by timeValue. Because of Math.max below, 0 or a missing value counts as 1 (5
	 * minutes), and timeValue must not exceed 6.
	 */
	static final int[] MINUTES = { 5, 5, 15, 30, 60, 120, 240 };

	static final Handler handler = new LineKHandler();
	static String currentCode = "";
	static QuoteData latestQuote;
	/**
	 * 当前显示（最后 onResume）的那个，指标广播和推送都给它
	 */
	static Line_k_Fragment current;

	StatusListener loadingView;
	KLineChartView chartView;
	private KlineViewCallback callback;
	private TextListener host;
	private UdpManager udpManager;
	private String flag;
	private String code;
	private String lastClose;
	private boolean showFlag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (KlineViewCallback) activity;
		loadingView = (StatusListener) activity;
		host = (TextListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		flag = args.getString("flag");
		code = args.getString("code");
		lastClose = args.getString("lastclose");
		showFlag = args.getBoolean("show_flag");
		String period = args.getString("timeflag");
		// Minute periods send the minute count as the type; for example, timeValue 3 sends "30".
		// Other periods such as day and week pass through unchanged.
		if ("min5".equals(period)) {
			period = String.valueOf(MINUTES[Math.max(args.getInt("timeValue"), 1)]);
		}
		chartView = new KLineChartView(getActivity());
		chartView.index = args.getInt("indexValue");
		chartView.listener = this;
		// current is set here as well as in onResume, so static callbacks reach this instance from
		// the moment loading starts.
		current = this;
		currentCode = code;
		// THREAD_POOL_EXECUTOR runs the load in parallel instead of queuing behind other
		// AsyncTasks on the default serial executor.
		new LineKLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args.getString("ex"), code, period);
		return chartView;
	}

	/**
	 * 后台线程：取 K 线，换掉图上的数据
	 */
	void loadData(String excode, String code, String period) {
		String url = ChartUrls.build(getActivity(), flag, "kline.php", excode, code, "&type=" + period);
		// The reply is read as a PricePoint array, and a new list is assigned in one step, so
		// onDraw sees either the old list or the new one.
		PricePoint[] bars = new Gson().fromJson(new QuoteRequest().get(url), PricePoint[].class);
		chartView.bars = new ArrayList<PricePoint>(Arrays.asList(bars));
	}

	void sendStatus(int what) {
		handler.sendEmptyMessage(what);
	}

	@Override
	public void onResume() {
		super.onResume();
		current = this;
		currentCode = code;
		QuoteTracker.track(flag);
		// A new UdpManager is made on every resume and stopped in onPause. It gets the shared
		// handler.
		udpManager = new UdpManager(code, this, new QuoteParser(), handler);
		udpManager.start2();
	}

	@Override
	public void onPause() {
		super.onPause();
		udpManager.stop();
	}

	/**
	 * UDP 线程：先交给宿主（更新报价栏），再作为行情交给 handler（903）
	 */
	@Override
	public void onMessage(String message) {
		// The host sees the raw message before it is parsed here.
		host.onMessage(message);
		QuoteData quote = new QuoteParser().parseQuote(message, null);
		if (quote != null) {
			// Only messages that parse to a quote are forwarded to the handler, as code 903.
			handler.obtainMessage(903, quote).sendToTarget();
		}
	}

	/**
	 * 推送的最新价计入最后一根
	 */
	static void applyQuote(QuoteData quote) {
		// Ignored when no instance is current or no bars have loaded yet.
		if (current == null || current.chartView.bars.isEmpty()) {
			return;
		}
		PricePoint bar = current.chartView.bars.get(current.chartView.bars.size() - 1);
		double last = Double.parseDouble(quote.getLast());
		// The close always becomes the pushed price, while high and low only widen. Example: a bar
		// with high 10.5 and low 10.0 plus a push of 10.7 gives close and high 10.7.
		bar.setClose(quote.getLast());
		if (last > Double.parseDouble(bar.getHigh())) {
			bar.setHigh(quote.getLast());
		}
		if (last < Double.parseDouble(bar.getLow())) {
			bar.setLow(quote.getLast());
		}
		current.chartView.refresh();
	}

	/**
	 * 载入完成后：有数据时显示开高低收一栏（最后一根）并请宿主重发指标，没有时隐藏
	 */
	static void refreshChart() {
		if (current == null || current.getActivity() == null) {
			return;
		}
		current.chartView.refresh();
		if (current.chartView.bars.isEmpty()) {
			// An empty list calls onDataEnd. A non-empty one calls onDataError, reports the last
			// bar with lastClose, and asks the host for a redraw with its indicator.
			current.callback.onDataEnd();
		} else {
			current.callback.onDataError();
			current.callback.onQuoteMessage(current.chartView.bars.get(current.chartView.bars.size() - 1),
					current.lastClose);
			current.callback.scheduleRefresh();
		}
	}

	@Override
	public void onBarSelected(PricePoint bar) {
		// The price row is made visible before the first bar is reported to it.
		if (!callback.isPriceVisible()) {
			callback.onDataError();
		}
		callback.onQuoteMessage(bar, lastClose);
	}

	/**
	 * 竖屏（show_flag false）点图打开横屏
	 */
	@Override
	public void onTap() {
		// In landscape (show_flag true) taps do nothing.
		if (!showFlag) {
			callback.onTickUpdate();
		}
	}

	/**
	 * 宿主发出的指标选择（extra indexValue）
	 */
	public static class SetTypeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (current != null) {
				// A missing extra gives 0, which draws MACD.
				current.chartView.index = intent.getIntExtra("indexValue", 0);
				current.chartView.refresh();
			}
		}
	}

	/**
	 * 横屏页的指标选择，同 SetTypeReceiver
	 */
	public static class SetTypeReceiver_land extends SetTypeReceiver {
	}
}

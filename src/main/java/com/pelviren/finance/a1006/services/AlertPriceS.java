/*
 * Runs a single background thread that polls quotes for the watched alerts, broadcasts the first
 * one that triggers, and then stops. onStartCommand creates the thread only when none exists, so
 * repeated starts while it runs add nothing. The volatile running flag ends the loop. check clears
 * it on a trigger or when nothing is watched, and onDestroy clears it and also interrupts the
 * sleep. Each round, check reads all alerts, builds one request from the enabled ones, and
 * compares each returned quote with the alert for its code.
 */
package com.pelviren.finance.a1006.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.a1006.net.QuoteRequest;
import com.callaza.finance.pricealert.dao.AlertPriceDao;
import com.pelviren.finance.a1006.config.ApiConfig;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 价格预警监控：每 10 秒取一次本地预警（pricealert.db）里开着的品种的报价（custom.php），
 * 最新价高于"高于"、低于"低于"或涨跌幅绝对值达到"涨跌幅"时，把该预警和报价发给 AlertPriceR
 * （extras alerttype 0 高于 / 1 低于 / 2 达到，last, chang100, alertprice, time, alertPrice, priceData）
 * 并停下；AlertPriceR 清掉触发的一项后重新启动本服务。没有开着的预警时也停下。
 */
public class AlertPriceS extends Service {

	/**
	 * Poll interval in milliseconds. The first check runs at once, and after that each round
	 * starts 10 s plus the time check took.
	 */
	static final long PERIOD = 10000;
	private Thread watcher;
	/**
	 * Volatile because check on the watcher thread and onDestroy on the main thread both write it
	 * while the loop reads it.
	 */
	private volatile boolean running;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (watcher == null) {
			running = true;
			watcher = new Thread("AlertPriceS") {
				@Override
				public void run() {
					while (running) {
						// Any exception, such as a number that fails to parse, ends only this
						// round. The loop still sleeps and tries again.
						try {
							check();
						} catch (Exception e) {
							// 这一次没取到报价，下一轮再看
						}
						try {
							Thread.sleep(PERIOD);
						} catch (InterruptedException e) {
							// The interrupt comes from onDestroy; returning ends the thread
							// without running another check.
							return;
						}
					}
				}
			};
			watcher.start();
		}
		// Sticky, so the system may restart the service later with a null intent, which is fine
		// because the intent is never read.
		return START_STICKY;
	}

	/**
	 * 看一轮：每个开着的预警只看第一项触发的
	 */
	void check() {
		AlertPriceDao dao = new AlertPriceDao(this);
		List<AlertItem> all = dao.findAll();
		dao.close();
		// Keyed by code, so if two alerts share a code only the later one stays in the map,
		// although both are appended to codes.
		Map<String, AlertItem> watched = new HashMap<String, AlertItem>();
		String codes = "";
		for (AlertItem item : all) {
			if (item.isAboveEnabled() || item.isBelowEnabled() || item.isChange100Enabled()) {
				watched.put(item.getCode(), item);
				// Builds ",key|code" for each alert. For example ",k1|c1,k2|c2" later loses its
				// leading comma through substring(1), and each "|" is URL-encoded as %7C, giving
				// "k1%7Cc1,k2%7Cc2".
				codes += "," + item.getKey() + "|" + item.getCode();
			}
		}
		if (watched.isEmpty()) {
			// With no enabled alert the service stops. The loop sees running false after its sleep
			// and exits.
			running = false;
			stopSelf();
			return;
		}
		String time = StringUtils.getTimestamp(this);
		String url = ApiConfig.getBaseUrl("hq") + "custom.php?excode=custom&code="
				+ codes.substring(1).replace("|", "%7C") + "&time=" + time + "&token=" + ApiConfig.getToken("hq")
				+ "&key=" + HashUtil.hash("custom" + StringUtils.encodeTimestamp(time)
						+ ApiConfig.getToken("hq") + ApiConfig.getKey("hq"));
		for (QuoteData quote : new QuoteRequest().requestCustom(url)) {
			AlertItem alert = watched.get(quote.getCode());
			double last = Double.parseDouble(quote.getLast());
			double rate = Double.parseDouble(quote.getUpdownRate());
			int type = -1;
			String alertPrice = null;
			// The tests run in the order above, below, then change rate, so only the first kind
			// that matches is reported. The rate test takes the absolute value, so a rate of -3.2
			// against a threshold of 3 triggers.
			if (alert.isAboveEnabled() && last >= Double.parseDouble(alert.getAlertAbove())) {
				type = 0;
				alertPrice = alert.getAlertAbove();
			} else if (alert.isBelowEnabled() && last <= Double.parseDouble(alert.getAlertBelow())) {
				type = 1;
				alertPrice = alert.getAlertBelow();
			} else if (alert.isChange100Enabled()
					&& Math.abs(rate) >= Double.parseDouble(alert.getAlertChange100())) {
				type = 2;
				// The threshold is sent as display text with a percent sign, so "3" becomes "3%".
				alertPrice = alert.getAlertChange100() + "%";
			}
			if (type >= 0) {
				Intent intent = new Intent();
				intent.setClassName(this, "com.pelviren.finance.a1006.receiver.AlertPriceR");
				intent.putExtra("alerttype", type);
				intent.putExtra("last", quote.getLast());
				intent.putExtra("chang100", quote.getUpdownRate());
				intent.putExtra("alertprice", alertPrice);
				intent.putExtra("time", quote.getTime());
				// The keys alertprice (the threshold text) and alertPrice (the whole alert) are
				// distinct extras that differ only in case.
				intent.putExtra("alertPrice", alert);
				intent.putExtra("priceData", quote);
				sendBroadcast(intent);
				// Only one trigger per run: after broadcasting, the service stops and the
				// remaining quotes go unchecked.
				running = false;
				stopSelf();
				return;
			}
		}
	}

	@Override
	public void onDestroy() {
		running = false;
		if (watcher != null) {
			watcher.interrupt();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

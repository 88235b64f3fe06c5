/*
 * Shows this device's price alerts from the server and lets the user delete or open them. onResume
 * calls fetchAlerts, whose AlertDataCallback receives the rows; refreshList turns rawAlerts into
 * AlertItem objects and redraws. Deleting goes through pushAlert, which turns the item off
 * locally, saves it through AlertPriceDao and sends three zeros to the server with
 * AlertDeleteCallback; a row tap calls openDetail. Both requests are signed over the device token
 * followed by a timestamp.
 */
package com.pelviren.finance.a1006.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuListView;
import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.alert.ui.AlertPriceA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.pricealert.dao.AlertPriceDao;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1006.model.AlertItem2;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.QuoteParser;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的价格预警（list.php）：每行显示高于、低于、涨跌幅，未开的显示 "--"；向左滑出删除，
 * 删除即把三项都以 "0" 存回服务器并关掉本地的预警；点一行打开该品种的预警设置。
 * 首页的预警按钮和预警通知打开它。
 */
public class AlertListActivity extends StatusBarActivity {

	/**
	 * Server rows as received; null means no reply yet.
	 */
	List<AlertItem2> rawAlerts;
	/**
	 * Starts empty so the adapter has a list before the first reply; each refresh replaces it.
	 */
	List<AlertItem> alerts = new ArrayList<AlertItem>();
	LayoutInflater inflater;
	private AlertListAdapter adapter;

	/**
	 * Read on every call, so a device token that changes between requests is picked up.
	 */
	private String deviceToken() {
		return LoginPrefs.getSpXgDeviceToken(this);
	}

	void fetchAlerts() {
		String time = StringUtils.getTimestamp(this);
		// Signed over the device token plus the timestamp, the same rule pushAlert uses.
		ApiClient.getService().listPriceAlert("YOUR_APP_SECRET", getPackageName(), "android", deviceToken(),
				time, StringUtils.sign(deviceToken() + time), new AlertDataCallback(this));
	}

	/**
	 * 服务器的预警行转成本地预警项；"0" 为未开启
	 */
	void refreshList() {
		alerts = new ArrayList<AlertItem>();
		if (rawAlerts != null) {
			for (AlertItem2 row : rawAlerts) {
				AlertItem item = new AlertItem();
				item.setKey(row.excode);
				item.setCode(row.code);
				item.setName(row.code_name);
				item.setDf(row.decimal);
				item.setAlertAbove(row.up);
				// Only the exact string "0" means off; "0.0" counts as on.
				item.setAboveEnabled(!"0".equals(row.up));
				item.setAlertBelow(row.down);
				item.setBelowEnabled(!"0".equals(row.down));
				item.setAlertChange100(row.rate);
				item.setChange100Enabled(!"0".equals(row.rate));
				alerts.add(item);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除一条预警：本地关掉三项，服务器存为三个 "0"
	 */
	void pushAlert(AlertItem item) {
		// Local state changes before the request is sent, so the local alert is off whatever the
		// server replies.
		item.setAlertAbove("0");
		item.setAboveEnabled(false);
		item.setAlertBelow("0");
		item.setBelowEnabled(false);
		item.setAlertChange100("0");
		item.setChange100Enabled(false);
		// Stored by code and closed right after the single update.
		AlertPriceDao dao = new AlertPriceDao(this);
		dao.update(item.getCode(), item);
		dao.close();
		String time = StringUtils.getTimestamp(this);
		// The key also serves as the exchange; QuoteParser gives its exchange name from it.
		ApiClient.getService().updatePriceAlert("YOUR_APP_SECRET", getPackageName(), "android", deviceToken(),
				item.getKey(), QuoteParser.getExchangeName(item.getKey()), item.getCode(), item.getName(),
				"0", "0", "0", time, StringUtils.sign(deviceToken() + time), new AlertDeleteCallback(this));
	}

	void openDetail(AlertItem item) {
		// AlertPriceA gets the exchange both as key (ex) and as readable name (ex_name), plus the
		// decimals in df.
		Intent intent = new Intent(this, AlertPriceA.class);
		intent.putExtra("code", item.getCode());
		intent.putExtra("ex", item.getKey());
		intent.putExtra("name", item.getName());
		intent.putExtra("ex_name", QuoteParser.getExchangeName(item.getKey()));
		intent.putExtra("df", item.getDf());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1006_alert_list_a);
		inflater = getLayoutInflater();
		adapter = new AlertListAdapter(this, this);
		SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.alert_list);
		listView.setMenuCreator(new AlertSwipeCreator(this));
		listView.setAdapter(adapter);
		listView.setOnMenuItemClickListener(new AlertSwipeItemListener(this));
		listView.setOnItemClickListener(new AlertItemClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Fetched on every resume, so changes made in AlertPriceA show when the user comes back.
		fetchAlerts();
	}
}

package com.callaza.finance.alert.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.a1006.net.QuoteRequest;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.callaza.finance.pricealert.dao.AlertPriceDao;
import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.a1006.config.ApiConfig;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.a1006.services.AlertPriceS;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 设置价格预警：高于、低于、涨跌幅三项，各有开关；关闭的一项以 "0" 发给服务器。
 * 详情页的预警按钮打开它（extras code, ex, name, ex_name, df, price, change, change100）。
 * 打开时先显示本地存的预警，再按服务器存的（single.php）更新本地并重填；保存写本地、
 * 重启预警监控服务，并发给服务器（save.php），成功后关闭。
 */
public class AlertPriceA extends StatusBarActivity implements View.OnClickListener {

	final Handler handler = new AlertPriceHandler(this);
	AlertPriceDao dbHelper;
	String exchange;
	String exchangeName;
	String stockCode;
	String stockName;
	String decimalDigitsText;
	boolean aboveEnabled;
	boolean belowEnabled;
	boolean change100Enabled;
	private QuoteData latestQuote;
	private TextView priceView;
	private TextView changeView;
	private TextView change100View;
	private EditText aboveText;
	private EditText belowText;
	private EditText rateText;
	private CheckBox aboveCheck;
	private CheckBox belowCheck;
	private CheckBox rateCheck;

	/**
	 * 请求参数 key：md5(device_token + time)
	 */
	private String deviceToken() {
		return LoginPrefs.getSpXgDeviceToken(this);
	}

	/**
	 * 本地存的预警填入各项；取到过最新报价时一并显示
	 */
	void fillSavedAlert() {
		if (latestQuote != null) {
			priceView.setText(latestQuote.getLast());
			changeView.setText(latestQuote.getUpdown());
			change100View.setText(latestQuote.getUpdownRate() + "%");
		}
		dbHelper.open();
		AlertItem item = dbHelper.findByCode(stockCode);
		dbHelper.close();
		if (item.getCode() != null) {
			aboveCheck.setChecked(item.isAboveEnabled());
			belowCheck.setChecked(item.isBelowEnabled());
			rateCheck.setChecked(item.isChange100Enabled());
			aboveText.setText(item.isAboveEnabled() ? item.getAlertAbove() : "");
			belowText.setText(item.isBelowEnabled() ? item.getAlertBelow() : "");
			rateText.setText(item.isChange100Enabled() ? item.getAlertChange100() : "");
		}
	}

	/**
	 * 后台线程：按 "EX|CODE" 取当前报价（custom.php）
	 */
	void fetchQuoteFromServer(String codes) {
		String time = StringUtils.getTimestamp(this);
		String url = ApiConfig.getBaseUrl("hq") + "custom.php?excode=custom&code=" + codes.replace("|", "%7C")
				+ "&time=" + time + "&token=" + ApiConfig.getToken("hq")
				+ "&key=" + HashUtil.hash("custom" + StringUtils.encodeTimestamp(time)
						+ ApiConfig.getToken("hq") + ApiConfig.getKey("hq"));
		List<QuoteData> quotes = new QuoteRequest().requestCustom(url);
		if (quotes.size() > 0) {
			latestQuote = quotes.get(0);
		}
	}

	private void save() {
		String up = aboveEnabled ? aboveText.getText().toString().trim() : "0";
		String down = belowEnabled ? belowText.getText().toString().trim() : "0";
		String rate = change100Enabled ? rateText.getText().toString().trim() : "0";
		if (up.equals("") || down.equals("") || rate.equals("")) {
			new AlertDialog.Builder(this).setMessage("请输入提醒的价格或涨跌幅")
					.setPositiveButton("确定", new DismissDialogListener(this)).show();
			return;
		}
		AlertItem item = new AlertItem();
		item.setKey(exchange);
		item.setCode(stockCode);
		item.setName(stockName);
		item.setDf(decimalDigitsText);
		item.setAlertAbove(up);
		item.setAboveEnabled(aboveEnabled);
		item.setAlertBelow(down);
		item.setBelowEnabled(belowEnabled);
		item.setAlertChange100(rate);
		item.setChange100Enabled(change100Enabled);
		dbHelper.open();
		if (dbHelper.exists(stockCode)) {
			dbHelper.update(stockCode, item);
		} else {
			dbHelper.insert(item);
		}
		dbHelper.close();
		startService(new Intent(this, AlertPriceS.class));

		String time = StringUtils.getTimestamp(this);
		ApiClient.getService().updatePriceAlert("YOUR_APP_SECRET", getPackageName(), "android", deviceToken(),
				exchange, exchangeName, stockCode, stockName, up, down, rate, time,
				StringUtils.sign(deviceToken() + time), new SetPriceWarnCallback(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_save) {
			save();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a1006_alert_price_a);
		Bundle extras = getIntent().getExtras();
		stockCode = extras.getString("code");
		exchange = extras.getString("ex");
		stockName = extras.getString("name");
		exchangeName = extras.getString("ex_name");
		decimalDigitsText = extras.getString("df");

		((TextView) findViewById(R.id.title)).setText(stockName);
		priceView = (TextView) findViewById(R.id.tv_price);
		changeView = (TextView) findViewById(R.id.tv_change);
		change100View = (TextView) findViewById(R.id.tv_change100);
		priceView.setText(extras.getString("price"));
		changeView.setText(extras.getString("change"));
		change100View.setText(extras.getString("change100"));
		aboveText = (EditText) findViewById(R.id.et_above);
		belowText = (EditText) findViewById(R.id.et_below);
		rateText = (EditText) findViewById(R.id.et_rate);
		aboveCheck = (CheckBox) findViewById(R.id.cb_above);
		belowCheck = (CheckBox) findViewById(R.id.cb_below);
		rateCheck = (CheckBox) findViewById(R.id.cb_rate);
		aboveCheck.setOnCheckedChangeListener(new PriceFlagVCheckListener(this));
		belowCheck.setOnCheckedChangeListener(new PriceFlagWCheckListener(this));
		rateCheck.setOnCheckedChangeListener(new PriceFlagXCheckListener(this));
		findViewById(R.id.btn_save).setOnClickListener(this);

		dbHelper = new AlertPriceDao(this);
		fillSavedAlert();
		String time = StringUtils.getTimestamp(this);
		ApiClient.getService().getSingleAlertInfo("YOUR_APP_SECRET", getPackageName(), "android", deviceToken(),
				exchange, stockCode, time, StringUtils.sign(deviceToken() + time), new SinglePriceWarnCallback(this));
		new PriceAlertTask(this).execute(exchange + "|" + stockCode);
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
	}
}

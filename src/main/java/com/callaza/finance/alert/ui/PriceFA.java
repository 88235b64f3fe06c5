/*
 * Shows the detail screen for one quoted instrument: a price banner, a chart area switched between
 * intraday, day, week, minute K-line and tick fragments, a watchlist toggle, and links to news,
 * notices and a price alert screen. onCreate reads the instrument from intent extras into fields
 * and a seed Quote, builds the views, then posts delayed messages to the handler. Callback data
 * (onTickText, onTickDataReceived, load success or failure) is passed to the handler as numeric
 * message codes instead of updating views directly. Chart state (isKlineMode, timeFlag, timeValue,
 * indexValue) is shared by onTypeSelected, the two popups, buildArguments and onResume, which
 * restores it from the "a1006_land" preferences and then clears them.
 */
package com.callaza.finance.alert.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.callaza.finance.MyApplication;
import com.callaza.finance.a0000.callback.ChartCallback;
import com.callaza.finance.a0000.callback.LoadDataListener;
import com.callaza.finance.a0000.format.NumberFormats;
import com.callaza.finance.main.ui.BaseActivity;
import com.callaza.finance.main.ui.MainA;
import com.callaza.finance.update.ActivityNavigator;
import com.callaza.finance.update.AppSetup;
import com.callaza.finance.update.DensityUtil;
import com.callaza.finance.update.QuoteParser;
import com.callaza.finance.a1004.db.FavoriteStore;
import com.callaza.finance.a1004.model.FavoriteItem;
import com.callaza.finance.a1006.callback.TickCallback;
import com.callaza.finance.a1006.data.Quote;
import com.callaza.finance.a1006.data.TickData;
import com.callaza.finance.quote.fragment.BlankFragment;
import com.callaza.finance.quote.fragment.Line_k_Fragment;
import com.callaza.finance.quote.fragment.Line_tick_Fragment2;
import com.callaza.finance.quote.fragment.Line_time_Fragment;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * Implements the loading, chart and tick callbacks, so fragments and data sources report back
 * here. Broadcast receivers for index and tick updates are registered on demand and unregistered
 * in onPause.
 */
public class PriceFA extends BaseActivity implements LoadDataListener,ChartCallback,TickCallback {
	@ViewInject(R.id.tv_close)
	TextView closeTextView;
	/**
	 * Price that getPriceColor compares against. It is null until onTickDataReceived copies the
	 * previous close into it.
	 */
	String referencePrice;
	private ProgressBar progressBar;
	/**
	 * Chosen in onCreate by indexing decimalFormats with decimalIndex. Every banner price is
	 * formatted with it.
	 */
	DecimalFormat priceFormat;
	private String stockCode;
	private String exchange;
	private String stockName;
	private String exchangeName;
	/**
	 * Decimal-place count kept as a string, parsed with Integer.parseInt into an index 0..4 of
	 * decimalFormats.
	 */
	private String decimalIndex;

	private String lastPrice;
	private TextView nowValueView;

	private TextView changePercentView;
	private TextView changeValueView;
	private TextView closeValueView;
	private TextView openValueView;
	private TextView highValueView;
	private TextView lowValueView;
	private TextView timeNowView;
	private ImageView arrowView;
	Quote quote;
	private String sourceFlag;
	private String lastClose;
	private boolean isFavorite;
	/**
	 * These four hold resource ids, not colour values. Each use passes them through
	 * getResources().getColor or setBackgroundResource.
	 */
	int normalTextColor;
	int pressedTextColor;
	int btnBgNormal;
	int btnBgSelected;
	/**
	 * Set in onResume when the "tickFlagLand" preference equals "tickFlagLand"; the preference is
	 * then blanked.
	 */
	boolean tickFlagSet = false;
	private String selectedTag;
	private String tagText;
	private ViewGroup priceBanner;
	private LayoutInflater inflater;
	/**
	 * True while a day, week or minute K-line is chosen. It is passed to fragments as "k_flag".
	 */
	boolean isKlineMode;
	boolean minPopupShown;
	boolean pendingFlag;
	private Line_k_Fragment.SetTypeReceiver klineReceiver;
	Line_tick_Fragment2.ShowTickReceiver tickReceiver;
	long lastUpdateTime;
	PopupWindow minPopup;
	private View minPopupView;
	PopupWindow macdPopup;
	private View macdPopupView;
	/**
	 * Selects the FavoriteStore and variant behaviour. It defaults to "hq"; "flag_yb" hides the
	 * alert and news buttons and the 2h/4h minute options, uses a different time array and
	 * prefixes the stat event with "WEN_".
	 */
	public String flag;
	/**
	 * Parallel to exchangeIndexCodes: the exchange at index i maps to the index code at the same
	 * index in getExchangeIndexCode, so the two arrays must stay the same length and order.
	 */
	String[] exchangeCodes = { "NJSCAE", "ZNYPJY", "JINMAJIA", "CNSCEE",
			"JSCAEE", "WJYBK", "HUAXIACAE", "HBCPRE", "LNDDWJS" };
	String[] exchangeIndexCodes = { "wsgg01", "wsgg02", "wsgg03",
			"wsgg04", "wsgg05", "wsgg06", "wsgg07", "wsgg08", "wsgg09" };
	/**
	 * Deferred UI work in this class is posted here as numeric what codes, sometimes with a Quote
	 * or TickData in obj.
	 */
	final Handler handler = new PriceHandler(this);
	IntentFilter indexFilter;
	IntentFilter tickFilter;

	/**
	 * These mirror the receiver registration state, so that unregisterReceiver is only attempted
	 * for a receiver registered earlier.
	 */
	boolean isKlineReceiverRegistered;
	boolean isTickReceiverRegistered;
	RadioButton minButton;
	RadioButton indexButton;
	String[] timeItems;
	String[] typeItems;
	String timeFlag;
	/**
	 * When true, showMinPopup and showIndexPopup only re-check the saved radio button instead of
	 * showing the popup. Each of them resets the flag to false.
	 */
	boolean restoringChecked;
	@ViewInject(R.id.ll_price_value)
	LinearLayout priceValueLayout;
	@ViewInject(R.id.tv_time)
	TextView timeTextView;
	@ViewInject(R.id.tv_high)
	TextView highTextView;
	@ViewInject(R.id.tv_open)
	TextView openTextView;
	@ViewInject(R.id.tv_low)
	TextView lowTextView;

	/**
	 * Opens the landscape chart with the same arguments the fragments get. checkedIndex and
	 * timeflag are added so that screen can select the same chart; openKlineLandscape passes 1.
	 */
	private void startLandscape(int checkedIndex, String timeFlag) {
		Intent intent = new Intent(this, PriceFALand.class);
		Bundle extras = buildArguments();
		extras.putInt("checkedIndex", checkedIndex);
		extras.putString("timeflag", timeFlag);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Appends the instrument to the watchlist. The third argument is stored through setSelected;
	 * onClick passes selectedTag there. If any argument is null, the store is closed with no
	 * message and no state change.
	 */
	private void addToWatchlist(String name, String code, String exchange) {
		FavoriteStore store = new FavoriteStore(this, flag);
		// The count is read before the checks and becomes the new item's position, so positions
		// are 0-based. A store holding 3 items gives the new item position 3.
		int item_number = store.getCount();

		FavoriteItem item = new FavoriteItem();
		if (name == null || code == null || exchange == null) {
			store.close();
			return;
		}
		// Caps the list at 10. With 10 items getCount() is 10, which is greater than 9, so the add
		// is refused with a toast.
		if (store.getCount() > 9) {
			Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT).show();
			store.close();
		} else {

			item.setName(name);
			item.setCode(code);
			item.setSelected(exchange);
			item.setPosition(item_number);
			store.add(item);
			store.close();
			setFavoriteState(true);
		}
	}

	/**
	 * Styles the watchlist button. A favourite shows the delete look; otherwise it shows the add
	 * look. When LoginPrefs.isAlwaysTrue returns true, the _night colours and drawables are used.
	 */
	private void setTranslucentStatus(boolean isFavorite) {
		if (isFavorite) {
			if (LoginPrefs.isAlwaysTrue(this)) {
				findViewById(R.id.addbtn).setBackgroundColor(
						getResources().getColor(R.color.hq_zixuan_delete_bg_night));
				((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(
						R.color.hq_zixuan_delete_bg));
				((ImageView) findViewById(R.id.iv_add)).setImageResource(R.drawable.img_delete_zixuan_night);
			} else {
				((LinearLayout) findViewById(R.id.addbtn)).setBackgroundColor(getResources().getColor(
						R.color.hq_zixuan_delete_bg));
				((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(
						R.color.text_color_dark));
				((ImageView) findViewById(R.id.iv_add)).setImageResource(R.drawable.img_delete_zixuan);
			}
		} else {
			((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(R.color.hq_zixuan_delete_bg));
			((ImageView) findViewById(R.id.iv_add)).setImageResource(R.drawable.img_add_zixuan);
			if (LoginPrefs.isAlwaysTrue(this)) {
				((LinearLayout) findViewById(R.id.addbtn)).setBackgroundColor(getResources().getColor(R.color.hq_zixuan_add_bg_night));
			} else {
				((LinearLayout) findViewById(R.id.addbtn)).setBackgroundColor(getResources().getColor(R.color.hq_zixuan_add_bg));
			}
		}
	}

	/**
	 * Called only after a store add or delete has run, which is why the toast always reports
	 * success. It then restyles the button.
	 */
	private void setFavoriteState(boolean isFavorite) {
		this.isFavorite = isFavorite;
		if (this.isFavorite) {
			Toast.makeText(this, "添加自选成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "删除自选成功", Toast.LENGTH_SHORT).show();
		}
		setTranslucentStatus(this.isFavorite);

	}

	/**
	 * Deletes by code, flips the button back to "add", and rewrites the stored list through
	 * refreshWatchlist. A null code does nothing visible.
	 */
	private void removeFromWatchlist(String code) {
		FavoriteStore store = new FavoriteStore(this, flag);
		if (code != null) {
			store.delete(code);
			store.close();
			setFavoriteState(false);
			refreshWatchlist();

		}
	}

	private QuoteParser quoteParser = new QuoteParser();

	private void postHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * Returns false for a null key without querying the store.
	 */
	private boolean isInWatchlist(String key) {
		FavoriteStore store = new FavoriteStore(this,flag);

		boolean findFlag=false;
		if (key != null) {
			findFlag = store.contains(key);
			store.close();
		}
		return findFlag;
	}

	/**
	 * 判断价格的颜色
	 *
	 * @param price
	 * @return red white green
	 */
	final int getPriceColor(String price) {
		// Starts at -1, the int value of Color.WHITE, which is the result in night mode when there
		// is no reference price or the prices are equal. Example: reference "10.5" and price
		// "10.6" give red_graph. Both strings go through Double.parseDouble, so a non-numeric
		// price throws.
		int color = -1;
		if (referencePrice == null) {
			if (!LoginPrefs.isAlwaysTrue(this)) {
				color = Color.BLACK;
			}
		} else {

			if (Double.parseDouble(price) > Double.parseDouble(referencePrice)) {
				color = getResources().getColor(R.color.red_graph);
			} else if (Double.parseDouble(price) < Double.parseDouble(referencePrice)) {
				color = getResources().getColor(R.color.green_graph);
			} else {
				if (!LoginPrefs.isAlwaysTrue(this)) {
					color = Color.BLACK;
				}
			}
		}
		return color;
	}

	/**
	 * Previous close as a float. updateQuote refreshes it and uses it as the base for change and
	 * percent.
	 */
	private float closePrice = 0;

	/**
	 * 初始化标题
	 */
	private void initTitle() {

		TextView title = (TextView) findViewById(R.id.title);
		// Names longer than 10 characters drop to 18sp; shorter names keep the layout's size.
		if (stockName.length() > 10) {
			float titleSize = 18;
			title.setTextSize(titleSize);
		}
		title.setText(stockName);
	}

	private void initPriceViews() {
		priceBanner = (ViewGroup) findViewById(R.id.price_banner);
		nowValueView = (TextView) findViewById(R.id.nowvalue);
		arrowView = (ImageView) findViewById(R.id.iv_price_up);
		changePercentView = (TextView) findViewById(R.id.updownpercent);
		changeValueView = (TextView) findViewById(R.id.updownvalue);
		openValueView = (TextView) findViewById(R.id.openvalue);
		highValueView = (TextView) findViewById(R.id.highvalue);
		lowValueView = (TextView) findViewById(R.id.lowvalue);
		closeValueView = (TextView) findViewById(R.id.closevalue);
		timeNowView = (TextView) findViewById(R.id.timenow);
		// Posted only after every banner view field has been assigned.
		postHandlerMessage(912);
	}

	/**
	 * Reads every stored item and saves the same list back through the same store.
	 */
	private void refreshWatchlist() {
		FavoriteStore store = new FavoriteStore(this, flag);
		store.saveAll(store.getAll());
		store.close();
	}

	private void initFavoriteState() {
		isFavorite = isInWatchlist(stockCode);
		setTranslucentStatus(isFavorite);
	}

	/**
	 * Restores full opacity after updateQuote dims the value and arrow to 0.5. Exceptions are
	 * swallowed, for example when the views are not assigned yet.
	 */
	final void resetViewAlpha() {
		try {
			nowValueView.setAlpha(1);
			arrowView.setAlpha(1);
		} catch (Exception e) {
		}
	}

	/**
	 * Order matters: the banner views must exist before initKlineButtons, because that selects the
	 * intraday chart and builds fragment arguments.
	 */
	private void initViews() {
		initTitle();
		initPriceViews();
		initKlineButtons();
		initNewsButtons();
	}

	/**
	 * Unregisters first and then registers, so repeated calls leave one registration. A failure is
	 * swallowed and leaves the flag at its previous value.
	 */
	final void registerKlineReceiver() {
		if (klineReceiver == null) {
			klineReceiver = new Line_k_Fragment.SetTypeReceiver();
		}
		if (isKlineReceiverRegistered) {
			try {
				unregisterReceiver(klineReceiver);
				isKlineReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
		if (!isKlineReceiverRegistered) {
			try {
				registerReceiver(klineReceiver, indexFilter);
				isKlineReceiverRegistered = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 开启分钟popup
	 */
	private void showMinPopup() {
		// In restore mode it only checks the radio for timeValue. Index 0 is skipped because it
		// duplicates index 1 (both min5). Otherwise it drops the popup under the minute button.
		minPopupShown = true;
		if (restoringChecked) {
			MyApplication.logger.debug("timeValue->" + timeValue);
			if (timeValue > 0) {
				((RadioButton) minPopupView.findViewById(minTimeButtonIds[timeValue])).setChecked(true);
			}
			restoringChecked = false;
		} else {
			// The offset is a sixth minus a quarter of the screen width. On a 1080px screen that
			// is 180 - 270 = -90, moving the 270px-wide popup 90px left.
			int p = (DensityUtil.getScreenWidth(getHostContext()) / 6) - (DensityUtil.getScreenWidth(getHostContext()) / 4);
			minPopup.showAsDropDown(minButton, p, -1);
		}
	}

	/**
	 * 开启指标popup
	 */
	final void showIndexPopup() {
		// Same pattern as showMinPopup. Here any indexValue from 0 is restored, including MACD at
		// 0.
		if (restoringChecked) {
			if (indexValue >= 0) {
				((RadioButton) macdPopupView.findViewById(indexButtonIds[indexValue])).setChecked(true);
			}
			restoringChecked = false;
		} else {
			int p = (DensityUtil.getScreenWidth(getHostContext()) / 6) - (DensityUtil.getScreenWidth(getHostContext()) / 4);
			macdPopup.showAsDropDown(indexButton, p, -1);
		}
	}

	/**
	 * 发出已经选择了指标的通知
	 */
	final void sendIndexBroadcast() {
		// Uses the same action that indexFilter matches, so a klineReceiver registered through
		// registerKlineReceiver gets the chosen indexValue.
		Intent str = new Intent();
		str.setAction("com.callaza.finance.a1006.receiver.index");
		str.putExtra("indexValue", indexValue);
		sendBroadcast(str);
	}

	/**
	 * Starts from the launching intent's extras, so keys not overwritten here, such as "open" or
	 * "high", reach the fragment unchanged. quote must be non-null because its time is read.
	 */
	private Bundle buildArguments() {
		Bundle extras = getIntent().getExtras();
		extras.putString("flag", flag);
		extras.putString("code", stockCode);
		extras.putString("ex", exchange);
		extras.putString("name", stockName);
		extras.putString("decimal", decimalIndex);
		extras.putString("last", lastPrice);
		extras.putString("lastclose", lastClose);
		extras.putString("selected", selectedTag);
		extras.putString("time", quote.getTime());
		extras.putBoolean("show_flag", false);
		extras.putString("p_start", getIntent().getExtras().getString("p_start"));
		extras.putString("p_middle", getIntent().getExtras().getString("p_middle"));
		extras.putString("p_end", getIntent().getExtras().getString("p_end"));
		extras.putString("p_draw", getIntent().getExtras().getString("p_draw"));
		extras.putInt("indexValue", indexValue);
		extras.putInt("timeValue", timeValue);
		extras.putBoolean("k_flag", isKlineMode);

		return extras;
	}

	/**
	 * Type 0 and type 1 place the intraday or K-line fragment in fragment_container and post
	 * message 22 or 11 after 200ms. Type 2 puts the tick fragment in the separate fragment_fenbi
	 * container. Type -1 blanks the chart. Any other value commits an empty transaction.
	 */
	public void switchFragment(int type) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		if (type == 0) {
			// 分时图
			Line_time_Fragment minTimeFragment = new Line_time_Fragment();
			Bundle arguments = buildArguments();
			minTimeFragment.setArguments(arguments);
			ft.replace(R.id.fragment_container, minTimeFragment);
			handler.sendEmptyMessageDelayed(22, 200);

			findViewById(R.id.fragment_container).setOnClickListener(
					new FragmentClickListener(this));
		} else if (type == 1) {
			// K線图
			Line_k_Fragment klineFragment = new Line_k_Fragment();
			Bundle arguments = buildArguments();
			// Only the K-line fragment gets timeflag, such as "day", "week" or "min5".
			arguments.putString("timeflag", timeFlag);
			klineFragment.setArguments(arguments);
			ft.replace(R.id.fragment_container, klineFragment);
			handler.sendEmptyMessageDelayed(11, 200);
		} else if (type == 2) {
			// 分笔
			isFirstLoad = false;

			// The receiver is registered before the tick fragment is attached.
			registerTickReceiver();
			Line_tick_Fragment2 tickFragment = new Line_tick_Fragment2();
			Bundle arguments = buildArguments();
			tickFragment.setArguments(arguments);
			ft.replace(R.id.fragment_fenbi, tickFragment);
		} else if (type == -1) {
			ft.replace(R.id.fragment_container, new BlankFragment());
		}
		ft.commit();
	}

	/**
	 * Index equals the number of decimal places, 0 through 4.
	 */
	private DecimalFormat[] decimalFormats = new DecimalFormat[] { NumberFormats.DECIMAL_0,
			NumberFormats.DECIMAL_1, NumberFormats.DECIMAL_2,
			NumberFormats.DECIMAL_3, NumberFormats.DECIMAL_4 };

	@Override
	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTickDataReceived(TickData data, String lastClose) {
		// Stores the previous close for getPriceColor before the tick data is handed to the
		// handler as message 942.
		this.referencePrice = lastClose;
		Message message = handler.obtainMessage();
		message.obj = data;
		message.what = 942;
		handler.sendMessage(message);
	}

	/**
	 * Recomputes and repaints the banner from a quote. Example: previous close 100 and last 102.5
	 * give a change of 2.5 and a rate of 2.5. With DECIMAL_2 the banner shows "102.50", "+2.50"
	 * and "+2.50%" in red.
	 */
	public void updateQuote(Quote quote) {
		this.quote = quote;
		// 收盘价格
		closePrice = quoteParser.parseFloat(this.quote.getLastClose());

		// 涨跌幅
		float updown = quoteParser.parseFloat(this.quote.getLast()) - closePrice;
		// 涨跌百分比
		float updownRate = 0;
		// A previous close of zero leaves the rate at 0 instead of dividing by zero.
		if (closePrice > 0) {
			updownRate = updown / closePrice * 100;
		}

		float nowValue = quoteParser.parseFloat(this.quote.getLast());

		// Dims the value and arrow to half opacity as the new price is painted. resetViewAlpha
		// brings them back.
		arrowView.setAlpha(0.5f);
		nowValueView.setAlpha(0.5f);
		if (nowValue - closePrice > 0) {
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setImageResource(R.drawable.arraw_red);
			nowValueView.setTextColor(getResources().getColor(
					R.color.red_graph));
			changePercentView.setTextColor(getResources().getColor(
					R.color.red_graph));
			changeValueView.setTextColor(getResources().getColor(
					R.color.red_graph));
		} else if (nowValue - closePrice < 0) {
			arrowView.setVisibility(View.VISIBLE);
			arrowView.setImageResource(R.drawable.arraw_green);
			nowValueView.setTextColor(getResources().getColor(
					R.color.green_graph));
			changePercentView.setTextColor(getResources().getColor(
					R.color.green_graph));
			changeValueView.setTextColor(getResources().getColor(
					R.color.green_graph));
		} else {
			arrowView.setVisibility(View.GONE);
			if (LoginPrefs.isAlwaysTrue(this)) {
				nowValueView.setTextColor(getResources().getColor(
						R.color.title_color_night));
				changePercentView.setTextColor(getResources().getColor(
						R.color.title_color_night));
				changeValueView.setTextColor(getResources().getColor(
						R.color.title_color_night));
			} else {
				nowValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
				changePercentView.setTextColor(getResources().getColor(R.color.text_color_dark));
				changeValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
			}
		}
		String nowString = String.valueOf(priceFormat.format(nowValue));
		// A value such as "12345.67" (8 characters) drops to 30sp so it fits.
		if (nowString.length() > 7) {
			nowValueView.setTextSize(30);


		}
		nowValueView.setText(nowString);
		// The "+" depends on the rate, not the change. With a zero previous close the rate is 0,
		// so a positive change shows without "+". Negative values get their "-" from the
		// formatter.
		if (updownRate > 0) {
			changePercentView.setText("+" + NumberFormats.DECIMAL_2.format(updownRate)+"%");
			changeValueView.setText("+" + priceFormat.format(updown));
		} else {
			changePercentView.setText(NumberFormats.DECIMAL_2.format(updownRate)+"%");
			changeValueView.setText(priceFormat.format(updown));
		}

		// A zero last price overrides the values above, so the price, change and percent all show
		// zero.
		if (nowValue == 0) {
			nowValueView.setText(String.valueOf(priceFormat.format(nowValue)));
			changePercentView.setText(NumberFormats.DECIMAL_2.format(nowValue)+"%");
			changeValueView.setText(priceFormat.format(nowValue));
		}

		float open = quoteParser.parseFloat(this.quote.getOpen());
		openValueView.setText(String.valueOf(priceFormat.format(open)));
		closeValueView.setText(String.valueOf(priceFormat.format(closePrice)));

		float high = quoteParser.parseFloat(this.quote.getHigh());

		float low = quoteParser.parseFloat(this.quote.getLow());

		highValueView.setText(priceFormat.format(high));
		lowValueView.setText(priceFormat.format(low));
		timeNowView.setText(quoteParser.formatTime(this.quote.getTime()));
		handler.sendEmptyMessageDelayed(914, 100);

	}

	/**
	 * Order matters: onResume selects by index, where 0 is intraday, 1 day, 2 week and 3 minute.
	 */
	int[] klineTypeButtonIds = new int[] { R.id.btn_tline, R.id.btn_kline_day,
			R.id.btn_kline_week, R.id.btn_kline_min };

	/**
	 * 点击K线按钮
	 */
	View.OnClickListener klineClickListener = new KlineClickListener(this);
	/**
	 * Set true in onCreate and false once the tick fragment is shown.
	 */
	boolean isFirstLoad = true;

	@Override
	public void onTickText(String data) {
		Quote quote = null;
		// Only text containing both braces is parsed; anything else is dropped.
		if (data.indexOf("{") >= 0 && data.indexOf("}") >= 0) {

			quote = quoteParser.parseQuote(data, null);
		}
		// Quotes for other instruments are ignored. A matching quote goes to the handler as
		// message 913.
		if (quote != null && quote.getCode() != null
				&& stockCode.equals(quote.getCode())) {

			Message msg = handler.obtainMessage();
			msg.what = 913;
			msg.obj = quote;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * timeValue indexes minTimeButtonIds and is -1 when no minute chart is chosen. indexValue
	 * indexes indexButtonIds.
	 */
	public int timeValue = 0;
	public int indexValue = 0;

	/**
	 * Takes a button view id, not a position. Intraday disables the indicator button and clears
	 * its popup. Day and week re-enable it and set timeFlag. Each of these switches the fragment
	 * and then highlights only the chosen button.
	 */
	public void onTypeSelected(int position) {
		if (position == R.id.btn_tline) {
			// 分时图
			if (macdPopupView != null) {
				((RadioGroup) macdPopupView.findViewById(R.id.popup_rg)).clearCheck();
			}
			indexButton.setText("MACD");
			indexButton.setTextColor(getResources().getColor(normalTextColor));
			indexButton.setEnabled(false);
			isKlineMode = false;
			minPopupShown = false;
			// -1 means no minute interval is active. The minute popup radio group is cleared
			// further down.
			timeValue = -1;
			switchFragment(0);
		} else if (position == R.id.btn_kline_day) {
			// 日线图
			indexButton.setEnabled(true);
			indexButton.setTextColor(getResources().getColor(pressedTextColor));
			isKlineMode = true;
			minPopupShown = false;
			timeValue = -1;
			timeFlag = "day";
			switchFragment(1);
		} else if (position == R.id.btn_kline_week) {
			// 周线图
			timeFlag = "week";
			indexButton.setEnabled(true);
			indexButton.setTextColor(getResources().getColor(pressedTextColor));
			isKlineMode = true;
			minPopupShown = false;
			timeValue = -1;
			switchFragment(1);
		} else if (position == R.id.btn_kline_min) {
			// 分钟按钮
			timeFlag = "min5";
			showMinPopup();
			return;
		}
		for (int i = 0; i < klineTypeButtonIds.length; i++) {
			findViewById(klineTypeButtonIds[i]).setBackgroundResource(btnBgNormal);
			((RadioButton) findViewById(klineTypeButtonIds[i])).setTextColor(getResources().getColor(normalTextColor));
		}
		// After all four buttons are reset to normal, only the chosen one gets the selected
		// background and pressed colour.
		findViewById(position).setBackgroundResource(btnBgSelected);
		((RadioButton) findViewById(position)).setTextColor(getResources().getColor(
				pressedTextColor));
		if (minPopupView != null) {
			((RadioGroup) minPopupView.findViewById(R.id.popup_rg)).clearCheck();
		}
		minButton.setText("分钟");
	}

	@Override
	public void onDataLoadFailed() {
		// Failure and success are reported to the handler as 944 and 943.
		handler.sendEmptyMessage(944);
	}

	@Override
	public void onDataLoadSucceeded() {
		handler.sendEmptyMessage(943);
	}

	@Override
	public boolean isPriceBannerVisible() {
		return priceValueLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void openKlineLandscape() {
		startLandscape(1, timeFlag);
	}

	@Override
	public void scheduleRefresh() {
		// Asks the handler for message 222 after 500ms.
		handler.sendEmptyMessageDelayed(222, 500);
	}

	public String getExchange() {
		return exchange;
	}

	/**
	 * 返回对应交易所的指数代码，没有对应的交易所时返回空串
	 *
	 * @return
	 */
	public String getExchangeIndexCode() {
		// Example: exchange "WJYBK" sits at index 5 and maps to "wsgg06". A null or unlisted
		// exchange falls through to "".
		for (int i = 0; i < exchangeCodes.length; i++) {
			if (exchangeCodes[i].equals(exchange)) {
				return exchangeIndexCodes[i];
			}
		}
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because window features cannot be
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		flag = extras.getString("flag");
		if (flag == null) {
			flag = "hq";
		}
		if (LoginPrefs.isAlwaysTrue(this)) {
			setContentView(R.layout.a1006_price_fa_night);
			setStatusBarColor(R.color.top_notify_night);
			normalTextColor = R.color.normal_text_color_in_module;
			pressedTextColor = R.color.press_text_color_in_module_night;
			btnBgNormal = R.drawable.a1006_kline_btn_bg_normal_night;
			btnBgSelected = R.drawable.a1006_kline_btn_bg_select_night;
		} else {
			setContentView(R.layout.a1006_price_fa);
			setStatusBarColor(R.color.top_notify);
			normalTextColor = R.color.normal_text_color_in_module;
			pressedTextColor = R.color.press_text_color_in_module;
			btnBgNormal = R.drawable.a1006_kline_btn_bg_normal;
			btnBgSelected = R.drawable.a1006_kline_btn_bg_select;
		}
		// Runs after setContentView so the @ViewInject fields can be found in the inflated layout.
		ViewUtils.inject(this);

		if (flag.equals("flag_yb")) {
			findViewById(R.id.alert_btn).setVisibility(View.GONE);
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppSetup.init(this);

		inflater = LayoutInflater.from(this);

		stockCode = extras.getString("code");
		exchange = extras.getString("ex");
		// This is a substring search on the comma-separated string, so any exchange code that
		// occurs inside it, such as "LME", hides the notice button.
		if (noNoticeExchanges.indexOf(exchange) >= 0) {
			findViewById(R.id.btn_to_notice).setVisibility(View.GONE);
		}
		stockName = extras.getString("name");
		exchangeName = extras.getString("ex_name");
		selectedTag = extras.getString("selected");
		decimalIndex = extras.getString("decimal");
		sourceFlag = extras.getString("come4");
		lastClose = extras.getString("lastclose");
		lastPrice = extras.getString("last");
		// Seed quote built from the extras. buildArguments reads its time, and it is posted as
		// message 903 below.
		quote = new Quote();
		quote.setCode(stockCode);
		quote.setExchange(exchange);
		quote.setLast(extras.getString("last"));
		quote.setOpen(extras.getString("open"));
		quote.setHigh(extras.getString("high"));
		quote.setLow(extras.getString("low"));
		quote.setLastClose(lastClose);
		quote.setUpdown(extras.getString("updown"));
		quote.setUpdownRate(extras.getString("updownrate"));
		quote.setTime(extras.getString("time"));

		progressBar = (ProgressBar) findViewById(R.id.pb);
		tagText = "";
		// Event name "MARKET_" plus selectedTag, or "WEN_" plus selectedTag for flag_yb.
		String stat = "MARKET_" + selectedTag;

		if (flag.equals("flag_yb")) {
			stat = "WEN_" + selectedTag;
		}

		ActivityNavigator.logEvent(getHostContext(), stat);

		// For example, decimal "2" selects DECIMAL_2. A missing or non-numeric value throws here.
		priceFormat = decimalFormats[Integer.parseInt(this.decimalIndex)];

		isFirstLoad = true;

		indexFilter = new IntentFilter();
		indexFilter.addAction("com.callaza.finance.a1006.receiver.index");

		tickFilter = new IntentFilter();
		tickFilter.addAction("com.callaza.finance.a1006.receiver.tick");
		// Runs after quote and priceFormat are set, because initViews selects the intraday chart,
		// which builds arguments from quote.
		initViews();
		initFavoriteState();
		// Both messages are posted one second later: 273, then 903 carrying the seed quote.
		handler.sendEmptyMessageDelayed(273, 1000);

		final Message message = handler.obtainMessage();
		message.what = 903;
		message.obj= quote;
		handler.sendMessageDelayed(message,1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private String noNoticeExchanges = "WGJS,LME,GJZS,WH,NYMEX,COMEX,IPE,NYBOT";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Instead of reusing this instance, it starts a fresh PriceFA with the new extras and
		// finishes this one. The field assignments above only live until then.
		Intent li = new Intent(this, PriceFA.class);
		Bundle bundle = intent.getExtras();
		stockCode = bundle.getString("code");
		exchange = bundle.getString("ex");
		stockName = bundle.getString("name");
		selectedTag = bundle.getString("selected");
		decimalIndex = bundle.getString("decimal");
		sourceFlag = bundle.getString("come4");
		li.putExtras(bundle);
		startActivity(li);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// When opened from a notification, returning first brings up MainA with clear-top
				// and single-top flags and "come4" set to "alert_notify". Message 111 is posted in
				// every case.
				if (sourceFlag != null && "notification".equals(sourceFlag)) {
					Intent it = new Intent(getHostContext(), MainA.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					it.putExtra("come4", "alert_notify");
					startActivity(it);
				}
				handler.sendEmptyMessage(111);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
			// Toggles the watchlist entry. selectedTag is what gets stored as the item's selected
			// value.
			case R.id.addbtn:// 添加自选
				if (isFavorite) {
					removeFromWatchlist(stockCode);
				} else {

					addToWatchlist(stockName, stockCode, selectedTag);
				}
				break;
			case R.id.btn_to_news:
				// Exchanges with a mapped index code open index news; others open news for this
				// instrument with type "N" (news) or "A" (notices).
				if (!getExchangeIndexCode().equals("")) {
					ActivityNavigator.openIndexNews(getHostContext(), "1",
							getExchangeIndexCode(), "新闻");
				} else {
					ActivityNavigator.openNews(getHostContext(),
							getExchange(), stockCode, "N", "新闻");
				}
				break;
			case R.id.btn_to_notice:
				if (!getExchangeIndexCode().equals("")) {
					ActivityNavigator.openIndexNews(getHostContext(), "1",
							getExchangeIndexCode(), "公告");
				} else {
					ActivityNavigator.openNews(getHostContext(),
							getExchange(), stockCode, "A", "公告");
				}
				break;
			case R.id.alert_btn:
				Intent intent = new Intent(this, AlertPriceA.class);
				intent.putExtra("code", stockCode);
				intent.putExtra("ex", exchange);
				intent.putExtra("name", stockName);
				intent.putExtra("ex_name", exchangeName);
				intent.putExtra("df", decimalIndex);
				// Passes the banner text as currently displayed, so the alert screen gets the
				// formatted strings, signs and percent included.
				intent.putExtra("price", nowValueView.getText().toString()
						.trim());
				intent.putExtra("change", changeValueView.getText().toString()
						.trim());
				intent.putExtra("change100", changePercentView.getText()
						.toString().trim());
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Both receivers are dropped on pause. registerKlineReceiver and registerTickReceiver
		// re-register them when needed.
		if (isKlineReceiverRegistered) {
			try {
				unregisterReceiver(klineReceiver);
				isKlineReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
		if (isTickReceiverRegistered) {
			try {
				unregisterReceiver(tickReceiver);
				isTickReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Restores the chart the landscape screen left behind. The finally block runs after every
		// return below, so these preferences are always cleared and message 2 is always posted.
		SharedPreferences sp = getSharedPreferences("a1006_land", Context.MODE_PRIVATE);
		try {
			String k_flag = sp.getString("k_flag", "");
			String tick_flag_land = sp.getString("tickFlagLand", "");
			if ("tickFlagLand".equals(tick_flag_land)) {
				tickFlagSet = true;
				sp.edit().putString("tickFlagLand", "").commit();
			}

			// An empty "k_flag" means nothing was saved; only message 2 is posted.
			if (k_flag.equals("")) {
				handler.sendEmptyMessage(2);
				return;
			}
			// Any value other than "true" falls back to the intraday chart.
			if (!k_flag.equals("true")) {
				/**
				 * 默认选中tline
				 */

				isKlineMode = false;
				onTypeSelected(klineTypeButtonIds[0]);
				handler.sendEmptyMessage(1);
				return;
			}
			isKlineMode = true;
			indexValue = sp.getInt("indexValue", 0);
			String timeflag = sp.getString("timeflag", timeFlag);
			// Restore mode makes showIndexPopup re-check the saved indicator without opening the
			// popup.
			restoringChecked = true;
			showIndexPopup();
			// Same non-minute interval: the chart is kept and only message 1 is posted.
			if (timeflag.equals(timeFlag) && (!timeflag.equals("min5"))) {
				handler.sendEmptyMessage(1);
				return;
			}
			// Same minute interval: if the saved sub-interval differs, its radio is re-checked in
			// restore mode; otherwise message 1 is posted.
			if (timeflag.equals(timeFlag) && timeflag.equals("min5")) {
				int timeValue_temp = sp.getInt("timeValue", 1);
				if (timeValue_temp == timeValue) {
					handler.sendEmptyMessage(1);
					return;
				} else {
					timeValue = timeValue_temp;
					restoringChecked = true;
					showMinPopup();
					return;
				}
			}
			timeFlag = timeflag;

			// A different interval selects the day or week button directly.
			if (timeFlag.equals("day")) {
				onTypeSelected(klineTypeButtonIds[1]);
				return;
			} else if (timeFlag.equals("week")) {
				onTypeSelected(klineTypeButtonIds[2]);
				return;
			}
			// Flags other than day, week or min5 stop here.
			if (!timeFlag.equals("min5")) {
				return;
			}
			int timeValue_temp = sp.getInt("timeValue", 1);
			MyApplication.logger.info("timeValue_temp->" + timeValue_temp
					+ ",timeValue->" + timeValue);
			// A changed minute sub-interval selects the minute button with restoringChecked set,
			// so showMinPopup re-checks the radio instead of dropping the popup.
			if (timeValue_temp != timeValue) {
				timeValue = timeValue_temp;
				restoringChecked = true;
				onTypeSelected(klineTypeButtonIds[3]);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
		} finally {
			sp.edit().clear().commit();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Both popups are built before the default intraday selection, because onTypeSelected clears
	 * the popups' radio groups and changes indexButton.
	 */
	public void initKlineButtons() {
		minButton = (RadioButton) findViewById(R.id.btn_kline_min);
		indexButton = (RadioButton) findViewById(R.id.btn_kline_index);

		if (flag.equals("flag_yb")) {
			timeItems = getResources().getStringArray(R.array.chosetime2_yb);
		} else {
			timeItems = getResources().getStringArray(R.array.chosetime2);
		}
		typeItems = getResources().getStringArray(R.array.typeitem2_yb);

		findViewById(R.id.btn_tline).setOnClickListener(
				klineClickListener);
		findViewById(R.id.btn_kline_day).setOnClickListener(
				klineClickListener);
		findViewById(R.id.btn_kline_week).setOnClickListener(
				klineClickListener);
		findViewById(R.id.btn_kline_min).setOnClickListener(
				klineClickListener);

		initMinPopup();
		initIndexPopup();
		onTypeSelected(klineTypeButtonIds[0]);

		indexButton.setOnClickListener(new IndexButtonClickListener(this));

		findViewById(R.id.btn_fenbi).setOnClickListener(new FenbiClickListener(this));
	}

	/**
	 * Indexed by timeValue. Indices 0 and 1 both point to min5, and the stored default is 1.
	 */
	int[] minTimeButtonIds = new int[] { R.id.kline_min5, R.id.kline_min5,
			R.id.kline_min15, R.id.kline_min30, R.id.kline_min60,
			R.id.kline_min2h, R.id.kline_min4h };

	/**
	 * 分钟popup
	 */
	private void initMinPopup() {
		// The popup and its view are created once. Focus, outside-touch and the background are
		// applied on every call. A background drawable is set, which PopupWindow needs on older
		// platform versions to dismiss on outside touch.
		if (minPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (LoginPrefs.isAlwaysTrue(getHostContext())) {
				minPopupView = layoutInflater.inflate(
						R.layout.a1006_popwindow_kline_min_night, null);
			} else {
				minPopupView = layoutInflater.inflate(
						R.layout.a1006_popwindow_kline_min, null);
			}
			if (flag.equals("flag_yb")) {
				minPopupView.findViewById(R.id.kline_min2h).setVisibility(View.GONE);
				minPopupView.findViewById(R.id.kline_min4h).setVisibility(View.GONE);
			}
			RadioGroup minPopupRadioGroup = (RadioGroup) minPopupView
					.findViewById(R.id.popup_rg);
			minPopupRadioGroup.setOnCheckedChangeListener(new MinPopupCheckListener(this));

			// Popup and radio group are a quarter of the screen wide. On a 1080px screen that is
			// 270px.
			int width = DensityUtil.getScreenWidth(getHostContext()) / 4;
			ViewGroup.LayoutParams layoutParams = minPopupRadioGroup.getLayoutParams();
			layoutParams.width = width;
			minPopupRadioGroup.setLayoutParams(layoutParams);

			minPopup = new PopupWindow(minPopupView, width,
					layoutParams.height);
		}
		minPopup.setFocusable(true);
		minPopup.setOutsideTouchable(true);
		minPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Indexed by indexValue: 0 MACD, 1 RSI, 2 BOLL, 3 KDJ, 4 CCI, 5 PSY.
	 */
	int[] indexButtonIds = new int[] { R.id.kline_index_macd,
			R.id.kline_index_rsi, R.id.kline_index_boll, R.id.kline_index_kdj,
			R.id.kline_index_cci, R.id.kline_index_psy };

	/**
	 * 指标的popup
	 */
	private void initIndexPopup() {
		if (macdPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (LoginPrefs.isAlwaysTrue(getHostContext())) {
				macdPopupView = layoutInflater.inflate(
						R.layout.a1006_popwindow_kline_macd_night, null);
			} else {
				macdPopupView = layoutInflater.inflate(
						R.layout.a1006_popwindow_kline_macd, null);
			}

			RadioGroup macdPopupRadioGroup = (RadioGroup) macdPopupView
					.findViewById(R.id.popup_rg);
			macdPopupRadioGroup.setOnCheckedChangeListener(new MacdPopupCheckListener(this));

			int width = DensityUtil.getScreenWidth(getHostContext()) / 4;
			ViewGroup.LayoutParams layoutParams = macdPopupRadioGroup.getLayoutParams();
			layoutParams.width = width;

			macdPopupRadioGroup.setLayoutParams(layoutParams);

			macdPopup = new PopupWindow(macdPopupView, width,
					layoutParams.height);
		}

		macdPopup.setFocusable(true);
		macdPopup.setOutsideTouchable(true);
		macdPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	public void initNewsButtons() {
		if (flag.equals("flag_yb")) {
			findViewById(R.id.btn_to_news).setVisibility(View.GONE);
		}
	}

	/**
	 * Same unregister-then-register pattern as registerKlineReceiver, using tickFilter.
	 */
	public void registerTickReceiver() {

		if (tickReceiver == null) {
			tickReceiver = new Line_tick_Fragment2.ShowTickReceiver();
		}
		if (isTickReceiverRegistered) {
			try {
				unregisterReceiver(tickReceiver);
				isTickReceiverRegistered = false;
			} catch (Exception e) {
			}
		}
		if (!isTickReceiverRegistered) {
			try {
				registerReceiver(tickReceiver, tickFilter);
				isTickReceiverRegistered = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onBackPressed() {
		// Mirrors the home button: a notification launch returns to MainA first, and message 111
		// is posted before the default back handling.
		if (this.sourceFlag != null && "notification".equals(this.sourceFlag)) {
			Intent it = new Intent(this, MainA.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(it);
		}
		handler.sendEmptyMessage(111);
		super.onBackPressed();
	}

}

/*
 * Shows the live quote detail screen for one instrument: price banner, chart area, watchlist
 * toggle, alert and news shortcuts. onCreate copies the launching intent's extras into fields and
 * a seed QuoteData, then builds the views and opens the time-line chart. The tab buttons and two
 * popups choose which chart fragment fills the container. Those fragments get their arguments from
 * buildArguments. Quote, load and error callbacks post numbered messages to the handler instead of
 * changing views directly. onResume restores a chart choice saved in the "a1006_land" preferences
 * and then clears those preferences.
 */
package com.pelviren.finance.a1006.alert;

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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.callaza.finance.alert.ui.AlertPriceA;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.MainApplication;
import com.pelviren.finance.a1006.callback.KlineViewCallback;
import com.pelviren.finance.a1006.fragment.BlankFragment;
import com.pelviren.finance.a1006.fragment.Line_k_Fragment;
import com.pelviren.finance.a1006.fragment.Line_tick_Fragment2;
import com.pelviren.finance.a1006.fragment.Line_time_Fragment;
import com.pelviren.finance.a1006.model.PricePoint;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.callback.TextListener;
import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.model.CustomPrice;
import com.pelviren.finance.ui.HomeActivity;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util.Constants;
import com.pelviren.finance.util2.DisplayUtils;
import com.pelviren.finance.util2.FullscreenHelper;
import com.pelviren.finance.util2.NavUtils;
import com.pelviren.finance.util2.QuoteParser;
import com.fx678.shenyin7.finace.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * The three listener interfaces let the chart fragments and quote feed report back; each data
 * callback forwards to handler with its own message code, so view work runs from the handler's
 * looper.
 */
public class PriceDetailActivity extends StatusBarActivity
		implements StatusListener, TextListener, KlineViewCallback {
	@ViewInject(R.id.tv_close)
	TextView closeHeaderView;

	/**
	 * Previous close sent with each onQuoteMessage; stays null until the first one arrives, and
	 * colorFor treats null as "no direction".
	 */
	String basePrice;

	private ProgressBar progressBar;

	private String stockCode;
	private String exchange;
	private String stockName;
	private String exchangeName;
	/**
	 * Decimal places as text; onCreate parses it as an index into priceFormats, so it must be "0"
	 * to "4" or onCreate throws.
	 */
	private String decimalPlaces;
	private String lastPrice;

	private TextView nowValueView;
	private TextView upDownPercentView;
	private TextView upDownValueView;
	private TextView closeValueView;
	private TextView openView;
	private TextView highView;
	private TextView lowView;
	private TextView timeNowView;
	private ImageView priceUpIcon;

	/**
	 * Seeded in onCreate from intent extras and replaced by each updateQuote; buildArguments reads
	 * its time, so it must be set before any fragment is shown.
	 */
	QuoteData quote;
	private String source;
	private String lastCloseText;
	/**
	 * True when stockCode is in the watchlist; the add button flips between add and delete based
	 * on it.
	 */
	private boolean selected;

	/**
	 * Colour and drawable resource ids chosen in onCreate by the same check that picks the _night
	 * layout, then reused when restyling the tab buttons.
	 */
	int normalTextColorRes;
	int pressTextColorRes;
	int normalBgRes;
	int selectBgRes;

	/**
	 * Comes from the "selected" extra and is passed on as the exchange value when adding to the
	 * watchlist and as part of the ad id.
	 */
	private String selectedTag;

	private String timeKey;

	private ViewGroup priceBanner;
	private LayoutInflater inflater;
	/**
	 * True while a day, week or minute k-line fragment is selected; sent to fragments as "k_flag".
	 */
	boolean kFlag;
	boolean minuteSelected;
	boolean pendingFlag;

	private Line_k_Fragment.SetTypeReceiver setTypeReceiver;

	@ViewInject(R.id.ll_price_value)
	LinearLayout priceValueLayout;
	@ViewInject(R.id.tv_time)
	TextView timeHeaderView;
	@ViewInject(R.id.tv_high)
	TextView highHeaderView;
	@ViewInject(R.id.tv_open)
	TextView openHeaderView;
	@ViewInject(R.id.tv_low)
	TextView lowHeaderView;

	/**
	 * Parsed previous close from the latest quote; updateQuote uses it as the base for change and
	 * percent.
	 */
	private float lastClosePrice = 0;
	private QuoteParser quoteParser = new QuoteParser();
	/**
	 * Set by onResume when the saved "tickFlagLand" marker is found; the marker is cleared at once
	 * so it applies to one resume only.
	 */
	boolean tickLandFlag = false;
	Line_tick_Fragment2.ShowTickReceiver tickReceiver;
	long lastClickTime;
	PopupWindow timePopup;
	private View timePopupView;
	PopupWindow indexPopup;
	private View indexPopupView;

	/**
	 * Tested with indexOf, so a match is a substring match: any exchange whose code appears
	 * anywhere in this text hides the notice button.
	 */
	private String overseasExchangeList = "WGJS,LME,GJZS,WH,NYMEX,COMEX,IPE,NYBOT";

	// 现货公告和新闻模块的信息
	String[] exchangeCodes = new String[] { "NJSCAE", "ZNYPJY",
			"JINMAJIA", "CNSCEE", "JSCAEE", "WJYBK", "HUAXIACAE", "HBCPRE",
			"LNDDWJS" };
	/**
	 * Paired by position with exchangeCodes (e.g. "CNSCEE" maps to "wsgg04"), so both arrays must
	 * keep the same length and order.
	 */
	String[] exchangeSuffixes = new String[] { "wsgg01", "wsgg02",
			"wsgg03", "wsgg04", "wsgg05", "wsgg06", "wsgg07", "wsgg08",
			"wsgg09" };

	/**
	 * Indexed by decimal place count, so the format at position n shows n decimals of the price.
	 */
	private DecimalFormat[] priceFormats = new DecimalFormat[] {
			Constants.FORMAT_0, Constants.FORMAT_1, Constants.FORMAT_2,
			Constants.FORMAT_3, Constants.FORMAT_4 };
	DecimalFormat priceFormat;

	IntentFilter setTypeFilter;
	IntentFilter tickFilter;

	/**
	 * Receives every numbered message this activity posts; it is built with this activity so it
	 * can call back into it.
	 */
	final Handler handler = new ActionHandler(this);

	/**
	 * Position into minIds of the chosen minute period; onTabSelected sets it to -1 for the
	 * time-line, day and week tabs.
	 */
	public int timeValue = 0;
	/**
	 * Position into indexIds of the chosen chart index; sent with the index broadcast and in
	 * fragment arguments.
	 */
	public int indexValue = 0;
	/**
	 * Track whether each receiver is registered, so register and unregister calls are never
	 * doubled.
	 */
	boolean setTypeRegistered;
	boolean tickRegistered;

	public String flag;
	RadioButton timeButton;
	RadioButton indexButton;
	String[] timeItems;
	String[] indexItems;
	String klinePeriod;

	/**
	 * When true, the next showTimePopup or showIndexPopup only re-checks the saved radio button
	 * instead of opening the popup, then resets the flag.
	 */
	boolean restoreSelection;

	/**
	 * Order matters: onResume picks tabs by position, 0 time line, 1 day, 2 week, 3 minutes.
	 */
	int[] klineButtonIds = {R.id.btn_tline, R.id.btn_kline_day,
			R.id.btn_kline_week, R.id.btn_kline_min};
	View.OnClickListener klineClickListener = new ButtonClickListener(this);
	boolean tickEnabled = true;

	/**
	 * Looked up by timeValue; showTimePopup only reads it when timeValue is above 0.
	 */
	int[] minIds = {R.id.kline_min5, R.id.kline_min5, R.id.kline_min15,
			R.id.kline_min30, R.id.kline_min60, R.id.kline_min2h,
			R.id.kline_min4h};
	/**
	 * Looked up by indexValue, so indexValue must stay within 0 to 5.
	 */
	int[] indexIds = {R.id.kline_index_macd, R.id.kline_index_rsi,
			R.id.kline_index_boll, R.id.kline_index_kdj, R.id.kline_index_cci,
			R.id.kline_index_psy};

	/**
	 * Opens the landscape chart with the same arguments the fragments get, plus the tab position
	 * and the period text.
	 */
	private void openLandKline(int checkedIndex, String timeFlag) {
		Intent intent = new Intent(PriceDetailActivity.this,
				LandKlineActivity.class);
		Bundle bundle = buildArguments();
		bundle.putInt("checkedIndex", checkedIndex);
		bundle.putString("timeflag", timeFlag);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * New entry goes to the end: its position is the count taken before the insert. The limit
	 * check is count > 9, so at 9 entries the insert happens at position 9 (total 10), and at 10 a
	 * toast refuses. Any null argument just closes the DAO without a message.
	 */
	private void addWatchlist(String codename, String code, String ex) {
		CustomPriceDao dbdao = new CustomPriceDao(this, flag);
		int index = dbdao.count();
		CustomPrice customPrice = new CustomPrice();
		if (codename == null || code == null || ex == null) {
			dbdao.close();
		} else if (dbdao.count() > 9) {
			Toast.makeText(this, "最多10条自选", Toast.LENGTH_SHORT).show();
			dbdao.close();
		} else {
			customPrice.setCodename(codename);
			customPrice.setCode(code);
			customPrice.setEx(ex);
			customPrice.setPosition(index);
			dbdao.insert(customPrice);
			dbdao.close();
			onWatchChanged(true);
		}
	}

	/**
	 * b true means the item is already saved, so the button is styled for removal; false styles it
	 * for adding. Each branch also picks night or day colours with the check onCreate uses for the
	 * layout.
	 */
	private void setAddButtonStyle(boolean b) {
		if (b) {
			if (LoginPrefs.isAlwaysTrue(this)) {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(
								R.color.hq_zixuan_delete_bg_night));
				((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(
								R.color.hq_zixuan_delete_bg));
				((ImageView) findViewById(R.id.iv_add))
						.setImageResource(R.drawable.img_delete_zixuan);
			} else {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(
								R.color.hq_zixuan_delete_bg));
				((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(
								R.color.text_color_dark));
				((ImageView) findViewById(R.id.iv_add))
						.setImageResource(R.drawable.img_close);
			}
		} else {
			((TextView) findViewById(R.id.tv_add)).setTextColor(getResources().getColor(
							R.color.hq_zixuan_delete_bg));
			((ImageView) findViewById(R.id.iv_add))
					.setImageResource(R.drawable.icontrading);
			if (LoginPrefs.isAlwaysTrue(this)) {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(
								R.color.hq_zixuan_add_bg_night));
			} else {
				((LinearLayout) findViewById(R.id.addbtn))
						.setBackgroundColor(getResources().getColor(
								R.color.hq_zixuan_add_bg));
			}
		}
	}

	/**
	 * Single place where the watchlist state changes after a successful add or delete; it toasts
	 * and restyles the button to match.
	 */
	private void onWatchChanged(boolean b) {
		selected = b;
		if (selected) {
			Toast.makeText(this, "添加自选成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "删除自选成功", Toast.LENGTH_SHORT).show();
		}
		setAddButtonStyle(selected);
	}

	/**
	 * With a null code nothing happens: no toast and no state change.
	 */
	private void removeFromWatchlist(String stockCode2) {
		CustomPriceDao dbdao = new CustomPriceDao(this, flag);
		if (stockCode2 == null) {

		} else {
			dbdao.deleteByCode(stockCode2);
			dbdao.close();
			onWatchChanged(false);
			// Deleting leaves a gap in the sort indexes, so updatePositions renumbers the remaining
			// entries.
			syncWatchlist();
		}
	}

	/**
	 * Posts the bare message code to the handler, to be handled on a later pass of its looper.
	 */
	private void sendWhat(int i) {
		handler.sendEmptyMessage(i);
	}

	/**
	 * Returns false for a null code without querying.
	 */
	private boolean isInWatchlist(String stockCode2) {
		CustomPriceDao dbdao = new CustomPriceDao(this, flag);
		boolean result = false;
		if (stockCode2 == null) {

		} else {
			result = dbdao.exists(stockCode2);
			dbdao.close();
		}
		return result;
	}

	/**
	 * Picks the price colour relative to basePrice: with base "100", price "101.5" gives red_graph
	 * and "99" gives green_graph. An equal price or null base gives black, unless the night check
	 * holds, in which case white stays. Both strings must parse as doubles or parseDouble throws.
	 */
	final int colorFor(String price) {
		int result = Color.WHITE;

		if (basePrice == null) {
			if (!LoginPrefs.isAlwaysTrue(this)) {
				result = Color.BLACK;
			}
		} else {
			if (Double.parseDouble(price) > Double.parseDouble(basePrice)) {
				result = getResources().getColor(R.color.red_graph);
			} else if (Double.parseDouble(price) < Double.parseDouble(basePrice)) {
				result = getResources().getColor(R.color.green_graph);
			} else {
				if (!LoginPrefs.isAlwaysTrue(this)) {
					result = Color.BLACK;
				}
			}
		}

		return result;
	}

	/**
	 * Names over 10 characters drop to 18 so they fit the title bar.
	 */
	private void updateTitle() {
		TextView titleView = (TextView) findViewById(R.id.title);
		if (stockName.length() > 10) {
			titleView.setTextSize(18);
		}
		titleView.setText(stockName);// 设置标题
	}

	/**
	 * Caches the banner views that updateQuote writes to; message 912 is queued only after they
	 * are all looked up.
	 */
	private void bindPriceViews() {
		priceBanner = (ViewGroup) findViewById(R.id.price_banner);
		nowValueView = (TextView) findViewById(R.id.nowvalue);
		priceUpIcon = (ImageView) findViewById(R.id.iv_price_up);

		upDownPercentView = (TextView) findViewById(R.id.updownpercent);
		upDownValueView = (TextView) findViewById(R.id.updownvalue);

		openView = (TextView) findViewById(R.id.openvalue);
		highView = (TextView) findViewById(R.id.highvalue);
		lowView = (TextView) findViewById(R.id.lowvalue);
		closeValueView = (TextView) findViewById(R.id.closevalue);
		timeNowView = (TextView) findViewById(R.id.timenow);
		sendWhat(912);

	}

	/**
	 * Reloads every saved entry and hands the whole list to updatePositions.
	 */
	private void syncWatchlist() {
		CustomPriceDao dao = new CustomPriceDao(this, flag);
		dao.updatePositions(dao.getAll());
		dao.close();
	}

	/**
	 * Reads watchlist membership from the database and restyles the button, so the toggle matches
	 * what is stored when the screen opens.
	 */
	private void refreshWatchState() {

		selected = isInWatchlist(stockCode);

		setAddButtonStyle(selected);
	}

	/**
	 * Undoes the half-opacity that updateQuote applies; any exception, e.g. from views not yet
	 * bound, is swallowed.
	 */
	final void resetAlpha() {
		try {
			nowValueView.setAlpha(1);
			priceUpIcon.setAlpha(1);
		} catch (Exception e) {
		}
	}

	/**
	 * Controls come after bindPriceViews, and initControls shows the first chart fragment, which
	 * needs quote already seeded by onCreate.
	 */
	private void initViews() {
		updateTitle();

		bindPriceViews();
		initControls();
		hideNewsForYb();

	}

	/**
	 * Unregisters first if needed and then registers, so the receiver ends up registered once no
	 * matter how often this runs; a failed call leaves the flag unchanged.
	 */
	final void registerSetTypeReceiver() {
		if (setTypeReceiver == null) {
			setTypeReceiver = new Line_k_Fragment.SetTypeReceiver();
		}
		if (setTypeRegistered) {
			try {
				unregisterReceiver(setTypeReceiver);
				setTypeRegistered = false;
			} catch (Exception e) {
			}
		}
		if (!setTypeRegistered) {
			try {
				registerReceiver(setTypeReceiver, setTypeFilter);
				setTypeRegistered = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Restore mode checks the saved minute button in the popup layout without showing it;
	 * timeValue of 0 or less checks nothing. Otherwise the popup drops below the minutes button
	 * shifted left by width/6 - width/4, e.g. 180 - 270 = -90 px on a 1080 px screen.
	 */
	private void showTimePopup() {
		minuteSelected = true;

		if (restoreSelection) {
			MainApplication.log.debug("timeValue->" + timeValue);
			if (timeValue > 0) {
				RadioButton right = (RadioButton) timePopupView.findViewById(minIds[timeValue]);
				right.setChecked(true);
			}
			restoreSelection = false;
		} else {
			int xoffset = DisplayUtils.getScreenWidth(getContext()) / 6
					- DisplayUtils.getScreenWidth(getContext()) / 4;
			timePopup.showAsDropDown(timeButton, xoffset, -1);
		}
	}

	/**
	 * Same restore-or-show pattern as showTimePopup, using indexValue; a negative value skips the
	 * re-check.
	 */
	final void showIndexPopup() {
		if (restoreSelection) {
			if (indexValue >= 0) {
				RadioButton button = (RadioButton) indexPopupView.findViewById(indexIds[indexValue]);
				button.setChecked(true);
			}
			restoreSelection = false;
		} else {
			int xoffset = DisplayUtils.getScreenWidth(getContext()) / 6
					- DisplayUtils.getScreenWidth(getContext()) / 4;
			indexPopup.showAsDropDown(indexButton, xoffset, -1);
		}
	}

	/**
	 * The action matches setTypeFilter, so the receiver registered by registerSetTypeReceiver gets
	 * the new indexValue.
	 */
	final void sendIndexBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.pelviren.finance.a1006.receiver.index");
		intent.putExtra("indexValue", indexValue);
		sendBroadcast(intent);
	}

	/**
	 * Starts from the launching intent's extras so extra keys pass through, then overwrites them
	 * with current state. Fragment arguments and the landscape activity both come from here, so a
	 * key added here reaches both.
	 */
	private Bundle buildArguments() {
		Bundle Bundle = getIntent().getExtras();
		Bundle.putString("flag", flag);
		Bundle.putString("code", stockCode);
		Bundle.putString("ex", exchange);
		Bundle.putString("name", stockName);
		Bundle.putString("decimal", decimalPlaces);
		Bundle.putString("last", lastPrice);
		Bundle.putString("lastclose", lastCloseText);
		Bundle.putString("selected", selectedTag);
		Bundle.putString("time", quote.getTime());
		Bundle.putBoolean("show_flag", false);

		Bundle.putString("p_start", getIntent().getExtras().getString("p_start"));
		Bundle.putString("p_middle", getIntent().getExtras().getString("p_middle"));
		Bundle.putString("p_end", getIntent().getExtras().getString("p_end"));
		Bundle.putString("p_draw", getIntent().getExtras().getString("p_draw"));
		Bundle.putInt("indexValue", indexValue);
		Bundle.putInt("timeValue", timeValue);
		Bundle.putBoolean("k_flag", kFlag);

		return Bundle;
	}

	/**
	 * The popup and its view are built once; later calls only reset focus and touch options. The
	 * flag_yb variant hides the 2h and 4h choices.
	 */
	private void initTimePopup() {
		if (timePopup == null) {
			LayoutInflater popInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (LoginPrefs.isAlwaysTrue(getContext())) {
				timePopupView = popInflater.inflate(R.layout.a1006_popwindow_kline_min_night, null);
			} else {
				timePopupView = popInflater.inflate(R.layout.a1006_popwindow_kline_min, null);
			}
			if (flag.equals("flag_yb")) {
				timePopupView.findViewById(R.id.kline_min2h).setVisibility(View.GONE);
				timePopupView.findViewById(R.id.kline_min4h).setVisibility(View.GONE);
			}
			RadioGroup group = (RadioGroup) timePopupView.findViewById(R.id.popup_rg);
			group.setOnCheckedChangeListener(new PeriodCheckListener(this));

			// Popup width is a quarter of the screen; the height comes from the radio group's
			// layout params.
			int width = DisplayUtils.getScreenWidth(getContext()) / 4;
			LayoutParams layoutParams = group.getLayoutParams();
			layoutParams.width = width;

			group.setLayoutParams(layoutParams);

			timePopup = new PopupWindow(timePopupView, width,
					layoutParams.height);
		}

		timePopup.setFocusable(true);
		timePopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		timePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Built once like the minutes popup, but with index choices and no flag-based hiding.
	 */
	private void initIndexPopup() {
		if (indexPopup == null) {
			LayoutInflater popInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (LoginPrefs.isAlwaysTrue(getContext())) {
				indexPopupView = popInflater.inflate(R.layout.a1006_popwindow_kline_macd_night,	null);
			} else {
				indexPopupView = popInflater.inflate(R.layout.a1006_popwindow_kline_macd, null);
			}

			RadioGroup group = (RadioGroup) indexPopupView.findViewById(R.id.popup_rg);
			group.setOnCheckedChangeListener(new IndexCheckListener(this));

			int width = DisplayUtils.getScreenWidth(getContext()) / 4;

			LayoutParams layoutParams = group.getLayoutParams();
			layoutParams.width = width;

			group.setLayoutParams(layoutParams);

			indexPopup = new PopupWindow(indexPopupView, width,
					layoutParams.height);
		}

		indexPopup.setFocusable(true);
		indexPopup.setOutsideTouchable(true);
		indexPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Shows the spinner; onLoadFinish hides it again.
	 */
	@Override
	public void onLoadStart() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * basePrice is written immediately, before message 942 carrying the point is handled, so
	 * colorFor may already use the new base.
	 */
	@Override
	public void onQuoteMessage(PricePoint message, String lastColse) {
		basePrice = lastColse;
		Message msg = handler.obtainMessage();
		msg.obj = message;
		msg.what = 942;
		handler.sendMessage(msg);
	}

	/**
	 * Stores the quote and redraws the banner. Change is last minus previous close; percent is
	 * computed only when the close is above 0. Example: last 105.5, close 100 gives change 5.5 and
	 * 5.5%, both shown with "+". Prices are dimmed to half opacity and message 914 follows after
	 * 100 ms.
	 */
	public void updateQuote(QuoteData quote) {
		this.quote = quote;
		float updownRateFloat = 0.0f;

		lastClosePrice = quoteParser.parsePrice(quote.getLastClose());
		float updownFloat = quoteParser.parsePrice(quote.getLast())
				- lastClosePrice;
		if (lastClosePrice > 0) {
			updownRateFloat = updownFloat / lastClosePrice * 100;
		}
		float lastprice = quoteParser.parsePrice(quote
				.getLast());
		priceUpIcon.setAlpha(0.5f);
		nowValueView.setAlpha(0.5f);
		// Direction decides colour and arrow: above close is red with the red arrow, below is
		// green, equal hides the arrow and uses the neutral text colour.
		if (lastprice - lastClosePrice > 0) {
			priceUpIcon.setVisibility(View.VISIBLE);
			priceUpIcon.setImageResource(R.drawable.arraw_red);
			nowValueView
					.setTextColor(getResources().getColor(R.color.red_graph));
			upDownPercentView.setTextColor(getResources().getColor(
					R.color.red_graph));
			upDownValueView.setTextColor(getResources().getColor(
					R.color.red_graph));
		} else if (lastprice - lastClosePrice < 0) {
			priceUpIcon.setVisibility(View.VISIBLE);
			priceUpIcon.setImageResource(R.drawable.arraw_green);
			nowValueView.setTextColor(getResources().getColor(
					R.color.green_graph));
			upDownPercentView.setTextColor(getResources().getColor(
					R.color.green_graph));
			upDownValueView.setTextColor(getResources().getColor(
					R.color.green_graph));
		} else {
			priceUpIcon.setVisibility(View.GONE);
			if (LoginPrefs.isAlwaysTrue(this)) {
				nowValueView.setTextColor(getResources().getColor(
						R.color.title_color_night));
				upDownPercentView.setTextColor(getResources().getColor(
						R.color.title_color_night));
				upDownValueView.setTextColor(getResources().getColor(
						R.color.title_color_night));
			} else {
				nowValueView.setTextColor(getResources().getColor(
						R.color.text_color_dark));
				upDownPercentView.setTextColor(getResources().getColor(
						R.color.text_color_dark));
				upDownValueView.setTextColor(getResources().getColor(
						R.color.text_color_dark));
			}
		}

		String lastStr = String.valueOf(priceFormat.format(lastprice));
		// Formatted prices longer than 7 characters, e.g. "12345.67", shrink to 30 so they fit.
		if (lastStr.length() > 7) {
			nowValueView.setTextSize(30);
		}
		nowValueView.setText(lastStr);
		// Only a positive percent gets "+"; with close at 0 the percent stays 0, so the value also
		// loses its sign.
		if (updownRateFloat > 0) {
			upDownPercentView.setText("+"
					+ Constants.FORMAT_2.format(updownRateFloat) + "%");
			upDownValueView.setText("+" + priceFormat.format(updownFloat));
		} else {
			upDownPercentView.setText(Constants.FORMAT_2
					.format(updownRateFloat) + "%");
			upDownValueView.setText(priceFormat.format(updownFloat));
		}
		// A last price of 0 overrides the texts above with zeros in each field.
		if (lastprice == 0.0f) {
			nowValueView.setText(String.valueOf(priceFormat.format(lastprice)));
			upDownPercentView.setText(Constants.FORMAT_2.format(lastprice)
					+ "%");
			upDownValueView.setText(priceFormat.format(lastprice));
		}

		float open = quoteParser.parsePrice(quote.getOpen());
		openView.setText(String.valueOf(priceFormat.format(open)));
		closeValueView
				.setText(String.valueOf(priceFormat.format(lastClosePrice)));
		float high = quoteParser.parsePrice(quote.getHigh());
		highView.setText(priceFormat.format(high));
		float low = quoteParser.parsePrice(quote.getLow());
		lowView.setText(priceFormat.format(low));
		timeNowView.setText(quoteParser.formatTime(quote.getTime()));
		// Message 914 is queued 100 ms after the banner update.
		handler.sendEmptyMessageDelayed(914, 100L);
	}

	/**
	 * Only text with both "{" and "}" is parsed; anything else, or a quote for a different code,
	 * is dropped. Quotes for stockCode go to the handler as message 913.
	 */
	@Override
	public void onMessage(String message) {
		QuoteData quote = null;
		if (message.indexOf("{") >= 0) {
			if (message.indexOf("}") >= 0) {
				quote = quoteParser.parseQuote(message, null);
			}
		}
		if (quote != null && quote.getCode() != null
				&& stockCode.equals(quote.getCode())) {
			Message msg = handler.obtainMessage();
			msg.what = 913;
			msg.obj = quote;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Forwards end-of-data and errors to the handler as 944 and 943.
	 */
	@Override
	public void onDataEnd() {
		handler.sendEmptyMessage(944);
	}

	@Override
	public void onLoadFinish() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Applies a tab choice. Time line disables the index button, resets it to "MACD" and clears
	 * its popup check. Day and week enable it and set klinePeriod. Any of these three sets
	 * timeValue to -1.
	 */
	public void onTabSelected(int tabId) {
		if (tabId == R.id.btn_tline) {
			if (indexPopupView != null) {
				RadioGroup group = (RadioGroup) indexPopupView.findViewById(R.id.popup_rg);
				group.clearCheck();
			}
			indexButton.setText("MACD");
			indexButton.setTextColor(getResources().getColor(
					normalTextColorRes));
			indexButton.setEnabled(false);
			kFlag = false;
			minuteSelected = false;
			timeValue = -1;

			showFragment(0);
		} else if (tabId == R.id.btn_kline_day) {
			indexButton.setEnabled(true);
			indexButton.setTextColor(getResources().getColor(
					pressTextColorRes));

			kFlag = true;
			minuteSelected = false;
			timeValue = -1;
			klinePeriod = "day";

			showFragment(1);
		} else if (tabId == R.id.btn_kline_week) {
			klinePeriod = "week";
			indexButton.setEnabled(true);
			indexButton.setTextColor(getResources().getColor(
					pressTextColorRes));

			kFlag = true;
			minuteSelected = false;
			timeValue = -1;

			showFragment(1);
		} else if (tabId == R.id.btn_kline_min) {
			klinePeriod = "min5";
			showTimePopup();
			return;
		}
		// Resets all four buttons to normal style, then highlights only the chosen one.
		for (int i = 0; i < klineButtonIds.length; i++) {
			findViewById(klineButtonIds[i]).setBackgroundResource(
					normalBgRes);
			((RadioButton) findViewById(klineButtonIds[i])).setTextColor(getResources().getColor(normalTextColorRes));
		}
		findViewById(tabId).setBackgroundResource(selectBgRes);
		((RadioButton) findViewById(tabId)).setTextColor(getResources().getColor(pressTextColorRes));
		// Any tab that reaches here clears the minute popup check and resets the minutes label.
		if (timePopupView != null) {
			RadioGroup group = (RadioGroup) timePopupView.findViewById(R.id.popup_rg);
			group.clearCheck();
		}
		timeButton.setText("分钟");
	}

	@Override
	public void onDataError() {
		handler.sendEmptyMessage(943);
	}

	/**
	 * Type 0 puts the time line in fragment_container; 1 puts the k-line there with klinePeriod as
	 * its "timeflag"; 2 registers the tick receiver and puts the tick list in fragment_fenbi; -1
	 * puts a blank fragment. Any other type commits an empty transaction.
	 */
	public void showFragment(int type) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		if (type == 0) {
			Fragment fragment = new Line_time_Fragment();
			Bundle bundle = buildArguments();
			fragment.setArguments(bundle);

			ft.replace(R.id.fragment_container, fragment);
			// Message 22 is sent 200 ms later, and the container gets a double-click listener only
			// for the time-line view.
			handler.sendEmptyMessageDelayed(22, 200L);
			findViewById(R.id.fragment_container).setOnClickListener(
					new DoubleClickListener(this));
		} else if (type == 1) {
			Fragment fragment = new Line_k_Fragment();
			Bundle bundle = buildArguments();
			bundle.putString("timeflag", klinePeriod);
			fragment.setArguments(bundle);
			ft.replace(R.id.fragment_container, fragment);
			handler.sendEmptyMessageDelayed(11, 200L);
		} else if (type == 2) {
			tickEnabled = false;
			registerTickReceiver();
			Fragment fragment = new Line_tick_Fragment2();
			Bundle bundle = buildArguments();
			fragment.setArguments(bundle);

			ft.replace(R.id.fragment_fenbi, fragment);

		} else if (type == -1) {
			Fragment fragment = new BlankFragment();
			ft.replace(R.id.fragment_container, fragment);
		}

		ft.commit();
	}

	/**
	 * Opens the landscape chart at tab position 1 with the current period.
	 */
	@Override
	public void onTickUpdate() {
		openLandKline(1, klinePeriod);
	}

	/**
	 * Reports whether the price value row is visible.
	 */
	@Override
	public boolean isPriceVisible() {
		return priceValueLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Schedules message 222 half a second later.
	 */
	@Override
	public void scheduleRefresh() {
		handler.sendEmptyMessageDelayed(222, 500L);
	}

	public String getExchange() {
		return exchange;
	}

	/**
	 * Linear scan of exchangeCodes; "" means no match, including when exchange is null, since
	 * equals(null) is false.
	 */
	public String getExchangeSuffix() {
		// 根据返回的所属市场代码找到对应的现货公告和新闻的信息
		String res = "";
		for (int i = 0; i < exchangeCodes.length; i++) {
			if (exchangeCodes[i].equals(exchange)) {
				res = exchangeSuffixes[i];
				break;
			}
		}
		return res;
	}

	/**
	 * The two buttons are bound first because onTabSelected writes to them. flag_yb takes its time
	 * labels from a different array. Popups are built before the first tab is selected, and
	 * selecting position 0 shows the time-line fragment.
	 */
	public void initControls() {
		timeButton = (RadioButton) findViewById(R.id.btn_kline_min);
		indexButton = (RadioButton) findViewById(R.id.btn_kline_index);
		if (flag.equals("flag_yb")) {
			timeItems = getResources().getStringArray(
					R.array.chosetime2_yb);
		} else {
			timeItems = getResources().getStringArray(R.array.chosetime2);
		}
		indexItems = getResources()
				.getStringArray(R.array.typeitem2_yb);
		findViewById(R.id.btn_tline).setOnClickListener(klineClickListener);
		findViewById(R.id.btn_kline_day).setOnClickListener(klineClickListener);
		findViewById(R.id.btn_kline_week).setOnClickListener(klineClickListener);
		findViewById(R.id.btn_kline_min).setOnClickListener(klineClickListener);

		initTimePopup();
		initIndexPopup();

		onTabSelected(klineButtonIds[0]);
		indexButton.setOnClickListener(new UpdateClickListener(this));
		findViewById(R.id.btn_fenbi).setOnClickListener(
				new FenbiToggleListener(this));
	}

	/**
	 * The news button is removed only for the flag_yb variant.
	 */
	public void hideNewsForYb() {
		if (flag.equals("flag_yb")) {
			findViewById(R.id.btn_to_news).setVisibility(View.GONE);
		}
	}

	/**
	 * Same unregister-then-register pattern as registerSetTypeReceiver, for the tick receiver and
	 * tickFilter.
	 */
	public void registerTickReceiver() {
		if (tickReceiver == null) {
			tickReceiver = new Line_tick_Fragment2.ShowTickReceiver();
		}
		if (tickRegistered) {
			try {
				unregisterReceiver(tickReceiver);
				tickRegistered = false;
			} catch (Exception e) {
			}
		}
		if (!tickRegistered) {
			try {
				registerReceiver(tickReceiver, tickFilter);
				tickRegistered = true;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * When opened from a notification, HomeActivity is started with CLEAR_TOP and SINGLE_TOP so
	 * back lands on the home screen. Message 111 is posted before the default back handling.
	 */
	@Override
	public void onBackPressed() {
		if (source != null && "notification".equals(source)) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		handler.sendEmptyMessage(111);
		super.onBackPressed();
	}

	/**
	 * News and notice go to the quote-detail page when the exchange has a suffix, otherwise to the
	 * stock detail page with type "N" or "A". The alert screen gets the price texts as shown now,
	 * not re-parsed values.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_to_news:
			if (!getExchangeSuffix().equals("")) {
				NavUtils.openQuoteDetail(getContext(), "1", getExchangeSuffix(), "新闻");
			} else {
				NavUtils.openStockDetail(getContext(), getExchange(),
						stockCode, "N", "新闻");
			}
			break;
		case R.id.btn_to_notice:
			if (!getExchangeSuffix().equals("")) {
				NavUtils.openQuoteDetail(getContext(), "1", getExchangeSuffix(), "公告");
			} else {
				NavUtils.openStockDetail(getContext(), getExchange(),
						stockCode, "A", "公告");
			}
			break;
		case R.id.alert_btn:
			Intent intent = new Intent(PriceDetailActivity.this, AlertPriceA.class);
			intent.putExtra("code", stockCode);
			intent.putExtra("ex", exchange);
			intent.putExtra("name", stockName);
			intent.putExtra("ex_name", exchangeName);
			intent.putExtra("df", decimalPlaces);
			intent.putExtra("price", nowValueView.getText().toString().trim());
			intent.putExtra("change", upDownValueView.getText().toString().trim());
			intent.putExtra("change100", upDownPercentView.getText().toString().trim());
			startActivity(intent);
			break;
		case R.id.addbtn:
			if (selected) {
				removeFromWatchlist(stockCode);
			} else {
				// Adding passes selectedTag as the exchange value for the stored entry.
				addWatchlist(stockName, stockCode, selectedTag);
			}
			break;
		}

	}

	/**
	 * requestWindowFeature must come before content is set. A missing "flag" extra becomes "hq".
	 * The intent must carry extras, and "decimal" must be a valid priceFormats index.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		flag = bundle.getString("flag");
		if (null == flag) {
			flag = "hq";
		}

		if (LoginPrefs.isAlwaysTrue(this)) {
			setContentView(R.layout.a1006_price_fa_night);
			setStatusBarColor(R.color.top_notify_night);
			normalTextColorRes = R.color.normal_text_color_in_module;
			pressTextColorRes = R.color.press_text_color_in_module_night;
			normalBgRes = R.drawable.a1006_kline_btn_bg_normal_night;
			selectBgRes = R.drawable.a1006_kline_btn_bg_select_night;
		} else {
			setContentView(R.layout.a1006_price_fa);
			setStatusBarColor(R.color.top_notify);
			normalTextColorRes = R.color.normal_text_color_in_module;
			pressTextColorRes = R.color.press_text_color_in_module;
			normalBgRes = R.drawable.a1006_kline_btn_bg_normal;
			selectBgRes = R.drawable.a1006_kline_btn_bg_select;
		}
		// Injection needs the layout set above, so it follows setContentView.
		ViewUtils.inject(this);
		if (flag.equals("flag_yb")) {
			findViewById(R.id.alert_btn).setVisibility(View.GONE);
		}
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		FullscreenHelper.setFullscreenIfLandscape(this);
		inflater = LayoutInflater.from(this);
		stockCode = bundle.getString("code");
		exchange = bundle.getString("ex");
		// A null "ex" extra would make indexOf throw here.
		if (overseasExchangeList.indexOf(exchange) >= 0) {
			findViewById(R.id.btn_to_notice).setVisibility(View.GONE);
		}
		stockName = bundle.getString("name");
		exchangeName = bundle.getString("ex_name");
		selectedTag = bundle.getString("selected");
		decimalPlaces = bundle.getString("decimal");
		source = bundle.getString("come4");// 从那个activity传递过来的参数

		lastCloseText = bundle.getString("lastclose");
		lastPrice = bundle.getString("last");

		// The seed quote is filled before initViews, because the first fragment's arguments read
		// its time.
		quote = new QuoteData();
		quote.setCode(stockCode);
		quote.setExchange(exchange);
		quote.setLast(bundle.getString("last"));
		quote.setOpen(bundle.getString("open"));
		quote.setHigh(bundle.getString("high"));
		quote.setLow(bundle.getString("low"));
		quote.setLastClose(lastCloseText);
		quote.setUpdown(bundle.getString("updown"));
		quote.setUpdownRate(bundle.getString("updownrate"));
		quote.setTime(bundle.getString("time"));

		progressBar = (ProgressBar) findViewById(R.id.pb);

		timeKey = "";
		String adId;
		// Ad id prefix depends on flag: "WEN_" for flag_yb, otherwise "MARKET_", followed by
		// selectedTag.
		if (flag.equals("flag_yb")) {
			adId = "WEN_" + selectedTag;
		} else {
			adId = "MARKET_" + selectedTag;
		}
		NavUtils.showActivityAd(getContext(), adId);

		priceFormat = priceFormats[Integer.parseInt(decimalPlaces)];

		tickEnabled = true;
		// Receivers are only registered later, but their filters must exist before
		// registerSetTypeReceiver or registerTickReceiver runs.
		setTypeFilter = new IntentFilter();
		setTypeFilter.addAction("com.pelviren.finance.a1006.receiver.index");
		tickFilter = new IntentFilter();
		tickFilter.addAction("com.pelviren.finance.a1006.receiver.tick");

		initViews();
		refreshWatchState();
		// After views and watchlist state are ready, message 273 and message 903 carrying the seed
		// quote are queued for one second later.
		handler.sendEmptyMessageDelayed(273, 1000L);
		Message msg = handler.obtainMessage();
		msg.what = 903;
		msg.obj = quote;

		handler.sendMessageDelayed(msg, 1000L);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A new intent does not update this screen in place: it starts a fresh instance with the new
	 * extras and finishes this one, so onCreate rebuilds all state.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Intent intent2 = new Intent(PriceDetailActivity.this,
				PriceDetailActivity.class);

		Bundle bundle = intent.getExtras();
		stockCode = bundle.getString("code");
		exchange = bundle.getString("ex");
		stockName = bundle.getString("name");
		selectedTag = bundle.getString("selected");
		decimalPlaces = bundle.getString("decimal");
		source = bundle.getString("come4");// 从那个activity传递过来的参数
		intent2.putExtras(bundle);
		startActivity(intent2);
		finish();
	}

	/**
	 * The home button acts like back, but also tags the intent with "come4" and does not call
	 * onBackPressed; it posts 111 and consumes the event.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (source != null && "notification".equals(source)) {
				Intent intent = new Intent(getContext(), HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("come4", "alert_notify");
				startActivity(intent);

			}
			handler.sendEmptyMessage(111);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Both receivers are unregistered and their flags cleared, so the register methods register
	 * again on the next use.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		if (setTypeRegistered) {
			try {
				unregisterReceiver(setTypeReceiver);
				setTypeRegistered = false;
			} catch (Exception e) {
			}
		}

		if (tickRegistered) {
			try {
				unregisterReceiver(tickReceiver);
				tickRegistered = false;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Restores the chart choice from "a1006_land". An empty k_flag sends 2. "true" restores
	 * indexValue and the period: a matching non-minute period sends 1; a different one switches
	 * tabs, e.g. saved "week" while on "day" selects position 2. Anything else returns to the time
	 * line.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		SharedPreferences sharedPreferences = getSharedPreferences("a1006_land", Context.MODE_PRIVATE);
		try {
			String k_flag = sharedPreferences.getString("k_flag", "");
			String tickFlagLand = sharedPreferences.getString("tickFlagLand", "");
			if ("tickFlagLand".equals(tickFlagLand)) {
				tickLandFlag = true;
				sharedPreferences.edit().putString("tickFlagLand", "").commit();
			}
			if (k_flag.equals("")) {
				handler.sendEmptyMessage(2);
			} else {
				if (k_flag.equals("true")) {
					kFlag = true;
					indexValue = sharedPreferences.getInt("indexValue", 0);
					String timeFlag = sharedPreferences.getString("timeflag", klinePeriod);
					restoreSelection = true;
					showIndexPopup();
					if (timeFlag.equals(klinePeriod)
							&& !timeFlag.equals("min5")) {
						handler.sendEmptyMessage(1);
					} else if (timeFlag.equals(klinePeriod) && timeFlag.equals("min5")) {
						int timeValue_temp = sharedPreferences.getInt("timeValue", 1);
						if (timeValue_temp == timeValue) {
							handler.sendEmptyMessage(1);
						} else {
							timeValue = timeValue_temp;
							restoreSelection = true;
							showTimePopup();
						}

					} else {
						klinePeriod = timeFlag;
						if (klinePeriod.equals("day")) {
							onTabSelected(klineButtonIds[1]);
						} else if (klinePeriod.equals("week")) {
							onTabSelected(klineButtonIds[2]);
						} else if (klinePeriod.equals("min5")) {
							int timeValue_temp = sharedPreferences.getInt("timeValue", 1);
							MainApplication.log.info("timeValue_temp->" + timeValue_temp + ",timeValue->" + timeValue);
							if (timeValue_temp == timeValue) {
								handler.sendEmptyMessage(1);
							} else {
								timeValue = timeValue_temp;
								restoreSelection = true;
								onTabSelected(klineButtonIds[3]);
							}
						}
					}
				} else {
					kFlag = false;
					onTabSelected(klineButtonIds[0]);
					handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs even after an exception: clears all saved keys so the restore happens once, and
			// sends 2 again, which means the empty-flag case sends it twice.
			sharedPreferences.edit().clear().commit();
			handler.sendEmptyMessage(2);
		}
	}

}

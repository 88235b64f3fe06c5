/*
 * Shows a landscape chart screen for one instrument. onCreate reads the code, name, decimal count
 * and last quote from intent extras, then picks either the regular layouts or the _night layouts
 * depending on LoginPrefs.isAlwaysTrue. The tab buttons swap a Line_time_Fragment or
 * Line_k_Fragment into one container, and the tick button puts a Line_tick_Fragment2 into another;
 * all of them receive the same argument bundle. Data callbacks never touch views themselves: each
 * one posts a numbered message to QuoteMessageHandler. Broadcast receivers are registered on
 * demand and unregistered in onPause, which also saves the K-line selection through the editor
 * that onResume creates.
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
import android.support.v4.app.FragmentManager;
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

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.MainApplication;
import com.pelviren.finance.a1006.callback.KlineViewCallback;
import com.pelviren.finance.a1006.fragment.Line_k_Fragment;
import com.pelviren.finance.a1006.fragment.Line_k_Fragment.SetTypeReceiver_land;
import com.pelviren.finance.a1006.fragment.Line_tick_Fragment2;
import com.pelviren.finance.a1006.fragment.Line_tick_Fragment2.ShowTickReceiver_land;
import com.pelviren.finance.a1006.fragment.Line_time_Fragment;
import com.pelviren.finance.a1006.model.PricePoint;
import com.pelviren.finance.a1006.model.QuoteData;
import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.callback.TextListener;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.DisplayUtils;
import com.pelviren.finance.util2.FullscreenHelper;
import com.pelviren.finance.util2.QuoteParser;
import com.fx678.shenyin7.finace.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import static com.pelviren.finance.util.Constants.FORMAT_0;
import static com.pelviren.finance.util.Constants.FORMAT_1;
import static com.pelviren.finance.util.Constants.FORMAT_2;
import static com.pelviren.finance.util.Constants.FORMAT_3;
import static com.pelviren.finance.util.Constants.FORMAT_4;

public class LandKlineActivity extends StatusBarActivity implements StatusListener, TextListener,
        KlineViewCallback {
    private String stockCode, exchange, stockName, decimalPlaces;
    private String lastCloseText, lastPrice;
    private TextView nowValueView, upDownPercentView, upDownValueView, timeNowView;
    private ImageView priceUpIcon;
    /**
     * Latest quote. onCreate seeds it from intent extras, and updateQuote replaces it with each
     * parsed live quote.
     */
    QuoteData quote;
    private SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    String timeFlag;
    int normalTextColorRes,pressTextColorRes,normalBgRes,selectBgRes;
    /**
     * kFlag is true while the day, week or minute K-line tab is active. onTabSelected sets it to
     * false for the time-line tab, and it decides whether onPause saves the period and index
     * selection.
     */
    boolean kFlag, timePopupShown;
    private LayoutInflater inflater;
    private String selected;
    private View timePopupView;
    public String flag;
    String[] timeItems, indexItems;
    PopupWindow timePopup;
    private SetTypeReceiver_land setTypeReceiver;
    IntentFilter setTypeFilter;
    boolean setTypeRegistered;
    boolean stateFlag;
    PopupWindow indexPopup;
    private View indexPopupView;
    /**
     * One-shot flag set by initControls. While it is true, showTimePopup and showIndexPopup only
     * re-check the saved radio button instead of opening the popup, and then they clear it.
     */
    boolean restoreSelection;
    ShowTickReceiver_land tickReceiver;
    boolean tickRegistered;
    /**
     * Reference price that onQuoteMessage stores and colorFor compares against. It stays null
     * until the first point arrives.
     */
    String previousClose;
    @ViewInject(R.id.ll_price_value)
    LinearLayout priceValueLayout;
    @ViewInject(R.id.tv_time)
    TextView timeView;
    @ViewInject(R.id.tv_high)
    TextView highView;
    @ViewInject(R.id.tv_open)
    TextView openView;
    @ViewInject(R.id.tv_low)
    TextView lowView;
    @ViewInject(R.id.tv_close)
    TextView closeView;
    IntentFilter tickFilter;
    private ProgressBar progressBar;
    private int retryCount = 0;
    /**
     * Parsed previous close that updateQuote keeps. Until the first update it stays 0, which
     * updateQuote treats as "no ratio".
     */
    private float lastClosePriceValue = 0;
    private QuoteParser quoteParser = new QuoteParser();
    /**
     * Indexed by the numeric "decimal" extra, so a value of 0 to 4 selects FORMAT_0 to FORMAT_4.
     * Any other value makes the lookup in onCreate throw.
     */
    private DecimalFormat[] formats = new DecimalFormat[]{
            FORMAT_0,FORMAT_1,FORMAT_2,FORMAT_3,FORMAT_4
    };
    DecimalFormat priceFormat;
    /**
     * Picks the text color by comparing priceString numerically with previousClose. For example,
     * "10.5" against "10.0" gives red_graph, "9.8" gives green_graph, and an equal price keeps the
     * neutral color. The neutral color is white when LoginPrefs.isAlwaysTrue returns true and
     * black otherwise. Both strings must parse as doubles.
     */
    int colorFor(String priceString) {
        int textColor = Color.WHITE;// 0xffffffff;
        if (previousClose == null) {// default color
            if (!LoginPrefs.isAlwaysTrue(this))
                textColor = Color.BLACK;// 0xff000000;
        } else {// comparing
            if (Double.parseDouble(priceString) > Double.parseDouble(previousClose))// red
                textColor = getResources().getColor(R.color.red_graph);
            else if (Double.parseDouble(priceString) < Double.parseDouble(previousClose))// green
                textColor = getResources().getColor(R.color.green_graph);
            else {
                if (!LoginPrefs.isAlwaysTrue(this))
                    textColor = Color.BLACK;// 0xff000000;
            }
        }
        return textColor;
    }

    /**
     * Single sink for every numbered message in this class, such as 903, 912, 913, 914, 942, 943,
     * 944, 11, 22, 111 and ON_REFRESH. Callbacks post here rather than updating views directly.
     */
    final Handler handler = new QuoteMessageHandler(this);

    private void sendWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    private void updateTitle() {
        TextView titleView = (TextView) findViewById(R.id.title);
        // Names longer than 10 characters drop to text size 18 so they fit the title bar.
        // stockName must already be set, which onCreate does before initViews.
        if (stockName.length() > 10) {
            titleView.setTextSize(18);
        }
        titleView.setText(stockName);
    }

    /**
     * Caches the price header views, then posts 912. The message is handled only after the current
     * call returns, so the views found here are in place by then.
     */
    private void bindPriceViews() {
        nowValueView = (TextView) findViewById(R.id.nowvalue);
        priceUpIcon = (ImageView) findViewById(R.id.iv_price_up);
        upDownPercentView = (TextView) findViewById(R.id.updownpercent);
        upDownValueView = (TextView) findViewById(R.id.updownvalue);
        timeNowView = (TextView) findViewById(R.id.timenow);
        sendWhat(912);
    }

    /**
     * Undoes the 0.5 alpha that updateQuote applies to the price text and arrow. Any exception is
     * swallowed, for example when the views have not been bound yet.
     */
    final void resetAlpha() {
        try {
            nowValueView.setAlpha(1);
            priceUpIcon.setAlpha(1);
        } catch (Exception e) {
        }
    }

    private void initViews() {
        updateTitle();
        bindPriceViews();
        initControls();
    }

    /**
     * Marks the minute popup as shown. While restoreSelection is set, it only re-checks the saved
     * period. Checking the button notifies the group's KlinePeriodListener.
     */
    private void showTimePopup() {
        timePopupShown = true;
        if (restoreSelection) {
            MainApplication.log
                    .debug("timeValue->" + timeValue);
            // timeValue is an index into minIds. Values of 0 or less, including the -1 that
            // onTabSelected writes, re-check nothing.
            if (timeValue > 0) {
                RadioButton b = (RadioButton) timePopupView.findViewById(minIds[timeValue]);
                b.setChecked(true);
            }
            restoreSelection = false;
        } else {
            // The x offset works out to minus one twelfth of the screen width, using integer
            // division. On a 1920 px wide screen that is 320 − 480 = −160 px, which shifts the
            // quarter-width popup left of timeButton.
            int start = (DisplayUtils.getScreenWidth(getContext()) / 6)
                    - (DisplayUtils.getScreenWidth(getContext()) / 4);
            timePopup.showAsDropDown(timeButton, start, -1);
        }
    }

    /**
     * Same restore-or-show logic as showTimePopup, applied to the indicator popup. indexValue
     * indexes indexIds, so index 0 (MACD) is never re-checked here.
     */
    final void showIndexPopup() {
        if (restoreSelection) {
            if (indexValue > 0) {
                RadioButton b = (RadioButton) indexPopupView.findViewById(indexIds[indexValue]);
                b.setChecked(true);
            }
            restoreSelection = false;
        } else {
            int start = (DisplayUtils.getScreenWidth(getContext()) / 6)
                    - (DisplayUtils.getScreenWidth(getContext()) / 4);
            indexPopup.showAsDropDown(indexButton, start, -1);
        }
    }

    /**
     * Lazily creates the receiver. It unregisters first when already registered, then registers
     * again, so the receiver is never registered twice. Registration errors are swallowed, and
     * setTypeRegistered records the outcome.
     */
    final void registerSetTypeReceiver() {
        if (setTypeReceiver == null)
            setTypeReceiver = new SetTypeReceiver_land();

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
     * Broadcasts the current indexValue on the same action that setTypeFilter matches, so a
     * registered SetTypeReceiver_land in this app receives it under the "indexValue" key.
     */
    final void sendIndexBroadcast() {
        Intent in = new Intent();
        in.setAction("com.pelviren.finance.a1006.receiver.index.land");
        in.putExtra(indexValueIntentKey, indexValue);
        sendBroadcast(in);
    }

    /**
     * Builds the argument set that every chart fragment receives. It combines the current fields
     * with the p_start, p_middle, p_end and p_draw values copied from the launching intent, so
     * that intent must carry extras.
     */
    private Bundle buildArguments() {
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("code", stockCode);
        args.putString("ex", exchange);
        args.putString("name", stockName);
        args.putString("decimal", decimalPlaces);
        args.putString("last", lastPrice);
        args.putString("lastclose", lastCloseText);
        args.putString("selected", selected);
        args.putBoolean("show_flag", true);

        args.putString("p_start", getIntent().getExtras().getString("p_start"));
        args.putString("p_middle", getIntent().getExtras().getString("p_middle"));
        args.putString("p_end", getIntent().getExtras().getString("p_end"));
        args.putString("p_draw", getIntent().getExtras().getString("p_draw"));

        // Fragments get the live selection. After onTabSelected resets timeValue, this is -1.
        args.putInt(indexValueIntentKey, indexValue);
        args.putInt(timeValueIntentKey, timeValue);
        return args;
    }

    /**
     * Inflates and sizes the minute popup only once; later calls reuse it. The focus,
     * outside-touch and background settings below are reapplied on every call, and together they
     * let a tap outside dismiss the popup.
     */
    private void initTimePopup() {
        if (timePopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (LoginPrefs.isAlwaysTrue(getContext()))
                timePopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_min_night, null);
            else
                timePopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_min, null);
            if (flag.equals("flag_yb")) {
                // 隐藏2小时、4小时按钮
                timePopupView.findViewById(R.id.kline_min2h).setVisibility(
                        View.GONE);
                timePopupView.findViewById(R.id.kline_min4h).setVisibility(
                        View.GONE);
            }

            RadioGroup g = (RadioGroup) timePopupView
                    .findViewById(R.id.popup_rg);
            g.setOnCheckedChangeListener(new KlinePeriodListener(this));
            // Both the popup and its radio group are a quarter of the screen wide. The popup
            // height comes from the group's layout params height.
            int pwidth = DisplayUtils.getScreenWidth(getContext()) / 4;
            ViewGroup.LayoutParams lp = g.getLayoutParams();
            lp.width = pwidth;
            g.setLayoutParams(lp);

            timePopup = new PopupWindow(timePopupView, pwidth, lp.height);
        }
        timePopup.setFocusable(true);
        timePopup.setOutsideTouchable(true);
        timePopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Builds the indicator popup in the same way as initTimePopup, but with the index layouts and
     * KlineIndexListener, and without the flag_yb button hiding.
     */
    private void initIndexPopup() {
        if (indexPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (LoginPrefs.isAlwaysTrue(getContext()))
                indexPopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_macd_night, null);
            else
                indexPopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_macd, null);
            RadioGroup g = (RadioGroup) indexPopupView
                    .findViewById(R.id.popup_rg);
            g.setOnCheckedChangeListener(new KlineIndexListener(this));
            int pwidth = DisplayUtils.getScreenWidth(getContext()) / 4;
            ViewGroup.LayoutParams lp = g.getLayoutParams();
            lp.width = pwidth;
            g.setLayoutParams(lp);

            indexPopup = new PopupWindow(indexPopupView, pwidth, lp.height);
        }
        indexPopup.setFocusable(true);
        indexPopup.setOutsideTouchable(true);
        indexPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Stores previousClose for colorFor, then hands the point to the handler as message 942
     * instead of touching views on the calling thread.
     */
    @Override
    public void onQuoteMessage(PricePoint d, String previousClose) {
        this.previousClose = previousClose;
        Message ms = handler.obtainMessage();
        ms.obj = d;
        ms.what = 942;
        handler.sendMessage(ms);
    }

    /**
     * Computes the change as last minus previous close, and the percentage as change divided by
     * previous close times 100. It then colors and fills the three header texts. Example: last
     * 105.5 and close 100 give a change of 5.5 and a ratio of 5.5, both shown red with a "+" sign.
     */
    public void updateQuote(QuoteData q) {
        quote = q;
        lastClosePriceValue = quoteParser.parsePrice(quote.getLastClose());//昨收

        float nowValue = quoteParser.parsePrice(quote.getLast()) - lastClosePriceValue;//涨跌额

        float nowRatio = 0.0f;
        // A previous close of 0 or less would make the division meaningless, so the ratio stays 0.
        // In that case no "+" is added even when the change is positive.
        if (lastClosePriceValue > 0) {
            nowRatio = (nowValue / lastClosePriceValue) * 100;//涨跌幅
        } else {
            nowRatio = 0.0f;
        }

        float nowPrice = quoteParser.parsePrice(quote.getLast());
        // The arrow and the price text are dimmed to 0.5 alpha on each update, and message 914 is
        // posted 300 ms later.
        priceUpIcon.setAlpha(0.5f);
        if (nowPrice - lastClosePriceValue > 0) {
            priceUpIcon.setVisibility(View.VISIBLE);
            priceUpIcon.setImageResource(R.drawable.arraw_red);
            nowValueView.setTextColor(getResources().getColor(R.color.red_graph));
            upDownPercentView.setTextColor(getResources().getColor(R.color.red_graph));
            upDownValueView.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (nowPrice - lastClosePriceValue < 0) {
            priceUpIcon.setVisibility(View.VISIBLE);
            priceUpIcon.setImageResource(R.drawable.arraw_green);
            nowValueView.setTextColor(getResources().getColor(R.color.green_graph));
            upDownPercentView.setTextColor(getResources().getColor(R.color.green_graph));
            upDownValueView.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            priceUpIcon.setVisibility(View.GONE);
            if (LoginPrefs.isAlwaysTrue(this)) {
                nowValueView.setTextColor(getResources().getColor(R.color.title_color_night));
                upDownPercentView.setTextColor(getResources().getColor(R.color.title_color_night));
                upDownValueView.setTextColor(getResources().getColor(R.color.title_color_night));
            } else {
                nowValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
                upDownPercentView.setTextColor(getResources().getColor(R.color.text_color_dark));
                upDownValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
            }

        }
        nowValueView.setAlpha(0.5f);
        nowValueView.setText(String.valueOf(priceFormat.format(nowPrice)));

        if (nowRatio > 0) {
            upDownPercentView.setText("+" + ((FORMAT_2).format(nowRatio)) + "%");
            upDownValueView.setText("+" + priceFormat.format(nowValue));
        } else {
            upDownPercentView.setText(((FORMAT_2).format(nowRatio))
                    + "%");
            upDownValueView.setText(priceFormat.format(nowValue));
        }
        // A zero last price overrides the computed texts with zeros. For example, last 0 with
        // close 100 would otherwise show −100 and −100%.
        if (nowPrice == 0) {
            nowValueView.setText(String.valueOf(priceFormat.format(nowPrice)));
            upDownPercentView.setText(((FORMAT_2)
                    .format(nowPrice)) + "%");
            upDownValueView.setText(priceFormat.format(nowPrice));
        }
        timeNowView.setText(quoteParser.formatTime(quote.getTime()));

        handler.sendEmptyMessageDelayed(914, 300);
    }

    @Override
    public void onMessage(String data) {
        if (data.contains("newstitle"))// 跳过新闻报价
            return;
        QuoteData d = null;
        if (data.indexOf("{") >= 0 && data.indexOf("}") >= 0)
            d = quoteParser.parseQuote(data, null);

        if (d == null)
            return;

        if (d.getCode() != null
                && stockCode.equals(d.getCode())) {
            Message msg = handler.obtainMessage();
            msg.what = 913;
            msg.obj = d;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDataEnd() {
        handler.sendEmptyMessage(944);
    }

    @Override
    public void onLoadFinish() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Switches chart mode by the clicked button id. The time-line, day and week tabs reset
     * timeValue to -1 and swap in a fragment. The minute tab only sets timeFlag to "min5" and
     * opens (or restores) the period popup, then returns before the highlight code below runs.
     */
    public void onTabSelected(int id) {
        // The time-line chart has no indicators, so the index button is disabled, reset to "MACD"
        // and its popup selection cleared.
        if (id == R.id.btn_tline) {
            if (indexPopupView != null) {
                RadioGroup rg = (RadioGroup) indexPopupView
                        .findViewById(R.id.popup_rg);
                rg.clearCheck();
            }
            indexButton.setText("MACD");
            indexButton.setTextColor(getResources().getColor(normalTextColorRes));
            indexButton.setEnabled(false);
            kFlag = false;
            timePopupShown = false;
            timeValue = -1;
            showFragment(0);
        } else if (id == R.id.btn_kline_day) {
            indexButton.setEnabled(true);
            indexButton.setTextColor(getResources().getColor(pressTextColorRes));
            kFlag = true;
            timePopupShown = false;
            timeValue = -1;
            timeFlag = "day";
            showFragment(1);

        } else if (id == R.id.btn_kline_week) {
            timeFlag = "week";
            indexButton.setEnabled(true);
            indexButton.setTextColor(getResources().getColor(pressTextColorRes));
            kFlag = true;
            timePopupShown = false;
            timeValue = -1;
            showFragment(1);
        } else if (id == R.id.btn_kline_min) {
            timeFlag = "min5";

            showTimePopup();
            return;
        }

        // Restyles all four tab buttons as normal, then highlights id. The time popup's check is
        // also cleared and its button label reset. An id outside the four tabs skips the fragment
        // switch and still reaches this code.
        for (int i = 0; i < klineButtonIds.length; i++) {
            findViewById(klineButtonIds[i]).setBackgroundResource(
                    normalBgRes);
            ((RadioButton) findViewById(klineButtonIds[i]))
                    .setTextColor(getResources().getColor(normalTextColorRes));
        }
        findViewById(id).setBackgroundResource(selectBgRes);
        ((RadioButton) findViewById(id)).setTextColor(getResources().getColor(pressTextColorRes));

        if (timePopupView != null) {
            RadioGroup rg = (RadioGroup) timePopupView
                    .findViewById(R.id.popup_rg);
            rg.clearCheck();
        }
        timeButton.setText("分钟");
    }

    @Override
    public void onDataError() {
        handler.sendEmptyMessage(943);
    }

    /**
     * Index 0 and 1 replace the main chart container and record the mode in prefs as the strings
     * "false" or "true", so readers must use getString. Index 2 adds the tick list to its own
     * container. Any other index commits an empty transaction.
     */
    public void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (index == 0) {
            prefs.edit().putString("k_flag", "false")
                    .commit();
            Line_time_Fragment f = new Line_time_Fragment();
            f.setArguments(buildArguments());
            ft.replace(R.id.fragment_container, f);

            // Messages 22 and 11 are delayed 200 ms so the handler runs after this transaction
            // commits.
            handler.sendEmptyMessageDelayed(22, 200);
        } else if (index == 1) {// K线+指标
            // The K-line fragment also needs timeFlag ("day", "week" or "min5") in addition to the
            // shared arguments.
            prefs.edit().putString("k_flag", "true").commit();
            Line_k_Fragment f = new Line_k_Fragment();
            Bundle b = buildArguments();
            b.putString("timeflag", timeFlag);

            f.setArguments(b);

            ft.replace(R.id.fragment_container, f);

            handler.sendEmptyMessageDelayed(11, 200);
        } else if (index == 2) {
            prefs.edit().putBoolean("fenbi_show", true).commit();
            tickShown = false;
            registerTickReceiver();
            Line_tick_Fragment2 f = new Line_tick_Fragment2();
            f.setArguments(buildArguments());
            ft.replace(R.id.fragment_fenbi, f);
        }

        ft.commit();
    }

    @Override
    public void onTickUpdate() {
    }

    @Override
    public boolean isPriceVisible() {
        return priceValueLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void scheduleRefresh() {
        handler.sendEmptyMessageDelayed(ON_REFRESH, 500);
    }

    /**
     * Must run after onCreate has set flag, timeFlag, kFlag and the saved values. The popups are
     * built before the restore below because the restore checks buttons inside them.
     */
    public void initControls() {
        timeButton = (RadioButton) findViewById(R.id.btn_kline_min);
        indexButton = (RadioButton) findViewById(R.id.btn_kline_index);

        // The flag_yb variant uses its own period list, matching the 2h and 4h buttons that
        // initTimePopup hides for it.
        if (flag.equals("flag_yb"))
            timeItems = getResources().getStringArray(R.array.chosetime2_yb);
        else
            timeItems = getResources().getStringArray(R.array.chosetime2);
        indexItems = getResources().getStringArray(R.array.typeitem2_yb);

        initTimePopup();
        initIndexPopup();

        findViewById(R.id.btn_tline).setOnClickListener(klineClickListener);
        findViewById(R.id.btn_kline_day).setOnClickListener(klineClickListener);
        findViewById(R.id.btn_kline_week).setOnClickListener(klineClickListener);
        findViewById(R.id.btn_kline_min).setOnClickListener(klineClickListener);
        indexButton.setOnClickListener(new RefreshClickListener(this));

        findViewById(R.id.btn_fenbi).setOnClickListener(new FenbiToggleListener2(this));

        MainApplication.log
                .debug("----k_flag---" + kFlag
                        + "  ,  timeflag--->" + timeFlag);
        // Restores the previous mode. With kFlag set, the saved indicator is re-checked first, and
        // then timeFlag picks the tab by its position in klineButtonIds. timeFlag must be non-null
        // on this path, and an unknown value falls back to the time-line tab.
        if (kFlag) {
            restoreSelection = true;
            showIndexPopup();
            if (timeFlag.equals("day")) {
                onTabSelected(klineButtonIds[1]);
            } else if (timeFlag.equals("week")) {
                onTabSelected(klineButtonIds[2]);
            } else if (timeFlag.equals("min5")) {
                // restoreSelection was consumed by showIndexPopup, so it is set again to let
                // showTimePopup re-check the saved period instead of opening the popup.
                restoreSelection = true;
                timeButton.setChecked(true);
                onTabSelected(klineButtonIds[3]);
            } else {
                onTabSelected(klineButtonIds[0]);
            }
        } else {
            onTabSelected(klineButtonIds[0]);
        }
    }

    /**
     * Uses the same unregister-then-register pattern as registerSetTypeReceiver, with tickFilter.
     * tickRegistered tracks the result, and onPause reads it.
     */
    public void registerTickReceiver() {
        if (tickReceiver == null)
            tickReceiver = new ShowTickReceiver_land();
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
     * Selected positions in minIds and indexIds. A value of -1 means no minute period is chosen.
     */
    int timeValue = 0, indexValue = 0;
    /**
     * The order matters: initControls addresses tabs by position, with 0 as time line, 1 as day, 2
     * as week and 3 as minute.
     */
    int[] klineButtonIds = new int[]{R.id.btn_tline, R.id.btn_kline_day,
            R.id.btn_kline_week, R.id.btn_kline_min};
    View.OnClickListener klineClickListener = new ViewIdClickListener(this);

    @Override
    public void onBackPressed() {
        handler.sendEmptyMessage(111);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before any content is set, as Window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        skipStatusBar = true;
        if (LoginPrefs.isAlwaysTrue(this)) {
            setContentView(R.layout.a1006_price_fa_land_night);
            normalTextColorRes = R.color.normal_text_color_in_module;
            pressTextColorRes =R.color. press_text_color_in_module_night;
            normalBgRes = R.drawable.a1006_kline_btn_bg_normal_night;
            selectBgRes = R.drawable.a1006_kline_btn_bg_select_night;
        } else {
            setContentView(R.layout.a1006_price_fa_land);
            normalTextColorRes = R.color.normal_text_color_in_module;
            pressTextColorRes = R.color.press_text_color_in_module;
            normalBgRes = R.drawable.a1006_kline_btn_bg_normal;
            selectBgRes = R.drawable.a1006_kline_btn_bg_select;
        }
        // Binds the @ViewInject fields. This must follow setContentView so that the views exist.
        ViewUtils.inject(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FullscreenHelper.setFullscreenIfLandscape(this);
        prefs = getSharedPreferences("a1006_land", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(this);
        Bundle b = getIntent().getExtras();
        flag = b.getString("flag");
        stockCode = b.getString("code");
        exchange = b.getString("ex");
        stockName = b.getString("name");
        selected = b.getString("selected");
        decimalPlaces = b.getString("decimal");
        source = b.getString("come4");

        lastCloseText = b.getString("lastclose");

        lastPrice = b.getString("last");
        kFlag = b.getBoolean("k_flag");
        timeFlag = b.getString("timeflag");
        // The saved period and indicator are read from the extras only in K-line mode; otherwise
        // both stay 0.
        if (kFlag) {
            timeValue = b.getInt(timeValueIntentKey);
            indexValue = b.getInt(indexValueIntentKey);
        }

        quote = new QuoteData();
        quote.setCode(stockCode);
        quote.setExchange(exchange);
        quote.setLast(b.getString("last"));
        quote.setOpen(b.getString("open"));
        quote.setHigh(b.getString("high"));
        quote.setLow(b.getString("low"));
        quote.setLastClose(lastCloseText);
        quote.setUpdown(b.getString("updown"));
        quote.setUpdownRate(b.getString("updownrate"));
        quote.setTime(b.getString("time"));

        progressBar = (ProgressBar) findViewById(R.id.pb);
        // Parses the decimal count that selects the price formatter. The "decimal" extra must be a
        // number from 0 to 4.
        priceFormat = formats[Integer.parseInt(decimalPlaces)];
        tickShown = true;
        setTypeFilter = new IntentFilter();
        setTypeFilter.addAction("com.pelviren.finance.a1006.receiver.index.land");
        tickFilter = new IntentFilter();
        tickFilter.addAction("com.pelviren.finance.a1006.receiver.tick.land");
        // Runs after every field and filter above is ready, because initControls may show a
        // fragment and build its arguments right away.
        initViews();

        // Hands the seeded quote to the handler as message 903 one second after creation.
        Message ms = handler.obtainMessage();
        ms.what = 903;
        ms.obj = quote;
        handler.sendMessageDelayed(ms, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag that onCreate set on the StatusBarActivity base.
        skipStatusBar = false;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Intent n = new Intent(this, LandKlineActivity.class);
        Bundle b = intent.getExtras();
        stockCode = b.getString("code");
        exchange = b.getString("ex");
        stockName = b.getString("name");
        selected = b.getString("selected");
        decimalPlaces = b.getString("decimal");
        source = b.getString("come4");
        n.putExtras(b);
        startActivity(n);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean willReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                handler.sendEmptyMessage(111);
                break;
            default:
                willReturn = super.onOptionsItemSelected(item);
        }
        return willReturn;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Both receivers are unregistered only if their flags show they are registered, and each
        // flag is cleared on success.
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

        // The selection is saved only in K-line mode. prefsEditor comes from onResume, which
        // always runs before onPause.
        if (kFlag) {
            prefsEditor.putInt(timeValueIntentKey, timeValue);

            prefsEditor.putInt(indexValueIntentKey, indexValue);
            prefsEditor.putString("timeflag", timeFlag);
        }
        // The single commit also writes any pending K-line values above. The key is stored with
        // its own name as the value.
        prefsEditor.putString(tickFlagLand, tickFlagLand).commit();

       MainApplication.log
                .info(timeValueIntentKey + "->" + timeValue + ","
                        + indexValueIntentKey + "->" + indexValue + ","
                        + "timeflag" + "->" + timeFlag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new editor is created on each resume for the next onPause to use.
        prefsEditor = prefs.edit();
    }

    /**
     * These keys are shared by the intent extras, fragment arguments, broadcasts and prefs, so
     * changing one affects all of them.
     */
    final static String tickFlagLand = "tickFlagLand";
    final static String indexValueIntentKey = "indexValue";
    final static String timeValueIntentKey = "timeValue";
    static final int ON_REFRESH = 222;
    /**
     * Indexed by timeValue. Positions 0 and 1 both hold kline_min5, and showTimePopup restores
     * only positions above 0.
     */
    int[] minIds = new int[]{R.id.kline_min5, R.id.kline_min5, R.id.kline_min15,
            R.id.kline_min30, R.id.kline_min60, R.id.kline_min2h, R.id.kline_min4h};
    private String source;

    /**
     * Indexed by indexValue, in the order MACD, RSI, BOLL, KDJ, CCI, PSY.
     */
    int[] indexIds = new int[]{R.id.kline_index_macd, R.id.kline_index_rsi,
            R.id.kline_index_boll, R.id.kline_index_kdj, R.id.kline_index_cci,
            R.id.kline_index_psy};
    RadioButton timeButton, indexButton;
    /**
     * onCreate sets this to true, and showFragment sets it to false when the tick fragment is
     * added.
     */
    boolean tickShown = true;
    boolean tickEnabled;

}

/*
 * Shows a landscape price screen for one instrument: a header with the last price, change and
 * change rate, plus a container that swaps between an intraday chart fragment, a K-line fragment
 * and a tick fragment. Launch extras seed a Quote and the chart settings. Live quote messages,
 * tick data and load events arrive through the listener callbacks and are turned into handler
 * messages, so the views are updated from the handler rather than from the calling thread. Tab
 * clicks and popup radio choices call selectTab and switchFragment, which rebuild the fragment
 * arguments from the current fields. onResume creates the preference editor, and onPause uses it
 * to save the K-line period and indicator and unregisters both broadcast receivers.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callaza.finance.MyApplication;
import com.callaza.finance.a0000.format.NumberFormats;
import com.callaza.finance.a0000.listener.ChartCallback;
import com.callaza.finance.a0000.listener.LoadDataListener;
import com.callaza.finance.main.ui.BaseActivity;
import com.callaza.finance.update.AppSetup;
import com.callaza.finance.update.DensityUtil;
import com.callaza.finance.update.QuoteParser;
import com.callaza.finance.a1006.data.Quote;
import com.callaza.finance.a1006.data.TickData;
import com.callaza.finance.quote.fragment.Line_k_Fragment;
import com.callaza.finance.quote.fragment.Line_k_Fragment.SetTypeReceiver_land;
import com.callaza.finance.quote.fragment.Line_tick_Fragment2;
import com.callaza.finance.quote.fragment.Line_tick_Fragment2.ShowTickReceiver_land;
import com.callaza.finance.quote.fragment.Line_time_Fragment;
import com.callaza.finance.a1006.listener.TickCallback;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class PriceFALand extends BaseActivity implements LoadDataListener, ChartCallback, TickCallback {

    /**
     * Chosen in onCreate from decimalFormats by the "decimal" extra, so every price on this screen
     * is shown with that many digits.
     */
    DecimalFormat priceFormat;
    private String stockCode, exchangeCode, stockName, decimalDigits, lastPrice;
    private TextView nowValueView;
    private TextView updownPercentView, updownValueView, timeNowView;
    private ImageView priceUpIcon;
    Quote quote;
    private String come4, lastClose;

    SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * These four hold resource ids, not color or drawable values; each use passes them through
     * getResources().getColor or setBackgroundResource, and onCreate picks night or day ids
     * depending on LoginPrefs.isAlwaysTrue.
     */
    int normalTextColor;
    int pressTextColor;
    int normalBgRes;
    int selectBgRes;

    private String selectedItem;
    private LayoutInflater inflater;

    String timeFlag;
    boolean kFlag;
    boolean kTimeMenuOpen;
    /**
     * Registered through updateSetTypeReceiver with indexFilter; the matching flag below records
     * whether it is currently registered, so onPause only unregisters when needed.
     */
    private SetTypeReceiver_land setTypeReceiver;
    ShowTickReceiver_land showTickReceiver;
    PopupWindow minPopup;
    private View minPopupView;
    PopupWindow macdPopup;
    private View macdPopupView;

    public String flag;
    boolean setTypeReceiverRegistered;
    boolean tickReceiverRegistered;
    boolean tickPending;
    /**
     * minButton opens the minute-period popup and indexButton the indicator popup; both are looked
     * up in initControls, so selectTab must not run before that.
     */
    RadioButton minButton, indexButton;
    String[] timeItems, typeItems;
    boolean restoringState;// 判断RadioGroup的变量
    IntentFilter indexFilter, tickFilter;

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

    /**
     * Set by onTickData and read by priceColor; while null, priceColor has nothing to compare
     * against.
     */
    String compareValue;

    private ProgressBar progressBar;
    private int loadCount = 0;
    /**
     * Base price for the change and change-rate figures in updateQuote, parsed from the quote on
     * every update.
     */
    private float prevCloseValue = 0;
    private QuoteParser dataParser = new QuoteParser();
    // 按小数位数取格式
    private DecimalFormat[] decimalFormats = {NumberFormats.DECIMAL_0, NumberFormats.DECIMAL_1,
            NumberFormats.DECIMAL_2, NumberFormats.DECIMAL_3,
            NumberFormats.DECIMAL_4};

    /**
     * Created while the activity is constructed, so its messages are handled on the thread that
     * built the activity; every callback that touches views posts a message code here instead of
     * changing views directly.
     */
    final Handler handler = new PriceFALandHandler(this);

    int timeIndex = 0;// 分钟
    int indexSelection = 0;// 指标
    /**
     * Order matters: initControls restores a tab by position, with 0 intraday, 1 day, 2 week and 3
     * minute.
     */
    int[] tabButtonIds = {
            R.id.btn_tline, R.id.btn_kline_day, R.id.btn_kline_week,
            R.id.btn_kline_min};
    View.OnClickListener tabClickListener = new PriceLandClickListener(this);
    /**
     * Indexed by timeIndex when a saved minute period is restored in showMinMenu.
     */
    int[] minPeriodIds = {R.id.kline_min5, R.id.kline_min5, R.id.kline_min15,
            R.id.kline_min30, R.id.kline_min60, R.id.kline_min2h, R.id.kline_min4h};
    /**
     * Indexed by indexSelection when a saved indicator is restored in showIndexMenu.
     */
    int[] indexIds = {R.id.kline_index_macd, R.id.kline_index_rsi,
            R.id.kline_index_boll, R.id.kline_index_kdj, R.id.kline_index_cci,
            R.id.kline_index_psy};

    /**
     * Reset to true in onCreate and cleared when the tick fragment is first shown by
     * switchFragment(2).
     */
    boolean firstTick = true;

    /**
     * Red when price is above compareValue and green when below; with no compareValue or an equal
     * price the result is black, unless LoginPrefs.isAlwaysTrue holds, in which case it stays -1,
     * the ARGB value of opaque white. Both strings must parse as doubles, or parseDouble throws.
     */
    private int priceColor(String price) {
        int color = -1;
        if (compareValue == null) {
            if (!LoginPrefs.isAlwaysTrue(this))
                color = Color.BLACK;
        } else {
            // Example: price "1.25" against compareValue "1.20" gives red_graph; "1.20" against
            // "1.20" falls through to the equal branch.
            if (Double.parseDouble(price) > Double.parseDouble(compareValue)) {
                color = getResources().getColor(R.color.red_graph);
            } else {
                if (Double.parseDouble(price) < Double.parseDouble(compareValue)) {
                    color = getResources().getColor(R.color.green_graph);
                } else {
                    if (!LoginPrefs.isAlwaysTrue(this))
                        color = Color.BLACK;
                }
            }
        }

        return color;
    }

    private void sendMsg(int what) {
        // Posts an empty message with the given code to the handler.
        handler.sendEmptyMessage(what);
    }

    private void updateTitle() {
        TextView titleView = (TextView) findViewById(R.id.title);
        // Titles longer than ten characters are shrunk to 18 so they fit; stockName must be
        // non-null or length() throws.
        if (stockName.length() > 10) {
            titleView.setTextSize(18);
        }
        titleView.setText(stockName);
    }

    private void findViews() {
        nowValueView = (TextView) findViewById(R.id.nowvalue);
        priceUpIcon = (ImageView) findViewById(R.id.iv_price_up);
        updownPercentView = (TextView) findViewById(R.id.updownpercent);
        updownValueView = (TextView) findViewById(R.id.updownvalue);
        timeNowView = (TextView) findViewById(R.id.timenow);
        // Posted after the header views are bound, so the handler can rely on these fields when
        // the message is handled.
        sendMsg(912);
    }

    /**
     * Restores full opacity on the price text and arrow that updateQuote dims to half; any
     * exception, for example views not yet bound, is swallowed.
     */
    final void resetIconAlpha() {
        try {
            nowValueView.setAlpha(1 * 1f);
            priceUpIcon.setAlpha(1 * 1f);
        } catch (Exception e) {
        }
    }

    private void initViewsAndData() {
        updateTitle();
        findViews();
        initControls();
    }

    private void showMinMenu() {
        // Set before the restore check, so the flag reads as open whichever branch runs.
        kTimeMenuOpen = true;
        if (restoringState) {
            MyApplication.logger.debug("timeValue->" + timeIndex);
            // During a restore the popup is not shown; only the saved minute radio button is
            // checked, and a timeIndex of 0 or less leaves the group unchecked. restoringState is
            // consumed here, so the next call shows the popup.
            if (timeIndex > 0) {
                RadioButton rb = (RadioButton) minPopupView.findViewById(minPeriodIds[timeIndex]);
                rb.setChecked(true);
            }
            restoringState = false;
        } else {
            // Horizontal offset is a sixth minus a quarter of the screen width; on a 1080 px wide
            // screen that is 180 - 270 = -90, shifting the popup 90 px to the left of the button.
            int right = DensityUtil.getScreenWidth(getHostContext()) / 6 - DensityUtil.getScreenWidth(getHostContext()) / 4;
            minPopup.showAsDropDown(minButton, right, -1);
        }
    }

    final void showIndexMenu() {
        // Same restore rule as showMinMenu: with restoringState set, only the saved indicator
        // radio is checked when indexSelection is above 0, and the flag is cleared so the
        // following call shows the popup.
        if (restoringState) {
            if (indexSelection > 0) {
                RadioButton rb = (RadioButton) macdPopupView.findViewById(indexIds[indexSelection]);
                rb.setChecked(true);
            }
            restoringState = false;
        } else {
            int right = DensityUtil.getScreenWidth(getHostContext()) / 6 - DensityUtil.getScreenWidth(getHostContext()) / 4;
            macdPopup.showAsDropDown(indexButton, right, -1);
        }
    }

    /**
     * Unregisters first and then registers again, so the receiver is registered at most once;
     * failures are swallowed and leave the flag at its previous value.
     */
    final void updateSetTypeReceiver() {
        if (setTypeReceiver == null)
            setTypeReceiver = new SetTypeReceiver_land();
        if (setTypeReceiverRegistered) {
            try {
                unregisterReceiver(setTypeReceiver);
                setTypeReceiverRegistered = false;
            } catch (Exception e) {
            }
        }
        if (!setTypeReceiverRegistered) {
            try {
                registerReceiver(setTypeReceiver, indexFilter);
                setTypeReceiverRegistered = true;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Broadcasts indexSelection on the same action that indexFilter matches, so a registered
     * SetTypeReceiver_land instance can pick it up.
     */
    final void sendIndexBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.callaza.finance.a1006.receiver.index.land");
        intent.putExtra("indexValue", indexSelection);
        sendBroadcast(intent);
    }

    /**
     * Rebuilt on every fragment switch, so the new fragment sees the current fields, including
     * timeIndex and indexSelection at that moment.
     */
    private android.os.Bundle buildArguments() {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("flag", flag);
        args.putString("code", stockCode);
        args.putString("ex", exchangeCode);
        args.putString("name", stockName);
        args.putString("decimal", decimalDigits);
        args.putString("last", lastPrice);
        args.putString("lastclose", lastClose);
        args.putString("selected", selectedItem);
        args.putBoolean("show_flag", true);
        // These come straight from the launching intent, so getExtras() must be non-null here as
        // it is in onCreate.
        args.putString("p_start", getIntent().getExtras().getString("p_start"));
        args.putString("p_middle", getIntent().getExtras().getString("p_middle"));
        args.putString("p_end", getIntent().getExtras().getString("p_end"));
        args.putString("p_draw", getIntent().getExtras().getString("p_draw"));

        args.putInt("indexValue", indexSelection);
        args.putInt("timeValue", timeIndex);
        return args;
    }

    private void initMinPopup() {
        // The popup view is inflated only once; later calls only reapply the focus and touch
        // settings below.
        if (minPopup == null) {
            int rgWidth, rgHeight;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (LoginPrefs.isAlwaysTrue(getHostContext()))
                minPopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_min_night, null);
            else
                minPopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_min, null);

            // For the "flag_yb" flag the two-hour and four-hour choices are hidden, matching the
            // shorter time list picked in initControls.
            if (flag.equals("flag_yb")) {
                minPopupView.findViewById(R.id.kline_min2h)
                        .setVisibility(View.GONE);

                minPopupView.findViewById(R.id.kline_min4h).setVisibility(View.GONE);
            }
            RadioGroup rg = (RadioGroup) minPopupView.findViewById(R.id.popup_rg);
            rg.setOnCheckedChangeListener(new KlineMinuteCheckListener(this));

            // The popup is a quarter of the screen width; its height is whatever the radio group's
            // layout params already declare.
            rgWidth = DensityUtil.getScreenWidth(getHostContext()) / 4;
            android.view.ViewGroup.LayoutParams params = rg
                    .getLayoutParams();
            params.width = rgWidth;
            rg.setLayoutParams(params);
            rgHeight = params.height;

            minPopup = new PopupWindow(minPopupView, rgWidth,
                    rgHeight);
        }
        // A focusable, outside-touchable popup with a background drawable is closed by a touch
        // outside it.
        minPopup.setFocusable(true);
        minPopup.setOutsideTouchable(true);
        minPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initIndexPopup() {
        if (macdPopup == null) {
            int rgWidth, rgHeight;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (LoginPrefs.isAlwaysTrue(getHostContext()))
                macdPopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_macd_night, null);
            else
                macdPopupView = inflater.inflate(
                        R.layout.a1006_popwindow_kline_macd, null);

            RadioGroup rg = (RadioGroup) macdPopupView.findViewById(R.id.popup_rg);
            rg.setOnCheckedChangeListener(new KlineIndexCheckListener(this));
            rgWidth = DensityUtil.getScreenWidth(getHostContext()) / 4;
            android.view.ViewGroup.LayoutParams params = rg.getLayoutParams();
            params.width = rgWidth;
            rg.setLayoutParams(params);
            rgHeight = params.height;
            macdPopup = new PopupWindow(macdPopupView, rgWidth, rgHeight);
        }
        macdPopup.setFocusable(true);
        macdPopup.setOutsideTouchable(true);
        macdPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void showProgress() {//开始加载
        // Called when a chart load begins; hideProgress undoes it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTickData(TickData tickData, String compareVal) {
        // compareValue is stored before the message is posted, so priceColor already has it when
        // the handler processes the tick.
        compareValue = compareVal;
        Message msg = handler.obtainMessage();
        msg.obj = tickData;
        msg.what = 942;
        handler.sendMessage(msg);
    }

    public void updateQuote(Quote data) {
        quote = data;
        // The quote's o() value is the base; in onCreate it is filled from the "lastclose" extra.
        // Example: base 100 and j() 102 give a change of 2 and a rate of 2 / 100 * 100 = 2.00,
        // shown as "+2.00%".
        prevCloseValue = dataParser.parseFloat(quote.o());

        float gainValueCalc = dataParser.parseFloat(quote.j()) - prevCloseValue;
        float gainRateCalc;
        // A zero or negative base would make the rate meaningless or divide by zero, so the rate
        // is forced to 0.
        if (prevCloseValue > 0) {
            gainRateCalc = gainValueCalc / prevCloseValue * 100;
        } else {
            gainRateCalc = 0f;
        }
        float nowVal = dataParser.parseFloat(quote.j());
        // Price text and arrow are dimmed to half opacity; resetIconAlpha is the method that
        // restores full opacity.
        priceUpIcon.setAlpha(1 * 0.5f);
        if (nowVal - prevCloseValue > 0) {
            priceUpIcon.setVisibility(View.VISIBLE);
            priceUpIcon.setImageResource(R.drawable.arraw_red);
            nowValueView.setTextColor(getResources().getColor(R.color.red_graph));
            updownPercentView.setTextColor(getResources().getColor(R.color.red_graph));
            updownValueView.setTextColor(getResources().getColor(R.color.red_graph));
        } else if (nowVal - prevCloseValue < 0) {
            priceUpIcon.setVisibility(View.VISIBLE);
            priceUpIcon.setImageResource(R.drawable.arraw_green);
            nowValueView.setTextColor(getResources().getColor(R.color.green_graph));
            updownPercentView.setTextColor(getResources().getColor(R.color.green_graph));
            updownValueView.setTextColor(getResources().getColor(R.color.green_graph));
        } else {
            priceUpIcon.setVisibility(View.GONE);
            if (LoginPrefs.isAlwaysTrue(this)) {
                nowValueView.setTextColor(getResources().getColor(R.color.title_color_night));
                updownPercentView.setTextColor(getResources().getColor(R.color.title_color_night));
                updownValueView.setTextColor(getResources().getColor(R.color.title_color_night));
            } else {
                nowValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
                updownPercentView.setTextColor(getResources().getColor(R.color.text_color_dark));
                updownValueView.setTextColor(getResources().getColor(R.color.text_color_dark));
            }
        }
        nowValueView.setAlpha(1 * 0.5f);
        DecimalFormat df2p = NumberFormats.DECIMAL_2;
        nowValueView.setText(String.valueOf(priceFormat.format(nowVal)));
        // Only a positive rate gets an explicit "+"; a negative value already carries its minus
        // sign from the formatter.
        if (gainRateCalc > 0) {
            updownPercentView.setText("+" + df2p.format(gainRateCalc) + "%");
            updownValueView.setText("+"
                    + priceFormat.format(gainValueCalc));
        } else {
            updownPercentView.setText(df2p.format(gainRateCalc) + "%");
            updownValueView.setText(priceFormat.format(gainValueCalc));
        }

        // With a zero current price every figure is overwritten with zero, so a missing price does
        // not show the full negative of the base as a change.
        if (nowVal == 0) {
            nowValueView.setText(String.valueOf(priceFormat.format(nowVal)));
            updownPercentView.setText(df2p.format(nowVal) + "%");
            updownValueView.setText(priceFormat.format(nowVal));
        }

        timeNowView.setText(dataParser.formatTime(quote.h()));

        // Posted 300 ms after the update.
        handler.sendEmptyMessageDelayed(914, 300);
    }

    @Override
    public void onMessageReceived(String source) {
        Quote q = null;
        // Messages containing "newstitle" are skipped, and parsing is only tried when the text
        // contains both braces.
        if (!source.contains("newstitle")) {
            if (source.indexOf("{") >= 0 && source.indexOf("}") >= 0) {
                q = dataParser.parseQuote(source, null);
            }
            // Only a quote for this screen's stockCode is forwarded; the handler receives it with
            // code 913.
            if (q != null && q.f() != null && stockCode.equals(q.f())) {
                Message msg = handler.obtainMessage();
                msg.what = 913;
                msg.obj = q;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void selectTab(int tabId) {

        // The intraday tab clears any indicator choice and disables indexButton, since indicators
        // apply only to K-line views.
        if (tabId == R.id.btn_tline) {// 分时
            // 取消指标选中
            if (macdPopupView != null) {
                ((RadioGroup) macdPopupView.findViewById(R.id.popup_rg))
                        .clearCheck();
            }
            indexButton.setText("MACD");
            indexButton
                    .setTextColor(getResources().getColor(normalTextColor));
            indexButton.setEnabled(false);

            kFlag = false;
            kTimeMenuOpen = false;
            // -1 marks that no minute period is active, so a later restore does not check a minute
            // radio.
            timeIndex = -1;
            switchFragment(0);
        } else if (tabId == R.id.btn_kline_day) {// 日线
            indexButton.setEnabled(true);
            indexButton
                    .setTextColor(getResources().getColor(pressTextColor));
            kFlag = true;
            kTimeMenuOpen = false;
            timeIndex = -1;
            timeFlag = "day";
            switchFragment(1);
        } else if (tabId == R.id.btn_kline_week) {
            timeFlag = "week";
            indexButton.setEnabled(true);
            indexButton
                    .setTextColor(getResources().getColor(pressTextColor));
            kFlag = true;
            kTimeMenuOpen = false;
            timeIndex = -1;
            switchFragment(1);
        } else if (tabId == R.id.btn_kline_min) {// 分钟
            // The minute tab only opens the period popup and returns early; tab styling and the
            // fragment switch are left to the popup's listener.
            timeFlag = "min5";// 设置初始值为5分钟线
            showMinMenu();
            return;
        }

        // Resets all tab buttons to the normal look, then highlights only the chosen one, so
        // exactly one tab appears selected.
        for (int i = 0; i < tabButtonIds.length; i++) {
            findViewById(tabButtonIds[i]).setBackgroundResource(normalBgRes);
            ((RadioButton) findViewById(tabButtonIds[i]))
                    .setTextColor(getResources().getColor(normalTextColor));
        }
        findViewById(tabId).setBackgroundResource(selectBgRes);
        ((RadioButton) findViewById(tabId)).setTextColor(getResources().getColor(
                pressTextColor));

        // Leaving the minute tab clears its popup choice and resets the button label to the
        // generic minute text.
        if (minPopupView != null) {
            RadioGroup rg = (RadioGroup) minPopupView.findViewById(R.id.popup_rg);
            rg.clearCheck();
        }
        minButton.setText("分钟");
    }

    /**
     * Index 0 and 1 replace the main chart container; index 2 puts the tick fragment in its own
     * fenbi container, leaving the main chart as it is.
     */
    public void switchFragment(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (index == 0) {// 分时
            // k_flag is stored as the string "false" or "true" in the a1006_land preferences, not
            // as a boolean.
            prefs.edit().putString("k_flag", "false").commit();
            Fragment timeFragment = new Line_time_Fragment();
            timeFragment.setArguments(buildArguments());
            transaction.replace(R.id.fragment_container, timeFragment);

            // Each chart kind posts its own delayed code (22 or 11) 200 ms later.
            handler.sendEmptyMessageDelayed(22, 200);
        } else if (index == 1) {// K线
            prefs.edit().putString("k_flag", "true").commit();
            Fragment klineFragment = new Line_k_Fragment();
            Bundle args = buildArguments();
            args.putString("timeflag", timeFlag);// 确定周期
            klineFragment.setArguments(args);
            transaction.replace(R.id.fragment_container, klineFragment);

            handler.sendEmptyMessageDelayed(11, 200);
        } else if (index == 2) {// 分笔
            // The tick receiver is registered before the fragment is committed.
            prefs.edit().putBoolean("fenbi_show", true).commit();
            firstTick = false;
            registerTickReceiver();
            Fragment tickFragment = new Line_tick_Fragment2();
            tickFragment.setArguments(buildArguments());
            // Other index values add nothing, but the empty transaction is still committed.
            transaction.replace(R.id.fragment_fenbi, tickFragment);
        }
        transaction.commit();

    }

    @Override
    public void onLoadError() {
        // Load errors and empty results are passed to the handler as codes 944 and 943.
        handler.sendEmptyMessage(944);
    }

    @Override
    public void onLoadEmpty() {
        handler.sendEmptyMessage(943);
    }

    @Override
    public boolean isPriceValueVisible() {
        // Charts use this to learn whether the price row is currently shown.
        return priceValueLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void scheduleRefresh() {
        // Asks the handler for a refresh (code 222) after 500 ms.
        handler.sendEmptyMessageDelayed(222, 500);
    }

    public void initControls() {
        minButton = (RadioButton) findViewById(R.id.btn_kline_min);
        indexButton = (RadioButton) findViewById(R.id.btn_kline_index);
        // "flag_yb" gets the shorter time list, in step with the popup items hidden in
        // initMinPopup.
        if (flag.equals("flag_yb")) {
            timeItems = getResources().getStringArray(R.array.chosetime2_yb);
        } else {
            timeItems = getResources().getStringArray(R.array.chosetime2);
        }

        // Popups are built here, before any tab is selected, because selectTab and the show
        // methods use their views.
        typeItems = getResources().getStringArray(R.array.typeitem2_yb);

        initMinPopup();
        initIndexPopup();

        findViewById(R.id.btn_tline).setOnClickListener(tabClickListener);
        findViewById(R.id.btn_kline_day).setOnClickListener(tabClickListener);
        findViewById(R.id.btn_kline_week).setOnClickListener(tabClickListener);
        findViewById(R.id.btn_kline_min).setOnClickListener(tabClickListener);

        indexButton.setOnClickListener(new KlineIndexClickListener(this));

        findViewById(R.id.btn_fenbi).setOnClickListener(new FenbiClickListener(this));

        MyApplication.logger.debug("----k_flag---" + kFlag + "  ,  timeflag--->" + timeFlag);
        // Restores the chart chosen on the previous screen from k_flag and timeflag; any unknown
        // timeflag falls back to the intraday tab.
        if (kFlag) {
            // Set so the following showIndexMenu call only checks the saved indicator instead of
            // opening the popup; that call clears it again.
            restoringState = true;
            showIndexMenu();
            if (timeFlag.equals("day")) {
                selectTab(tabButtonIds[1]);
            } else {
                if (timeFlag.equals("week")) {
                    selectTab(tabButtonIds[2]);
                } else {
                    // Set once more so the minute restore in showMinMenu also checks the saved
                    // period instead of opening the popup.
                    if (timeFlag.equals("min5")) {
                        restoringState = true;
                        minButton.setChecked(true);
                        selectTab(tabButtonIds[3]);
                    } else
                        selectTab(tabButtonIds[0]);
                }
            }
        } else {
            selectTab(tabButtonIds[0]);
        }
    }

    /**
     * Same unregister-then-register pattern as updateSetTypeReceiver, keeping at most one
     * registration of the tick receiver.
     */
    public void registerTickReceiver() {
        if (showTickReceiver == null)
            showTickReceiver = new ShowTickReceiver_land();
        if (tickReceiverRegistered) {
            try {
                unregisterReceiver(showTickReceiver);
                tickReceiverRegistered = false;
            } catch (Exception e) {
            }
        }
        if (!tickReceiverRegistered) {
            try {
                registerReceiver(showTickReceiver, tickFilter);
                tickReceiverRegistered = true;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The handler is sent code 111 before the default back handling runs.
        handler.sendEmptyMessage(111);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示程序的标题栏
        super.onCreate(savedInstanceState);
        // active is true from creation until onDestroy.
        active = true;
        if (LoginPrefs.isAlwaysTrue(this)) {
            setContentView(R.layout.a1006_price_fa_land_night);
            normalTextColor = R.color.normal_text_color_in_module;
            pressTextColor = R.color.press_text_color_in_module_night;
            normalBgRes = R.drawable.a1006_kline_btn_bg_normal_night;
            selectBgRes = R.drawable.a1006_kline_btn_bg_select_night;
        } else {
            setContentView(R.layout.a1006_price_fa_land);
            normalTextColor = R.color.normal_text_color_in_module;
            pressTextColor = R.color.press_text_color_in_module;
            normalBgRes = R.drawable.a1006_kline_btn_bg_normal;
            selectBgRes = R.drawable.a1006_kline_btn_bg_select;
        }

        // Injection runs after setContentView, so the annotated header fields can be found in the
        // chosen layout.
        ViewUtils.inject(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//这种格式是有透明度的格式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//这个标志表示只要view存在，Screen就会一直亮着
        AppSetup.init(this);
        // Same preference file that switchFragment writes k_flag to and onPause saves the chart
        // settings into.
        prefs = getSharedPreferences("a1006_land", Context.MODE_PRIVATE);
        inflater = LayoutInflater.from(this);

        Bundle extras = getIntent().getExtras();
        flag = extras.getString("flag");
        stockCode = extras.getString("code");
        exchangeCode = extras.getString("ex");
        stockName = extras.getString("name");
        selectedItem = extras.getString("selected");
        decimalDigits = extras.getString("decimal");
        come4 = extras.getString("come4");

        lastClose = extras.getString("lastclose");
        lastPrice = extras.getString("last");

        // Saved period and indicator are read only in K-line mode; otherwise timeIndex and
        // indexSelection keep their defaults of 0.
        kFlag = extras.getBoolean("k_flag");
        timeFlag = extras.getString("timeflag");

        if (kFlag) {
            timeIndex = extras.getInt("timeValue");
            indexSelection = extras.getInt("indexValue");
        }

        // A placeholder Quote is built from the launch extras so the header can be filled before
        // any live data arrives.
        quote = new Quote();
        quote.e(stockCode);
        quote.t(exchangeCode);
        quote.i(extras.getString("last"));
        quote.p(extras.getString("open"));
        quote.n(extras.getString("high"));
        quote.h(extras.getString("low"));
        quote.o(lastClose);
        quote.k(extras.getString("updown"));
        quote.l(extras.getString("updownrate"));
        quote.g(extras.getString("time"));

        progressBar = (ProgressBar) findViewById(R.id.pb);

        // decimalDigits must parse to an integer from 0 to 4; "2" selects DECIMAL_2, while any
        // other value throws.
        priceFormat = decimalFormats[Integer.parseInt(decimalDigits)];

        firstTick = true;
        // Filters are built here and used later whenever updateSetTypeReceiver or
        // registerTickReceiver registers its receiver.
        indexFilter = new IntentFilter();
        indexFilter.addAction("com.callaza.finance.a1006.receiver.index.land");
        tickFilter = new IntentFilter();
        tickFilter.addAction("com.callaza.finance.a1006.receiver.tick.land");

        // Runs after priceFormat and the extras are set, since initControls may select a tab and
        // build fragment arguments at once.
        initViewsAndData();

        // The seeded quote is posted with code 903 one second later.
        Message msg = handler.obtainMessage();
        msg.what = 903;
        msg.obj = quote;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent restarts this screen with the incoming extras and finishes the current one,
        // so the new instance's onCreate reads every extra afresh.
        Intent reIntent = new Intent(this, PriceFALand.class);

        Bundle extras = intent.getExtras();
        stockCode = extras.getString("code");
        exchangeCode = extras.getString("ex");
        stockName = extras.getString("name");
        selectedItem = extras.getString("selected");
        decimalDigits = extras.getString("decimal");
        come4 = extras.getString("come4");

        reIntent.putExtras(extras);
        startActivity(reIntent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button sends the same code 111 as the back key.
                handler.sendEmptyMessage(111);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Both receivers are unregistered on pause; any failure is swallowed and the flag is left
        // as it was.
        if (setTypeReceiverRegistered) {
            try {
                unregisterReceiver(setTypeReceiver);
                setTypeReceiverRegistered = false;
            } catch (Exception e) {
            }
        }
        if (tickReceiverRegistered) {
            try {
                unregisterReceiver(showTickReceiver);
                tickReceiverRegistered = false;
            } catch (Exception e) {
            }
        }

        // The period, indicator and timeflag are saved only in K-line mode; the commit on the next
        // line writes them together with tickFlagLand. editor must already exist from onResume.
        if (kFlag) {
            editor.putInt("timeValue", timeIndex);
            editor.putInt("indexValue", indexSelection);
            editor.putString("timeflag", timeFlag);
        }
        editor.putString("tickFlagLand", "tickFlagLand").commit();
        MyApplication.logger.info("timeValue->" + timeIndex + ",indexValue->" + indexSelection + ",timeflag->" + timeFlag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The editor is created on each resume and used by onPause to save state.
        editor = prefs.edit();
    }

}

/*
 * Shows quotes for one API flag and keeps rows current from a live push feed. startQuoteTask runs
 * a DataLoadTask with the selection string, and requestQuotes builds a signed list or custom URL
 * and replaces quoteList. FragmentHandler message 962 starts a UdpManager for selectedCode, pushed
 * quotes are merged by updateQuote on a QuoteUpdateThread, and 963 stops the feed. requestQuotes
 * and updateQuote are synchronized on the fragment, so a merge never overlaps a list replacement.
 * setUserVisibleHint, onResume and onPause decide when the feed runs, using one SharedPreferences
 * entry per flag that names the codes the feed should serve.
 */
package com.callaza.finance.quote.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.util.Constants;
import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.QuoteParser;
import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.a1006.config.ApiConfig;
import com.pelviren.finance.a1006.model.QuoteData;
import com.callaza.finance.a1006.net.QuoteRequest;
import com.pelviren.finance.udp.UdpManager;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.pelviren.finance.a1006.fragment.PriceListCallback;
import com.fx678.shenyin7.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * QuoteData list page configured by its arguments: "controller" picks the list or custom endpoint,
 * "flag" picks the API settings and the stored-selection key, and "selected" holds the codes to
 * request. Live updates start with handler message 962 and stop with 963.
 */
public class PriceListFragment2 extends Fragment {
    PriceAdapter2 priceAdapter;
    private ListView listView;
    /**
     * Non-null only while a live feed runs; 962 replaces it and 963 stops and clears it.
     */
    UdpManager priceDataStore;
    private int pendingPosition = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * every message, including those posted from worker threads, is handled there.
     */
    final Handler handler = new FragmentHandler(this);
    int[] trendBackgrounds;
    int[] trendColors;
    int[] trendColorsNight;
    StatusListener loadListener;
    /**
     * Codes the live feed subscribes with; while empty, 962 keeps rescheduling itself. onResume
     * fills it from CustomPriceDao or from selected.
     */
    String selectedCode = "";
    private boolean userVisible = false;
    private DecimalFormat[] formats = new DecimalFormat[] {
            Constants.FORMAT_0,
            Constants.FORMAT_1,
            Constants.FORMAT_2,
            Constants.FORMAT_3,
            Constants.FORMAT_4 };
    Spinner priceParamSpinner;
    private ArrayList<HashMap<String, String>> priceParamItems;
    /**
     * Index of the chosen spinner entry; onResume reapplies it modulo 6, the length of
     * priceParams.
     */
    int spinnerPosition = 0;
    /**
     * Six spinner labels; their order defines what each spinnerPosition means.
     */
    private String[] priceParams = new String[]{"涨跌", "涨跌幅", "开盘", "昨收", "最高价", "最低价"};
    SimpleAdapter spinnerAdapter;
    SimpleAdapter spinnerAdapterNight;
    List<QuoteData> quoteList;
    /**
     * Holds selected_udp_hq and selected_udp_yb, the code strings the feed should serve for each
     * flag; onPause and setUserVisibleHint write them and onResume compares them with
     * selectedCode.
     */
    SharedPreferences selectedPrefs;
    public String flag;
    /**
     * The selection passed to requests; in custom mode, comma-separated entries in row order whose
     * text before the first '|' is the exchange code.
     */
    String selected;
    /**
     * Either "list" or "custom"; any other value makes requestQuotes leave quoteList unchanged.
     */
    String controller;
    QuoteParser dataHelper;
    LayoutInflater inflater;
    ImageView spinnerArrow;
    LinearLayout moduleLayout;
    ImageView editCustomIcon;
    TextView editCustomText;
    View rootView;
    PriceListCallback listener;

    private void initListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        // The footer is added only when the "add_edit_view" preference is true, and the preference
        // is reset at once, so one setting yields one footer.
        if ("custom".equals(controller)) {
            if (getActivity().
                    getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS).
                    getBoolean("add_edit_view", false)) {
                getActivity().
                        getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS).
                        edit().putBoolean("add_edit_view", false).commit();

                // Inflated with no parent because the ListView takes it as a footer view.
                View footerView = inflater.inflate(R.layout.a1006_edit_custom_footer, null, false);
                editCustomIcon = (ImageView) footerView.findViewById(R.id.iv_edit_custom);
                editCustomText = (TextView) footerView.findViewById(R.id.tv_edit_custom);
                editCustomIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
                editCustomText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));

                // Added before setAdapter, which ListView requires for footers before API level
                // 19.
                listView.addFooterView(footerView);
            }
        }
        priceAdapter = new PriceAdapter2(this);
        listView.setAdapter(priceAdapter);
        listView.setOnItemClickListener(new ItemClickListener2(this));
    }

    private void initSpinner(View rootView) {
        priceParamSpinner = (Spinner) rootView.findViewById(R.id.sp_price_param);
        priceParamItems = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < priceParams.length; i ++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("name", priceParams[i]);

            priceParamItems.add(item);
        }
        spinnerAdapter = new SimpleAdapter(
                getActivity(), priceParamItems,
                R.layout.list_item_text2,
                new String[]{"name"},
                new int[]{R.id.text1});
        spinnerAdapterNight = new SimpleAdapter(
                getActivity(), priceParamItems,
                R.layout.list_item_text2_night,
                new String[]{"name"},
                new int[]{R.id.text1});
        if (LoginPrefs.isAlwaysTrue(getActivity())) {
            priceParamSpinner.setAdapter(spinnerAdapterNight);
        } else {
            priceParamSpinner.setAdapter(spinnerAdapter);
        }

        priceParamSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
    }

    /**
     * Synchronized with updateQuote, so a merge never runs on the list while it is being replaced.
     */
    synchronized void requestQuotes(String items) {
        QuoteRequest request;
        String url;
        String time = StringUtils.getTimestamp(getActivity());
        if ("list".equals(controller)) {
            url = ApiConfig.getBaseUrl(flag);
            url = url
                    + "list.php"
                    + "?excode=" + "PA_EX"
                    + "&time=" + "PA_TIME"
                    + "&token=" + "PA_TOKEN"
                    + "&key=" + "PA_KEY";
            url = url.replaceFirst("PA_EX", items);
            url = url.replaceFirst("PA_TIME", time);
            url = url.replace("PA_TOKEN", ApiConfig.getToken(flag));
            // The key hashes the excode value, the encoded timestamp, the flag's token and the
            // flag's key, concatenated in that order.
            url = url.replaceFirst("PA_KEY", HashUtil.hash(
                    items
                            + StringUtils.encodeTimestamp(time)
                            + ApiConfig.getToken(flag)
                            + ApiConfig.getKey(flag)));

            request = new QuoteRequest();
            // The response replaces quoteList outright, so highlights and merged values on the old
            // rows are dropped.
            quoteList = request.requestList(url);
        } else if ("custom".equals(controller)) {
            url = ApiConfig.getBaseUrl(flag);
            url = url
                    + "custom.php"
                    + "?excode=" + "custom"
                    + "&code=" + "PA_CUSTOMS"
                    + "&time=" + "PA_TIME"
                    + "&token=" + "PA_TOKEN"
                    + "&key=" + "PA_KEY";
            url = url.replaceFirst("PA_CUSTOMS", items);
            // Runs after the codes are filled so the '|' separators inside each entry go out as
            // %7C, for example "A|1" becomes "A%7C1"; the time and token are inserted afterwards
            // and left as they are.
            url = url.replace("|", "%7C");
            url = url.replaceFirst("PA_TIME", time);
            url = url.replace("PA_TOKEN", ApiConfig.getToken(flag));
            // The custom signature hashes the literal "custom" rather than the code list.
            url = url.replaceFirst("PA_KEY", HashUtil.hash(
                    "custom"
                            + StringUtils.encodeTimestamp(time)
                            + ApiConfig.getToken(flag)
                            + ApiConfig.getKey(flag)));

            request = new QuoteRequest();
            quoteList = request.requestCustom(url);
        }
    }

    /**
     * Derives the exchange code the same way as FragmentHandler's code 17. In custom mode selected
     * must have at least position + 1 entries in quoteList's order, or indexing throws; for
     * "A|1,B|2" and position 0 the code is "A".
     */
    void openQuoteDetail(int position) {
        QuoteData quote = quoteList.get(position);

        String excode = "";

        if ("list".equals(controller)) {
            excode = selected;
        } else if ("custom".equals(controller)) {
            excode = selected.split(",", -1)[position].split("\\|", -1)[0];
        }

        listener.openDetail(flag, quote.getCode(), quote.getName(),
                excode, excode,
                quote.getDecimal(), quote.getLast(), quote.getOpen(),
                quote.getHigh(), quote.getLow(), quote.getLastClose(),
                quote.getUpdown(), quote.getUpdownRate(), quote.getTime(),
                quote.getPStart(), quote.getPMiddle(), quote.getPEnd(), quote.getPDraw());
    }

    private void startQuoteTask(String items) {
        DataLoadTask task = new DataLoadTask(this);
        int sdk = Build.VERSION.SDK_INT;
        // From API 11 a plain execute runs tasks one at a time, so the thread pool executor lets
        // loads run in parallel; before 11 execute already used a pool. The two nulls fill the
        // remaining varargs slots.
        if (sdk >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items, null, null);
        } else {
            task.execute(items, null, null);
        }
    }

    final void postMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void refreshList() {
        // In custom mode the footer's icon and text show only when at least one quote is listed.
        if ("custom".equals(controller) && editCustomIcon != null && editCustomText != null) {
            if (quoteList != null && quoteList.size() > 0) {
                editCustomIcon.setVisibility(View.VISIBLE);
                editCustomText.setVisibility(View.VISIBLE);
            } else {
                editCustomIcon.setVisibility(View.GONE);
                editCustomText.setVisibility(View.GONE);
            }
        }
        // getActivity() returns null once the fragment is detached, so a late message does not
        // redraw.
        if (getActivity() != null && priceAdapter != null && quoteList != null) {
            priceAdapter.setItems(quoteList);
            priceAdapter.notifyDataSetChanged();
        }
    }

    public void clearItemHighlight(int position) {
        int total = quoteList.size();
        // Clears the flag only at position; a negative or out-of-range position changes no row but
        // still rebinds the adapter.
        if (total > 0 && position > -1) {
            for (int i = 0; i < total; i ++) {
                if (position == i) {
                    quoteList.get(i).setHighlighted(false);
                }
            }
        }
        if (priceAdapter != null && quoteList != null) {
            priceAdapter.setItems(quoteList);
            priceAdapter.notifyDataSetChanged();
        }
    }

    // Merges a pushed quote into the matching row and recomputes its values and trends
    // (0 = rise, 1 = fall, 2 = flat).
    public synchronized void updateQuote(QuoteData newQuote) {
        // Runs on a QuoteUpdateThread, one at a time and never while requestQuotes replaces the
        // list. Rows match by code, and a push whose time equals the stored time is ignored.
        if (quoteList.size() > 0) {
            int position = -1;
            int total = quoteList.size();
            // The loop does not stop at a match, so every row with the same code is updated and
            // position ends at the last one changed.
            for (int i = 0; i < total; i ++) {
                QuoteData oldQuote = quoteList.get(i);
                if (oldQuote.getCode().equals(newQuote.getCode())) {
                    if (!oldQuote.getTime().equals(newQuote.getTime())) {
                        position = i;
                        DecimalFormat df = Constants.FORMAT_4;
                        oldQuote.setHighlighted(true);

                        int trend;
                        // Last close and open come from the stored row, the rest from the push;
                        // any non-numeric field throws NumberFormatException on the update thread.
                        double base = Double.parseDouble(oldQuote.getLastClose());
                        double open = Double.parseDouble(oldQuote.getOpen());
                        double high = Double.parseDouble(newQuote.getHigh());
                        double low = Double.parseDouble(newQuote.getLow());

                        double price = Double.parseDouble(newQuote.getLast());

                        double rise = price - base;
                        double riseFactor = 0.00;
                        // A base of zero or less leaves the rate at 0 instead of dividing by it.
                        // For base 100 and price 102.5, rise is 2.5, riseFactor 0.025 and
                        // changePercent 2.5.
                        if (base > 0) {
                            riseFactor = rise / base;
                        }
                        double changePercent = riseFactor * 100.00;

                        // The row's decimal count picks the format; null or a value outside "0" to
                        // "4" keeps FORMAT_4.
                        if (oldQuote.getDecimal() != null) {
                            if ("0".equals(oldQuote.getDecimal())) {
                                df = Constants.FORMAT_0;
                            } else if ("1".equals(oldQuote.getDecimal())) {
                                df = Constants.FORMAT_1;
                            } else if ("2".equals(oldQuote.getDecimal())) {
                                df = Constants.FORMAT_2;
                            } else if ("3".equals(oldQuote.getDecimal())) {
                                df = Constants.FORMAT_3;
                            } else if ("4".equals(oldQuote.getDecimal())) {
                                df = Constants.FORMAT_4;
                            }
                        }
                        // Updown uses the row's format, while the rate always uses two decimals
                        // whatever the row's decimal count.
                        oldQuote.setUpdown(String.valueOf(df.format(rise)));
                        oldQuote.setUpdownRate(String.valueOf(Constants.FORMAT_2.format(changePercent)));
                        // Storing the push time makes a repeat of the same push a no-op on the
                        // next call.
                        oldQuote.setTime(newQuote.getTime());
                        oldQuote.setHigh(String.valueOf(df.format(Double.parseDouble(newQuote.getHigh()))));
                        oldQuote.setLow(String.valueOf(df.format(Double.parseDouble(newQuote.getLow()))));

                        // One sign of rise drives the change, rate, close and base trends alike.
                        if (rise > 0) {
                            trend = 0;
                        } else if (rise < 0) {
                            trend = 1;
                        } else {
                            trend = 2;
                        }
                        oldQuote.setChangeTrend(trend);
                        oldQuote.setChangePercentTrend(trend);
                        oldQuote.setCloseTrend(trend);
                        oldQuote.setBaseTrend(trend);

                        if (price > base) {
                            trend = 0;
                        } else if (price < base) {
                            trend = 1;
                        } else {
                            trend = 2;
                        }
                        oldQuote.setLastTrend(trend);

                        oldQuote.setLast(String.valueOf(df.format(price)));

                        // Open keeps its stored value; it is only compared with last close here,
                        // never rewritten by a push.
                        if (open > base) {
                            trend = 0;
                        } else if (open < base) {
                            trend = 1;
                        } else {
                            trend = 2;
                        }
                        if (String.valueOf(open).equals(String.valueOf(base))) {
                            trend = 2;
                        }
                        oldQuote.setOpenTrend(trend);
                        oldQuote.setOpenPercentTrend(trend);

                        // high and low come from the push, the values set above.
                        if (high > base) {
                            trend = 0;
                        } else if (high < base) {
                            trend = 1;
                        } else {
                            trend = 2;
                        }
                        oldQuote.setHighTrend(trend);
                        oldQuote.setHighPercentTrend(trend);

                        if (low > base) {
                            trend = 0;
                        } else if (low < base) {
                            trend = 1;
                        } else {
                            trend = 2;
                        }
                        oldQuote.setLowTrend(trend);
                        oldQuote.setLowPercentTrend(trend);
                    }
                }
            }
            // Only a changed row triggers 891, which rebinds the adapter and schedules the 800 ms
            // highlight clear.
            if (position != -1) {
                Message msg = handler.obtainMessage();
                msg.what = 891;
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * The host activity must implement both PriceListCallback and StatusListener, otherwise
     * attaching fails with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (PriceListCallback) activity;
            loadListener = (StatusListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnItemSelectedListener,StatusListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MODE_MULTI_PROCESS makes SharedPreferences reload the file on each getSharedPreferences
        // call, so entries written by another process are seen.
        selectedPrefs = getActivity().getSharedPreferences(
                "setselectedudp", Context.MODE_MULTI_PROCESS);

        // Arguments must be present: onPause, onResume and setUserVisibleHint call flag.equals,
        // and onCreateView calls controller.equals.
        flag = getArguments().getString("flag");
        selected = getArguments().getString("selected");
        controller = getArguments().getString("controller");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainApplication.log.info("-------------------------controller->"+controller);
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        trendBackgrounds = new int[]{
                R.drawable.rect_with_edge_red,
                R.drawable.rect_with_edge_green,
                R.drawable.rect_with_edge_grey };

        trendColors = new int[]{
                R.color.red_graph,
                R.color.green_graph,
                R.color.item_title_color };

        trendColorsNight = new int[]{
                R.color.red_graph,
                R.color.green_graph,
                R.color.item_title_color_night };

        // The inflated view is kept and reused when the view is recreated, while quoteList and the
        // parser are replaced by fresh objects on each call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a1006_pricelist_f, container, false);
        }

        moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);
        spinnerArrow = (ImageView) rootView.findViewById(R.id.iv);

        quoteList = new ArrayList<QuoteData>();
        dataHelper = new QuoteParser();

        initSpinner(rootView);

        initListView(rootView);

        // Custom pages load at once; list pages load here only when "come4" is "trading",
        // otherwise their first load waits for setUserVisibleHint.
        if (controller.equals("custom")) {
            startQuoteTask(selected);
        } else {
            String come4Array = this.getArguments().getString("come4");

            if (come4Array != null) {
                if (come4Array.equals("trading")) {
                    startQuoteTask(selected);
                }
            }
        }

        return (rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop live updates
        handler.sendEmptyMessage(963);
        // Records this page's codes as the feed selection only if none is stored, so a page that
        // claimed the entry on becoming visible keeps it.
        if (flag.equals("hq")) {
            if (selectedPrefs.getString("selected_udp_hq", "").equals("")) {
                selectedPrefs.edit().putString("selected_udp_hq", selectedCode).commit();
            }
        } else if (flag.equals("flag_yb")) {
            if (selectedPrefs.getString("selected_udp_yb", "").equals("")) {
                selectedPrefs.edit().putString("selected_udp_yb", selectedCode).commit();
            }
        }
        // Cleared so the next onResume decides through the stored selection whether to restart the
        // feed.
        userVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("custom".equals(controller) && editCustomIcon != null && editCustomText != null) {
            editCustomIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
            editCustomText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
        }
        moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
        spinnerArrow.setImageResource(R.drawable.spinner_right_img_night);
        priceParamSpinner.setAdapter(spinnerAdapterNight);
        if ("custom".equals(controller) && editCustomIcon != null && editCustomText != null) {
            editCustomIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
            editCustomText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
        }
        // Modulo 6 keeps the restored index inside the six spinner entries.
        priceParamSpinner.setSelection(spinnerPosition % 6);
        if ("custom".equals(controller)) {
            // Custom pages reread their codes and entries from CustomPriceDao on every resume and
            // request them again.
            CustomPriceDao favoriteStore = new CustomPriceDao(getActivity(), flag);
            selectedCode = favoriteStore.serializeCodes();
            selected = favoriteStore.serializeAll();
            favoriteStore.close();

            startQuoteTask(selected);
        } else if ("list".equals(controller)) {
            selectedCode = selected;
        }

        if (! userVisible) {
            // A page not marked visible by the hint stops any running feed first; 963 is queued
            // before the delayed 962 below, so it cannot cancel the restart.
            handler.sendEmptyMessage(963);
            String UdpCode = "";
            if (flag.equals("hq")) {
                UdpCode = selectedPrefs.getString("selected_udp_hq", "WH");
            } else if (flag.equals("flag_yb")) {
                UdpCode = selectedPrefs.getString("selected_udp_yb", "");
            }

            // restart live updates only if this page holds the stored selection
            if (UdpCode.equals(selectedCode)) {
                handler.sendEmptyMessageDelayed(962, 1000);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible claims the flag's stored selection unconditionally, reloads the quotes
        // and starts the feed a second later, with 962 retrying until selectedCode is filled;
        // hiding stops the feed at once.
        if (isVisibleToUser) {
            userVisible = true;

            startQuoteTask(selected);

            if (flag.equals("hq")) {
                selectedPrefs.edit().putString("selected_udp_hq", selectedCode).commit();
                selectedPrefs.getString("selected_udp_hq", "");
            } else if (flag.equals("flag_yb")) {
                selectedPrefs.edit().putString("selected_udp_yb", selectedCode).commit();
                selectedPrefs.getString("selected_udp_yb", "");
            }
            handler.sendEmptyMessageDelayed(962, 1000);
        } else {
            handler.sendEmptyMessage(963);
        }
    }
}

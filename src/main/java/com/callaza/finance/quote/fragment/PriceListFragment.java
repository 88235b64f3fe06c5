/*
 * Shows a list of price quotes for one source, named in flag, in either an exchange-list mode or a
 * custom favorites mode chosen by controller. Arguments read in onCreate drive onCreateView, which
 * builds the parameter spinner and list view and may start a UdpRequestTask through requestData.
 * onResume and setUserVisibleHint start requests again, save the current selection in shared
 * preferences and post immediate or delayed messages to a PriceHandler. applyQuote merges incoming
 * quotes into items, recomputes changes and direction codes, and posts the changed row index.
 * refreshList and deselectItem push items into the PriceAdapter.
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

import com.callaza.finance.a0000.format.NumberFormats;
import com.callaza.finance.a0000.listener.LoadDataListener;
import com.callaza.finance.update.HashUtil;
import com.callaza.finance.update.QuoteParser;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a1004.favorite.FavoriteStore;
import com.callaza.finance.a1006.data.ApiConfig;
import com.callaza.finance.a1006.data.Quote;
import com.callaza.finance.a1006.request.QuoteRequest;
import com.callaza.finance.a1006.store.PriceDataStore;
import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceListFragment extends Fragment {
    /**
     * Preference file setselectedudp, which holds the selection saved under selected_udp_hq or
     * selected_udp_yb depending on flag.
     */
    SharedPreferences prefs;
    /**
     * Source key from the arguments; only "hq" and "flag_yb" lead to preference reads and writes,
     * and any other value skips them.
     */
    public String flag;
    /**
     * An exchange code in list mode. In custom mode it is a comma-separated set of entries whose
     * part before the first | is an exchange code, as openDetail parses it.
     */
    String selected;
    private ArrayList<HashMap<String, String>> paramMaps;
    SelectionListener selectionListener;
    Spinner paramSpinner;
    SimpleAdapter dayParamAdapter, nightParamAdapter;
    /**
     * Mode string; "list" and "custom" select different request URLs, footers and resume steps. It
     * must be non-null because onCreateView calls controller.equals.
     */
    String controller;
    /**
     * Quotes shown by the list; replaced with an empty list on each onCreateView and updated in
     * place by applyQuote.
     */
    List<Quote> items;
    QuoteParser refreshState;
    /**
     * System layout inflater set in onCreateView and used for the footer, so initListView must run
     * after it is assigned.
     */
    LayoutInflater inflater;
    private ListView listView;
    LoadDataListener loadListener;

    PriceAdapter priceAdapter;
    View rootView;

    PriceDataStore dataStore;
    ImageView editIcon, arrowIcon;
    TextView editText;

    LinearLayout moduleLayout;
    /**
     * Resource arrays indexed by the direction codes 0 (up), 1 (down) and 2 (unchanged), filled in
     * onCreateView.
     */
    int[] dayColors, nightColors, edgeDrawables;

    private int counter = 0;
    final Handler handler = new PriceHandler(this);
    /**
     * Selection string saved to preferences. It starts empty, so a save made before it is assigned
     * stores an empty string.
     */
    String selectedValue = "";
    /**
     * True from becoming visible in setUserVisibleHint until the next onPause; onResume checks it
     * to decide whether to post its own messages.
     */
    private boolean visibleToUser = false;

    private DecimalFormat[] formats = new DecimalFormat[]{
            NumberFormats.noDecimals, NumberFormats.oneDecimal, NumberFormats.twoDecimals,
            NumberFormats.threeDecimals, NumberFormats.fourDecimals};
    /**
     * Spinner position restored in onResume and kept within 0 to 5 by % 6.
     */
    int columnIndex = 0;
    /**
     * Six column labels in the same order as the adapter's column cases: change, change percent,
     * open, previous close, high and low.
     */
    private String[] paramNames = {"涨跌", "涨跌幅", "开盘", "昨收", "最高价", "最低价"};

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);
        // In custom mode a one-shot preference flag decides whether an edit footer is added. The
        // flag is reset to false at once, so the footer appears only on the first view build after
        // the flag is set.
        if (("custom").equals(controller)) {
            boolean addFooter = getActivity().getSharedPreferences("edit_custom_view",
                    Activity.MODE_MULTI_PROCESS).getBoolean("add_edit_view", false);
            if (addFooter) {
                getActivity().getSharedPreferences("edit_custom_view",
                        Activity.MODE_MULTI_PROCESS).edit().putBoolean("add_edit_view", false).commit();
                // The footer widgets are kept in editIcon and editText so that refreshList can
                // hide them while the list is empty.
                View footer = inflater.inflate(R.layout.a1006_edit_custom_footer, null, false);
                editIcon = (ImageView) footer.findViewById(R.id.iv_edit_custom);
                editText = (TextView) footer.findViewById(R.id.tv_edit_custom);
                editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
                editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
                listView.addFooterView(footer);
            }
        }

        // The adapter is set after any footer is added, because platform versions before API 19
        // require addFooterView to come before setAdapter.
        priceAdapter = new PriceAdapter(this);
        listView.setAdapter(priceAdapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Builds a signed request URL from the current time and fills items from QuoteRequest. In list
     * mode the hash covers param, the encoded time, the token and the key. In custom mode the
     * literal "custom" takes the place of param in the hash.
     */
    private void loadData(String param) {
        String time = TimeUtil.currentTime(getActivity());
        if (("list").equals(controller)) {
            String baseUrl = ApiConfig.getBaseUrl(flag);
            String request = baseUrl + "list.php?excode=PA_EX&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
            request = request.replaceFirst("PA_EX", param).replaceFirst("PA_TIME", time).replace("PA_TOKEN",
                    ApiConfig.getToken(flag)).replaceFirst("PA_KEY", HashUtil.hash(
                    param + TimeUtil.encodeTime(time) + ApiConfig.getToken(flag) + ApiConfig.getKey(flag)));
            items = new QuoteRequest().fetchList(request);
        } else if (("custom").equals(controller)) {
            String baseUrl = ApiConfig.getBaseUrl(flag);
            baseUrl += "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
            // The codes are substituted first and their | separators are then encoded as %7C.
            String request = baseUrl.replaceFirst("PA_CUSTOMS", param).replace("|",
                    "%7C").replaceFirst("PA_TIME", time).replace("PA_TOKEN",
                    ApiConfig.getToken(flag));
            request = request.replaceFirst("PA_KEY", HashUtil.hash("custom" + TimeUtil.encodeTime(time)
                    + ApiConfig.getToken(flag) + ApiConfig.getKey(flag)));
            items = new QuoteRequest().fetchCustom(request);
        }
    }

    /**
     * Starts a request for selected and saves selectedValue under the flag's key. It then posts
     * 963 at once and 962 after one second, so 963 is handled first.
     */
    private void applySelection() {
        requestData(selected);
        if (flag.equals("hq")) {
            prefs.edit().putString("selected_udp_hq", selectedValue).commit();
            prefs.getString("selected_udp_hq", "");
        } else if (flag.equals("flag_yb")) {
            prefs.edit().putString("selected_udp_yb", selectedValue).commit();
            prefs.getString("selected_udp_yb", "");
        }
        handler.sendEmptyMessageDelayed(962, 1000L);
        handler.sendEmptyMessage(963);
    }

    /**
     * Hands the quote's fields to the host's selection listener, passing the exchange code twice.
     */
    private void openDetail(int position) {
        Quote quote = items.get(position);
        String exCode = "";
        if (("list").equals(controller)) {
            exCode = selected;
        } else if (("custom").equals(controller)) {
            // Takes the part before the first | of the entry at the same position in selected:
            // "A|1,B|2" with position 1 gives "B". The position must be valid there as well as in
            // items, or an index exception is thrown.
            exCode = selected.split(",", -1)[position].split("\\|", -1)[0];
        }
        selectionListener.onItemSelected(flag, quote.getCode(), quote.getName(), exCode, exCode, quote.getDecimals(),
                quote.getLast(), quote.getOpen(), quote.getHigh(), quote.getLow(), quote.getPrevClose(),
                quote.getChange(), quote.getChangePercent(), quote.getTimestamp(), quote.getFirstDetail(),
                quote.getSecondDetail(), quote.getThirdDetail(), quote.getFourthDetail());
    }

    private void initSpinner(View view) {
        paramSpinner = (Spinner) view.findViewById(R.id.sp_price_param);
        // Both adapters share one list of six maps keyed "name" and differ only in row layout; the
        // night one is used when LoginPrefs.isAlwaysTrue returns true.
        paramMaps = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < paramNames.length; i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("name", paramNames[i]);
            paramMaps.add(hashMap);
        }
        dayParamAdapter = new SimpleAdapter(getActivity(), paramMaps,
                R.layout.list_item_text2, new String[]{"name"}, new int[]{R.id.text1});
        nightParamAdapter = new SimpleAdapter(getActivity(), paramMaps,
                R.layout.list_item_text2_night, new String[]{"name"}, new int[]{R.id.text1});
        if (LoginPrefs.isAlwaysTrue(getActivity())) {
            paramSpinner.setAdapter(nightParamAdapter);
        } else {
            paramSpinner.setAdapter(dayParamAdapter);
        }
        paramSpinner.setOnItemSelectedListener(new ParamSelectedListener(this));
    }


    /**
     * Starts a UdpRequestTask with selected as its first argument. From API 11 it runs on the
     * thread-pool executor, so it does not queue behind other AsyncTasks on the default serial
     * executor; earlier versions only offer execute.
     */
    private void requestData(String selected) {

        UdpRequestTask udpTask = new UdpRequestTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            udpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{selected, null, null});
        } else {
            udpTask.execute(new String[]{selected, null, null});
        }
    }

    /**
     * Posts an empty message with the given code. Handler sends may be made from any thread, so
     * background tasks can use this.
     */
    final void postMessage(int value) {
        handler.sendEmptyMessage(value);
    }

    public void refreshList() {
        // The edit footer exists only in custom mode when initListView added it, and it is shown
        // only while items holds at least one quote.
        if (("custom").equals(controller) && editIcon != null && editText != null) {
            if (items != null && items.size() > 0) {
                editIcon.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
            }
        }
        // Nothing is pushed when the fragment is detached, before the adapter exists or while
        // items is null, so calls made in those states are ignored.
        if (getActivity() != null) {
            if (priceAdapter != null) {
                if (items != null) {
                    priceAdapter.setItems(items);
                    priceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Clears the updated flag on the quote at index so its price highlight is dropped on the next
     * bind. An index below 0, or at or past the size, changes nothing, but the adapter is still
     * refreshed.
     */
    public void deselectItem(int index) {
        int total = items.size();
        if (total > 0 && index > -1) {
            for (int i = 0; i < total; i++) {
                if (index == i) {
                    items.get(i).setUpdated(false);
                }
            }
        }

        if (priceAdapter != null) {
            if (items != null) {
                priceAdapter.setItems(items);
                priceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Merges an incoming quote into the entry with the same code, but only when the timestamps
     * differ, so a repeated delivery of the same tick is ignored. Prices must be numeric strings,
     * because Double.parseDouble throws NumberFormatException otherwise.
     */
    public void applyQuote(Quote item) {
        if (items.size() > 0) {
            int selectedIndex = -1;
            int size = items.size();
            for (int index = 0; index < size; index++) {
                Quote quote = items.get(index);
                if (quote.getCode().equals(item.getCode())) {
                    if (!quote.getTimestamp().equals(item.getTimestamp())) {
                        quote.setUpdated(true);
                        // Change is measured against the stored previous close: prevClose 100 and
                        // an incoming last of 101.5 give a difference of 1.5 and a percentage of
                        // 1.5, formatted by twoDecimals.
                        double oldValue = Double.parseDouble(quote.getPrevClose());
                        double newValue = Double.parseDouble(item.getLast());

                        // High and low are taken from the incoming quote. Their directions
                        // therefore compare the new high and low with the previous
                        // close.
                        double highValue = Double.parseDouble(item.getHigh());
                        double lowValue = Double.parseDouble(item.getLow());

                        double difference = newValue - oldValue;
                        // A previous close of zero or below yields 0 percent instead of dividing
                        // by zero.
                        double percentage = oldValue > 0 ? (difference / oldValue) * 100 : 0;
                        String ratio = NumberFormats.twoDecimals.format(percentage);

                        // Prices follow the quote's decimals setting "0" to "4"; null or any other
                        // value keeps four decimals.
                        DecimalFormat format = NumberFormats.fourDecimals;

                        if (quote.getDecimals() != null) {
                            if (("0").equals(quote.getDecimals())) {
                                format = NumberFormats.noDecimals;
                            } else if (("1").equals(quote.getDecimals())) {
                                format = NumberFormats.oneDecimal;
                            } else if (("2").equals(quote.getDecimals())) {
                                format = NumberFormats.twoDecimals;
                            } else if (("3").equals(quote.getDecimals())) {
                                format = NumberFormats.threeDecimals;
                            } else if (("4").equals(quote.getDecimals())) {
                                format = NumberFormats.fourDecimals;
                            }
                        }

                        String formatDifference = String.valueOf(format.format(difference));

                        quote.setChange(formatDifference);
                        quote.setChangePercent(ratio);
                        quote.setTimestamp(item.getTimestamp());
                        quote.setHigh(format.format(Double.parseDouble(item.getHigh())));
                        quote.setLow(format.format(Double.parseDouble(item.getLow())));

                        // Direction codes: 0 up, 1 down, 2 unchanged
                        int newValue1;
                        if (difference > 0) {
                            newValue1 = 0;
                        } else {
                            if (difference < 0) {
                                newValue1 = 1;
                            } else {
                                newValue1 = 2;
                            }
                        }
                        // The same code serves as direction and as color index, so 0, 1 and 2 map
                        // to the red, green and neutral entries of dayColors or nightColors.
                        quote.setChangeDirection(newValue1);
                        quote.setChangeColor(newValue1);
                        quote.setPercentDirection(newValue1);
                        quote.setPercentColor(newValue1);

                        int i;
                        // This repeats the sign test on difference, since difference is newValue
                        // minus oldValue.
                        if (newValue > oldValue) {
                            i = 0;
                        } else {
                            if (newValue < oldValue) {
                                i = 1;
                            } else {
                                i = 2;
                            }
                        }

                        quote.setLastDirection(i);
                        quote.setLast(format.format(newValue));
                        // Open is not taken from the incoming quote; the stored open is compared
                        // with the previous close.
                        double openValue = Double.parseDouble(quote.getOpen());

                        if (openValue > oldValue) {
                            i = 0;
                        } else if (openValue < oldValue) {
                            i = 1;
                        } else {
                            i = 2;
                        }
                        if (String.valueOf(openValue).equals(String.valueOf(oldValue))) {
                            i = 2;
                        }

                        quote.setOpenDirection(i);
                        quote.setOpenColor(i);

                        if (highValue > oldValue) {
                            i = 0;
                        } else if (highValue < oldValue) {
                            i = 1;
                        } else {
                            i = 2;
                        }
                        quote.setHighDirection(i);
                        quote.setHighColor(i);

                        if (lowValue > oldValue) {
                            i = 0;
                        } else if (lowValue < oldValue) {
                            i = 1;
                        } else {
                            i = 2;
                        }

                        quote.setLowDirection(i);
                        quote.setLowColor(i);
                        // If several entries share the code, only the index of the last updated
                        // one is posted.
                        selectedIndex = index;
                    }
                }


            }

            if (selectedIndex != -1) {
                // Message 891 carries the changed row index in arg1.
                Message message = handler.obtainMessage();
                message.what = 891;
                message.arg1 = selectedIndex;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both SelectionListener and LoadDataListener; otherwise
        // a ClassCastException naming the activity is thrown during attach.
        try {
            selectionListener = (SelectionListener) activity;
            loadListener = (LoadDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null and supply flag, selected and controller.
        // MODE_MULTI_PROCESS makes the preference file reload from disk when it is fetched again.
        prefs = getActivity().getSharedPreferences("setselectedudp", Context.MODE_MULTI_PROCESS);
        flag = getArguments().getString("flag");
        selected = getArguments().getString("selected");
        controller = getArguments().getString("controller");
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup parent,
                             Bundle bundle) {

        // The system inflater is stored for the footer, while the inflate parameter is only used
        // for the root layout.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        edgeDrawables = new int[]{R.drawable.rect_with_edge_red, R.drawable.rect_with_edge_green,
                R.drawable.rect_with_edge_grey};
        // Only index 2 differs between day and night; the up and down colors are shared.
        dayColors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color};
        nightColors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color_night};


        // The root view is created once and reused on later calls, but items, the spinner and the
        // list view are rebuilt each time.
        if (rootView == null) {
            rootView = inflate.inflate(R.layout.a1006_pricelist_f, parent, false);
        }

        moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv);

        // A fresh empty list means the adapter shows nothing until new data arrives.
        items = new ArrayList<Quote>();
        refreshState = new QuoteParser();
        initSpinner(rootView);
        initListView(rootView);
        // Custom mode always requests at once. List mode requests here only when the come4
        // argument is "trading"; otherwise it waits for onResume or visibility.
        if (controller.equals("custom")) {
            requestData(selected);
        } else {
            String come4 = getArguments().getString("come4");
            if (come4 != null && come4.equals("trading")) {
                requestData(selected);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts 963 first. In custom mode the selection is saved only when nothing is stored yet,
        // so a value already written by setUserVisibleHint or applySelection is kept.
        handler.sendEmptyMessage(963);
        if (("custom").equals(controller)) {
            if (flag.equals("hq")) {
                String selectedUdpHq = prefs.getString("selected_udp_hq", "");
                if (selectedUdpHq.equals("")) {
                    prefs.edit().putString("selected_udp_hq", selectedValue).commit();
                }
            } else if (flag.equals("flag_yb")) {
                String selectedUdpYb = prefs.getString("selected_udp_yb", "");
                if (selectedUdpYb.equals("")) {
                    prefs.edit().putString("selected_udp_yb", selectedValue).commit();
                }
            }
        }
        visibleToUser = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (("custom").equals(controller) && editIcon != null && editText != null) {
            editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
            editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
        }

        // Night styling is applied here whatever LoginPrefs returns, replacing the spinner adapter
        // chosen in initSpinner.
        moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
        arrowIcon.setImageResource(R.drawable.spinner_right_img_night);
        paramSpinner.setAdapter(nightParamAdapter);
        if (("custom").equals(controller) && editIcon != null && editText != null) {
            editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
            editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
        }

        paramSpinner.setSelection(columnIndex % 6);
        // Custom mode reloads the selected codes and the stored selection from FavoriteStore
        // before requesting, and closes the store right after reading.
        if (("custom").equals(controller)) {
            FavoriteStore favoriteStore = new FavoriteStore(getActivity(), flag);
            selectedValue = favoriteStore.getUdpSelection();
            selected = favoriteStore.getSelectedCodes();
            favoriteStore.close();
            requestData(selected);
        } else if (("list").equals(controller)) {
            // applySelection saves selectedValue before it is assigned below, so the value stored
            // is the one held before this resume.
            applySelection();
            selectedValue = selected;
        }

        // While the page is not visible, 963 is posted. 962 is scheduled after one second only
        // when the stored selection matches selectedValue.
        if (!visibleToUser) {
            handler.sendEmptyMessage(963);
            String udp = "";
            if (flag.equals("hq")) {
                udp = prefs.getString("selected_udp_hq", "");
            } else if (flag.equals("flag_yb")) {
                udp = prefs.getString("selected_udp_yb", "");
            }
            if (udp.equals(selectedValue)) {
                handler.sendEmptyMessageDelayed(962, 1000L);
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
        // Becoming visible requests data, saves selectedValue under the flag's key and schedules
        // 962 after one second. Becoming hidden posts 963.
        if (isVisibleToUser) {
            visibleToUser = true;
            requestData(selected);
            if (flag.equals("hq")) {
                prefs.edit().putString("selected_udp_hq", selectedValue).commit();
                prefs.getString("selected_udp_hq", "");
            } else if (flag.equals("flag_yb")) {
                prefs.edit().putString("selected_udp_yb", selectedValue).commit();
                prefs.getString("selected_udp_yb", "");
            }
            handler.sendEmptyMessageDelayed(962, 1000L);
        } else {
            handler.sendEmptyMessage(963);

        }
    }
}

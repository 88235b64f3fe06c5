/*
 * A ListView quote list set up from the fragment arguments flag, selected and controller. With
 * controller "list" it fetches one exchange code's quotes. With "custom" it fetches a
 * comma-separated list of codes, which is reread from FavoriteStore on every resume. loadData
 * starts a PriceFetchTask with a code, and requestData builds the signed URL and replaces items
 * with the fetched list. refresh hands items to the PriceListAdapter. applyQuote merges a single
 * pushed quote into items in place and posts message 891 with the row index. The lifecycle methods
 * post messages 962 and 963 to handler and keep the current selection in the "setselectedudpB"
 * preferences.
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

import com.callaza.finance.MyApplication;
import com.callaza.finance.a0000.format.NumberFormats;
import com.callaza.finance.a0000.listener.LoadDataListener;
import com.callaza.finance.update.HashUtil;
import com.callaza.finance.update.QuoteParser;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a1004.store.FavoriteStore;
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

/**
 * 基于ListView的行情列表
 */
public class PriceListFragment3 extends Fragment {

    /**
     * Indexes 0, 1 and 2 of colors, nightColors and backgrounds line up with the trend values 0
     * (above previous close), 1 (below) and 2 (equal) set in applyQuote.
     */
    int[] colors; // 文本颜色
    int[] nightColors; // 夜间模式文本颜色
    int[] backgrounds; // 价格背景色
    OnPriceSelectedListener listener;
    LoadDataListener loadListener; // 加载数据监听器
    ImageView arrowIcon; // Spinner下拉箭头图标
    LayoutInflater inflater;
    PriceListAdapter adapter;
    PriceDataStore priceModel;
    // 价格数据源
    QuoteParser dataSource;
    List<Quote> items;
    /**
     * controller picks both the request URL form and how openDetail derives its exchange string.
     * In custom mode selected is a comma-separated list whose entries carry |-separated fields.
     */
    String controller, selected;
    public String flag; // 界面标识
    SharedPreferences prefs;
    Spinner paramSpinner;
    SimpleAdapter lightAdapter; // 白天模式Spinner项适配器
    SimpleAdapter nightAdapter; // 夜间模式Spinner项适配器

    /**
     * The array order fixes each spinner position, and the % 6 in onResume and SortCycleListener
     * assumes exactly six labels.
     */
    private String[] sortLabels = new String[]{"涨跌", "涨跌幅", "开盘", "昨收", "最高价", "最低价"};
    private ArrayList<HashMap<String, String>> spinnerItems;
    LinearLayout moduleLayout;
    private int index = 0;

    ImageView editIcon;
    TextView editText;

    /**
     * Message codes reach this handler from sendMessage, applyQuote and the lifecycle methods.
     */
    final Handler handler = new PriceListHandler(this);


    /**
     * Holds the selection that onPause and setUserVisibleHint save to prefs and that onResume
     * compares against the saved value.
     */
    String currentSelection = "";

    /**
     * Reduced modulo 6 in onResume, so any non-negative value maps to a valid spinner position.
     */
    int sortIndex = 0;
    View rootView;
    /**
     * Set true when the page is shown to the user and false in onPause. onResume posts its own
     * 963/962 messages only while this is false.
     */
    private boolean visible = false;

    /*
     * 表头Spinner初始化
     */
    private void initSpinner(View view) {
        // Each label is wrapped in a map under the key "name", which both adapters bind to text1.
        // The two adapters share spinnerItems.
        paramSpinner = (Spinner) view.findViewById(R.id.sp_price_param);
        spinnerItems = new ArrayList<HashMap<String, String>>();
        // 添加新的参数项,每新增一个参数项都要添加其对应的排序条件
        for (String sortLabel : sortLabels) {
            HashMap<String, String> spItem = new HashMap<String, String>();
            spItem.put("name", sortLabel);
            spinnerItems.add(spItem);
        }
        lightAdapter = new SimpleAdapter(getActivity(), spinnerItems, R.layout.list_item_text2,
                new String[]{"name"}, new int[]{R.id.text1});

        nightAdapter = new SimpleAdapter(getActivity(), spinnerItems, R.layout.list_item_text2_night,
                new String[]{"name"}, new int[]{R.id.text1});

        if (LoginPrefs.isAlwaysTrue(getActivity())) {
            paramSpinner.setAdapter(nightAdapter);
        } else {
            paramSpinner.setAdapter(lightAdapter);
        }
        paramSpinner.setOnItemSelectedListener(new ParamSelectedListener(this));
    }

    private ListView listView;

    private void initListView(View v) {
        // 初始化ListView
        listView = (ListView) v.findViewById(R.id.list_view);

        // The footer is added only while the "add_edit_view" preference is true. The flag is
        // cleared at once, so each setting of it yields one footer.
        if ("custom".equals(controller) && getActivity().getSharedPreferences(
                "edit_custom_view", Context.MODE_MULTI_PROCESS).getBoolean("add_edit_view", false)) {
            getActivity().getSharedPreferences("edit_custom_view", Context.MODE_MULTI_PROCESS).edit().putBoolean("add_edit_view", false).commit();
            View footer = inflater.inflate(R.layout.a1006_edit_custom_footer, null, false);

            editIcon = (ImageView) footer.findViewById(R.id.iv_edit_custom);
            editText = (TextView) footer.findViewById(R.id.tv_edit_custom);

            editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
            editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));

            listView.addFooterView(footer);
        }

        // The adapter gets no items here; refresh and resetItem supply them later.
        adapter = new PriceListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PriceItemClickListener(this));
    }

    /*
     * ListView项单击跳转到行情详情
     */
    private void openDetail(int position) {
        // position indexes items directly. In custom mode it also indexes the comma-split selected
        // string, so both must be in the same order. For example, selected "A|x,B|y" with position
        // 1 gives ex "B".
        Quote entry = items.get(position);

        String ex = "";
        if ("list".equals(controller)) {
            ex = selected;
        } else if ("custom".equals(controller)) {

            ex = selected.split(",", -1)[position].split("\\|", -1)[0];
        }
        // The same ex value is passed twice.
        listener.onPriceSelected(flag, entry.getCode(), entry.getName(), ex, ex,
                entry.getDecimalDigits(), entry.getLast(), entry.getOpen(), entry.getHigh(), entry.getLow(),
                entry.getPrevClose(), entry.getChange(), entry.getChangePercent(), entry.getQuoteTime(),
                entry.getBuyPrice(), entry.getSellPrice(), entry.getVolume(), entry.getAmount());
    }

    /*
     * 根据品种代码请求商品行情数据并处理
     */
    private void requestData(String code) {

        // Placeholders are substituted in order. The key placeholder becomes a hash of code, the
        // encoded time, the token and the secret, so the server can check the request against the
        // same inputs.
        String time = TimeUtil.getTime(getActivity());
        if ("list".equals(controller)) {
            String u_u_url = ApiConfig.getBaseUrl(flag) + "list.php?excode=PA_EX&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
            String u_u_key = u_u_url.replaceFirst("PA_EX", code)
                    .replaceFirst("PA_TIME", time)
                    .replace("PA_TOKEN", ApiConfig.getToken(flag))
                    .replaceFirst("PA_KEY", HashUtil.hash(code + TimeUtil.encode(time) +
                            ApiConfig.getToken(flag) + ApiConfig.getSecret(flag)));
            items = new QuoteRequest().fetchList(u_u_key);
        } else if ("custom".equals(controller)) {
            String u_u_url = ApiConfig.getBaseUrl(flag) + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
            // The code list goes in before "|" is rewritten to %7C, so the separators inside the
            // codes are encoded. The hash here uses the literal "custom" in place of the codes.
            u_u_url = u_u_url.replaceFirst("PA_CUSTOMS", code)
                    .replace("|", "%7C")
                    .replaceFirst("PA_TIME", time)
                    .replace("PA_TOKEN", ApiConfig.getToken(flag))
                    .replaceFirst("PA_KEY", HashUtil.hash("custom" + TimeUtil.encode(time) +
                            ApiConfig.getToken(flag) + ApiConfig.getSecret(flag)));
            items = new QuoteRequest().fetchCustom(u_u_url);
        }
    }

    /*
     * 使用AsyncTask（异步任务）执行网络请求获取行情数据
     */
    private void loadData(String code) {
        // From API 11 onward, execute would queue the task on the shared serial executor. The
        // thread pool lets this load run alongside other AsyncTasks.
        PriceFetchTask task = new PriceFetchTask(this);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code, null, null);
        } else {
            task.execute(code, null, null);
        }
    }

    /**
     * Lets helper classes post a bare message code to this fragment's handler.
     */
    final void sendMessage(int flag) {
        handler.sendEmptyMessage(flag);
    }

    private DecimalFormat[] formats = {NumberFormats.DECIMAL_0, NumberFormats.DECIMAL_1, NumberFormats.DECIMAL_2,
            NumberFormats.DECIMAL_3, NumberFormats.DECIMAL_4};

    /**
     * The edit footer is shown only while items is non-empty. The adapter is updated only while
     * the fragment is attached and both adapter and items exist.
     */
    public void refresh() {
        if ("custom".equals(controller) && editIcon != null && editText != null) {
            if (items != null && items.size() > 0) {
                editIcon.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
            }
        }
        if (getActivity() != null && adapter != null && items != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the highlight of the row at changedPosition. A value of -1 or one outside the list
     * changes nothing. items must be non-null because size() is called before the null check
     * below.
     */
    public void resetItem(int changedPosition) {
        int size = items.size();

        if (size > 0) {
            if (changedPosition > -1) {
                for (int i = 0; i < size; i++) {
                    if (changedPosition == i) {
                        Quote item = items.get(i);
                        item.setHighlighted(false);
                    }
                }
            }
        }

        if (adapter != null && items != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }


    /*
     * 把新的行情数据应用到ListView
     */
    public void applyQuote(Quote quote) {
        // An entry is updated only when its code matches and its quote time differs, so a repeat
        // with the same time is ignored. If several entries share the code, all are updated, but
        // only the last index is reported.
        if (items.size() > 0) {
            int size = items.size();
            int changedPosition = -1;
            for (int i = 0; i < size; i++) {
                Quote item = items.get(i);
                if (item.getCode().equals(quote.getCode()) && !item.getQuoteTime().equals(quote.getQuoteTime())) {
                    changedPosition = i;

                    item.setHighlighted(true);

                    // Worked case: prevClose "100" and pushed last "102.5" give diff 2.5, amp 2.5
                    // and every trend 0. A previous close of zero leaves amp at 0 instead of
                    // dividing by zero.
                    double old_price = Double.parseDouble(item.getPrevClose());
                    double new_price = Double.parseDouble(quote.getLast());
                    double new_high_price = Double.parseDouble(quote.getHigh());
                    double new_low_price = Double.parseDouble(quote.getLow());

                    double diff = new_price - old_price;
                    double amp = 0d;
                    if (old_price > 0) {
                        amp = diff / old_price * 100;
                    }
                    // 格式化数值保留位数
                    DecimalFormat format = NumberFormats.DECIMAL_4;
                    // A null digit count, or any value other than "0" to "4", keeps the
                    // four-decimal format.
                    if (item.getDecimalDigits() != null) {
                        if ("0".equals(item.getDecimalDigits())) {
                            format = NumberFormats.DECIMAL_0;
                        } else if ("1".equals(item.getDecimalDigits())) {
                            format = NumberFormats.DECIMAL_1;
                        } else if ("2".equals(item.getDecimalDigits())) {
                            format = NumberFormats.DECIMAL_2;
                        } else if ("3".equals(item.getDecimalDigits())) {
                            format = NumberFormats.DECIMAL_3;
                        } else if ("4".equals(item.getDecimalDigits())) {
                            format = NumberFormats.DECIMAL_4;
                        }
                    }

                    item.setChange(String.valueOf(format.format(diff)));//涨跌
                    item.setChangePercent(String.valueOf(NumberFormats.DECIMAL_2.format(amp)));//百分比
                    item.setQuoteTime(quote.getQuoteTime());

                    // The high and low are replaced here; highSwing and lowSwing below use the same
                    // pushed values.
                    item.setHigh(String.valueOf(format.format(Double.parseDouble(quote.getHigh()))));
                    item.setLow(String.valueOf(format.format(Double.parseDouble(quote.getLow()))));
                    int swing;
                    // Trend code 0 means up, 1 down and 2 unchanged. These codes index the colour
                    // and background arrays.
                    if (diff > 0) {
                        swing = 0;
                    } else if (diff < 0) {
                        swing = 1;
                    } else {
                        swing = 2;
                    }
                    item.setChangeTrend(swing);
                    item.setPercentTrend(swing);
                    item.setChangeBackground(swing);
                    item.setPercentBackground(swing);
                    item.setLastTrend(new_price > old_price ? 0 : (new_price < old_price ? 1 : 2));
                    item.setLast(String.valueOf(format.format(new_price)));

                    // The open price is read from the stored entry, not from the pushed quote, so
                    // its trend changes only because it is compared against the previous close.
                    double new_open_price = Double.parseDouble(item.getOpen());
                    int openSwing = new_open_price > old_price ?
                            0 : (new_open_price < old_price ? 1 : 2);

                    if (String.valueOf(new_open_price).equals(
                            String.valueOf(old_price))) {
                        openSwing = 2;
                    }
                    item.setOpenTrend(openSwing);
                    item.setOpenBackground(openSwing);

                    int highSwing = new_high_price > old_price ? 0 :
                            (new_high_price < old_price ? 1 : 2);
                    item.setHighTrend(highSwing);
                    item.setHighBackground(highSwing);

                    int lowSwing = new_low_price > old_price ? 0 :
                            (new_low_price < old_price ? 1 : 2);
                    item.setLowTrend(lowSwing);
                    item.setLowBackground(lowSwing);
                }
            }

            // 通知主线程更新其对应ListView单行UI
            if (changedPosition != -1) {
                // Only the last changed index is sent in arg1, and no message is posted when
                // nothing matched.
                Message msg = handler.obtainMessage();
                msg.what = 891;
                msg.arg1 = changedPosition;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement both interfaces. If it does not, attachment fails
            // with a ClassCastException naming the activity.
            listener = (OnPriceSelectedListener) activity;
            loadListener = (LoadDataListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnItemSelectedListener,LoadDataListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("setselectedudpB", Context.MODE_MULTI_PROCESS);
        Bundle arguments = getArguments();
        // Arguments must be set before the fragment is created, since getArguments() is used
        // without a null check.
        flag = arguments.getString("flag");
        selected = arguments.getString("selected");
        controller = arguments.getString("controller");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.logger.debug("-------------------------controller->" + controller);
        // The inflater is taken from the activity's system service rather than the parameter, and
        // it is also used by initListView for the footer.
        this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        backgrounds = new int[]{R.drawable.rect_with_edge_red, R.drawable.rect_with_edge_green,
                R.drawable.rect_with_edge_grey};
        colors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color};
        nightColors = new int[]{R.color.red_graph, R.color.green_graph, R.color.item_title_color_night};

        // The root view is inflated only once and reused whenever the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a1006_pricelist_f, container, false);
        }

        moduleLayout = (LinearLayout) rootView.findViewById(R.id.ll_module);

        arrowIcon = (ImageView) rootView.findViewById(R.id.iv);

        // items is reset to an empty list on each view creation, so applyQuote and resetItem see
        // no rows until a load replaces it.
        items = new ArrayList<Quote>();
        dataSource = new QuoteParser();

        initSpinner(rootView);
        initListView(rootView);

        // Custom lists load at once. List mode loads here only when come4 is "trading"; otherwise
        // setUserVisibleHint starts the load.
        if (controller.equals("custom")) {
            loadData(selected);
        } else {
            String come4 = getArguments().getString("come4");
            if (come4 != null && come4.equals("trading")) {
                loadData(selected);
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
        handler.sendEmptyMessage(963);
        // The selection is written only when nothing is stored yet, so an earlier saved value is
        // kept.
        if (flag.equals("hq")) {
            String selected_udp_hq = prefs.getString("selected_udp_hq", "");
            if (selected_udp_hq.equals("")) {
                prefs.edit().putString("selected_udp_hq", currentSelection).commit();
            }
        } else if (flag.equals("flag_yb")) {
            String selected_udp_yb = prefs.getString("selected_udp_yb", "");
            if (selected_udp_yb.equals("")) {
                prefs.edit().putString("selected_udp_yb", currentSelection).commit();
            }
        }

        visible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night-mode resources are applied on every resume whatever the preference, overriding the
        // adapter choice made in initSpinner.
        if ("custom".equals(controller) && editIcon != null && editText != null) {
            editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
            editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
        }
        moduleLayout.setBackgroundColor(getResources().getColor(R.color.activity_module_bg_night));
        arrowIcon.setImageResource(R.drawable.spinner_right_img_night);
        paramSpinner.setAdapter(nightAdapter);
        if ("custom".equals(controller) && null != editIcon && editText != null) {
            editIcon.setImageResource(R.drawable.a1006_ic_edit_custom_night);
            editText.setTextColor(getActivity().getResources().getColor(R.color.text_color_dark_sub));
        }

        // Restores the spinner from sortIndex, wrapped into the six positions.
        paramSpinner.setSelection(sortIndex % 6);

        if ("custom".equals(controller)) {
            // Custom codes are reread on each resume so edits made elsewhere are fetched. The
            // store is closed right after use.
            FavoriteStore store = new FavoriteStore(getActivity(),
                    flag);
            currentSelection = store.getUdpSelection();

            selected = store.getCodes();//自定义界面的商品代码
            store.close();
            loadData(selected);
        } else if ("list".equals(controller)) {
            currentSelection = selected;
        }

        // For "hq" a missing value defaults to "WH". The delayed 962 is posted one second later
        // only when the stored selection matches this page's.
        if (!visible) {
            handler.sendEmptyMessage(963);
            String selected_udp = "";
            if (flag.equals("hq")) {
                selected_udp = prefs.getString("selected_udp_hq", "WH");
            } else if (flag.equals("flag_yb")) {
                selected_udp = prefs.getString("selected_udp_yb", "");
            }
            if (selected_udp.equals(currentSelection)) {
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
        // The hint can arrive before onCreate or attach, when prefs or the activity are not yet
        // available.
        if (prefs == null || getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            visible = true;
            // Becoming visible always reloads and overwrites the stored selection with this
            // page's, unlike onPause, which writes only when the stored value is empty.
            loadData(this.selected);

            if (flag.equals("hq")) {
                prefs.edit().putString("selected_udp_hq", currentSelection).commit();
                String selected_udp_tj = prefs.getString("selected_udp_hq", "");
            } else if (flag.equals("flag_yb")) {
                prefs.edit().putString("selected_udp_yb", currentSelection).commit();
                String selected_udp_tj = prefs.getString("selected_udp_yb", "");
            }

            handler.sendEmptyMessageDelayed(962, 1000);
        } else {
            // Leaving the visible page posts 963, the same message onPause sends.
            handler.sendEmptyMessage(963);
        }
    }
}

/*
 * Shows a news list for one column in one of three ways: favorites read from a local
 * ChannelDataManager, quote-linked news when an "excode" argument is present, or paged server news
 * keyed by oid and column. Each server request sends a time value and a hash of its parameters,
 * and the callbacks pass results to onNewsLoaded or showFooter, which settle the footer, the swipe
 * spinner and the listener. Read state is kept in shared preferences as one comma-delimited id
 * string. markRead adds to that string, and refreshReadState marks matching items; both are
 * reachable through Handler messages. The NEWS_SHIYOU column also runs a price request, and
 * formatPrices rewrites price values for display.
 */
package com.callaza.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callaza.finance.MyApplication;
import com.callaza.finance.a0000.format.NumberFormats;
import com.callaza.finance.a0000.listener.LoadDataListener;
import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.update.HashUtil;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a1006.data.ApiConfig;
import com.callaza.finance.m1010.dao.ChannelDataManager;
import com.callaza.finance.m1010.data.NewsResponse;
import com.callaza.finance.m1010.data.Price;
import com.callaza.finance.m1010.service.PriceApi;
import com.callaza.finance.news.ui.NewsDetailViewFA;
import com.fx678.shenyin7.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * 资讯新闻
 */
public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    String code;
    String exCode;
    String ncCode;
    String column = null;
    public String oid = "";
    String lastTimestamp;
    int downColor;
    int upColor;
    /**
     * Indexed by a price's decimal count, so formatPrices needs getDecimal() to be within 0 to 4.
     */
    private DecimalFormat[] decimalFormats = new DecimalFormat[]{
            NumberFormats.FORMAT_0,
            NumberFormats.FORMAT_1,
            NumberFormats.FORMAT_2,
            NumberFormats.FORMAT_3,
            NumberFormats.FORMAT_4
    };
    private SharedPreferences readPrefs;
    private SwipeRefreshLayout swipeRefresh;
    private ChannelDataManager newsStore;
    private ProgressBar loadingBar;
    private TextView moreText;
    NewsListAdapter adapter;
    private View footerView;
    private ListView listView;
    List<NewsResponse.News> newsList;
    int readedColor;
    private LoadDataListener listener;
    View rootView;
    /**
     * Set while a first-page ("0") request is pending and cleared in showFooter, so
     * setUserVisibleHint does not start a second first-page load.
     */
    private boolean loadingFirstPage;
    private PriceApi api;
    List<Price> prices;
    /**
     * Three exchange|code pairs, separated by commas, sent in the NEWS_SHIYOU price request.
     */
    private String priceCodes = "WH|USD,WGJS|XAU,NYMEX|CONC";
    /**
     * Message 931 marks msg.obj as read and 932 reapplies read markers, through NewsHandler2.
     */
    final Handler handler = new NewsHandler2(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity is not a LoadDataListener, the cast fails and listener stays
            // null. showFooter then skips all its UI work.
            listener = (LoadDataListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.m1010_tab_news_f, container,
                false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        moreText = null;
        loadingBar = null;
        listView = null;
        swipeRefresh = null;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The favorites column is reread from the local store on each resume. Message 932 then
            // reapplies any read markers saved since the list was built.
            if (column.equals("NEWS_SHOU_CANG")) {
                loadFavorites();
            }
            handler.sendEmptyMessage(932);
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readedColor = getResources().getColor(R.color.text_color_readed);
        readPrefs = getActivity().getSharedPreferences("prefs_read_news",
                Context.MODE_PRIVATE);

        // The arguments must carry news_column and oid. initList calls column.equals, so a missing
        // column stops view setup.
        Bundle extras = getArguments();
        column = extras.getString("news_column");
        oid = extras.getString("oid");
        newsStore = new ChannelDataManager(getActivity(), oid);

        upColor = getResources().getColor(R.color.up_color);
        downColor = getResources().getColor(R.color.down_color);

        swipeRefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);

        swipeRefresh.setColorSchemeColors(getResources()
                .getColor(R.color.primary2));

        // initList must run before any load, because showLoading uses the footer's text and
        // progress views that initList creates.
        initList(view);

        exCode = extras.getString("excode");

        // An excode argument switches the fragment to quote-linked news for code and nc. Otherwise
        // only NEWS_SHIYOU and OTCB_N_9 load here, and other columns wait for setUserVisibleHint.
        if (exCode != null) {

            code = extras.getString("code");
            ncCode = extras.getString("nc");

            loadHqNews(exCode, code, ncCode, "0");

        } else {
            if (column.equals("NEWS_SHIYOU")) {
                loadNews(oid, column, "0");
            } else if (column.equals("OTCB_N_9")) {
                loadNews(oid, column, "0");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // load the first page once the tab becomes visible and nothing is shown yet
        if (isVisibleToUser && rootView != null && !loadingFirstPage
                && (newsList == null || newsList.size() == 0)) {
            loadNews(oid, column, "0");
        }
    }

    final void loadNews(String oid, String column, String id) {
        // showLoading calls listener.onLoadStart before any branch runs, favorites included.
        showLoading();

        if ("NEWS_SHOU_CANG".equals(column)) {
            loadFavorites();
        } else {

            // Only a request with id "0" counts as a first-page load.
            loadingFirstPage = "0".equals(id);

            String time = TimeUtil.getTime(getActivity());

            // The key hashes the concatenated oid, column, id and time. For example, oid "5",
            // column "NEWS_SHIYOU" and id "0" give the input "5NEWS_SHIYOU0" followed by the time.
            String key = TimeUtil.hashKey(oid + column + id + time);

            // oid "101" uses the OTC endpoint with NewsCallback2, which clears the list on a
            // first-page response. Other oids go through getNews with NewsPagedCallback.
            if (oid.equals("101")) {
                ApiClient.getService().getOTCNews("YOUR_APP_ID", oid, column,
                        id, time, key, new NewsCallback2(this, id));
            } else {

                Log.e("ZXK", "oid:" + oid + ",column:" + column + ",id:" + id
                        + ",time:" + time + ",key:" + key);

                ApiClient.getService().getNews("YOUR_APP_ID", oid, column, id,
                        time, key, new NewsPagedCallback(this, id));

                // The NEWS_SHIYOU column also fetches prices. It builds a new price client for
                // each load and reads the time again for that request.
                if (isShiyouColumn()) {
                    initApi();

                    requestPrices("custom", priceCodes,
                            TimeUtil.getTime(getActivity()));
                }
            }
        }
    }

    final void loadHqNews(String exCode, String code, String ncCode, String oid) {
        MyApplication.logger.log("doHQNewsTask");
        showLoading();

        String time = TimeUtil.getTime(getActivity());

        // Same signing pattern as loadNews, with the hash taken over exCode, code, ncCode, the
        // page id and time, in that order.
        String key = TimeUtil.hashKey(exCode + code + ncCode + oid + time);

        ApiClient.getService().getHQNews("YOUR_APP_ID", exCode, code, ncCode,
                oid, time, key, new NewsSimpleCallback(this));
    }

    final boolean isShiyouColumn() {
        return "NEWS_SHIYOU".equals(column);
    }

    private void initList(View rootView) {
        adapter = new NewsListAdapter(this);

        listView = (ListView) rootView.findViewById(R.id.newslistview);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.a0000_list_footer, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);

        moreText.setVisibility(View.GONE);

        // The favorites column gets no footer, since it is filled from the local store and has no
        // further pages.
        if (!column.equals("NEWS_SHOU_CANG")) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    private void showLoading() {
        listener.onLoadStart();
        moreText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void loadFavorites() {
        // Replaces the list reference rather than copying into it, and the adapter is notified
        // afterwards.
        newsList = newsStore.getFavoriteNews();

        listener.onLoadFinish();
        swipeRefresh.setRefreshing(false);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The old items are cleared and the adapter is told at once, so the list empties while
        // page "0" reloads in whichever mode onViewCreated chose.
        if (this.newsList != null) {
            this.newsList.clear();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (exCode != null) {
            loadHqNews(exCode, code, ncCode, "0");
        } else {
            loadNews(oid, column, "0");
        }
    }

    final void showFooter(String text) {
        // Cleared even when the views are gone, so a later visibility change can start a fresh
        // first-page load.
        loadingFirstPage = false;
        // After onDestroy nulls swipeRefresh, a late callback reaches this point and leaves the
        // views untouched.
        if (listener != null && swipeRefresh != null) {
            listener.onLoadFinish();
            swipeRefresh.setRefreshing(false);

            // An empty text hides the footer message. Either way, the progress bar is hidden.
            if (text.equals("")) {
                moreText.setVisibility(View.GONE);
            } else {
                moreText.setText(text);
                moreText.setVisibility(View.VISIBLE);
            }

            loadingBar.setVisibility(View.GONE);
        }
    }

    void onNewsLoaded(NewsResponse data) {
        // A code other than "0" is treated as an error: the footer text is hidden and the list is
        // left as it was.
        if (!data.code.equals("0")) {
            showFooter("");
        } else {
            // Fewer than 30 items is taken as the last page. For example, 12 items shows the
            // all-loaded text, while 30 items offers more.
            showFooter(data.getList().size() < 30 ? "已全部加载完！" : "加载更多...");

            // A non-empty list gets the new page appended. An empty or null list is replaced by
            // the response's own list.
            if (this.newsList != null && this.newsList.size() > 0) {
                this.newsList.addAll(data.getList());
            } else {
                this.newsList = data.getList();
            }

            this.lastTimestamp = data.timestamp;

            // Every item, old ones included, is retagged and reset to unread. refreshReadState
            // then restores read flags from preferences.
            for (NewsResponse.News news : newsList) {
                // For oid "1" or "201" items are tagged with the column name; otherwise they are
                // tagged with the oid.
                news.setNewsColumn(isSpecialOid() ? column : oid);
                news.setReadState(0);
            }

            refreshReadState();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            footerView.setVisibility(View.VISIBLE);
        }
    }

    public void markRead(String newsId) {
        if (adapter != null && this.newsList != null) {
            // Ids are stored as ",a,b,c". For example, marking "7" on an empty string gives ",7".
            // Appending a comma before the search makes ",7," match but not ",17,".
            String readedIds = readPrefs.getString("read_news_id", "");

            // Duplicates are skipped, so the string grows only by new ids. The list on screen is
            // not changed here.
            if (!(readedIds + ",").contains("," + newsId + ",")) {
                readedIds = readedIds + "," + newsId;

                // commit writes synchronously, so a later refreshReadState sees the id.
                readPrefs.edit().putString("read_news_id", readedIds).commit();
            }
        }
    }

    public synchronized void refreshReadState() {
        // The whole list is scanned on each call, and flags are only ever set to 1. Resetting them
        // to unread is left to onNewsLoaded.
        if (adapter != null && this.newsList != null && this.newsList.size() > 0) {
            String readedIds = readPrefs.getString("read_news_id", "");

            // Read state is found by searching the stored id string for the comma-delimited id.
            for (int i = 0; i < this.newsList.size(); i++) {
                if ((readedIds + ",").contains("," + this.newsList.get(i).getNewsID() + ",")) {
                    this.newsList.get(i).setReadState(1);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    public void openDetail(List<NewsResponse.News> newsList, int position) {
        // Only the tapped item is sent, each field as a one-element list, which is why
        // news_position is always "0".
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> columns = new ArrayList<String>();

        ids.add(newsList.get(position).getNewsID());
        titles.add(newsList.get(position).getNewsTitle());
        times.add(newsList.get(position).getNewsTime());
        images.add(newsList.get(position).getFirstColImage());
        columns.add(newsList.get(position).getNewsColumn());

        Intent intent = new Intent(getActivity(), NewsDetailViewFA.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", ids);
        bundle.putStringArrayList("newsData_titles", titles);
        bundle.putStringArrayList("newsData_times", times);
        bundle.putStringArrayList("newsData_images", images);
        bundle.putStringArrayList("newsData_columns", columns);
        // The oid comes from the first item in the list, not from the tapped one.
        bundle.putString("oid", newsList.get(0).getOid());

        // The fragment's column is passed on only for items tagged NEWS_SHIYOU, column_hq_news or
        // column_hq_news_yb.
        if ("NEWS_SHIYOU".equals(newsList.get(position).getNewsColumn())) {
            bundle.putString("news_keeped_columns", column);
        } else if ("column_hq_news".equals(newsList.get(position)
                .getNewsColumn())) {
            bundle.putString("news_keeped_columns", column);
        } else if ("column_hq_news_yb".equals(newsList.get(position)
                .getNewsColumn())) {
            bundle.putString("news_keeped_columns", column);
        }

        bundle.putString("news_position", "0");

        intent.putExtras(bundle);
        startActivity(intent);
    }

    private boolean isSpecialOid() {
        return oid.equals("1")
                || oid.equals("201");
    }

    private void requestPrices(String type, String priceCodes, String time) {
        // The signature hashes the literal "custom", the formatted time, the app key and the app
        // secret, regardless of the type argument.
        api.priceResponse(type, priceCodes, time, ApiConfig.getAppKey(""),
                HashUtil.sign("custom" + TimeUtil.formatTime(time)
                        + ApiConfig.getAppKey("") + ApiConfig.getAppSecret("")),
                new PriceCallback(this));
    }

    private void initApi() {
        // Uses full logging and takes the endpoint from ApiConfig. api must be set before
        // requestPrices runs.
        RestAdapter restAdapter = new RestAdapter.Builder().setLogLevel(
                RestAdapter.LogLevel.FULL).setEndpoint(ApiConfig.getEndpoint(""))
                .build();
        api = restAdapter.create(PriceApi.class);
    }

    synchronized void formatPrices(ArrayList<Price> prices) {
        // Keeps the passed list and rewrites its items in place, so their values become display
        // strings.
        this.prices = prices;

        for (Price price : this.prices) {
            int decimal = price.getDecimal();

            // upDown is formatted first. The rate below then divides that formatted value by the
            // still-raw last price, so last must be formatted after it. For example, a change of
            // 1.5 and a last of 150 give 1.5 / 150 * 100 = 1.0 before formatting with
            // decimalFormats[2].
            price.setUpDown(String.valueOf(decimalFormats[decimal].format(Double
                    .parseDouble(price.getUpDown()))));
            price.setUpDownRate(String.valueOf(decimalFormats[2].format(Double
                    .parseDouble(price.getUpDown())
                    / Double.parseDouble(price.getLast()) * 100)));
            price.setLast(String.valueOf(decimalFormats[decimal].format(Double
                    .parseDouble(price.getLast()))));

            // Codes other than USD, XAU and CONC keep their existing exchange name.
            if ("USD".equals(price.getCode())) {
                price.setExName("外汇");

            } else if ("XAU".equals(price.getCode())) {
                price.setExName("黄金");
            } else if ("CONC".equals(price.getCode())) {
                price.setExName("NYMEX");
            }
        }
    }
}

/*
 * Shows a paged news list for one column, or for one quote when an excode argument is given, with
 * pull-to-refresh, a footer row that loads more or retries, and a separate color for read items. A
 * load starts from onViewCreated, onRefresh, setUserVisibleHint or a footer tap and signs its
 * request. The Retrofit callbacks then hand the response to onNewsLoaded, which appends to or
 * replaces newsList, re-applies read states from SharedPreferences and ends with finishLoading.
 * Read ids are kept in one comma-separated preference string that markRead writes through the
 * handler. The favorites column reads from the local NewsDao instead of the network, and the
 * stocks column also fetches three prices.
 */
package com.pelviren.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.a1006.config.ApiConfig;
import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.util.Constants;
import com.pelviren.finance.callback.StatusListener;
import com.pelviren.finance.util2.HashUtil;
import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.m1010.api.PriceApi;
import com.pelviren.finance.m1010.bean.MarketItem;
import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.m1010.bean.NewsResponse2;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.m1010.news.NewsDetailActivity2;
import com.fx678.shenyin7.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;

/**
 * Needs the arguments news_column and oid, plus excode, code and nc for quote news. The host
 * activity is expected to implement StatusListener.
 */
public class NewsListFragment3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in initViews, so it is null before onViewCreated; the handler and several methods
     * check it for null.
     */
    NewsAdapter2 adapter;
    private StatusListener activityCallbacks;
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private View footerView;
    private TextView moreText;
    private ProgressBar loadingBar;

    /**
     * Shared with the callbacks, the click listener and the adapter. It is null until the first
     * successful load, then grows as pages are appended, and is emptied on refresh or on a
     * first-page response.
     */
    List<News> newsList;
    List<MarketItem> priceList;
    /**
     * Set from each response's timestamp, while paging itself uses the last item's id.
     */
    String lastNewsId;

    /**
     * A non-null value selects quote-news mode on every load path.
     */
    String excode;
    /**
     * True while a first-page request is in flight, so setUserVisibleHint does not start a second
     * one; finishLoading clears it.
     */
    private boolean loadingFirstPage;
    String code;
    String nc;

    /**
     * 缓存tab栏名称
     */
    String column = null;

    /**
     * 缓存已读新闻id列表
     */
    private SharedPreferences readPrefs;
    /**
     * Indexed by a price's decimal count, so that count must be 0 to 4.
     */
    private DecimalFormat formats[] = new DecimalFormat[]{Constants.FORMAT_0, Constants.FORMAT_1,
            Constants.FORMAT_2, Constants.FORMAT_3, Constants.FORMAT_4};

    int upColor, downColor, readedColor;
    /**
     * The three exchange|code pairs requested for the stocks column; formatPrices gives USD, XAU
     * and CONC their display names.
     */
    private String priceCodes = "WH|USD,WGJS|XAU,NYMEX|CONC";
    public String oid = "";
    View rootView;
    private NewsDao newsStore;
    private PriceApi apiService;
    /**
     * Created together with the fragment, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    final Handler handler = new NewsHandler2(this);

    public NewsListFragment3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.m1010_tab_news_f, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readedColor = getResources().getColor(R.color.text_color_readed);
        readPrefs = getActivity().getSharedPreferences("prefs_read_news",
                Activity.MODE_PRIVATE);
        // getArguments must be non-null and must hold news_column, because a null column fails at
        // the first equals call.
        column = getArguments().getString("news_column");
        oid = getArguments().getString("oid");
        newsStore = new NewsDao(getActivity(), oid);
        upColor = getResources().getColor(R.color.up_color);
        downColor = getResources().getColor(R.color.down_color);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // The views must exist before any load, because showLoading and finishLoading touch the
        // footer's text and progress bar.
        initViews(view);

        excode = getArguments().getString("excode");
        if (excode != null) {
            code = getArguments().getString("code");
            nc = getArguments().getString("nc");
            loadHqNews(excode, code, nc, "0");
        } else {
            // Without excode, only these two columns load at once; the others wait for
            // setUserVisibleHint or a pull to refresh.
            if (column.equals("NEWS_GU_SHI")
                    || column.equals("OTCB_N_9")) {
                loadNews(oid, column, "0");
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a StatusListener leaves activityCallbacks null, and finishLoading
        // then skips its view updates.
        try {
            activityCallbacks = (StatusListener) activity;
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Favorites are reread from the store on each resume, and message 932 re-applies read
            // states so that items opened meanwhile show as read.
            if (column.equals("NEWS_SHOU_CANG")) {
                reloadFavorites();
            }
            handler.sendEmptyMessage(932);
        } catch (Exception e) {
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // With these references dropped, later callbacks fail finishLoading's swipeRefresh check
        // and leave the views alone.
        moreText = null;
        loadingBar = null;
        listView = null;
        swipeRefresh = null;
    }

    private void initViews(View view) {
        adapter = new NewsAdapter2(this);
        listView = (ListView) view.findViewById(R.id.newslistview);
        footerView = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.a0000_list_footer, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        moreText.setVisibility(View.GONE);

        // The favorites column gets no footer, so there is no footer row to page with there.
        if (!column.equals("NEWS_SHOU_CANG")) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener3(this));
    }

    /**
     * Handles a decoded news page. A code other than "0" only hides the status text and keeps the
     * current list.
     */
    void onNewsLoaded(NewsResponse2 result) {
        if (!result.code.equals("0")) {
            finishLoading("");
        } else {
            // A page of fewer than 30 items is taken as the last one; e.g. 12 items show the
            // all-loaded text, while 30 items show the load-more text.
            if (result.getNews().size() < 30) {
                finishLoading("已全部加载完！");
            } else {
                finishLoading("加载更多...");

            }

            // Appends when items exist; otherwise the response list itself is adopted, which is
            // what happens after a first-page callback has cleared the list.
            if (newsList != null
                    && newsList.size() > 0) {
                newsList.addAll(result.getNews());
            } else {
                newsList = result.getNews();
            }
            lastNewsId = result.timestamp;

            // Every item, old and new, gets its column (column for oid 1 or 201, else the oid) and
            // read state 0, and refreshReadState then sets 1 again from preferences.
            for (News news : newsList) {
                news.setNewsColumn((isHqOid() ? column
                        : oid));
                news.setReadState(0);
            }
            refreshReadState();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            footerView.setVisibility(View.VISIBLE);
        }
    }

    synchronized void formatPrices(ArrayList<MarketItem> prices) {
        priceList = prices;
        for (MarketItem commodityPrice : priceList) {
            int rnd = commodityPrice.getDecimal();
            // The rate is computed before upDown and last are replaced by formatted strings; e.g.
            // upDown 1.5 and last 150 give 1.5 / 150 * 100 = 1.0 before formatting with
            // formats[2].
            commodityPrice.setUpDownRate(String.valueOf(formats[2]
                    .format(Double.parseDouble(commodityPrice.getUpDown())
                            / Double.parseDouble(commodityPrice.getLast())
                            * 100)));
            // upDown and last are formatted with the item's own decimal count as the index into
            // formats.
            commodityPrice.setUpDown(String.valueOf(formats[rnd]
                    .format(Double.parseDouble(commodityPrice.getUpDown()))));
            commodityPrice.setLast(String.valueOf(formats[rnd].format(Double
                    .parseDouble(commodityPrice.getLast()))));

            // Only these three codes get new display names; other codes keep their names.
            if ("USD".equals(commodityPrice.getCode())) {
                commodityPrice.setName("外汇");
            } else if ("XAU".equals(commodityPrice.getCode())) {
                commodityPrice.setName("黄金");
            } else if ("CONC".equals(commodityPrice.getCode())) {
                commodityPrice.setName("NYMEX");
            }
        }
    }

    /**
     * A lastId of "0" asks for the first page; any other value is the id of the last shown item,
     * used as the cursor.
     */
    final void loadNews(String oid, String column, String lastId) {
        showLoading();
        // Favorites come from the local store only, with no request and no signing.
        if ("NEWS_SHOU_CANG".equals(column)) {
            reloadFavorites();
        } else {
            loadingFirstPage = "0".equals(lastId);
            String timestamp = StringUtils.getTimestamp(getActivity());
            // The signed string is oid, column, cursor and timestamp concatenated in that order.
            String signature = StringUtils.sign(oid
                    + column + lastId + timestamp);
            // oid "101" uses the OTC endpoint, and every other oid uses the general news endpoint.
            if (oid.equals("101")) {
                ApiClient.getService().getOTCNews(
                        "YOUR_API_KEY", oid,
                        column, lastId,
                        timestamp, signature,
                        new OtcNewsCallback(this, lastId));
            } else {
                ApiClient.getService().getNews("YOUR_API_KEY", oid,
                        column, lastId, timestamp, signature,
                        new NewsCallback(this, lastId));
                if (isGuShiColumn()) {
                    // A new price service is built before every price request, since apiService is
                    // not created anywhere else.
                    initApi();
                    requestPrices("custom", priceCodes,
                            StringUtils.getTimestamp(getActivity()));
                }
            }

        }

    }

    final void loadHqNews(String excode, String code, String nc, String lastId) {
        MainApplication.log.info("doHQNewsTask");
        showLoading();
        // Quote news signs excode, code, nc, cursor and timestamp in that order.
        loadingFirstPage = "0".equals(lastId);
        String timestamp = StringUtils.getTimestamp(getActivity());
        String signature = StringUtils.sign(excode + code + nc
                + lastId + timestamp);
        ApiClient.getService().getHQNews("YOUR_API_KEY", excode, code, nc,
                lastId, timestamp, signature, new HqNewsCallback(this));
    }


    private void requestPrices(String oid, String code, String timestamp) {
        // The hash concatenates "custom", the encoded timestamp, the key and the secret, and the
        // key is also sent as its own parameter.
        apiService.priceResponse(oid, code, timestamp,
                ApiConfig.getKey(""),
                HashUtil.hash("custom" + StringUtils.encodeTimestamp(timestamp)
                        + ApiConfig.getKey("") + ApiConfig.getSecret("")),
                new PriceCallback(this));
    }

    final void finishLoading(String status) {
        // This is cleared even when the view is gone, so a later visible hint can start a fresh
        // first-page load.
        loadingFirstPage = false;
        if (activityCallbacks != null && swipeRefresh != null) {
            activityCallbacks.onLoadFinish();
            swipeRefresh.setRefreshing(false);
            // An empty status hides the footer text, and any other text is shown there, e.g. the
            // retry prompt on failure.
            if (status.equals("")) {
                moreText.setVisibility(View.GONE);
            } else {
                moreText.setText(status);
                moreText.setVisibility(View.VISIBLE);
            }
            loadingBar.setVisibility(View.GONE);

        }
    }

    private boolean isHqOid() {
        // An oid of 1 or 201 makes onNewsLoaded tag items with the column instead of the oid.
        return oid.equals("1") || oid.equals("201");
    }

    private void initApi() {
        apiService = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(ApiConfig.getEndpoint(""))
                .build().create(PriceApi.class);
    }

    final boolean isGuShiColumn() {
        return "NEWS_GU_SHI".equals(column);
    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        // Requires initViews to have run and a StatusListener host; it shows the footer spinner in
        // place of the footer text.
        activityCallbacks.onLoadStart();
        moreText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 重新设置收藏列表
     */
    private void reloadFavorites() {
        // Replaces newsList with the stored favorites and stops the refresh spinner at once, since
        // no request is made.
        newsList = newsStore.getKeptNews();
        activityCallbacks.onLoadFinish();
        swipeRefresh.setRefreshing(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

        // Clearing first shows an empty list while the first page reloads, and it lets the
        // response replace the list rather than append to it.
        if (newsList != null) {
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
        if (excode != null) {
            this.loadHqNews(excode, code, nc, "0");
        } else {
            this.loadNews(oid, column, "0");
        }
    }


    /**
     * This can be called before onCreateView, hence the rootView check below.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only when the view exists and the list is empty. This path uses the quote
            // feed when excode is set, and the column feed otherwise.
            if (rootView != null && !loadingFirstPage && (newsList == null || newsList.size() == 0)) {
                if (excode != null) {
                    loadHqNews(excode, code, nc, "0");
                } else {
                    loadNews(oid, column, "0");
                }
            }
        }
    }


    /**
     * 保存已读新闻id
     *
     * @param newsId
     */
    public void markRead(String newsId) {
        if (adapter != null && newsList != null) {
            String read_ids = readPrefs.getString("read_news_id", "");
            // Ids are stored as ",id,id". Wrapping both sides in commas matches whole ids only;
            // e.g. stored ",42" becomes ",42," which contains ",42," but not ",4,", so id 4 is
            // still added.
            if (!(read_ids + ",").contains("," + newsId + ",")) {
                read_ids += "," + newsId;
                // commit writes synchronously, so the next refreshReadState read sees this id.
                readPrefs.edit().putString("read_news_id", read_ids)
                        .commit();
            }
        }
    }


    /**
     * open news detail activity
     *
     * @param newsList data
     * @param position position
     */
    public void openDetail(List<News> newsList, int position) {
        // Each list holds only the tapped item, and news_position is always "0" as an index into
        // these one-item lists.
        ArrayList<String> newsId = new ArrayList<>(), newsTitle = new ArrayList<>(), newsTime = new ArrayList<>(), newsImage = new ArrayList<>(), newsCol = new ArrayList<>();
        newsId.add(newsList.get(position).getNewsId());
        newsTitle.add(newsList.get(position).getNewsTitle());
        newsTime.add(newsList.get(position).getNewsTime());
        newsImage.add(newsList.get(position).getFirstColImage());
        newsCol.add(newsList.get(position).getNewsColumn());
        Intent intent = new Intent(getActivity(), NewsDetailActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", newsId);
        bundle.putStringArrayList("newsData_titles", newsTitle);
        bundle.putStringArrayList("newsData_times", newsTime);
        bundle.putStringArrayList("newsData_images", newsImage);
        bundle.putStringArrayList("newsData_columns", newsCol);
        // The oid is taken from the first item of the list, not from the tapped one.
        bundle.putString("oid", newsList.get(0).getOid());
        // Only these three item columns pass the fragment's column as news_keeped_columns.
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


    public synchronized void refreshReadState() {
        // This only sets read state to 1; onNewsLoaded resets items to 0 before calling it.
        if (adapter != null && newsList != null && newsList.size() > 0) {
            String readed_news_ids = readPrefs.getString(
                    "read_news_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                if ((readed_news_ids + ",").contains("," + newsList.get(i).getNewsId() + ",")) {
                    newsList.get(i).setReadState(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


}

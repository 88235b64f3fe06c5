/*
 * Shows a pull-to-refresh list of news for one quote and opens a tapped item in a detail screen.
 * onViewCreated reads the fragment arguments, builds the list and footer, then requests page "0"
 * from ApiClient using the "excode", "code" and "nc" arguments. handleNewsResponse merges a
 * response page into newsItems, updates the footer text and re-applies read marks. Read state is
 * kept in the "prefs_read_news" preferences as one comma-joined ID string under "read_news_id",
 * which markNewsRead writes and markReadItems reads. showLoading and showFooterMessage bracket
 * each request through the host activity's StatusListener.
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

import com.fx678.shenyin7.finace.R;
import com.pelviren.finance.MainApplication;
import com.pelviren.finance.util.Constants;
import com.pelviren.finance.callback.StatusListener;
import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.m1010.bean.NewsResponse2;
import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.m1010.news.NewsDetailActivity2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情新闻列表
 */
public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * exchangeCode, code and marketCode come from the "excode", "code" and "nc" arguments; while
     * exchangeCode is null, neither onViewCreated nor onRefresh sends a request.
     */
    String exchangeCode;
    String code;
    String marketCode;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 新闻已读 prefs_read_news
     */
    private SharedPreferences readPrefs;
    /**
     * 新闻数据显示
     */
    private ListView newsListView;
    /**
     * 新闻加载适配
     */
    NewsPageAdapter newsAdapter;
    /**
     * Footer中的加载进度
     */
    private ProgressBar moreProgress;
    /**
     * Footer中的提示文字
     */
    private TextView moreText;
    /**
     * 列表尾视图
     */
    private View footerView;
    private NewsDao newsLoader;
    /**
     * Set in onAttach only when the host activity implements StatusListener; while it is null,
     * showFooterMessage skips all of its UI updates.
     */
    private StatusListener loadingCallback;
    int subTextColor;
    /**
     * 新闻列表
     */
    List<News> newsItems;
    /**
     * 涨跌颜色
     */
    private int upColor;
    private int downColor;

    /**
     * 新闻栏目
     */
    String newsColumn = null;
    /**
     * 默认行情代码
     */
    private String defaultCodes = "WH|USD,WGJS|XAU,NYMEX|CONC";
    /**
     * Replaced by the "oid" argument in onViewCreated; it is passed to NewsDao and into most
     * detail intents.
     */
    public String oid = "";
    /**
     * 小数格式
     */
    private DecimalFormat[] decimalFormats = {Constants.FORMAT_0,
            Constants.FORMAT_1, Constants.FORMAT_2, Constants.FORMAT_3,
            Constants.FORMAT_4};

    /**
     * Receives the empty message that onResume sends each time the fragment resumes.
     */
    final Handler uiHandler = new ColumnHandler(this);

    /**
     * 初始化新闻列表
     *
     * @param rootView
     */
    private void initList(View rootView) {
        newsAdapter = new NewsPageAdapter(this);
        // 绑定控件
        newsListView = (ListView) rootView.findViewById(R.id.newslistview);
        // 初始化尾视图
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated with no parent, so it takes its layout params from the ListView
        // when it is added.
        footerView = inflater.inflate(R.layout.a0000_list_footer, null, false);
        moreText = (TextView) footerView.findViewById(R.id.newsmore);
        moreProgress = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        // The footer text stays hidden until the first load finishes and showFooterMessage fills
        // it in.
        moreText.setVisibility(View.GONE);
        // newsColumn must already be set here; onViewCreated reads it from the arguments before
        // calling initList, and a missing "news_column" argument makes this call throw
        // NullPointerException.
        if (!newsColumn.equals("NEWS_SHOU_CANG")) {
            // 收藏栏目不添加尾视图
            newsListView.addFooterView(footerView);
        }
        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnItemClickListener(new ColumnItemClickListener(this));
    }

    /**
     * 新闻数据
     *
     * @param ne
     */
    void handleNewsResponse(NewsResponse2 ne) {
        // 请求不成功
        if (!ne.code
                .equals("0")) {
            // Any code other than "0" ends loading with empty footer text and leaves the list and
            // adapter untouched.
            showFooterMessage("");
        } else {
            // A page with fewer than 30 items counts as the last page, e.g. 12 items shows
            // loading_complete and 30 shows loading_more.
            if (ne.getNews()
                    .size() < 30) {
                showFooterMessage(getResources().getString(R.string.loading_complete));
            } else {
                showFooterMessage(getResources().getString(R.string.loading_more));
            }
            // A non-empty list gets the page appended; an empty or null list is replaced by the
            // response's own list object, so later pages are appended to that object.
            if (newsItems != null
                    && newsItems.size() > 0) {
                newsItems
                        .addAll(ne.getNews());
            } else {
                newsItems = ne
                        .getNews();
            }
            // Every item, earlier pages included, is reset to unread first, and markReadItems then
            // restores the read marks from preferences, so this reset must come before that call.
            for (News news : newsItems) {
                news.setNewsColumn(newsColumn);
                news.setReadState(0);
            }
            markReadItems();
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
            footerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求行情新闻
     *
     * @param excode
     * @param code
     * @param nc
     * @param pz
     */
    final void fetchNews(String excode, String code, String nc,
                         String pz) {
        showLoading();
        String random = StringUtils.getRandom(getActivity());
        // The signed text is excode + code + nc + the literal "0" + random, whatever pz is; pz is
        // sent as its own parameter and is also handed to the callback.
        String sign = StringUtils
                .sign(excode
                        + code
                        + nc
                        + "0"
                        + random);
        ApiClient
                .getService()
                .getHQNews("YOUR_API_KEY", excode, code, nc, pz, random, sign,
                        new ColumnCallback(NewsListFragment.this, pz));
    }

    /**
     * 加载结束, 显示提示信息
     *
     * @param message
     */
    private void showFooterMessage(String message) {
        // After onDestroy nulls swipeRefreshLayout, a late response skips these UI updates instead
        // of touching released views.
        if (loadingCallback != null
                && swipeRefreshLayout != null) {
            loadingCallback.onLoadFinish();
            swipeRefreshLayout.setRefreshing(false);
            moreText.setText(message);
            moreText.setVisibility(View.VISIBLE);
            moreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示加载更多...
     *
     * @return
     */
    final boolean canLoadMore() {
        return true;
    }

    private void showLoading() {
        loadingCallback.onLoadStart();
        moreText.setVisibility(View.GONE);
        moreProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉刷新, 重新加载新闻
     */
    @Override
    public void onRefresh() {
        // The list is cleared in place and the adapter notified, so the rows vanish at once; the
        // next response then finds an empty list and adopts its own list.
        if (newsItems != null) {
            newsItems.clear();
            if (newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            }
        }
        // Page "0" restarts loading from the first page.
        if (exchangeCode != null) {
            fetchNews(exchangeCode, code, marketCode, "0");
        }
    }

    /**
     * 将已读新闻存入prefs_read_news
     *
     * @param newsid
     */
    public void markNewsRead(String newsid) {
        if (newsAdapter != null && newsItems != null) {
            String readIds = readPrefs.getString("read_news_id", "");
            // Padding both sides with commas matches whole IDs only: the stored ",12,34" plus ","
            // contains ",34," but not ",3,", and an ID already present is not added again.
            if (!(readIds + ",").contains("," + newsid + ",")) {
                readIds += ("," + newsid);
                // commit writes the preference synchronously on the calling thread.
                readPrefs.edit().putString("read_news_id", readIds).commit();
            }
        }
    }

    /**
     * 跳转新闻详情
     *
     * @param newsItemsF
     * @param types      新闻位置
     */
    public void openNewsDetail(List<News> newsItemsF, int types) {
        // Builds one-element lists for the item at index types, so an index outside newsItemsF
        // throws before any activity starts.
        MainApplication.log.info("hqnews todetail");

        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> columnNames = new ArrayList<String>();
        ids.add(newsItemsF.get(types).getNewsId());
        titles.add(newsItemsF
                .get(types).getNewsTitle());
        times.add(newsItemsF.get(types).getNewsTime());
        images.add(newsItemsF.get(types).getFirstColImage());
        // The column entry is always "column_hq_news", whatever column the item belongs to.
        columnNames.add("column_hq_news");
        Intent intent = null;
        intent = new Intent(getActivity(), NewsDetailActivity2.class);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("newsData_ids", ids);
        bundle.putStringArrayList("newsData_titles", titles);
        bundle.putStringArrayList("newsData_times", times);
        bundle.putStringArrayList("newsData_images", images);
        bundle.putStringArrayList("newsData_columns", columnNames);
        // Every branch below writes "oid" again, so this value from the item is always replaced.
        bundle.putString("oid", newsItemsF.get(types).getOid());

        // handleNewsResponse gives every item the fragment's newsColumn, so this choice follows
        // the "news_column" argument; NEWS_SHIYOU sends the fixed oid "201", and only the first
        // three cases also pass news_keeped_columns.
        if ("NEWS_SHIYOU".equals(newsItemsF.get(types).getNewsColumn())) {
            bundle.putString("news_keeped_columns", newsColumn);
            bundle.putString("oid", "201");
        } else if ("column_hq_news".equals(newsItemsF.get(types).getNewsColumn())) {
            bundle.putString("news_keeped_columns", newsColumn);
            bundle.putString("oid", oid);
        } else if ("column_hq_news_yb".equals(newsItemsF.get(types).getNewsColumn())) {
            bundle.putString("news_keeped_columns", newsColumn);
            bundle.putString("oid", oid);
        } else {
            bundle.putString("oid", oid);
        }
        // Position "0" points at the single entry in each list above.
        bundle.putString("news_position", "0");

        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 标记已读新闻id
     */
    // 新闻状态改为已查看
    public synchronized void markReadItems() {
        // Only sets items to read and never back to unread; handleNewsResponse resets every item
        // first, so stale marks are cleared before this runs.
        if (newsAdapter != null && newsItems != null
                && newsItems.size() > 0) {
            String readIds = readPrefs.getString("read_news_id", "");
            for (int i = 0; i < newsItems.size(); i++) {
                if ((readIds + ",").contains("," + newsItems.get(i).getNewsId() + ",")) {
                    newsItems.get(i).setReadState(1);
                }
            }
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity is not a StatusListener, the ClassCastException is swallowed and
            // loadingCallback stays null.
            loadingCallback = (StatusListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.m1010_tab_news_f, container, false);
    }

    @Override
    public void onDestroy() {
        // 释放内存，先置为空
        super.onDestroy();
        // These views are nulled after destruction; showFooterMessage's null check on
        // swipeRefreshLayout keeps late callbacks away from them.
        moreText = null;
        moreProgress = null;
        newsListView = null;
        swipeRefreshLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHandler.sendEmptyMessage(932);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subTextColor = getResources().getColor(R.color.text_color_dark_sub);
        // MODE_MULTI_PROCESS makes the read-ID preference reread changes made by other processes.
        readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);
        // 从参数中获取栏目名
        newsColumn = getArguments().getString("news_column");
        oid = getArguments().getString("oid");
        newsLoader = new NewsDao(getActivity(), oid);

        upColor = getResources().getColor(R.color.up_color);
        downColor = getResources().getColor(R.color.down_color);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // 初始化列表
        initList(view);
        // Read after initList, so the list, adapter and footer exist before fetchNews and
        // showLoading use them.
        exchangeCode = getArguments().getString("excode");
        if (exchangeCode != null) {
            code = getArguments().getString("code");
            marketCode = getArguments().getString("nc");
            // 新闻请求...
            fetchNews(exchangeCode, code, marketCode, "0");
        }
    }
}

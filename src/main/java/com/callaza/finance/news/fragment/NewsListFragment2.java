/*
 * Shows a paged news list fetched through ApiClient for an oid and cid pair, and records read
 * items in shared preferences. onViewCreated reads the arguments, sets up swipe refresh and the
 * list with its footer, then requests the first page with last_id "0". NewsCallback hands each
 * page to handleResponse, which appends it, re-applies read state and sets the footer text. A
 * footer tap requests the page after the last id, and a swipe refresh clears the list and starts
 * over.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelviren.finance.MainApplication;
import com.pelviren.finance.callback.StatusListener;
import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.m1010.bean.NewsResponse2;
import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.m1010.news.NewsDetailActivity2;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;

    private NewsDao newsDataManager;

    /**
     * Null until the first successful page; later pages are appended to the same list.
     */
    List<News> newsList;

    String oid;
    String cid;
    private StatusListener listener;
    /**
     * Server timestamp from the latest response, used by NewsAdapter to format item times.
     */
    String timestamp;

    private TextView footerText;

    private ProgressBar progressBar;

    private SharedPreferences prefs;

    int readColor;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Read from the arguments in onViewCreated. initListView and NewsAdapter call equals on it, so
     * the argument must be present.
     */
    String newsColumn = null;//频道

    private View footerView;
    NewsAdapter adapter;
    final Handler handler = new NewsHandler(this);

    private void initListView(View view) {
        adapter = new NewsAdapter(this);
        listView = (ListView) view.findViewById(R.id.newslistview);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.a0000_list_footer, null, false);
        footerText = (TextView) footerView.findViewById(R.id.newsmore);
        progressBar = (ProgressBar) footerView.findViewById(R.id.newsmore_pb);
        footerText.setVisibility(View.GONE);
        // the favorites column gets no load-more footer
        if (!newsColumn.equals("NEWS_SHOU_CANG"))
            listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener2(this));

    }

    void handleResponse(NewsResponse2 response) {
        // Any code other than "0" leaves the list unchanged and blanks the footer text.
        if (!response.code.equals("0")) {
            showLoadState("");
            return;
        }
        // Fewer than 30 items is treated as the last page. For example, 12 items shows
        // loading_complete, while exactly 30 shows loading_more.
        if (response.getNews().size() < 30) {
            showLoadState(getResources().getString(R.string.loading_complete));
        } else {
            showLoadState(getResources().getString(R.string.loading_more));
        }
        // A null or empty list is replaced by the response's own list rather than appended to.
        // After a refresh, the first page becomes newsList itself.
        if (newsList != null && newsList.size() > 0) {
            newsList.addAll(response.getNews());
        } else
            newsList = response.getNews();
        timestamp = response.timestamp;

        // Every item in the whole list, not just the new page, is reset to column_hq_news_yb and
        // unread. refreshReadState then marks the read ones again from the preferences.
        for (final News news : newsList) {
            news.setNewsColumn("column_hq_news_yb");
            news.setReadState(0);
        }
        refreshReadState();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * The sign covers oid + cid + last_id + timestamp, joined in that order. This local timestamp
     * shadows the field, which only handleResponse sets.
     */
    final void loadNews(String oid, String cid, String last_id) {
        showLoading();
        String timestamp = StringUtils.getTimestamp(getActivity());
        String sign = StringUtils.sign(oid + cid + last_id + timestamp);
        ApiClient.getService().getHQNews_yb("YOUR_APP_KEY", oid, cid, last_id, timestamp, sign, new NewsCallback(this));
    }

    void showLoadState(String state) {
        // Does nothing when no StatusListener is attached or after onDestroy has cleared
        // refreshLayout, so a callback arriving after onDestroy leaves the views alone.
        if (listener == null || refreshLayout == null) {
            return;
        }
        listener.onLoadFinish();
        refreshLayout.setRefreshing(false);
        footerText.setText(state);
        footerText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The host activity must implement StatusListener, because listener is called here
     * unchecked.
     */
    private void showLoading() {

        listener.onLoadStart();
        footerText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

    }


    @Override
    public void onRefresh() {

        // Clearing in place empties the rows at once. The next page then replaces the empty list
        // in handleResponse.
        if (newsList != null) {
            newsList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        loadNews(oid, cid, "0");

    }

    /**
     * Read ids are kept as one comma-joined string, such as ",12,57". Adding 57 again is skipped
     * because ",12,57," already contains ",57,".
     */
    public void markRead(String id) {
        if (adapter == null || newsList == null)
            return;
        String readIds = prefs.getString("read_news_id", "");
        if ((readIds + ",").contains("," + id + ",")) {
            return;
        }
        readIds += "," + id;
        // commit writes before returning, so the next refreshReadState sees the new id.
        prefs.edit().putString("read_news_id", readIds).commit();
    }

    public void openNewsDetail(List<News> news, int position) {
        MainApplication.log.info("ybnews" + " todetail");
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> times = new ArrayList<>();
        ArrayList<String> imges = new ArrayList<>();
        ArrayList<String> columns = new ArrayList<>();
        ids.add(news.get(position).getNewsId());
        titles.add(news.get(position).getNewsTitle());
        times.add(news.get(position).getNewsTime());
        imges.add(news.get(position).getFirstColImage());
        // The column and oid sent are fixed as column_hq_news_yb and "1", whatever the item
        // carries.
        columns.add("column_hq_news_yb");
        Intent i = new Intent(getActivity(), NewsDetailActivity2.class);
        Bundle args = new Bundle();
        args.putStringArrayList("newsData_ids", ids);
        args.putStringArrayList("newsData_titles", titles);
        args.putStringArrayList("newsData_times", times);
        args.putStringArrayList("newsData_images", imges);
        args.putStringArrayList("newsData_columns", columns);
        args.putString("oid", "1");
        args.putString("news_position", "0");
        i.putExtras(args);

        startActivity(i);
    }

    /**
     * Only ever sets state 1; the reset to 0 happens in handleResponse. The appended comma lets
     * the last id match, so id 57 in ",12,57" is found as ",57,".
     */
    public synchronized void refreshReadState() {
        if (adapter == null || newsList == null || newsList.size() <= 0)
            return;
        String IDStr = prefs.getString("read_news_id", "");
        for (int i = 0; i < newsList.size(); i++) {
            String newsID = newsList.get(i).getNewsId();
            if ((IDStr + ",").contains("," + newsID + ",")) {
                newsList.get(i).setReadState(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (StatusListener) activity;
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
        super.onDestroy();
        footerText = null;
        progressBar = null;
        listView = null;
        refreshLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted rather than called, so the recolor runs from the handler's queue and picks up ids
        // written to the preferences since the last bind.
        handler.sendEmptyMessage(932);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readColor = getResources().getColor(R.color.text_color_readed);
        prefs = getActivity().getSharedPreferences("prefs_read_news",
                Context.MODE_MULTI_PROCESS);
        newsColumn = getArguments().getString("news_column");
        oid = getArguments().getString("oid");
        cid = getArguments().getString("cid");
        newsDataManager = new NewsDao(getActivity(), oid);


        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        initListView(view);
        // Loads the first page each time the view is created, not on resume.
        loadNews(oid, cid, "0");
    }

}

/*
 * Shows the kept news for one oid in a swipe-menu list and opens the detail screen for a tapped
 * item. onViewCreated reads oid from the arguments, builds a NewsDao for it and wires up the
 * adapter, the tap listener and the swipe menu. onResume then fills the list through refreshData.
 * The helper classes in this package hold this fragment and read its package-private newsList and
 * newsDataManager or call refreshData and openNewsDetail. A swipe delete goes through the DAO and
 * then refreshData.
 */
package com.callaza.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelviren.finance.callback.StatusListener;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuCreator;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuListView;
import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.m1010.db.NewsDao;
import com.pelviren.finance.m1010.news.NewsDetailActivity2;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNewsFragment extends Fragment {

    private SwipeMenuListView listView;

    private SharedPreferences prefs;

    /**
     * Created in onViewCreated, so refreshData cannot run before the view exists.
     */
    NewsDao newsDataManager;

    /**
     * Replaced whole by refreshData rather than changed in place.
     */
    List<News> newsList;

    private StatusListener listener;
    /**
     * Overwritten by the argument in onViewCreated. openNewsDetail may also rewrite it to "1".
     */
    private String oid = "";
    private int textColorSub;

    private FavoriteNewsAdapter adapter;

    /**
     * Reloads the whole list from the DAO. The adapter check lets this run even when the list view
     * has not been set up yet.
     */
    final void refreshData() {
        newsList = newsDataManager.getKeptNews();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initListView(View view) {
        adapter = new FavoriteNewsAdapter(this);
        listView = (SwipeMenuListView) view.findViewById(R.id.newslistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));

        SwipeMenuCreator creator = new FavoriteMenuCreator(this);
// set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new FavoriteMenuItemClickListener(this));
    }

    /**
     * Packs the tapped item into single-element lists under the newsData_* keys, so the detail
     * screen receives one item and news_position is always "0".
     */
    public void openNewsDetail(List<News> news, int position) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> times = new ArrayList<>();
        ArrayList<String> imges = new ArrayList<>();
        ArrayList<String> columns = new ArrayList<>();
        ids.add(news.get(position).getNewsId());
        titles.add(news.get(position).getNewsTitle());
        times.add(news.get(position).getNewsTime());
        imges.add(news.get(position).getFirstColImage());
        columns.add(news.get(position).getNewsColumn());
        Intent i = new Intent(getActivity(), NewsDetailActivity2.class);
        Bundle args = new Bundle();
        args.putStringArrayList("newsData_ids", ids);
        args.putStringArrayList("newsData_titles", titles);
        args.putStringArrayList("newsData_times", times);
        args.putStringArrayList("newsData_images", imges);
        args.putStringArrayList("newsData_columns", columns);
        args.putString("news_keeped_columns", "NEWS_SHOU_CANG");
        if (news.get(position).pid != null) {
            args.putString("pid", news.get(position).pid);
        }
        if (news.get(position).getOid() != null) {
            args.putString("oid", news.get(position).getOid());
        } else {

            // Applies only when the item has no oid of its own. The fragment's oid is used, with
            // news_column_magzine changed to "1". Because this assigns the field, the change lasts
            // for later taps.
            if (oid.equals("news_column_magzine"))
                oid = "1";
            // Only NEWS_SHIYOU items get the fixed oid "201". Every other column, including both
            // hq columns, gets the fragment's oid.
            if ("NEWS_SHIYOU".equals(news.get(position).getNewsColumn())) {
                args.putString("oid", "201");
            } else if ("column_hq_news".equals(news.get(position).getNewsColumn())) {
                args.putString("oid", oid);
            } else if ("column_hq_news_yb".equals(news.get(position).getNewsColumn())) {
                args.putString("oid", oid);
            } else {
                args.putString("oid", oid);
            }
        }
        args.putString("news_column", news.get(position).getNewsColumn());
        args.putString("news_position", "0");
        i.putExtras(args);
        startActivity(i);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement StatusListener, listener stays null and
            // the attach still succeeds.
            listener = (StatusListener) activity;
        } catch (Exception e) {

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.m1010_shoucang_f, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes written to the store while the fragment was paused
        // appear when it returns.
        refreshData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textColorSub = getResources().getColor(R.color.text_color_dark_sub);
        prefs = getActivity().getSharedPreferences("prefs_read_news",
                Context.MODE_MULTI_PROCESS);

        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced here.
        oid = getArguments().getString("oid");
        newsDataManager = new NewsDao(getActivity(), oid);
        initListView(view);
    }


}

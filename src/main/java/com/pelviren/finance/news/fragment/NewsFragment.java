/*
 * Fetches the magazine list for this device and shows it with pull-to-refresh. onViewCreated opens
 * the preferences and calls onRefresh, which empties the list and calls loadNews. NewsListCallback
 * hands the reply to onNewsLoaded, which appends or replaces rows, re-marks each row's orderType
 * and redraws. A subscribe tap reaches subscribe through NewsHandler message 931; subscribe stores
 * the key, reports it with orderNews and posts 932, as onResume does, to re-mark rows.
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
import android.widget.Toast;

import com.pelviren.finance.callback.StatusListener;
import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.net.ListResponse;
import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.m1010.data.RssList;
import com.pelviren.finance.m1010.news.RssNewsActivity;
import com.fx678.shenyin7.finace.R;

import java.util.List;

/**
 * Lists magazines with a subscribe button per row. Subscriptions are stored in shared preferences
 * under "order_rss_id", and each row's orderType is derived from that string.
 */
public class NewsFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener
{
    private ListView listView;
    NewsAdapter adapter;
    List<RssList> newsList;
    private StatusListener host;
    private SwipeRefreshLayout swipeLayout;
    private View rootView;
    private SharedPreferences prefs;
    /**
     * Queue for messages 931 and 932, so the work they trigger runs from the handler's queue
     * rather than inside the click or lifecycle call that sends them.
     */
    final Handler handler = new NewsHandler(this);

    @Override
    public void onRefresh()
    {
        if(newsList!=null)
        {
            // Emptying the list first sends the reply into onNewsLoaded's empty-list branch, so a
            // refresh replaces rows instead of stacking new ones under old ones.
            newsList.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        loadNews();
    }

    void onNewsLoaded(final ListResponse<RssList> result)
    {
        // A reply that arrives after the fragment left its activity has nothing to show.
        if(!isAdded())
            return;
        // Any code other than "0" only ends the load indicator and keeps the current rows; code
        // must be non-null here.
        if(!result.code.equals("0"))
        {
            showMessage("");
            return;
        }

        // A page of fewer than 30 rows picks the loading_complete text, and 30 or more picks
        // loading_more.
        if(result.list.size()<30)
            showMessage(getResources().getString(R.string.loading_complete));
        else
            showMessage(getResources().getString(R.string.loading_more));

        // When rows are already shown, the reply is appended. With a null or empty list, the
        // reply's own list object becomes newsList.
        if(newsList!=null && newsList.size()>0)
        {
            newsList.addAll(result.list);
        }
        else
        {
            newsList = result.list;
        }
        // Every row's orderType is recomputed from the stored subscriptions after each page.
        refreshOrderState();
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    void showMessage(String msg)
    {
        // host is null when the activity isn't a StatusListener, and swipeLayout is null after
        // onDestroy; if either is missing, nothing happens.
        if(host!=null&&swipeLayout!=null) {
            host.onLoadFinish();
            swipeLayout.setRefreshing(false);
        }
    }

    private void orderNews(String vid,String isSub)
    {
        String deviceId = StringUtils.getDeviceId(getActivity());
        // The signature covers the pid, the flag and the device id, concatenated in that order.
        String sign = StringUtils.sign(vid + isSub + deviceId);
        ApiClient.getService().recordOrder("YOUR_API_PASS", vid, isSub, deviceId, sign, new OrderCallback(this));
    }

    public void subscribe(RssList vend)
    {
        if(adapter!=null)
        {
            if (newsList != null) {
                // subscriptions are kept as a comma-separated list of "oid|pid" entries
                String orders = prefs.getString("order_rss_id", "");
                // The entry key is "oid|pid". New keys are prepended, e.g. "A|7" onto "B|3," gives
                // "A|7,B|3,".
                String vid = vend.oid + "|" + vend.pid;
                // The added commas force a whole-entry match. With "A|70," stored, ",A|70," does
                // not contain ",A|7,", so A|7 is still new. An existing key does nothing: no
                // report and no toast.
                if (!(","+orders).contains(","+vid+",")) {
                    orders = vid + "," + orders;
                    // commit writes synchronously, so the 932 refresh posted below reads the new
                    // string.
                    prefs.edit().putString("order_rss_id", orders).commit();
                    orderNews(vend.pid, "1");
                    // 932 re-marks all rows, which switches this row's button to the subscribed
                    // state.
                    handler.sendEmptyMessage(932);
                    Toast.makeText(getActivity(), "订阅成功！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sets orderType to 1 when the row's "oid|pid" key appears in the stored string, otherwise to
     * 0.
     */
    public synchronized void refreshOrderState()
    {
        if(adapter!=null&&newsList!=null && newsList.size()>0)
        {
            String orders = prefs.getString("order_rss_id", "");
            for (int i = 0; i < newsList.size(); i++) {
                String vid = newsList.get(i).oid + "|" + newsList.get(i).pid;
                if((","+orders).contains(","+vid+","))
                {
                    newsList.get(i).orderType = 1;
                }
                else
                    newsList.get(i).orderType = 0;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * putExtra accepts the RssList only because it is Serializable or Parcelable.
     */
    final void openNewsDetail(RssList rss) {
        Intent intent = new Intent(getActivity(), RssNewsActivity.class);
        intent.putExtra("rss_news", rss);
        startActivity(intent);
    }

    private void cancelLoad()
    {
        // The host is told onLoadStart before every list request, when it is a StatusListener.
        if(host!=null)
            host.onLoadStart();
    }

    private void loadNews() {
       cancelLoad();
        String deviceId = StringUtils.getDeviceId(getActivity());
        String sign = StringUtils.sign(deviceId);
        ApiClient.getService().listMagzine("YOUR_API_PASS", deviceId, sign, new NewsListCallback(this));
    }

    public NewsFragment()
    {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is swallowed and host stays null, so load start and finish go
            // unreported.
            host = (StatusListener) activity;
        }
        catch (Exception e){}

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView outlives view teardown, so inflation and wiring happen once per fragment
        // instance and later calls return the same view.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.m1010_tab_news_f, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView)
    {
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

        // The adapter reads newsList from this fragment on each call, so assigning or changing
        // newsList only needs notifyDataSetChanged.
        adapter = new NewsAdapter(this);
        listView = (ListView)rootView.findViewById(R.id.newslistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.listView = null;
        this.swipeLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(932);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // prefs must be set before onRefresh below, since the marking code reads it.
        prefs=getActivity().getSharedPreferences("prefs_rss_order", Context.MODE_MULTI_PROCESS);
        // A recreated view reloads from an empty list, so the kept rows are not listed twice.
        onRefresh();
    }
}

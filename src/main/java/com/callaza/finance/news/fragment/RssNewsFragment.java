/*
 * Lists RSS feeds in a pull-to-refresh list and lets the user subscribe to them. A refresh clears
 * the list and calls listMagzine, and RssListCallback brings the reply to handleRssList, which
 * stores the feeds and marks the subscribed ones. Subscriptions are kept in the prefs_rss_order
 * preferences as one string of oid|pid entries, each followed by a comma. The order button posts
 * message 931, and orderRss then adds the entry and reports it to the server; message 932, also
 * sent on each resume, reapplies the marks. prefs is set in onViewCreated and must be in place
 * before any 931 or 932 message is handled.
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
import android.widget.Toast;

import com.callaza.finance.a0000.listener.LoadDataListener;
import com.callaza.finance.a0000.network.ApiClient;
import com.callaza.finance.a0000.network.RestModel;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.m1010.data.RssList;
import com.callaza.finance.news.ui.RssDetailA;
import com.fx678.shenyin7.finace.R;

import java.util.List;

public class RssNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    RssListAdapter adapter;
    private LoadDataListener listener;
    private ListView listView;
    /**
     * Created with the fragment, so the Handler is bound to the looper of the thread that
     * constructs the fragment.
     */
    final Handler handler = new RssFragmentHandler(this);
    private SharedPreferences prefs;
    /**
     * Read directly by the adapter and the listeners; null until the first successful reply.
     */
    List<RssList> rssList;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;


    private void initViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
        adapter = new RssListAdapter(this);
        listView = (ListView) view.findViewById(R.id.newslistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RssItemClickListener(this));
    }

    void handleRssList(RestModel.RestList<RssList> ralist) {
        // A reply that arrives after the fragment left its activity has nothing to show.
        if (!isAdded()) return;
        // Only code "0" counts as success; any other code just stops the refresh and keeps the
        // current list.
        if (ralist.code.equals("0")) {
            // A page of fewer than 30 items selects loading_complete, and 30 or more selects
            // loading_more; finishRefresh receives either string.
            if (ralist.list.size() < 30) {
                finishRefresh(this.getResources().getString(R.string.loading_complete));
            } else {
                finishRefresh(this.getResources().getString(R.string.loading_more));
            }
            // After onRefresh has cleared the list it is empty, so the reply's list is adopted as
            // it is; a non-empty list has the reply appended.
            if ((rssList != null) && (rssList.size() > 0)) {
                rssList.addAll(ralist.list);
            } else {
                rssList = ralist.list;
            }
            // Recomputes the marks for every item, the new ones included, from the saved
            // preferences.
            this.refreshOrderState();
            if (adapter != null) adapter.notifyDataSetChanged();
        } else {
            finishRefresh("");
        }
    }

    void finishRefresh(String s) {
        // Needs both the activity listener and a live swipe layout. After onDestroy, or when the
        // activity is not a LoadDataListener, nothing happens.
        if (listener != null && swipeRefreshLayout != null) {
            listener.hideLoading();
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    private void submitOrder(String id, String type) {
        String currenttime = TimeUtil.getTimestamp(getActivity());
        // Signs the id, type and timestamp joined without separators; loadRssList signs the
        // timestamp alone.
        String sign = TimeUtil.sign(id + type + currenttime);
        ApiClient.getService().recordOrder("YOUR_APP_KEY", id, type, currenttime, sign, new OrderResponseCallback(this));
    }


    final void openRssDetail(RssList rss) {
        Intent intent = new Intent(getActivity(), RssDetailA.class);
        intent.putExtra("rss_news", rss);
        startActivity(intent);
    }


    private void dismissLoading() {
        if (listener != null) listener.dismissLoading();
    }


    private void loadRssList() {
        dismissLoading();
        String currenttime = TimeUtil.getTimestamp(getActivity());
        String sign = TimeUtil.sign(currenttime);
        ApiClient.getService().listMagzine("YOUR_APP_KEY", currenttime, sign, new RssListCallback(this));
    }

    @Override
    public void onRefresh() {
        // The list is emptied in place before the request, so handleRssList adopts the reply
        // instead of appending it to old rows.
        if (rssList != null) {
            rssList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        loadRssList();
    }


    public void orderRss(RssList rss) {
        if ((adapter != null) && (rssList != null)) {
            String id = prefs.getString("order_rss_id", "");
            String searchstring = rss.oid + "|" + rss.pid;
            // A comma is put in front of the stored string so the first entry matches too. With
            // "8|9,5|7," stored, ",8|9,5|7," contains ",5|7,", and a new "3|4" turns the string
            // into "3|4,8|9,5|7,". An entry that is already present does nothing, so repeated taps
            // send no second request.
            if (!(","+id).contains(","+searchstring+",")) {
                id = searchstring + "," + id;
                prefs.edit().putString("order_rss_id", id).commit();
                submitOrder(rss.pid, "1");
                // Message 932 redraws the button marks once the handler runs.
                handler.sendEmptyMessage(932);
                Toast.makeText(getActivity(), "订阅成功！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Sets orderType to 1 for each item whose oid|pid entry appears in the saved string, and to 0
     * for every other item, using the same leading-comma match as orderRss.
     */
    public synchronized void refreshOrderState() {
        if ((adapter != null) && (rssList != null) && (rssList.size() > 0)) {
            String id = prefs.getString("order_rss_id", "");
            int i = 0;
            for (; i < rssList.size(); i++) {
                String s = rssList.get(i).oid + "|" + rssList.get(i).pid;
                if ((","+id).contains(","+s+",")) {
                    rssList.get(i).orderType = 1;
                } else {
                    rssList.get(i).orderType = 0;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that is not a LoadDataListener makes this cast throw ClassCastException.
            // The exception is swallowed and listener stays null, so the loading calls then do
            // nothing.
            listener = (LoadDataListener) activity;
        } catch (Exception exception) {
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreate(bundle);
        // The root view is kept when the view is created again, so initViews and the adapter are
        // set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.m1010_tab_news_f, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        // finishRefresh checks swipeRefreshLayout for null, so a network reply that arrives after
        // this point does not touch the destroyed layout.
        listView = null;
        swipeRefreshLayout = null;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        // Reapplies the subscription marks, which may have changed while the fragment was not
        // showing.
        handler.sendEmptyMessage(932);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The list is loaded afresh each time the view is created, so kept rows are not listed
        // twice.
        prefs = getActivity().getSharedPreferences("prefs_rss_order", Context.MODE_MULTI_PROCESS);
        onRefresh();
    }
}

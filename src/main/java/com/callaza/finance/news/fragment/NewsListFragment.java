/*
 * Shows a swipe-refreshable news list for the exchange and code passed as fragment arguments,
 * marking items the user has already read. onViewCreated reads the arguments, builds the list and
 * its status footer, and requests page "0" when an excode is given. handleResponse merges each
 * response into newsList and stamps read states from shared preferences. Read ids are kept as one
 * comma-joined string, which markNewsRead extends and refreshReadStates matches against. onRefresh
 * empties the list and requests page "0" again.
 */
package com.callaza.finance.news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.m1010.data.NewsResponse;
import com.callaza.finance.m1010.data.NewsResponse.News;
import com.callaza.finance.m1010.db.ChannelDataManager;
import com.callaza.finance.news.ui.NewsDetailViewFA;
import com.fx678.shenyin7.finace.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends android.support.v4.app.Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Comes from the "oid" argument, keys the ChannelDataManager and is sent to the detail screen.
	 */
	public String oid = "";
	int textColorSub;
	/**
	 * Stays null until the first successful response; later responses append to it unless it is
	 * empty.
	 */
	List<News> newsList;
	String newsColumn = null;
	String excode;
	String code;
	String categoryCode;
	private LoadDataListener hostListener;
	/**
	 * Indexed by the number of decimal places, 0 through 4.
	 */
	private DecimalFormat[] decimalFormats = new DecimalFormat[] { NumberFormats.ZERO_DECIMALS, NumberFormats.ONE_DECIMAL, NumberFormats.TWO_DECIMALS, NumberFormats.THREE_DECIMALS, NumberFormats.FOUR_DECIMALS };
    private String quoteCodes = "WH|USD,WGJS|XAU,NYMEX|CONC";
    private SwipeRefreshLayout swipeContainer;
	/**
	 * Holds "read_news_id", the comma-joined ids of read news.
	 */
	private SharedPreferences readPrefs;
	private int upColor;
	private int downColor;
	private ListView newsListView;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	/**
	 * Holds the status text and the progress bar, and is attached below the rows except in the
	 * "NEWS_SHOU_CANG" column.
	 */
	private View footerView;
	NewsAdapter newsAdapter;

	/**
	 * Receives message 932 on every resume; what it does with it is decided in NewsListHandler.
	 */
	final Handler handler = new NewsListHandler(this);
	private ChannelDataManager channelDataManager;

	final void loadNews(String excode, String code, String categoryCode, String pageNo) {
		// showLoading needs hostListener and the footer views, so this call is only valid after
		// onAttach and initListView.
		showLoading();
		String cTime = TimeUtil.getCurrentTime(getActivity());// 时间
		// The signature covers excode, code, categoryCode, a literal "0" and the time from
		// TimeUtil. pageNo travels as its own request field and is also handed to
		// NewsLoadCallback.
		String sign = TimeUtil.sign(excode + code + categoryCode + "0"+ cTime);//签名	
		
		ApiClient.getService().
		getHQNews("YOUR_API_KEY", excode, code, categoryCode, pageNo, cTime, sign, new NewsLoadCallback(this, pageNo));
	}
	
	private void initListView(View rootView) {
		newsAdapter = new NewsAdapter(this);
		newsListView = ((ListView) rootView.findViewById(R.id.newslistview));
		// "layout_inflater" is the LayoutInflater service name; inflating with a null root leaves
		// the footer detached until addFooterView.
		footerView = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.a0000_list_footer, null, false);
		loadingText = ((TextView) footerView.findViewById(R.id.newsmore));
		loadingProgress = ((ProgressBar) this.footerView.findViewById(R.id.newsmore_pb));
		// The text stays hidden until showLoadStatus sets a message; showLoading later swaps it
		// back for the progress bar.
		loadingText.setVisibility(View.GONE);
		// 如果是收藏模式 不作上拉加载更多
		if (!this.newsColumn.equals("NEWS_SHOU_CANG")) {
			newsListView.addFooterView(footerView);
		}
		newsListView.setAdapter(newsAdapter);
		
		newsListView.setOnItemClickListener(new NewsListItemClickListener(this));
	}

	void handleResponse(NewsResponse x) {
		//getResouces根据id找到所属的字符串或者别的
		if (!x.code.equals("0")) {
			showLoadStatus("");
		} else {
			// A response shorter than 30 items is treated as the last page: 12 items shows
			// loading_complete, while 30 shows loading_more.
			if (x.getList().size() < 30) {
				showLoadStatus(getResources().getString(R.string.loading_complete));
			} else {
				showLoadStatus(getResources().getString(R.string.loading_more));
			}
			// An empty list, such as the one left by onRefresh, is replaced by the response's own
			// list instead of being appended to.
			if ((newsList != null) && (newsList.size() > 0)) {
				newsList.addAll(x.getList());
			} else {
				newsList = x.getList();
			}
			// Every item, old and new, is tagged with this column and reset to state 0, and
			// refreshReadStates then sets 1 on the read ones.
			for (News news : newsList) {
				news.setNewsColumn(newsColumn);
				news.setReadState(0);
			}
			refreshReadStates();
			if (newsAdapter != null) {
				newsAdapter.notifyDataSetChanged();
			}
			footerView.setVisibility(View.VISIBLE);
		} 
	}

	private void showLoadStatus(String message) {
		// Does nothing when no LoadDataListener host is attached or after onDestroy has cleared
		// swipeContainer, so a late response changes no views.
		if ((hostListener != null) && (swipeContainer != null)) {
			hostListener.onLoadFinish();
			swipeContainer.setRefreshing(false);
			loadingText.setText(message);
			loadingText.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.GONE);
		}
	}

	final boolean canLoadMore() {
		return true;
	}

	private void showLoading() {
		// Hides the status text and shows the progress bar until showLoadStatus reverses them.
		hostListener.onLoadStart();
		loadingText.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a LoadDataListener leaves hostListener null, because the cast
			// failure is swallowed.
			hostListener = (LoadDataListener)activity;
		} catch (Exception localClassCastException) {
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
		loadingText = null;
		loadingProgress = null;
		newsListView = null;
		// With swipeContainer null, showLoadStatus skips its updates for responses that arrive
		// after destruction.
		swipeContainer = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sent on each resume, including the first one after the view is created.
		handler.sendEmptyMessage(932);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		textColorSub = getResources().getColor(R.color.text_color_dark_sub);
		readPrefs = getActivity().getSharedPreferences("prefs_read_news", Context.MODE_MULTI_PROCESS);
		// newsColumn must be read before initListView, which calls equals on it; a missing
		// "news_column" argument fails there.
		newsColumn = getArguments().getString("news_column");
		oid = getArguments().getString("oid");
		channelDataManager = new ChannelDataManager(getActivity(), this.oid);
		upColor = getResources().getColor(R.color.up_color);		
		downColor = getResources().getColor(R.color.down_color);
		// 上下刷新
		swipeContainer = ((SwipeRefreshLayout)view.findViewById(R.id.swipe_container));
		swipeContainer.setOnRefreshListener(this);
		swipeContainer.setColorSchemeColors(getResources().getColor(R.color.primary2));
		initListView(view);
		excode = getArguments().getString("excode");
		// Without an "excode" argument nothing loads, neither here nor in onRefresh.
		if (excode != null) {
			code = getArguments().getString("code");
			categoryCode = getArguments().getString("nc");
			loadNews(excode, code, categoryCode, "0");
		} 

	}

	@Override
	public void onRefresh() {

		if (newsList != null) {
			// Clearing the list sends the next response down handleResponse's replace path.
			newsList.clear();	
			if (newsAdapter != null) {
				newsAdapter.notifyDataSetChanged();
			}
		}
		if (excode != null) {
			loadNews(excode, code, categoryCode, "0");
		} 
	}

	/**
	 * Ids are stored comma-joined with a leading comma: "" becomes ",a1", then ",a1,b2". The check
	 * matches whole comma-delimited ids only.
	 */
	public void markNewsRead(String id) {
		// Nothing is stored before the adapter and the list exist.
		if (!(newsAdapter == null || newsList == null)) {
			String readIds = readPrefs.getString("read_news_id", "");
			if (!((readIds + ",").contains("," + id + ","))) {
				readIds = readIds + "," + id;
				// commit() writes the preference synchronously.
				readPrefs.edit().putString("read_news_id", readIds).commit();
			}	
		}
	}
	
	public void openNewsDetail(List<News> newsList, int position) {
		MyApplication.logger.log("hqnews todetail");
		// The detail screen gets one-item lists for the tapped news only, which is why
		// news_position is always "0".
		ArrayList<String> id = new ArrayList<String>();
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<String> times = new ArrayList<String>();
		ArrayList<String> images = new ArrayList<String>();
		ArrayList<String> columns = new ArrayList<String>();
		id.add(newsList.get(position).getNewsID());
		titles.add(newsList.get(position).getNewsTitle());
		times.add(newsList.get(position).getNewsTime());
		images.add(newsList.get(position).getFirstColImage());
		columns.add("column_hq_news");
		Intent i = new Intent(getActivity(), NewsDetailViewFA.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("newsData_ids", id);
		bundle.putStringArrayList("newsData_titles", titles);
		bundle.putStringArrayList("newsData_times", times);
		bundle.putStringArrayList("newsData_images", images);
		bundle.putStringArrayList("newsData_columns", columns);
		bundle.putString("oid", newsList.get(position).getOid());		
		
		// The tapped item's column picks the oid that is finally sent: "NEWS_SHIYOU" sends "201",
		// and every other column sends this fragment's oid. Only the first three branches also
		// pass this fragment's column as news_keeped_columns.
		if ("NEWS_SHIYOU".equals(newsList.get(position).getNewsColumn())) {
			bundle.putString("news_keeped_columns", this.newsColumn);			
			bundle.putString("oid", "201");

		} else if ("column_hq_news".equals(newsList.get(position).getNewsColumn())) {//行情新闻
			bundle.putString("news_keeped_columns", this.newsColumn);			
			bundle.putString("oid", oid);
		} else if ("column_hq_news_yb".equals(newsList.get(position).getNewsColumn())) {

			bundle.putString("news_keeped_columns", this.newsColumn);

			bundle.putString("oid", oid);

		}else {
			bundle.putString("oid", oid);
		}
		bundle.putString("news_position", "0");
		i.putExtras(bundle);
		startActivity(i);
		
	}
	
    /**
     * Only ever sets state 1. handleResponse resets states to 0 beforehand. Matching is by
     * whole comma-delimited id.
     */
    public synchronized void refreshReadStates()
    {
      // Returns without touching any state when there is nothing to match.
      if ((this.newsAdapter == null) || (this.newsList == null) || (this.newsList.size() <= 0)) {
          return;
    }
      String readIds = readPrefs.getString("read_news_id", "");
      for (int i = 0; i < this.newsList.size(); i++) {
  	    // With ",a1,b2" stored, the searched text is ",a1,b2,", so id "b2" matches ",b2," while id
  	    // "b" does not.
  	    if ((readIds + ",").contains("," + this.newsList.get(i).getNewsID() + ",")) {
  		  this.newsList.get(i).setReadState(1);
  	    }
      }
      this.newsAdapter.notifyDataSetChanged();
    }

}

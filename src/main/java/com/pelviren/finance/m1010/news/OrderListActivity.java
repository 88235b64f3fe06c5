/*
 * Shows the subscribed magazines and their articles. The subscription list is read from the
 * "order_rss_id" preference, which RssNewsActivity also writes. It is sent with a device id and an
 * MD5 sign to fetch all subscribed feeds in one request, and handleOrderedPage replaces rssList
 * with the reply. Read marks live in the "order_rss_news_id" preference of the same file, so
 * articles opened on either screen are coloured as read here. Each resume reloads the list and
 * then posts a read-state refresh through OrderListHandler.
 */
package com.pelviren.finance.m1010.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;

import com.pelviren.finance.MainApplication;
import com.callaza.finance.m1010.data.RssList;
import com.pelviren.finance.m1010.bean.NewsModel2;
import com.callaza.finance.m1010.data.RssOrderNews;
import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.net.PaperArticle;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;
import com.fx678.shenyin7.finace.R;

import java.util.List;

public class OrderListActivity extends StatusBarActivity implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * These carry the same values as RssNewsActivity's codes, but only OrderListHandler reads
	 * them.
	 */
	final static int ACTION_MARK_NEWS_READED=931;
	final static int ACTION_REFRESH_READSTATE=932;
	private ListView listView;
	List<RssList> rssList;
	private SwipeRefreshLayout refreshLayout;
	private SharedPreferences prefs;
	int readedColor;
	final Handler handler=new OrderListHandler(this);
	OrderListAdapter adapter;
	/**
	 * Holds the server timestamp from the last reply.
	 */
	String lastCursor;
	/**
	 * Update UI when fetch news data from server. 从服务器获取新闻后刷新视图
	 * 
	 */
	void handleOrderedPage(RssOrderNews resp) {
		// Any code other than "0" only stops the spinner and keeps the current list.
		if(!resp.code.equals("0")){
			stopRefreshing("");
		}else{
			// A reply with fewer than 30 feeds is taken as the final page.
			if(resp.rss.size()<30){
				stopRefreshing("已全部加载完!");
			}else{
				stopRefreshing(getResources().getString(R.string.loading_more));
			}
			rssList=resp.rss;
			// The sort field serves as the read flag; clearing it on every article first lets
			// refreshReadState set 1 only on ids found in prefs.
			for(int i=0;i<rssList.size();i++){
				for(PaperArticle currentNews:rssList.get(i).news){
					currentNews.sort=0;
				}
			}
			
			lastCursor=resp.timestamp;
			refreshReadState();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	final void stopRefreshing(String message) {
		refreshLayout.setRefreshing(false);
	}
	
	private void startRefreshing() {
		refreshLayout.setRefreshing(true);
	}
	private void loadOrderedMagazines(){
		// Entries are "oid|pid" joined by commas with a trailing comma; an empty preference is
		// seeded with a default list before the request.
		String rssInSP=prefs.getString("order_rss_id", "");
		if(rssInSP.equals("")){
			prefs.edit().putString("order_rss_id", "1|3,1|2,1|1,").commit();
			rssInSP="1|3,1|2,1|1,";
		}
		startRefreshing();
		String uuid=StringUtils.getUuid(OrderListActivity.this);
		// Drops the trailing comma, e.g. "1|3,1|2,1|1," becomes "1|3,1|2,1|1", and that trimmed
		// string is what gets sent and signed.
		rssInSP=rssInSP.substring(0, rssInSP.length()-1);
		MainApplication.log.info("rssInSP->"+rssInSP);
		// The sign is the MD5 of the trimmed list followed by the device uuid.
		String rawSign=rssInSP+uuid;
		String md5Sign=StringUtils.md5(rawSign);
		final String clientType="YOUR_API_KEY";
		ApiClient.getService().orderedMagzine(clientType, rssInSP, uuid, md5Sign, new DetailCallback(this));
	}
	private void initOrderList(){
		adapter=new OrderListAdapter(this);
		
		listView=(ListView) findViewById(R.id.newslistview);
		
		listView.setAdapter(adapter);
	}
	@Override
	public void onRefresh() {
		// Clearing first empties the screen while the reload runs; handleOrderedPage then replaces
		// the list with the reply.
		if(rssList!=null){
			rssList.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		loadOrderedMagazines();
	}
	/**
	 * Packs the article into a NewsModel2 for NewsDetailActivity, with content as the time,
	 * summary as the image and readState preset to 1; oid and newsType come from the caller.
	 */
	public void openNewsDetail(PaperArticle currentNews, String oid, String newsType) {
		Intent intent = new Intent(getContext(),
				NewsDetailActivity.class);
		NewsModel2 model=new NewsModel2();
		model.setNewsColumn("news_column_magzine");
		model.setNewsId(currentNews.id);
		model.setNewsImage(currentNews.summary);
		model.setNewsTime(currentNews.content);
		model.setNewsTitle(currentNews.title);
		model.setOid(oid);
		model.setNewsType(newsType);
		model.setReadState(1);
		intent.putExtra("news_model",model);
		startActivity(intent);
	}
	public void markNewsRead(String newsId){
		String readedNewsId=prefs.getString("order_rss_news_id", "");
		// Ids are stored with a leading comma each, e.g. ",12,15". Appending a comma and searching
		// for ",15," matches whole ids only, so "5" does not match "15" and an id already stored
		// is not added again.
		if(!(readedNewsId+",").contains(","+newsId+",")){
			readedNewsId+=","+newsId;
			prefs.edit().putString("order_rss_news_id", readedNewsId).commit();
		}
	}
	/**
	 * Only sets sort to 1 and only once the adapter exists; clearing is left to handleOrderedPage,
	 * so a call with no new page keeps existing marks.
	 */
	public synchronized void refreshReadState() {
		if(adapter!=null&&rssList!=null&&rssList.size()>0){
			String readedNewsId=prefs.getString("order_rss_news_id", "");
			for(int i=0;i<rssList.size();i++){
				List<PaperArticle> currentRssItems=rssList.get(i).news;
				if(currentRssItems!=null&&currentRssItems.size()>0){
					for(int j=0;j<currentRssItems.size();j++){
						if((readedNewsId+",").contains(","+currentRssItems.get(j).id+",")){
							currentRssItems.get(j).sort=1;
						}
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_orderlist_a);
		readedColor=getResources().getColor(R.color.text_color_readed);
		prefs=getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
		
		((Button) findViewById(R.id.updown_conc)).setOnClickListener(new SubscriptionCenterClickListener(this));
		
		// The adapter is created here; until then refreshReadState and handleOrderedPage skip
		// their notify step.
		initOrderList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listView = null;
		refreshLayout = null;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			result=true;
			break;

		default:
			result=super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first; the read-state refresh applies to the list
		// already in memory, and the reply reapplies marks when it arrives.
		loadOrderedMagazines();
		handler.sendEmptyMessage(OrderListActivity.ACTION_REFRESH_READSTATE);
	}
}

/*
 * Shows one magazine feed passed in the "rss_news" extra, with its cover, counts, a paged article
 * list and subscribe and unsubscribe buttons. loadNews sends a signed request, and
 * NewsListCallback hands the page to handleNewsPage. That method appends the page to newsItems,
 * stores the server timestamp in nextPage and reapplies read marks. Subscriptions and read ids are
 * comma-joined strings in the "prefs_rss_order" preferences, which OrderListActivity also reads;
 * each change is written there first and then sent to the server. Handler messages, posted on
 * resume and after each change, keep button state and title colours in line with those strings.
 */
package com.pelviren.finance.m1010.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callaza.finance.m1010.data.RssList;
import com.pelviren.finance.m1010.bean.NewsModel2;
import com.callaza.finance.m1010.links.NewsUrls;
import com.callaza.finance.a0000.network.ApiClient;
import com.pelviren.finance.net.NewsResponse2;
import com.pelviren.finance.net.PaperArticle;
import com.pelviren.finance.ui.StatusBarActivity;
import com.pelviren.finance.util2.StringUtils;
import com.fx678.shenyin7.finace.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class RssNewsActivity extends StatusBarActivity implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.otherGridView)
	ImageView coverImage;
	@ViewInject(R.id.btn_order_center)
	TextView titleView;
	@ViewInject(R.id.newsRead)
	TextView subscriberCountView;
	@ViewInject(R.id.btn_order)
	TextView readCountView;
	@ViewInject(R.id.ll_order)
	TextView orderButton;
	@ViewInject(R.id.tv_rss_order)
	TextView unorderButton;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private SharedPreferences prefs;
	int readedColor;
	private ListView newsListView;
	private SwipeRefreshLayout refreshLayout;
	private String rssType;
	private String rssId;
	private View footerView;
	/**
	 * NewsAdapter and NewsItemClickListener also read this list directly; it stays null until the
	 * first page arrives.
	 */
	List<PaperArticle> newsItems;
	NewsAdapter adapter;
	RssList rssNews;
	/**
	 * Holds the timestamp from the last page reply, which NewsAdapter passes along when formatting
	 * article times.
	 */
	String nextPage;
	final Handler handler=new RssNewsHandler(this);

	
	/**
	 * A stateCode of 1 shows only the unsubscribe button; any other value shows only the subscribe
	 * button.
	 */
	private void updateOrderButtons(TextView rssOrderState, int stateCode){
		if(stateCode==1){
			orderButton.setVisibility(View.GONE);
			unorderButton.setVisibility(View.VISIBLE);
		}else{
			orderButton.setVisibility(View.VISIBLE);
			unorderButton.setVisibility(View.GONE);
		}
	}
	
	void handleNewsPage(NewsResponse2<PaperArticle> resp){
		// On a code other than "0" the footer text is blanked and the list stays as it was.
		if(!resp.code.equals("0")){
			showFooterMessage("");
		}else{
			if(resp.news.size()<30){
				showFooterMessage("已全部加载完!");
			}
			else{
				showFooterMessage(getResources().getString(R.string.loading_more));
			}
			
			// After onRefresh clears the list, its size is 0 and the replace branch runs, so a
			// pull-to-refresh starts fresh while a footer tap appends.
			if(newsItems!=null&&newsItems.size()>0){
				newsItems.addAll(resp.news);
			}else{
				newsItems=resp.news;
			}
			
			nextPage=resp.timestamp;
			
			// All flags are reset here because refreshReadState only ever sets 1.
			for(PaperArticle item:newsItems){
				item.sort=0;
			}
			
			refreshReadState();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 向服务器提交订阅和取消订阅操作的请求
	 * @param orderBarId order target id.
	 * @param action "1" to subscribe, "2" to unsubscribe
	 */
	private void submitOrder(String orderBarId,String action){
		String uuid=StringUtils.getUuid(getContext());
		// The sign is the MD5 of the id, the action and the uuid concatenated in that order; the
		// server reply goes to OrderCallback.
		String rawSign=orderBarId+action+uuid;
		String md5Sign=StringUtils.md5(rawSign);
		final String clientType="YOUR_API_KEY";
		ApiClient.getService().recordOrder(clientType, orderBarId, action, uuid, md5Sign, new OrderCallback(this));
	}
	
	/**
	 * Called for success, empty-code and failure replies alike, so the swipe spinner stops and the
	 * footer progress bar gives way to text in each case.
	 */
	final void showFooterMessage(String message){
		refreshLayout.setRefreshing(false);
		loadMoreText.setText(message);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreProgress.setVisibility(View.GONE);
	}
	
	final void loadNews(String offset){
		resetState();
		String uuid=StringUtils.getUuid(RssNewsActivity.this);
		// Offset "0" asks for the first page, and a footer tap passes the last article's id; the
		// sign is the MD5 of type, id, offset and uuid in that order.
		String rawSign=rssType+rssId+offset+uuid;
		String md5Sign=StringUtils.md5(rawSign);
		final String clientType="YOUR_API_KEY";
		ApiClient.getService().listMagzineNews(clientType, rssType, rssId, offset, uuid, md5Sign, new NewsListCallback(this));
	}

	private void resetState() {

	}
	private void initNewsList(){
		adapter=new NewsAdapter(this);
		
		newsListView=(ListView) findViewById(R.id.newslistview);
		LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The footer is added before setAdapter, as older ListView versions reject addFooterView
		// afterwards; it then sits at index getCount(), which NewsItemClickListener treats as the
		// load-more tap.
		footerView=inflater.inflate(R.layout.a0000_list_footer, null,false);
		loadMoreText=(TextView) footerView.findViewById(R.id.newsmore);
		loadMoreProgress=(ProgressBar) footerView.findViewById(R.id.newsmore_pb);
		// The text stays hidden until the first showFooterMessage call.
		loadMoreText.setVisibility(View.GONE);
		newsListView.addFooterView(footerView);
		newsListView.setAdapter(adapter);
		newsListView.setOnItemClickListener(new NewsItemClickListener(this));
	}
	
	@Override
	public void onRefresh() {
		// Clearing the same list object that NewsAdapter reads empties the screen at once.
		if(newsItems!=null){
			newsItems.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		loadNews("0");
	}
	
	/**
	 * Builds the same detail model as OrderListActivity does, with rssType as oid and rssId as
	 * newsType.
	 */
	public void openNewsDetail(PaperArticle currentNews){
		Intent intent=new Intent(getContext(), NewsDetailActivity.class);
		NewsModel2 model=new NewsModel2();
		model.setNewsColumn("news_column_magzine");
		model.setNewsId(currentNews.id);
		model.setNewsImage(currentNews.summary);
		model.setNewsTime(currentNews.content);
		model.setNewsTitle(currentNews.title);
		model.setOid(rssType);
		model.setNewsType(rssId);
		model.setReadState(1);
		intent.putExtra("news_model", model);
		startActivity(intent);
	}
	
	public void subscribeRss(RssList order){
		String mRssId=prefs.getString("order_rss_id","");
		// Example: oid "1" and pid "3" give the entry "1|3". A stored "1|2," prefixed with a comma
		// gives ",1|2,", which lacks ",1|3,", so the list becomes "1|3,1|2,".
		String currentRssId=order.oid+"|"+order.pid;
		if(!(","+mRssId).contains(","+currentRssId+",")){
			mRssId=currentRssId+","+mRssId;
			prefs.edit().putString("order_rss_id", mRssId).commit();
			submitOrder(order.pid, "1");
			// Posts a message that re-derives orderType and the buttons from the just-written
			// prefs.
			handler.sendEmptyMessage(ACTION_MARK_ORDERED);
			Toast.makeText(getContext(), "订阅成功！", Toast.LENGTH_SHORT).show();
			orderButton.setVisibility(View.GONE);
			unorderButton.setVisibility(View.VISIBLE);
		}
	}
	
	public void markNewsRead(String newsId){
		if(adapter!=null&&newsItems!=null){
			String readedIds=prefs.getString("order_rss_news_id", "");
			// Uses the same ",id" format and whole-id match as OrderListActivity; an id is stored
			// only while the adapter and the list exist.
			if(!(readedIds+",").contains(","+newsId+",")){
				readedIds=readedIds+","+newsId;
				prefs.edit().putString("order_rss_news_id", readedIds).commit();
			}
		}
	}
	
	/**
	 * The state comes from prefs, overriding the orderType carried in the intent extra.
	 */
	public synchronized void refreshOrderState(){
		String mRssId=prefs.getString("order_rss_id", "");
		String currentRssId = rssNews.oid+"|"+rssNews.pid;
		if((","+mRssId).contains(","+currentRssId+",")){
			rssNews.orderType=1;
		}else{
			rssNews.orderType=0;
		}
		updateOrderButtons(orderButton, rssNews.orderType);
	}
	
	public void unsubscribeRss(RssList order){
		
		String mRssId=prefs.getString("order_rss_id", "");
		String currentRssId=order.oid+"|"+order.pid;
		
		if((","+mRssId).contains(","+currentRssId+",")){
			// The entry plus its trailing comma has length+1. A longer string therefore holds at
			// least one other subscription; e.g. "1|3," (4) against "1|3" (3) fails the test, so
			// the last subscription is kept.
			if(mRssId.length()>currentRssId.length()+1){
				// ",1|3,1|2," with ",1|3," replaced by "," gives ",1|2,", and substring(1)
				// restores "1|2,".
				mRssId=(","+mRssId).replace(","+currentRssId+",", ",").substring(1);
				prefs.edit().putString("order_rss_id", mRssId).commit();
				handler.sendEmptyMessage(ACTION_MARK_ORDERED);
				showToast("已退订该栏目");
				submitOrder(order.pid, "2");
				orderButton.setVisibility(View.VISIBLE);
				unorderButton.setVisibility(View.GONE);
			}else{
				showToast("已是最后一个订阅栏目，无法退订该栏目");
			}
		}
	}
	
	/**
	 * Marks are only added here; handleNewsPage clears them first when a new page arrives.
	 */
	public synchronized void refreshReadState(){
		if(adapter!=null&&newsItems!=null&&newsItems.size()>0){
			String newsReadRecord=prefs.getString("order_rss_news_id", "");
			for(int i=0;i<newsItems.size();i++){
				if((newsReadRecord+",").contains(","+newsItems.get(i).id+",")){
					newsItems.get(i).sort=1;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * RssNewsHandler switches on these codes; 931 and 932 match OrderListActivity's values.
	 */
	final static int ACTION_MARK_NEWS_READED=931;
	final static int ACTION_REFRESH_READSTATE=932;
	final static int ACTION_MARK_ORDERED=933;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1010_rssnews_a);
		// ViewUtils.inject fills the @ViewInject fields, so it must run after setContentView and
		// before any of those fields is used.
		ViewUtils.inject(this);
		readedColor=getResources().getColor(R.color.text_color_readed);
		prefs=getSharedPreferences("prefs_rss_order", Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
		// Requires a RssList under "rss_news". Its type and id key both the list request and the
		// subscription entry.
		rssNews=(RssList) getIntent().getSerializableExtra("rss_news");
		rssType=rssNews.oid;
		rssId=rssNews.pid;
		
		titleView.setText(rssNews.name);
		// Button state first comes from the extra's orderType; the MARK_ORDERED message posted in
		// onResume then overrides it from prefs.
		updateOrderButtons(orderButton, rssNews.orderType);
		
		subscriberCountView.setText("订阅量："+rssNews.rss);
		readCountView.setText("阅读量："+rssNews.read);
		
		NewsUrls.loadThumb(getContext(), rssNews.logo, coverImage, R.drawable.newslist_img_big_default);
		
		orderButton.setOnClickListener(new SubscribeClickListener(this));
		unorderButton.setOnClickListener(new UnsubscribeClickListener(this));
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));
		initNewsList();
		// The first page is requested with offset "0".
		loadNews("0");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		loadMoreText = null;
		loadMoreProgress = null;
		newsListView = null;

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
		// Posted rather than called, these run after onResume returns and pick up read marks and
		// subscription changes stored in prefs while the screen was paused.
		handler.sendEmptyMessage(ACTION_REFRESH_READSTATE);
		handler.sendEmptyMessage(ACTION_MARK_ORDERED);
	}
}

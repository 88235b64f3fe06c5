/*
 * Handles taps on the RssNewsActivity list. A tap on an article posts a mark-read message to the
 * activity handler and opens the detail screen. A tap on the footer, which sits at the index equal
 * to the item count, asks for the next page instead.
 */
package com.pelviren.finance.m1010.news;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener{
	
	final RssNewsActivity activity;
	
	NewsItemClickListener(RssNewsActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if(activity.newsItems!=null){
				if(activity.newsItems.size()>position&&position>=0){
					// Read state is recorded through the handler, so the prefs write runs later on
					// the main thread, after the detail screen has been started.
					Message msg=activity.handler.obtainMessage();
					msg.what=RssNewsActivity.ACTION_MARK_NEWS_READED;
					msg.obj=activity.newsItems.get(position).id;
					activity.handler.sendMessage(msg);
					activity.openNewsDetail(activity.newsItems.get(position));
				}else if(activity.newsItems.size()>0&&activity.newsItems.size()==position){
					// the footer was clicked: load the next page after the last item
					activity.loadNews(activity.newsItems.get(activity.newsItems.size()-1).id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Routes taps on the news list to NewsFragment. A tap on a news row sends the item's id to the
 * fragment's handler as message 931, marks a non-empty id as read and opens the detail screen. A
 * tap when there is no list yet, or one past the last row, starts a load instead. Loads go through
 * loadHqNews when excode is set and through loadNews otherwise.
 */
package com.callaza.finance.news.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsFragment fragment;

	NewsItemClickListener(NewsFragment newsFragment) {
		fragment = newsFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		try {
			
			// With no list yet, only position 0 reacts, and it requests the first page, "0".
			if (fragment.newsList == null) {
				if (position == 0) {
					if (fragment.excode != null) {
						fragment.loadHqNews(fragment.excode, fragment.code, fragment.ncCode, "0");
					} else {
						fragment.loadNews(fragment.oid, fragment.column, "0");
					}	
					
				}
			} else if ((fragment.newsList.size() > position) && (position >= 0)) {
					Message m = fragment.handler.obtainMessage();
					m.what = 931;
					m.obj = fragment.newsList.get(position).getNewsID();//id
					fragment.handler.sendMessage(m);//message发送
					// Null or empty ids skip markRead, but the detail screen still opens for them.
					if ((fragment.newsList.get(position).getNewsID() != null )
						      && (!fragment.newsList.get(position).getNewsID().equals(""))) {
						fragment.markRead(fragment.newsList.get(position).getNewsID());
					}
					fragment.openDetail(fragment.newsList, position);				
			} else if ((fragment.newsList.size() > 0) && (fragment.newsList.size() == position)) {
					String idOfnews = fragment.newsList.get(fragment.newsList.size() - 1).getNewsID();
					if (fragment.excode != null) {
						fragment.loadHqNews(fragment.excode, fragment.code, fragment.ncCode, idOfnews);
					} else {
						fragment.loadNews(fragment.oid, fragment.column, idOfnews);
					}
			}
		} catch (Exception e) {
					// Any failure in these steps is only printed, and the tap is otherwise
					// dropped.
					e.printStackTrace();
			}
	}
}

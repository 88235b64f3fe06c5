/*
 * Handles taps on RssDetailA's news list. A tap on a real row queues message 931 with the item's
 * nid for RssDetailHandler to mark as read, then opens the article. A tap one position past the
 * last item asks for more news after the last nid; any exception is printed and swallowed.
 */
package com.callaza.finance.news.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class RssDetailItemClickListener implements AdapterView.OnItemClickListener {

	final RssDetailA owner;
	
	RssDetailItemClickListener(RssDetailA a) {
		owner = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (owner.newsList != null) {
				if (owner.newsList.size() > position && position >= 0) {
					// markRead is queued through the handler instead of being called directly, so
					// it runs on the handler's thread after this click returns.
					Message msg = owner.handler.obtainMessage();
					msg.what = 931;
					msg.obj = owner.newsList.get(position).nid;
					owner.handler.sendMessage(msg);

					// 跳转到文章页
					owner.openNews(owner.newsList.get(position));
				} else if (owner.newsList.size() > 0
						&& owner.newsList.size() == position) {
					// 点击列表末尾时加载更多
					owner.loadMore(owner.newsList.get(owner.newsList
							.size() - 1).nid);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

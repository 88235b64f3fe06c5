/*
 * Feeds the RssNewsActivity article list into list rows. It reads the activity's newsItems
 * directly rather than holding its own copy, so any change to that list shows after
 * notifyDataSetChanged. Each row shows the title, coloured by the article's sort flag (1 once the
 * article is marked read). Below it is a time line formatted from the content field, and a
 * thumbnail loaded from the summary field when that field is non-empty.
 */
package com.pelviren.finance.m1010.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.links.NewsUrls;
import com.pelviren.finance.net.PaperArticle;
import com.pelviren.finance.util2.StringUtils;
import com.fx678.shenyin7.finace.R;

class NewsAdapter extends BaseAdapter {

	final RssNewsActivity activity;
	
	NewsAdapter(RssNewsActivity activity){
		this.activity=activity;
	}
	
	/**
	 * A sort value of 1 gives the read colour; any other value takes the dark default colour.
	 */
	private void applyTitleColor(TextView title, int readState) {
		if (readState == 1) {
			title.setTextColor(activity.readedColor);
		} else {
			title.setTextColor(activity.getResources().getColor(
					R.color.text_color_dark));
		}
	}
	public PaperArticle getNewsItem(int position){
		return activity.newsItems.get(position);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can be attached before the first page
		// arrives.
		return activity.newsItems==null?0:activity.newsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getNewsItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position<0||activity.newsItems.size()<=0){
			return null;
		}
		// Recycled rows are reused as they are; every field below is rewritten, so no stale text
		// or image carries over from an earlier position.
		if (convertView!= null) {
			// DO NOTHING.
		} else {
			// 1. 获取资源
			convertView = LayoutInflater.from(activity.getContext()).inflate(
					R.layout.m1010_newslistitems, null);
		}

		// 2. 获取当前位置对应的数据
		TextView title = (TextView) ViewFinder.findView(convertView,
				R.id.newsHead);
		TextView content= (TextView) ViewFinder.findView(convertView,
				R.id.newsTime);
		ImageView thumbnail = (ImageView) ViewFinder
				.findView(convertView, R.id.newsImage);
		
		// 3. 初始化listItem的视图
		title.setText(getNewsItem(position).title);
		applyTitleColor(title, getNewsItem(position).sort);

		// formatTime gets the activity's nextPage timestamp together with the article's content
		// value, which this screen treats as the article time.
		content.setText(StringUtils.formatTime(activity.nextPage, activity.newsItems.get(position).content));

		// A null or empty summary means no image, so the thumbnail is collapsed with GONE instead
		// of leaving a blank space.
		if (getNewsItem(position).summary==null||getNewsItem(position).summary.equals("")) {
			thumbnail.setVisibility(View.GONE);
		} else {
			NewsUrls.loadThumb(activity.getContext(),
					getNewsItem(position).summary, thumbnail, R.drawable.newslist_img_big_default);
			thumbnail.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
		
}

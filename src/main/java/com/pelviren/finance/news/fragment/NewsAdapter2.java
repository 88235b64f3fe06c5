/*
 * Adapts the fragment's newsList to list rows showing a title, a time and an optional thumbnail.
 * When the fragment reports isGuShiColumn, position 0 uses a separate header layout that also
 * fills three quote panels from the fragment's priceList. The adapter holds no data of its own:
 * counts, items, colors, read state and column all come from NewsListFragment3, so the fragment's
 * lists must be updated before notifyDataSetChanged.
 */
package com.pelviren.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelviren.finance.util2.DisplayUtils;
import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.a0000.util.ViewFinder;
import com.pelviren.finance.m1010.bean.MarketItem;
import com.pelviren.finance.m1010.bean.News;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

class NewsAdapter2 extends BaseAdapter {

	final NewsListFragment3 fragment;

	NewsAdapter2(NewsListFragment3 fragment) {
		this.fragment = fragment;
	}

	private void bindHeaderViews(View header){
		String column;
		// Each array is indexed by quote slot 0 to 2, in the same order as names, so slot i of
		// every array belongs to one panel.
		TextView price[] = new TextView[3];
		TextView name[] = new TextView[3];
		TextView rate[] = new TextView[3];
		RelativeLayout dataline[] = new RelativeLayout[3];
		RelativeLayout textsize[] = new RelativeLayout[3];
		ImageView logo[] = new ImageView[3];
		String[] names = {"WH","WGJS","NYMEX"};
		price[0] = (TextView) header.findViewById(R.id.pricebg01);
		price[1] = (TextView) header.findViewById(R.id.pricebg02);
		price[2] = (TextView) header.findViewById(R.id.pricebg03);
		name[0] = (TextView) header.findViewById(R.id.last_usd);
		name[1] = (TextView) header.findViewById(R.id.last_xau);
		name[2] = (TextView) header.findViewById(R.id.last_conc);
		//涨跌
		rate[0] = (TextView) header.findViewById(R.id.last_arrow_usd);
		rate[1] = (TextView) header.findViewById(R.id.last_arrow_xau);
		rate[2] = (TextView) header.findViewById(R.id.last_arrow_conc);

        dataline[0] = (RelativeLayout) header.findViewById(R.id.dataline1);
		dataline[1] =(RelativeLayout) header.findViewById(R.id.updownrate_usd);
		dataline[2] =(RelativeLayout) header.findViewById(R.id.updownrate_xau);

		textsize[0] = (RelativeLayout) header.findViewById(R.id.textsize_largest);
		textsize[1] = (RelativeLayout) header.findViewById(R.id.updown_usd);
		textsize[2] = (RelativeLayout) header.findViewById(R.id.updown_xau);
		logo[0] = (ImageView) header.findViewById(R.id.name_usd);
		logo[1] = (ImageView) header.findViewById(R.id.name_xau);
		logo[2] = (ImageView) header.findViewById(R.id.name_conc);
		int i = -1;
		float rateFloat = 0.00f;
		boolean rateBoolean = false;
		if(fragment.priceList!=null&&fragment.priceList.size()>0){
			for (MarketItem marketItem : fragment.priceList) {
                // The rate string is parsed as a float and only its sign picks the color: "0.35"
                // is up, while "0" and "-1.2" are down.
                rateFloat = Float.valueOf(marketItem.getUpDownRate());
                rateBoolean = rateFloat >0;
				i = -1;
				// The item's code picks its slot, so the order of priceList does not matter; a
				// later item with the same code overwrites the earlier one.
				if("USD".equals(marketItem.getCode())){
					i=0;
				}else if("XAU".equals(marketItem.getCode())){
					i=1;
				}else if ("CONC".equals(marketItem.getCode())) {
					i=2;
				}
				column = names[i];

					price[i].setText(marketItem.getLast());
					name[i].setText(marketItem.getName());
					rate[i].setText(marketItem.getUpDownRate()+"%");
					dataline[i].setBackgroundColor(rateBoolean?fragment.upColor:fragment.downColor);
					price[i].setTextColor(rateBoolean?fragment.upColor:fragment.downColor);
					name[i].setTextColor(rateBoolean?fragment.upColor:fragment.downColor);
					rate[i].setTextColor(rateBoolean?fragment.upColor:fragment.downColor);
					logo[i].setImageDrawable(rateBoolean?fragment.getResources().getDrawable(R.drawable.arraw_red):fragment.getResources().getDrawable(R.drawable.arraw_green));
					// Tapping the panel creates a detail listener with the quote item and the
					// column name from names at the same slot.
					textsize[i].setOnClickListener(new QuoteDetailClickListener(this,marketItem,column));
			}
		}
	}

	private void applyTitleStyle(TextView headTv,int readState,int state){
		// A read title (readState 1) gets readedColor except in the NEWS_SHOU_CANG column; a state
		// of 1, passed in as the header view type, then overrides either color.
		if(readState==1&&!fragment.column.equals("NEWS_SHOU_CANG")){
			// 已读状态
			headTv.setTextColor(fragment.readedColor);
		}else{
			// 未读状态
			headTv.setTextColor(fragment.getResources().getColor(R.color.item_title_color));
		}

		if (state == 1) {
			headTv.setTextColor(fragment.getResources().getColor(R.color.activity_bg));
		}
	}


	public News getNewsItem(int location) {
		return fragment.newsList.get(location);
	}

	@Override
	public int getCount() {
		return fragment.newsList == null ? 0 : fragment.newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getNewsItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 exists only for position 0 in that column, matching the 2 from getViewTypeCount;
		// every other row is type 0.
		if (fragment.isGuShiColumn()) {
			if (position == 0){
                return 1;
            }
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {

		return fragment.isGuShiColumn() ? 2 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Returns null for a negative position or an empty list.
		if (position < 0 || fragment.newsList.size() <= 0) {
			return null;
		}
		int viewType = getItemViewType(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.m1010_newslistitems, null);
		}
		// The header always inflates a fresh layout, replacing any recycled or newly inflated row
		// view.
		if (1 == viewType) {//header
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.m1010_newslistitem_header, null);
			ImageView newsImage;
			bindHeaderViews(convertView);
			newsImage = (ImageView) ViewFinder.findView(convertView, R.id.newsImage);
			ViewGroup.LayoutParams lp = DisplayUtils.getImageLayoutParams(fragment.getActivity());
			newsImage.setLayoutParams(lp);
			// Removes "sl_" from the first item's image path in place, so "img/sl_a.jpg" becomes
			// "img/a.jpg"; later calls find nothing to remove.
			getNewsItem(0).setFirstColImage(getNewsItem(0).getFirstColImage().replace("sl_",""));
		}

		TextView headTv = (TextView) ViewFinder.findView(convertView, R.id.newsHead);
		TextView dateTv = (TextView) ViewFinder.findView(convertView, R.id.newsTime);
		ImageView newsImage;

		newsImage = (ImageView) ViewFinder.findView(convertView, R.id.newsImage);

		headTv.setText(getNewsItem(position).getNewsTitle());

		applyTitleStyle(headTv,getNewsItem(position).getReadState(),viewType);
		dateTv.setText(StringUtils.formatTime(fragment.lastNewsId, fragment.newsList.get(position).getNewsTime()));

		// The header always shows its image, with the delete placeholder; other rows show one only
		// when the path is non-null and non-empty, otherwise the image view is GONE.
		if (1==viewType) {
			NewsUrls.loadThumb(fragment.getActivity(), getNewsItem(position).getFirstColImage(),newsImage,R.drawable.news_subscribe_item_bg_delete);
			newsImage.setVisibility(View.VISIBLE);
		} else if (getNewsItem(position).getFirstColImage() != null
				&& !getNewsItem(position).getFirstColImage().equals("")) {
			NewsUrls.loadThumb(fragment.getActivity(), getNewsItem(position).getFirstColImage(), newsImage, R.drawable.newslist_img_big_default);
			newsImage.setVisibility(View.VISIBLE);
		} else {
			newsImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}

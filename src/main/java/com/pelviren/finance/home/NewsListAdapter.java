/*
 * Feeds the home list. With news present it shows eight rows: a banner row, a navigation row, a
 * third fixed row and five news rows. With no news it shows a single placeholder row. Each news
 * row finds its item in the activity's static newsItems by subtracting three from its position,
 * and notifyDataSetChanged rebuilds the banner before the list redraws.
 */
package com.pelviren.finance.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.links.NewsUrls;
import com.pelviren.finance.home.model.NewsItem;
import com.pelviren.finance.util2.StringUtils;
import com.fx678.shenyin7.finace.R;

class NewsListAdapter extends BaseAdapter {
    final HomeActivity activity;

    NewsListAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
		// One type per layout in the activity's layoutIds.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Rows 0, 1 and 2 each get their own type; every later row is type 3, a news row.
		int type = 3;
		if(position == 0)
		{
			type = 0;
		}else if(position == 1)
		{
			type = 1;
		}else if(position == 2)
		{
			type = 2;
		}
		return type;
	}

    @Override
    public int getCount() {
        // Eight rows are three fixed rows plus five news rows, so rows 3 to 7 read items 0 to 4.
        return !activity.hasData() ? 1 : 8;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        // Without data only row 0 exists, shown as the no-network layout inflated anew each time.
        if(!activity.hasData()) {
            if(type == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.a1005_main_no_net, null);
            }
            return convertView;
        }
        View view = convertView;
        if(convertView == null)
        {
            // Inflates this type's layout only when the list offers no view to reuse.
            view = LayoutInflater.from(activity).inflate(activity.layoutIds[type], null);
        }
        if(type == 0) {
            // Rows 0 and 1 are inflated anew on every call, replacing any reused or just-inflated
            // view.
            view = LayoutInflater.from(activity).inflate(R.layout.home_banner, null);
            activity.bannerImage = (ImageView) view.findViewById(R.id.launch_wx_btn);
            // Asks the handler to load the saved banner image into the view just found; it retries
            // every 3 seconds while no URL is stored.
            activity.handler.sendEmptyMessage(11);
        }
        else if (type == 1){
            view = LayoutInflater.from(activity).inflate(R.layout.main_listitem, null);
        }
        else if(type == 3)
        {
            TextView head = (TextView)ViewFinder.findView(view, R.id.newsHead);
            TextView time = (TextView)ViewFinder.findView(view, R.id.newsTime);
            ImageView img = (ImageView)ViewFinder.findView(view, R.id.newsImage);
            int realPosition = position - 3;
            NewsItem item = HomeActivity.newsItems.get(realPosition);
            head.setText(item.title);
            // A badge replaces the time with the badge text; otherwise the text is formatted from
            // the feed's update time and the item's publish time.
            if(item.badge != null && !"".equals(item.badge)) {
                time.setText(item.badgeText);
            }else {
                // Each value stays an empty string if reading it throws, and the formatter gets
                // both either way.
                String updateTime = "";
                try {
                    updateTime = activity.newsResult.updateTime;
                } catch (Exception e) {;}
                String tmpTime = "";
                try {
                    tmpTime = HomeActivity.newsItems.get(realPosition).publishTime;
                } catch (Exception e) {;}
                time.setText(StringUtils.formatNewsTime(updateTime, tmpTime));
            }
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // A row without an image URL hides its image view.
            if(item.imageUrl != null && !"".equals(item.imageUrl)) {
                NewsUrls.loadThumb(activity.getContext(), item.imageUrl, img, R.drawable.newslist_img_big_default);
                img.setVisibility(View.VISIBLE);
            }else {
                img.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the banner from the new items before the list redraws its rows.
        activity.refreshBanner();
        super.notifyDataSetChanged();
    }
}

/*
 * Feeds the nested ListView of one outer row with articles, showing each title, a formatted time
 * and an optional thumbnail. It reads lastCursor, readedColor, resources and the context from the
 * OrderListActivity reached through the outer adapter. Both the nested ListView and the outer
 * adapter's height-measuring loop call its getView.
 */
package com.pelviren.finance.m1010.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.links.NewsUrls;
import com.pelviren.finance.net.PaperArticle;
import com.pelviren.finance.util2.StringUtils;
import com.fx678.shenyin7.finace.R;

import java.util.List;

class RssAdapter extends BaseAdapter {
    final OrderListAdapter adapter;
    public List<PaperArticle> items;

    ListView listView;

    /**
     * items is a raw List stored by reference, and it must contain PaperArticle objects, or
     * getItemAt fails with ClassCastException.
     */
    public RssAdapter(OrderListAdapter adapter, List items, ListView listView) {
        super();
        this.adapter = adapter;
        this.items = items;
        this.listView = listView;
    }

    public PaperArticle getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;

        if (position < 0)
            return rowView;

        if (items.size() > 0) {
            rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(adapter.owner
                        .getContext());
                // Passing listView as the parent with attachToRoot false applies the row's XML
                // layout params without adding the row to the list.
                rowView = inflater.inflate(R.layout.m1010_newslistitems,
                        listView, false);
            }
            TextView title = ViewFinder.findView(rowView, R.id.newsHead);
            TextView time = ViewFinder.findView(rowView, R.id.newsTime);
            ImageView image = ViewFinder.findView(rowView, R.id.newsImage);
            title.setText(getItemAt(position).title);
            setItemColor(title, getItemAt(position).sort);

            // The time shown is StringUtils.formatTime applied to the activity's lastCursor and
            // the article's content field.
            time.setText(StringUtils.formatTime(adapter.owner.lastCursor,
                    getItemAt(position).content));
            // The summary field supplies the thumbnail source; a null or empty value hides the
            // ImageView.
            if (getItemAt(position).summary != null
                    && !getItemAt(position).summary.equals("")) {
                NewsUrls.loadThumb(adapter.owner.getContext(), getItemAt(
                        position).summary, image,
                        R.drawable.newslist_img_big_default);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }

        }
        return rowView;
    }

    /**
     * sort 1 gets the activity's readedColor; every other value, including 0 or a negative number,
     * gets the dark text color.
     */
    private void setItemColor(TextView title,int sort) {
		if(sort==1){
			title.setTextColor(adapter.owner.readedColor);
		} else {
			title.setTextColor(adapter.owner.getResources().getColor(R.color.text_color_dark));
		}
	}

	@Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
       
    }
}

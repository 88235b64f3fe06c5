/*
 * Supplies rows for a news list held by NewsListFragment2: each row shows the title, a formatted
 * time and an optional picture, and read items get the fragment's read color. All row data is read
 * live from fragment.newsList, so after changing that list the fragment must call
 * notifyDataSetChanged.
 */
package com.pelviren.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.finance.util2.StringUtils;
import com.pelviren.finance.common.view.ViewFinder;
import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.m1010.url.UrlBuilder;
import com.fx678.shenyin7.finace.R;

class NewsListAdapter extends BaseAdapter {
    final NewsListFragment2 fragment;

    NewsListAdapter(NewsListFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Read items (state 1) use readColor, except in the NEWS_SHOU_CANG column, where every title
     * keeps the dark text color.
     */
    private void applyTextColor(TextView view, int state, int extra) {
        if (state == 1 && !fragment.column.equals("NEWS_SHOU_CANG")) {
            view.setTextColor(fragment.readColor);
        } else {
            view.setTextColor(fragment.getResources().getColor(R.color.text_color_dark));
        }
    }

    public News getNewsItem(int position) {
        return (News) fragment.newsList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before the first load.
        return fragment.newsList == null ? 0 : fragment.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsItem(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A negative position or an empty list yields a null view.
        if (position >= 0 && fragment.newsList.size() > 0) {
            int itemViewType = getItemViewType(position);
            View view;
            // A recycled row is reused when the ListView offers one, and a new one is inflated
            // only otherwise.
            if (convertView == null) {
                view = LayoutInflater.from(fragment.getActivity())
                        .inflate(R.layout.m1010_newslistitems, null);
            } else {
                view = convertView;
            }
            TextView titleView = (TextView) ViewFinder.find(view, R.id.newsHead);
            TextView timeView = (TextView) ViewFinder.find(view, R.id.newsTime);
            ImageView imageView = (ImageView) ViewFinder.find(view, R.id.newsImage);
            titleView.setText(getNewsItem(position).getNewsTitle());
            applyTextColor(titleView, getNewsItem(position).getReadState(), itemViewType);
            timeView.setText(StringUtils.formatTime(fragment.nextCursor, ((News) fragment.newsList.get(position)).getNewsTime()));
            // A null or empty image URL hides the picture. Otherwise the picture loads with a
            // default placeholder and is shown, which also resets the visibility of a recycled
            // row.
            if (getNewsItem(position).getFirstColImage() == null || getNewsItem(position).getFirstColImage().equals("")) {
                imageView.setVisibility(View.GONE);
            } else {
                UrlBuilder.loadImage(fragment.getActivity(), getNewsItem(position).getFirstColImage(), imageView, R.drawable.newslist_img_big_default);
                imageView.setVisibility(View.VISIBLE);
            }
            convertView = view;
        } else {
            convertView = null;
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

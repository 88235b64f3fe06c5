/*
 * Binds NewsListFragment2's newsList to rows, reading the list, readColor, newsColumn and
 * timestamp from the fragment on every call. Each row shows the title colored by read state, a
 * time formatted against the latest response timestamp, and a thumbnail when the item has a
 * first-column image URL. When there is no such URL, the image view is hidden.
 */
package com.callaza.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.finance.util2.StringUtils;
import com.callaza.finance.a0000.util.ViewFinder;
import com.pelviren.finance.m1010.bean.News;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

class NewsAdapter extends BaseAdapter {

    final NewsListFragment2 fragment;

    NewsAdapter(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Read items (state 1) get the fragment's readColor, except in the NEWS_SHOU_CANG column.
     * There, and for unread items, the title uses text_color_dark. viewType is not consulted.
     */
    private void applyReadStyle(TextView textView, int state, int viewType) {
        if (state == 1 && !fragment.newsColumn.equals("NEWS_SHOU_CANG")) {
            textView.setTextColor(fragment.readColor);
        } else {
            textView.setTextColor(fragment.getResources().getColor(R.color.text_color_dark));
        }
    }

    public News getNewsAt(int position) {
        return fragment.newsList.get(position);
    }

    @Override
    public int getCount() {
        return fragment.newsList == null ? 0 : fragment.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When newsList is empty, getCount returns 0, so the list view does not normally ask for a
        // row here.
        if (position < 0 || fragment.newsList.size() <= 0) {
            return null;
        }

        final int viewType = getItemViewType(position);
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.m1010_newslistitems, null);
        }
        TextView tvNewsHead = (TextView) ViewFinder.findView(view, R.id.newsHead);
        TextView tvNewsTime = (TextView) ViewFinder.findView(view, R.id.newsTime);
        ImageView ivNewsImage = (ImageView) ViewFinder.findView(view, R.id.newsImage);
        tvNewsHead.setText(getNewsAt(position).getNewsTitle());
        // Must run on every bind, not only on inflation, because a reused row may still carry the
        // previous item's color.
        applyReadStyle(tvNewsHead, getNewsAt(position).getReadState(), viewType);

        // Formatted against the timestamp that handleResponse stores from the latest response.
        tvNewsTime.setText(StringUtils.formatTime(fragment.timestamp, fragment.newsList.get(position).getNewsTime()));
        //image
        if (getNewsAt(position).getFirstColImage() == null || getNewsAt(position).getFirstColImage().equals("")) {
            ivNewsImage.setVisibility(View.GONE);
        } else {
            NewsUrls.loadThumb(fragment.getActivity(), getNewsAt(position).getFirstColImage(), ivNewsImage, R.drawable.newslist_img_defaults);
            ivNewsImage.setVisibility(View.VISIBLE);

        }

        return view;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}

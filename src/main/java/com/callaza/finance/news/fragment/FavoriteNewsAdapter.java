/*
 * Binds the kept-news fragment's newsList to list rows, reading the list through the fragment on
 * every call. Because of this, a list swapped in by refreshData shows up after
 * notifyDataSetChanged. Each row shows the title and a formatted time. It also shows a thumbnail
 * loaded through NewsUrls when the item has a first-column image URL, and hides the image view
 * otherwise.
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

class FavoriteNewsAdapter extends BaseAdapter {

    final FavoriteNewsFragment fragment;

    FavoriteNewsAdapter(FavoriteNewsFragment fragment) {
        this.fragment = fragment;
    }

    public News getNewsAt(int position) {
        return fragment.newsList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before refreshData first
        // runs in onResume.
        return fragment.newsList == null ? 0 : fragment.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current list order rather than the
        // news item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < 0 || fragment.newsList.size() <= 0) {
            return null;
        }


        View view = convertView;
        // A recycled convertView is rebound rather than inflated again.
        if (convertView == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.m1010_newslistitems, null);
        }
        TextView tvNewsHead = (TextView) ViewFinder.findView(view, R.id.newsHead);
        TextView tvNewsTime = (TextView) ViewFinder.findView(view, R.id.newsTime);
        ImageView ivNewsImage = (ImageView) ViewFinder.findView(view, R.id.newsImage);
        tvNewsHead.setText(getNewsAt(position).getNewsTitle());


        tvNewsTime.setText(StringUtils.formatTime(fragment.newsList.get(position).getNewsTime()));
        //image
        if (getNewsAt(position).getFirstColImage() == null || getNewsAt(position).getFirstColImage().equals("")) {
            // Hiding the view matters on reused rows, which may still hold a previous item's
            // thumbnail.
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

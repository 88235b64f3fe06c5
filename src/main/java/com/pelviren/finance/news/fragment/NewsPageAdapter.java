/*
 * Binds the fragment's newsItems to rows showing a title, a formatted time and an optional
 * thumbnail, without keeping a copy of the list. Titles of items whose read state is 1 use the
 * fragment's subTextColor; all others use the dark text colour. The thumbnail is hidden when the
 * first column image is null or empty. Otherwise it is loaded through NewsUrls.loadThumb with the
 * default placeholder.
 */
package com.pelviren.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.links.NewsUrls;
import com.pelviren.finance.m1010.bean.News;
import com.pelviren.finance.util2.StringUtils;
import com.fx678.shenyin7.finace.R;

/**
 * 行情新闻列表适配: reads the fragment's newsItems directly; read items use subTextColor.
 */
class NewsPageAdapter extends BaseAdapter {

    final NewsListFragment fragment;

    NewsPageAdapter(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    public News getNewsAt(int position) {
        return fragment.newsItems.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before any data arrive.
        return fragment.newsItems == null ? 0 : fragment.newsItems.size();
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
        View view = convertView;
        if (view == null) {
            // Inflating with a null parent drops the layout params of the XML root.
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.m1010_newslistitems, null);
        }
        TextView head = (TextView) ViewFinder.findView(view, R.id.newsHead);
        TextView time = (TextView) ViewFinder.findView(view, R.id.newsTime);
        ImageView image = (ImageView) ViewFinder.findView(view, R.id.newsImage);
        head.setText(getNewsAt(position).getNewsTitle());
        // Both branches set a colour, because a recycled row would otherwise keep the previous
        // row's colour.
        head.setTextColor(getNewsAt(position).getReadState() == 1 ? fragment.subTextColor
                : fragment.getResources().getColor(R.color.text_color_dark));
        time.setText(StringUtils.formatTime(getNewsAt(position).getNewsTime()));
        // Visibility is set both ways for the same reason: a recycled row may have had its image
        // hidden or shown.
        if (getNewsAt(position).getFirstColImage() == null || getNewsAt(position).getFirstColImage().equals("")) {
            image.setVisibility(View.GONE);
        } else {
            NewsUrls.loadThumb(fragment.getActivity(), getNewsAt(position).getFirstColImage(), image, R.drawable.newslist_img_defaults);
            image.setVisibility(View.VISIBLE);
        }
        return view;
    }
}

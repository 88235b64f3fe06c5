/*
 * Shows the fragment's rssList as rows with a name, a read count, an optional logo and an order
 * button, reading the list live from RssNewsFragment on each call. The button's label and
 * background follow the row's orderType, which RssNewsFragment.refreshOrderState sets from saved
 * preferences. Tapping the button hands the row position to OrderButtonClickListener, which asks
 * the fragment to subscribe.
 */
package com.callaza.finance.news.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.data.RssList;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

class RssListAdapter extends BaseAdapter {
    final RssNewsFragment fragment;

    RssListAdapter(RssNewsFragment rssNewsFragment) {
        fragment = rssNewsFragment;
    }

    /**
     * orderType 1 gets the ordered label and paper_ordered_bg; any other value, including 0, gets
     * the order label and paper_order_bg.
     */
    private void updateOrderButton(TextView button, int i) {
        if (i == 1) {
            button.setText("已订阅");
            button.setBackground(fragment.getResources().getDrawable(R.drawable.paper_ordered_bg));
        } else {
            button.setText("订阅");
            button.setBackground(fragment.getResources().getDrawable(R.drawable.paper_order_bg));
        }
    }

    public RssList getRss(int i) {
        return fragment.rssList.get(i);
    }

    public int getCount() {
        int i;
        if (fragment.rssList == null) {
            i = 0;
        } else {
            i = fragment.rssList.size();
        }
        return i;
    }

    public Object getItem(int i) {
        return getRss(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // ListView only asks for positions below getCount, which is 0 while rssList is null, so
        // the size call is only reached with a list present.
        if (i >= 0 && fragment.rssList.size() > 0) {
            getItemViewType(i);
            if (view == null) {
                view = LayoutInflater.from(fragment.getActivity())
                        .inflate(R.layout.m1010_rsslistitems, null);
            }
            TextView nameView = (TextView) ViewFinder.findView(view, R.id.newsHead);
            TextView readView = (TextView) ViewFinder.findView(view, R.id.newsRead);
            ImageView logoView = (ImageView) ViewFinder.findView(view, R.id.newsImage);
            TextView orderButton = (TextView) ViewFinder.findView(view, R.id.btn_order);
            // The listener is replaced on each bind because a recycled row may now show a
            // different position.
            orderButton.setOnClickListener(new OrderButtonClickListener(this, i));
            nameView.setText(getRss(i).name);
            readView.setText((new StringBuilder())
                    .append("阅读量：")
                    .append(fragment.rssList.get(i).read)
                    .toString());
            // A null or empty logo hides the image entirely (8 is GONE); otherwise the logo loads
            // with newslist_img_defaults as the fallback.
            if (getRss(i).logo == null || getRss(i).logo.equals("")) {
                logoView.setVisibility(8);
            } else {
                NewsUrls.loadThumb(fragment.getActivity(), getRss(i).logo, logoView, R.drawable.newslist_img_defaults);
                logoView.setVisibility(0);
            }
            updateOrderButton(orderButton, getRss(i).orderType);
            return view;
        } else {
            return null;
        }
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

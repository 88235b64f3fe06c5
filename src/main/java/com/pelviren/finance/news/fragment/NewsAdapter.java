/*
 * Binds the fragment's newsList to list rows, each showing a name, a read count, an optional logo
 * thumbnail and a subscribe button styled from the row's orderType. The adapter keeps no data of
 * its own and reads fragment.newsList on every call, so the fragment edits or swaps the list and
 * then calls notifyDataSetChanged. Each row's button click goes to an OrderClickListener bound to
 * that row's position.
 */
package com.pelviren.finance.news.fragment;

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

class NewsAdapter  extends BaseAdapter {
    final NewsFragment fragment;
    NewsAdapter(NewsFragment fragment){
        this.fragment=fragment;
    }
    private void setOrderState(TextView btnOrder,int isOrder)
    {
        // orderType 1 gives the subscribed text with paper_order_bg; any other value gives the
        // subscribe text with paper_add_icon.
        if(isOrder==1)
        {
            btnOrder.setText("已订阅");
            btnOrder.setBackground(fragment.getResources().getDrawable(R.drawable.paper_order_bg));
        }
        else
        {
            btnOrder.setText("订阅");
            btnOrder.setBackground(fragment.getResources().getDrawable(R.drawable.paper_add_icon));
        }
    }
    public RssList getNews(int position) {
        // There is no bounds check here, so position must index newsList.
        return  fragment.newsList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (fragment.newsList == null? 0 : fragment.newsList.size());
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view=null;
        if(position >= 0 && fragment.newsList.size() > 0)
        {
            getItemViewType(position);
            view = convertView;
            // A recycled convertView is reused, and inflation happens only for new rows.
            if (view == null) {
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.m1010_rsslistitems, null);
            }
            TextView title = (TextView) ViewFinder.findView(view, R.id.newsHead);
            TextView timeTv = (TextView) ViewFinder.findView(view, R.id.item_listview);
            ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.newsImage);
            TextView btnOrder =  (TextView) ViewFinder.findView(view, R.id.ll_order);
            // A fresh listener on every bind replaces the old one, so a recycled row's button acts
            // on the position it now shows.
            btnOrder.setOnClickListener(new OrderClickListener(this,position));

            title.setText(getNews(position).name);

            timeTv.setText("阅读量：" + fragment.newsList.get(position).read);

            // The image shows only for a non-null, non-empty logo. Otherwise it is set to GONE,
            // and both branches reset visibility on recycled rows.
            if (getNews(position).logo != null&&!getNews(position).logo.equals("")) {
                NewsUrls.loadThumb(fragment.getActivity(), getNews(position).logo, imageView, R.drawable.newslist_img_big_default);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            int isOrderState = getNews(position).orderType;
            setOrderState(btnOrder,isOrderState);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }
}

/*
 * Fills the news list for a NewsFragment and reads the fragment's newsList, prices, colours and
 * column state directly on every call. In the column where isShiyouColumn() holds, position 0 is a
 * header row. That row is inflated from its own layout, gets the three price tiles from
 * bindPriceViews, and shows item 0 with a large image; the other rows use the plain item layout.
 * getItemViewType and getViewTypeCount both depend on isShiyouColumn(), so type 1 is only returned
 * when the count is 2. Price tile taps go to PriceItemClickListener, which reaches the fragment
 * through this adapter's field.
 */
package com.callaza.finance.news.fragment;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaza.finance.update.DensityUtil;
import com.callaza.finance.update.TimeUtil;
import com.callaza.finance.a0000.util.ViewFinder;
import com.callaza.finance.m1010.data.NewsResponse;
import com.callaza.finance.m1010.data.Price;
import com.callaza.finance.m1010.links.NewsUrls;
import com.fx678.shenyin7.finace.R;

import java.util.Iterator;

class NewsListAdapter extends BaseAdapter {
    /**
     * Read by PriceItemClickListener, which starts activities through it.
     */
    final NewsFragment fragment;

    NewsListAdapter(NewsFragment newsFragment) {
        fragment = newsFragment;
    }

    /**
     * Binds each Price in fragment.prices to one of three fixed tiles in the header view. Slots 0,
     * 1 and 2 take the codes USD, XAU and CONC, and the same slot indexes every array below and
     * the exchanges name. A null or empty prices list leaves the tiles as inflated.
     */
    private void bindPriceViews(View view) {
        TextView lastViews[] = new TextView[3];
        TextView upDownViews[] = new TextView[3];
        TextView upDownRateViews[] = new TextView[3];
        RelativeLayout backgrounds[] = new RelativeLayout[3];
        RelativeLayout priceLayouts[] = new RelativeLayout[3];
        ImageView arrowViews[] = new ImageView[3];
        // Exchange name per slot, handed to that tile's click listener; for example XAU in slot 1
        // gets WGJS.
        String exchanges[] = {
            "WH", "WGJS", "NYMEX"
        };
        lastViews[0] = (TextView) view.findViewById(R.id.last_usd);
        lastViews[1] = (TextView) view.findViewById(R.id.last_xau);
        lastViews[2] = (TextView) view.findViewById(R.id.last_conc);
        upDownViews[0] = (TextView) view.findViewById(R.id.updown_usd);
        upDownViews[1] = (TextView) view.findViewById(R.id.updown_xau);
        upDownViews[2] = (TextView) view.findViewById(R.id.updown_conc);
        upDownRateViews[0] = (TextView) view.findViewById(R.id.updownrate_usd);
        upDownRateViews[1] = (TextView) view.findViewById(R.id.updownrate_xau);
        upDownRateViews[2] = (TextView) view.findViewById(R.id.updownrate_conc);
        backgrounds[0] = (RelativeLayout) view.findViewById(R.id.pricebg01);
        backgrounds[1] = (RelativeLayout) view.findViewById(R.id.pricebg02);
        backgrounds[2] = (RelativeLayout) view.findViewById(R.id.pricebg03);
        priceLayouts[0] = (RelativeLayout) view.findViewById(R.id.price01);
        priceLayouts[1] = (RelativeLayout) view.findViewById(R.id.price02);
        priceLayouts[2] = (RelativeLayout) view.findViewById(R.id.price03);
        arrowViews[0] = (ImageView) view.findViewById(R.id.last_arrow_usd);
        arrowViews[1] = (ImageView) view.findViewById(R.id.last_arrow_xau);
        arrowViews[2] = (ImageView) view.findViewById(R.id.last_arrow_conc);
        if (fragment.prices != null && fragment.prices.size() > 0) {
            Iterator iterator = fragment.prices.iterator();
            while (iterator.hasNext()) {
                Price price = (Price) iterator.next();
                boolean isUp;
                int i;
                String s;
                // Only a rate strictly above zero counts as up: "0.35" is up, while "0" and
                // "-0.12" both take downColor and the arraw_green drawable. A rate that is not a
                // number makes Float.valueOf throw NumberFormatException.
                if (Float.valueOf(price.getUpDownRate())
                        .floatValue() > 0.0F)
                    isUp = true;
                else
                    isUp = false;
                i = -1;
                if ("USD".equals(price.getCode()))
                    i = 0;
                else if ("XAU".equals(price.getCode()))
                    i = 1;
                else if ("CONC".equals(price.getCode()))
                    i = 2;
                s = exchanges[i];
                lastViews[i].setText(price.getLast());
                upDownViews[i].setText(price.getUpDown());
                // The rate string is shown as given with a percent sign appended, so "1.25"
                // becomes "1.25%".
                upDownRateViews[i].setText((new StringBuilder()).append(price.getUpDownRate()).append("%")
                        .toString());
                RelativeLayout background = backgrounds[i];
                int j;
                // The background, last price, change and rate text all take the same colour,
                // chosen from isUp.
                if (isUp)
                    j = fragment.upColor;
                else
                    j = fragment.downColor;
                background.setBackgroundColor(j);
                TextView lastView = lastViews[i];
                int k;
                if (isUp)
                    k = fragment.upColor;
                else
                    k = fragment.downColor;
                lastView.setTextColor(k);
                TextView upDownView = upDownViews[i];
                int l;
                if (isUp)
                    l = fragment.upColor;
                else
                    l = fragment.downColor;
                upDownView.setTextColor(l);
                TextView upDownRateView = upDownRateViews[i];
                int i1;
                if (isUp)
                    i1 = fragment.upColor;
                else
                    i1 = fragment.downColor;
                upDownRateView.setTextColor(i1);
                ImageView arrowView = arrowViews[i];
                Drawable drawable;
                if (isUp)
                    drawable = fragment.getResources().getDrawable(R.drawable.arraw_red);
                else
                    drawable = fragment.getResources().getDrawable(R.drawable.arraw_green);
                arrowView.setImageDrawable(drawable);
                // A new listener is set on every bind, so a tap opens the price shown now along
                // with its slot's exchange name.
                priceLayouts[i].setOnClickListener(new PriceItemClickListener(this, price, s));
            }
        }
    }

    /**
     * Picks the title colour from read state i and view type j. A read row (i == 1) outside the
     * NEWS_SHOU_CANG column gets readedColor; otherwise the title gets item_title_color. The
     * header check runs last, so for j == 1 the activity_bg colour overrides both.
     */
    private void styleTitle(TextView titleView, int i, int j) {
        if (i == 1 && !fragment.column.equals("NEWS_SHOU_CANG"))
            titleView.setTextColor(fragment.readedColor);
        else
            titleView.setTextColor(fragment.getResources().getColor(R.color.item_title_color));
        if (j == 1)
            titleView.setTextColor(fragment.getResources().getColor(R.color.activity_bg));
    }

    public NewsResponse.News getNewsItem(int i) {
        // No bounds or null check; callers pass positions below getCount.
        return (NewsResponse.News) fragment.newsList.get(i);
    }

    /**
     * A null newsList counts as empty, so the list asks for no rows.
     */
    public int getCount() {
        int i;
        if (fragment.newsList == null)
            i = 0;
        else
            i = fragment.newsList.size();
        return i;
    }

    public Object getItem(int i) {
        return getNewsItem(i);
    }

    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes when items before it are
        // added or removed.
        return (long) i;
    }

    /**
     * Type 1 only for position 0 in the isShiyouColumn() column; in any other column every row is
     * type 0.
     */
    public int getItemViewType(int i) {
        byte viewType;
        if (fragment.isShiyouColumn() && i == 0)
            viewType = 1;
        else
            viewType = 0;
        return viewType;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i >= 0 && fragment.newsList.size() > 0) {
            int j = getItemViewType(i);
            int k;
            if (j == 1)
                k = 1;
            else
                k = 0;
            // A recycled view is reused for plain rows. For the header, a fresh header layout
            // replaces it just below, so this inflation only matters for type 0.
            if (view == null)
                view = LayoutInflater.from(fragment.getActivity())
                        .inflate(R.layout.m1010_newslistitems, null);
            if (1 == k) {
                view = LayoutInflater.from(fragment.getActivity())
                        .inflate(R.layout.m1010_newslistitem_header, null);
                bindPriceViews(view);
                ((ImageView) ViewFinder.findView(view, R.id.newsImage)).setLayoutParams(DensityUtil.getLayoutParams(fragment.getActivity()));
                // Removes every "sl_" from item 0's image address in the model itself, before the
                // header loads it below. Because the change is stored, later binds find nothing
                // left to remove.
                if (getNewsItem(0).getFirstColImage() != null)
                    getNewsItem(0).setFirstColImage(getNewsItem(0).getFirstColImage()
                            .replace("sl_", ""));
            }
            TextView titleView = (TextView) ViewFinder.findView(view, R.id.newsHead);
            TextView timeView = (TextView) ViewFinder.findView(view, R.id.newsTime);
            ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.newsImage);
            titleView.setText(getNewsItem(i).getNewsTitle());
            styleTitle(titleView, getNewsItem(i).getReadState(), j);
            // The time text comes from TimeUtil, given the fragment's lastTimestamp and the item's
            // own time.
            timeView.setText(TimeUtil.formatTime(fragment.lastTimestamp, ((NewsResponse.News) fragment.newsList.get(i)).getNewsTime()));
            // The header always shows its image, falling back to newslist_img_big_default. Plain
            // rows hide the image (8 is GONE) when the item's address is null or empty, and
            // otherwise load it with the smaller default.
            if (1 == k) {
                NewsUrls.loadThumb(fragment.getActivity(), getNewsItem(i).getFirstColImage(), imageView, R.drawable.newslist_img_big_default);
                imageView.setVisibility(0);
            } else
            if (getNewsItem(i).getFirstColImage() == null || getNewsItem(i).getFirstColImage().equals(""))
                imageView.setVisibility(8);
            else {
                NewsUrls.loadThumb(fragment.getActivity(), getNewsItem(i).getFirstColImage(), imageView, R.drawable.newslist_img_defaults);
                imageView.setVisibility(0);
            }
            return view;
        } else {
            return null;
        }
    }

    /**
     * Must agree with getItemViewType: there are two types only in the isShiyouColumn() column,
     * where position 0 can be type 1.
     */
    public int getViewTypeCount() {
        int i;
        if (fragment.isShiyouColumn())
            i = 2;
        else
            i = 1;
        return i;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

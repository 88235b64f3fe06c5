/*
 * Opens PriceDetailActivity for one quote when a view is clicked, copying the quote's price fields
 * into intent extras. It reaches the activity and starts the new screen through the adapter's own
 * fragment field.
 */
package com.pelviren.finance.news.fragment;

import android.content.Intent;
import android.view.View;

import com.pelviren.finance.a1006.alert.PriceDetailActivity;
import com.pelviren.finance.m1010.bean.MarketItem;

class QuoteDetailClickListener implements View.OnClickListener {
    /**
     * Despite its name, this holds the NewsAdapter2, and its fragment field supplies the context
     * and starts the activity.
     */
    final NewsAdapter2 fragment;
    final MarketItem quote;
    final String exchange;

    QuoteDetailClickListener(NewsAdapter2 newsPageAdapter, MarketItem marketItem, String str) {
        fragment = newsPageAdapter;
        quote = marketItem;
        exchange = str;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.fragment.getActivity(), PriceDetailActivity.class);
        intent.putExtra("code", this.quote.getCode());
        // 价格名称
        intent.putExtra("name", this.quote.getName());
        intent.putExtra("ex_name", this.quote.getExName());
        // "selected" and "ex" both carry the same exchange string given to the constructor.
        intent.putExtra("selected", exchange);
        intent.putExtra("ex", this.exchange);
        // Concatenating with "" turns the decimal count into a String extra, e.g. 2 becomes "2".
        intent.putExtra("decimal", "" + this.quote.getDecimal());
        intent.putExtra("last", this.quote.getLast());
        intent.putExtra("open", this.quote.getOpen());
        intent.putExtra("high", this.quote.getHigh());
        intent.putExtra("low", this.quote.getLow());
        intent.putExtra("lastclose", this.quote.getLastClose());
        intent.putExtra("updown", this.quote.getUpDown());
        intent.putExtra("updownrate", this.quote.getUpDownRate());
        intent.putExtra("time", this.quote.getTime());
        intent.putExtra("p_start", this.quote.getPStart());
        intent.putExtra("p_middle", this.quote.getPMiddle());
        intent.putExtra("p_end", this.quote.getPEnd());
        intent.putExtra("p_draw", this.quote.getPDraw());
        this.fragment.fragment.startActivity(intent);
    }
}

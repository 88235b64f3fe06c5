/*
 * Opens PriceFA for one price tile of the news header and passes the Price's quote fields as
 * intent extras under fixed keys. Instances are created by NewsListAdapter.bindPriceViews, one per
 * tile on each bind.
 */
package com.callaza.finance.news.fragment;

import android.content.Intent;
import android.view.View;

import com.callaza.finance.alert.ui.PriceFA;
import com.callaza.finance.m1010.data.Price;

class PriceItemClickListener implements android.view.View.OnClickListener {
    final NewsListAdapter adapter;
    final Price price;
    /**
     * Exchange name of the tile's slot (WH, WGJS or NYMEX), set by bindPriceViews.
     */
    final String selected;

    PriceItemClickListener(NewsListAdapter listAdapter, Price item, String s) {
        adapter = listAdapter;
        price = item;
        selected = s;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PriceFA.class);
        intent.putExtra("code", price.getCode());
        intent.putExtra("name", price.getName());
        intent.putExtra("ex_name", price.getExName());
        // The same exchange name goes under both "selected" and "ex".
        intent.putExtra("selected", selected);
        intent.putExtra("ex", selected);
        // The decimal value is appended to an empty string, so it is sent in its string form.
        intent.putExtra("decimal", (new StringBuilder()).append("").append(price.getDecimal())
                .toString());
        intent.putExtra("last", price.getLast());
        intent.putExtra("open", price.getOpen());
        intent.putExtra("high", price.getHigh());
        intent.putExtra("low", price.getLow());
        intent.putExtra("lastclose", price.getLastClose());
        intent.putExtra("updown", price.getUpDown());
        intent.putExtra("updownrate", price.getUpDownRate());
        intent.putExtra("time", price.getQuoteTime());
        intent.putExtra("p_start", price.getStart());
        intent.putExtra("p_middle", price.getMiddle());
        intent.putExtra("p_end", price.getEnd());
        intent.putExtra("p_draw", price.getDraw());
        // Started from the fragment, so the fragment must still be attached to an activity when
        // the tap arrives.
        adapter.fragment.startActivity(intent);
    }
}

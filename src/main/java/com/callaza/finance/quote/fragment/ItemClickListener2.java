/*
 * Routes list taps: a position inside quoteList opens that row's detail through the fragment, and
 * in custom mode the position equal to the list size, the footer added by initListView, starts
 * EditCustomPriceActivity with the page's flag.
 */
package com.callaza.finance.quote.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelviren.finance.edit.EditCustomPriceActivity;
import com.pelviren.finance.util2.NavUtils;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final PriceListFragment2 fragment;

    ItemClickListener2(PriceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The footer sits at index quoteList.size(), so this bound keeps it from being read as a
        // quote.
        if (fragment.quoteList != null && position < fragment.quoteList.size()) {
            fragment.openQuoteDetail(position);
        }

        // the footer row opens the custom list editor
        if ("custom".equals(fragment.controller)) {
            if (fragment.quoteList != null && position == fragment.quoteList.size()) {
                Bundle bundle = new Bundle();
                bundle.putString("flag", fragment.flag);
                NavUtils.startActivityWithExtras(fragment.getActivity(), bundle, EditCustomPriceActivity.class);
            }
        }
    }
}

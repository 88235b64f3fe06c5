/*
 * Stores the chosen spinner index in the fragment and posts 945, whose handler rebinds the list
 * adapter to the current quotes so the rows redraw for the new choice.
 */
package com.callaza.finance.quote.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final PriceListFragment2 fragment;

    ItemSelectedListener(PriceListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.spinnerPosition = position;

        fragment.handler.sendEmptyMessage(945);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

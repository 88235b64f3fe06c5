/*
 * Advances the fragment's parameter spinner to the next of six columns on each click, and
 * (sortIndex + 1) % 6 wraps 5 back to 0.
 */
package com.callaza.finance.quote.fragment;

import android.view.View;

class ParamClickListener implements View.OnClickListener {
    final PriceListAdapter adapter;

    ParamClickListener(PriceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.paramSpinner.setSelection((adapter.fragment.sortIndex + 1) % 6);
    }
}

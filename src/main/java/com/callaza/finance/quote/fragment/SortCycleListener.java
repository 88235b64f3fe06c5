/*
 * Moves the fragment's column spinner one step forward when the extra column is tapped, wrapping
 * from position 5 back to 0.
 */
package com.callaza.finance.quote.fragment;

import android.view.View;

class SortCycleListener implements View.OnClickListener {

    final PriceAdapter2 adapter;

    SortCycleListener(PriceAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = adapter.fragment.spinnerPosition;
        adapter.fragment.priceParamSpinner.setSelection((position + 1) % 6);
    }
}

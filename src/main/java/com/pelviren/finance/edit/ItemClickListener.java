/*
 * Item-click handler for the drag list; its body is empty, so tapping a row does nothing.
 */
package com.pelviren.finance.edit;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final EditCustomPriceActivity activity;

    ItemClickListener(EditCustomPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

}

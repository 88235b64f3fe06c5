/*
 * Long-click handler for the drag list that does nothing and returns false, leaving the event
 * unconsumed so other handling can still run.
 */
package com.pelviren.finance.edit;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final EditCustomPriceActivity activity;

    ItemLongClickListener(EditCustomPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

}

/*
 * Opens the detail view for a tapped row: it takes the item at that position in the activity's
 * alerts list and passes it to openDetail.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;
import android.widget.AdapterView;

import com.callaza.finance.a1006.data.AlertItem;

class AlertItemClickListener implements AdapterView.OnItemClickListener {
    final AlertListActivity listActivity;

    AlertItemClickListener(AlertListActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes alerts directly, so that list must match the rows the adapter is
        // showing.
        AlertItem item = listActivity.alerts.get(position);
        listActivity.openDetail(item);
    }
}

/*
 * Positive-button handler for the delete dialog: it removes the item at the saved position from
 * the adapter, and so from activity.items. The database changes only when the list is saved.
 */
package com.pelviren.finance.edit;

import android.content.DialogInterface;

import com.pelviren.finance.model.CustomPrice;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final EditCustomPriceActivity activity;
    final int position;

    DeleteConfirmListener(EditCustomPriceActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position was captured when the dialog opened, so it points at whichever item holds
        // that index at click time.
        CustomPrice item = activity.adapter.getItem(position);
        activity.adapter.remove(item);
    }

}

/*
 * Passes DragListView callbacks to the activity: onTop only shows a short toast with the item's
 * codename, onDrop moves an item within the adapter, and onDelete opens the confirmation dialog.
 */
package com.pelviren.finance.edit;

import android.widget.Toast;

import com.pelviren.finance.custom.drag.DropListener;
import com.pelviren.finance.model.CustomPrice;

class DragListener implements DropListener {

    final EditCustomPriceActivity activity;

    DragListener(EditCustomPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void onTop(int from) {
        CustomPrice item = activity.adapter.getItem(from);
        Toast.makeText(activity.getContext(), item.getCodename() + "已置顶", Toast.LENGTH_SHORT).show();
    }

    @Override
    public synchronized void onDrop(int from, int to) {
        // Remove then insert: after removal the indices shift, so to is the final index in the
        // shortened list. Moving index 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A].
        CustomPrice item = activity.adapter.getItem(from);
        activity.adapter.remove(item);
        activity.adapter.insert(item, to);
        activity.dragListView.deferNotifyDataSetChanged();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(int position) {
        activity.confirmDelete(position);
    }

}

/*
 * Handles a tap on a row's swipe menu: it looks up the alert at that row and, for menu index 0,
 * passes it to the activity's pushAlert.
 */
package com.pelviren.finance.a1006.alert;

import com.callaza.finance.a1006.data.AlertItem;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuItemClickListener;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenu;

class AlertSwipeItemListener implements SwipeMenuItemClickListener {
    final AlertListActivity listFragment;

    AlertSwipeItemListener(AlertListActivity listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        AlertItem item = listFragment.alerts.get(position);

        // Only index 0 is handled; a tap on any other index does nothing.
        switch (index) {
            case 0: {
                listFragment.pushAlert(item);
                break;
            }
        }
        return false;
    }
}

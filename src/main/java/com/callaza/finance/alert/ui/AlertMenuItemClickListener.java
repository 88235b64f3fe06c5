/*
 * Handles taps on an alert row's swipe menu. src is the row's index into the owner's alertItems,
 * and des is the index of the menu button.
 */
package com.callaza.finance.alert.ui;

import com.callaza.finance.a0000.widget.swipemenu.SwipeMenu;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuItemClickListener;
import com.callaza.finance.a1006.data.AlertItem;

class AlertMenuItemClickListener implements SwipeMenuItemClickListener {
    final AlertBoxA owner;

    AlertMenuItemClickListener(AlertBoxA alertBoxA) {
        owner = alertBoxA;
    }

    @Override
    public boolean onMenuItemClick(int src, SwipeMenu menu, int des) {
        AlertItem item = owner.alertItems.get(src);
        // Only button 0 has an action, which passes the row's alert to updateAlertOnServer; any
        // other index does nothing.
        switch (des) {
            case 0:
                owner.updateAlertOnServer(item);
                break;
        }
        return false;
    }
}

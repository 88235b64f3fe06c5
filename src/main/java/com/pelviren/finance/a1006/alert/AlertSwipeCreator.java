/*
 * Builds the swipe menu for each alert row. The menu has a single item with a solid colour
 * background, a fixed width of 80 dp converted to pixels, and an icon. Because it is the only item
 * added, it sits at index 0, the index AlertSwipeItemListener acts on.
 */
package com.pelviren.finance.a1006.alert;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pelviren.finance.util2.DisplayUtils;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenu;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuCreator;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuItem;
import com.fx678.shenyin7.finace.R;

class AlertSwipeCreator implements SwipeMenuCreator {
    final AlertListActivity listFragment;

    AlertSwipeCreator(AlertListActivity listFragment) {
        this.listFragment = listFragment;
    }

    private void buildDeleteMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(listFragment.getApplicationContext());
        // Color.rgb gives an opaque colour (alpha 255) from these three channel values.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
        // The width is given in dp and converted with the activity's context, so the button keeps
        // the same physical size on screens of different density.
        deleteItem.setWidth(DisplayUtils.dpToPx(listFragment.getContext(), 80.0F));
        deleteItem.setIcon(R.drawable.ic_alarm_ok);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void create(SwipeMenu menu) {
        buildDeleteMenu(menu);
    }
}

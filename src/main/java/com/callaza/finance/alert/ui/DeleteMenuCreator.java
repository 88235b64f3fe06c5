/*
 * Builds each alert row's swipe menu with one item, a red delete button 80 dp wide with a delete
 * icon. Because it is the only item it gets menu index 0, which is the index
 * AlertMenuItemClickListener acts on.
 */
package com.callaza.finance.alert.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.callaza.finance.update.DensityUtil;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenu;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuCreator;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuItem;
import com.fx678.shenyin7.finace.R;

class DeleteMenuCreator implements SwipeMenuCreator {
    final AlertBoxA owner;

    DeleteMenuCreator(AlertBoxA alertBoxA) {
        owner = alertBoxA;
    }

    private void addDeleteMenu(SwipeMenu menu) {
        // Each call builds a fresh item from the application context, while the 80 dp width is
        // converted to pixels through the host context.
        SwipeMenuItem deleteItem = new SwipeMenuItem(owner.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(DensityUtil.dip2px(owner.getHostContext(), 80.0F));
        // set a icon
        deleteItem.setIcon(R.drawable.ic_delete);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void create(SwipeMenu menu) {
        addDeleteMenu(menu);
    }
}

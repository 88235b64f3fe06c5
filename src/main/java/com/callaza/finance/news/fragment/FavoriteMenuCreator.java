/*
 * Supplies the swipe menu for each kept-news row: one red item, 80 dp wide, with a delete icon.
 * FavoriteMenuItemClickListener receives it as index 0.
 */
package com.callaza.finance.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pelviren.finance.util2.DisplayUtils;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenu;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuCreator;
import com.callaza.finance.a0000.widget.swipemenu.SwipeMenuItem;
import com.fx678.shenyin7.finace.R;

class FavoriteMenuCreator implements SwipeMenuCreator {
    final FavoriteNewsFragment fragment;

    FavoriteMenuCreator(FavoriteNewsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Needs the fragment to be attached to an activity, because both the item's context and the
     * dp-to-pixel conversion read getActivity().
     */
    private void buildDeleteMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                fragment.getActivity().getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(DisplayUtils.dpToPx(fragment.getActivity(), 80.0F));
        // set a icon
        deleteItem.setIcon(R.drawable.ic_delete);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void create(SwipeMenu menu) {
        // The single item added here is the one reported as index 0 when it is clicked.
        buildDeleteMenu(menu);
    }
}

package com.callaza.finance.a0000.widget.swipemenu;

/**
 * 点了第 position 行菜单里的第 index 项；返回 false 时菜单收起
 */
public interface SwipeMenuItemClickListener {
	boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}

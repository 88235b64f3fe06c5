package com.callaza.finance.a0000.widget.swipemenu;

/**
 * 为每一行建滑动菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}

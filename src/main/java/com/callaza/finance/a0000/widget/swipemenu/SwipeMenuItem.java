package com.callaza.finance.a0000.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单的一项：背景、宽度（像素）和图标
 */
public class SwipeMenuItem {
	private final Context context;
	Drawable background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}

/*
 * Keeps PricelistSlidingF informed about its market drawer: each time the drawer finishes opening
 * or closing, the shared static drawerOpen flag is updated and the fragment's listener gets the
 * matching setTranslucentStatus call.
 */
package com.callaza.finance.quote.fragment;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * 市场抽屉的开关：记下抽屉是否打开，打开时宿主的返回键改为发关闭广播（setTranslucentStatus）
 */
class PricelistDrawerToggle extends ActionBarDrawerToggle {

	/**
	 * Gives access to the fragment's listener; drawerOpen is static, so it is reached through the
	 * class instead.
	 */
	final PricelistSlidingF fragment;

	PricelistDrawerToggle(PricelistSlidingF fragment, Activity activity, DrawerLayout drawerLayout,
			Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.fragment = fragment;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		PricelistSlidingF.drawerOpen = true;
		fragment.listener.setTranslucentStatus(true);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		PricelistSlidingF.drawerOpen = false;
		fragment.listener.setTranslucentStatus(false);
	}
}

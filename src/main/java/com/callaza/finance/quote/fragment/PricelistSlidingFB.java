/*
 * Shows a paged price list with a tab strip like PricelistSlidingF, but with its own layout, an
 * 11-entry market list, PricelistPagerAdapter2 and PricelistPageListener2, and no drawer toggle on
 * the toolbar. onCreateView picks the list and layout from the static mode, and onViewCreated then
 * attaches the pager pieces and the drawer buttons. The drawer views sit in this class's own
 * static fields, separate from PricelistSlidingF's, so the nested receiver can toggle the drawer.
 * Here mode starts as "hq".
 */
package com.callaza.finance.quote.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pelviren.finance.m1010.api.ViewCallback;
import com.pelviren.finance.m1010.chart.ViewPagerTabStrip;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PricelistSlidingFB extends Fragment implements OnClickListener {

	public static Toolbar toolbar;
	// display mode, "flag_yb" or "hq"
	public static String mode = "hq";
	/**
	 * Static so PriceListDrawReceiver can reach it. It is set by setupDrawer and set back to null
	 * by every onDestroyView of this class.
	 */
	static DrawerLayout drawerLayout;
    static ScrollView leftDrawer;
	// flipped each time the drawer is toggled
	static boolean drawerOpen = true;
    ViewCallback listener;
	private ViewPager viewPager;
	private ViewPagerTabStrip tabLayout;
	/**
	 * Tab list rebuilt by onCreateView, one map per tab with "_key" and "_name".
	 */
	ArrayList<Map<String, String>> marketItems;
	int selectedPosition = -1;

	/**
	 * onClick maps array index i to page i + 1.
	 */
	private int[] drawerButtonIds = { R.id.marketlist_draw_01,
			R.id.marketlist_draw_02, R.id.marketlist_draw_03,
			R.id.marketlist_draw_04, R.id.marketlist_draw_05,
			R.id.marketlist_draw_06, R.id.marketlist_draw_07,
			R.id.marketlist_draw_08, R.id.marketlist_draw_09,
			R.id.marketlist_draw_10, R.id.marketlist_draw_11,
			R.id.marketlist_draw_12, R.id.marketlist_draw_13,
			R.id.marketlist_draw_14, R.id.marketlist_draw_15,
			R.id.marketlist_draw_16, R.id.marketlist_draw_17,
			R.id.marketlist_draw_18, R.id.marketlist_draw_19,
			R.id.marketlist_draw_20, R.id.marketlist_draw_21,
			R.id.marketlist_draw_22, R.id.marketlist_draw_23,
			R.id.marketlist_draw_24, R.id.marketlist_draw_25,
			R.id.marketlist_draw_26, R.id.marketlist_draw_27,
			R.id.marketlist_draw_28, R.id.marketlist_draw_29,
			R.id.marketlist_draw_30, R.id.marketlist_draw_31,
			R.id.marketlist_draw_32, R.id.marketlist_draw_33 };

    /**
     * Registers the drawer buttons and publishes the drawer views unless in flag_yb mode. No
     * ActionBarDrawerToggle is created, so no toolbar indicator follows the drawer. Every id in
     * drawerButtonIds has to be present in the layout.
     */
    private void setupDrawer(View rootView) {
		if (!mode.equals("flag_yb")) {// yb not have draw bar item
			for (int i = 0; i < drawerButtonIds.length; i++) {
				View btn = rootView.findViewById(drawerButtonIds[i]);
				btn.setOnClickListener(this);
			}

            leftDrawer = (ScrollView) rootView.findViewById(R.id.left_drawer);
            drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		}
	}

	/**
	 * Ten entries for flag_yb mode, CUSTOM first. Each call replaces the list.
	 */
	private void loadYbItems() {

		HashMap<String, String> hm;
		marketItems = new ArrayList<Map<String, String>>();
		// add records
		hm = new HashMap<String, String>();
		hm.put("_key", "CUSTOM");
		hm.put("_name", "\u81ea\u9009");// ZIXUAN
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "NJSCAE");
		hm.put("_name", "\u5357\u4eac");// NANJING
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "ZNYPJY");
		hm.put("_name", "\u4e2d\u5357");// ZHONGNAN
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "JINMAJIA");
		hm.put("_name", "\u91d1\u9a6c\u7532");// JINMAJIA
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "CNSCEE");
		hm.put("_name", "\u5357\u65b9");// NANFANG
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "JSCAEE");
		hm.put("_name", "\u6c5f\u82cf");// JIANGSU
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "WJYBK");
		hm.put("_name", "\u798f\u4e3d\u7279");// FULITE
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "HUAXIACAE");
		hm.put("_name", "\u534e\u590f");// HUAXIA
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "HBCPRE");
		hm.put("_name", "\u534e\u4e2d");// HUAZHONG
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "LNDDWJS");
		hm.put("_name", "\u8fbd\u5b81\u5f53\u4ee3");// LIAONINGDANGDAI
		marketItems.add(hm);

	}

	/**
	 * Display width in pixels, halved for the tab title offset.
	 */
	private int getScreenWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		final int screenWidth = display.getWidth();
		return screenWidth;
	}

	/**
	 * Builds an 11-entry list with no CUSTOM entry, so NYMEX sits at position 0. Each call
	 * replaces the list, and synchronized serialises concurrent rebuilds.
	 */
	public synchronized void loadMarketItems() {

		HashMap<String, String> hm = new HashMap<String, String>();
		marketItems = new ArrayList<Map<String, String>>();

		hm = new HashMap<String, String>();
		hm.put("_key", "NYMEX");
		hm.put("_name", "NYMEX");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "IPE");
		hm.put("_name", "IPE");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "HBOT");
		hm.put("_name", "\u65b0\u534e\u5927\u5b97");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "TMRE");
		hm.put("_name", "\u5929\u77ff\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "SJCTM");
		hm.put("_name", "\u4e0a\u6d77\u91d1\u5c71");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "JZCEC");
		hm.put("_name", "\u4e5d\u5dde\u5546\u54c1");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "CCDPT");
		hm.put("_name", "\u752c\u4ea4\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "HJ");
		hm.put("_name", "\u6c47\u91d1\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "DLPMEC");
		hm.put("_name", "\u5927\u4ea4\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "QILUCE");
		hm.put("_name", "\u9f50\u9c81\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "DZCE");
		hm.put("_name", "\u7535\u4ea4\u6240");
		marketItems.add(hm);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement ViewCallback fails here with a ClassCastException
			// naming the activity.
			listener = (ViewCallback) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ConfigNewsListener");
		}
	}

	@Override
	public void onClick(View v) {
		// close drawer_layout and swap view
		int vId = v.getId();
		// Stays -1 for a view that is not a drawer button.
		int selectedId = -1;
		// find view id that match id array's index
		for (int i = 0; i < drawerButtonIds.length; i++) {
			if (vId == drawerButtonIds[i]) {
				selectedId = i;
			}
		}
		// Example: the button at index 4 selects page 5, and an unmatched view selects page 0.
		selectedId = selectedId + 1;

		// Skipped in flag_yb mode, where no drawer exists.
		if (!mode.equals("flag_yb")) {
			// Switch the visibility of the views depending on open/close
			// state.
			if (drawerLayout.isDrawerOpen(leftDrawer)) {
				// The choice follows the drawer's actual state; drawerOpen is flipped after either call.
				drawerLayout.closeDrawer(leftDrawer);
			} else {
				drawerLayout.openDrawer(leftDrawer);
			}
			drawerOpen = !drawerOpen;
		}
		viewPager.setCurrentItem(selectedId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The static mode picks both the list and the layout, and the pager and tab strip found
		// here are configured in onViewCreated.
		View rootView = null;
		if (mode.equals("flag_yb")) {
			loadYbItems();
			rootView = inflater.inflate(
					R.layout.a1006_yb_sliding_fragment, container, false);
		} else {
			loadMarketItems();
			rootView = inflater
					.inflate(R.layout.a1006_sliding_fb, container, false);
		}
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (ViewPagerTabStrip) rootView
				.findViewById(R.id.sliding_tabs);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Clears the statics without checking that the drawer belongs to this view, and resets
		// mode so the next instance defaults to the market list.
		mode = "hq";
		drawerLayout = null;
		leftDrawer = null;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Both the adapter and PricelistPageListener2 are given this fragment, whose marketItems
		// is already filled.
		viewPager.setAdapter(new PricelistPagerAdapter2(this, this));
		// ViewPager raises limits below 1 to 1, so one neighbour on each side stays kept.
		viewPager.setOffscreenPageLimit(0);// default is 1

		tabLayout.setNightMode(true);
		// Example: a 720-pixel display gives an offset of 360.
		tabLayout.setTitleOffset(getScreenWidth() / 2);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new PricelistPageListener2(this));
		tabLayout.setCurrentItem(0);
		// Runs last, once the pager that the drawer clicks drive is ready.
		setupDrawer(view);
	}

	/**
	 * Works only through the static fields and only on the close action. While drawerLayout is
	 * null the broadcast has no effect.
	 */
	public static class PriceListDrawReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.pelviren.finance.a1006.receiver.close".equals(action)) {
				if (!mode.equals("flag_yb") && drawerLayout != null) {// yb version have no draw menu!
					if (drawerLayout.isDrawerOpen(leftDrawer)) {
						drawerLayout.closeDrawer(leftDrawer);
					} else {
						drawerLayout.openDrawer(leftDrawer);
					}
					drawerOpen = !drawerOpen;
				}
			}
		}
	}

}

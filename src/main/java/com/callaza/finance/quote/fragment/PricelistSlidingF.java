/*
 * Shows a paged price list under a scrolling tab strip, choosing between two layouts and two
 * market lists according to the static mode string. onCreateView fills marketItems and looks up
 * the pager and tab strip, and onViewCreated then attaches an adapter and a page listener, both
 * built around this fragment, and wires up the side drawer. Drawer views and drawerOpen live in
 * static fields so that the static nested receiver can toggle the drawer from a broadcast without
 * holding a fragment. Clicking one of the 33 drawer buttons toggles the drawer and moves the
 * pager. onDestroyView resets mode and releases the static drawer fields.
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
import android.support.v7.app.ActionBarDrawerToggle;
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
import com.pelviren.finance.db.CustomPriceDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 行情界面
 */
public class PricelistSlidingF extends Fragment implements OnClickListener {

	/**
	 * Read by setupDrawer when it builds the drawer toggle; this class never assigns it.
	 */
	public static Toolbar toolbar;
	// display mode, "flag_yb" or "hq"
	public static String mode = "";
	/**
	 * Static so the static PriceListDrawReceiver can reach it; it holds the drawer of whichever
	 * instance last ran setupDrawer, and it is null before that and after onDestroyView releases
	 * it.
	 */
	static DrawerLayout drawerLayout;
    static ScrollView leftDrawer;
	// flipped each time the drawer is toggled
	static boolean drawerOpen = true;
    /**
     * The host activity, cast in onAttach.
     */
    ViewCallback listener;
	private ViewPager viewPager;
	private ViewPagerTabStrip tabLayout;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Tab list rebuilt by onCreateView, one map per tab with a "_key" code and a "_name" label; it
	 * is filled before onViewCreated hands this fragment to the pager adapter.
	 */
	ArrayList<Map<String, String>> marketItems;
	int selectedPosition = -1;

	String currentKey;
	/**
	 * Array position decides the target page: onClick selects index + 1, so the first button opens
	 * page 1 and the 33rd opens page 33.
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
     * Makes this fragment the click listener of every drawer button and publishes the drawer views
     * to the static fields. In flag_yb mode the layout has no drawer, so nothing happens. Each id
     * in drawerButtonIds has to exist in the inflated layout, because the findViewById result is
     * used without a null check.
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

			// The toggle ties the toolbar's drawer indicator to the drawer. syncState gives it its
			// starting look, and registering it as drawer listener keeps it updated afterwards.
			drawerToggle = new PricelistDrawerToggle(this, getActivity(),
					drawerLayout, toolbar, R.string.navigation_drawer_open,
					R.string.navigation_drawer_close);
			drawerToggle.syncState();
			drawerLayout.setDrawerListener(drawerToggle);
		}
	}

	/**
	 * Builds the ten-entry list for flag_yb mode, with CUSTOM first. It assigns a new list rather
	 * than appending, so repeated calls never duplicate tabs.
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
	 * Width of the default display in pixels, used to place tab titles.
	 */
	private int getScreenWidth() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		final int screenWidth = display.getWidth();
		return screenWidth;
	}

	/**
	 * Opens a CustomPriceDao for the current mode, returns its serializeAll text and closes the
	 * DAO before returning, so the DAO lives only for this call.
	 */
	final String fetchQuoteName() {
		String ret = "";
		CustomPriceDao ptb = new CustomPriceDao(getActivity(), mode);
		ret = ptb.serializeAll();
		ptb.close();
		return ret;
	}

	/**
	 * Builds the 34-entry list for the default mode, with CUSTOM at position 0. Positions 1 to 33
	 * match the 33 page numbers onClick can select. Each call swaps in a new list, and
	 * synchronized serialises callers that rebuild it at the same time.
	 */
	public synchronized void loadMarketItems() {

		HashMap<String, String> hm;

		marketItems = new ArrayList<Map<String, String>>();

		hm = new HashMap<String, String>();
		hm.put("_key", "CUSTOM");
		hm.put("_name", "\u81ea\u9009");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "WGJS");
		hm.put("_name", "\u9ec4\u91d1");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "WH");
		hm.put("_name", "\u5916\u6c47");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "GJZS");
		hm.put("_name", "\u80a1\u6307");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "LME");
		hm.put("_name", "LME");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "NYMEX");
		hm.put("_name", "NYMEX");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "COMEX");
		hm.put("_name", "COMEX");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "IPE");
		hm.put("_name", "IPE");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "NYBOT");
		hm.put("_name", "\u7ebd\u7ea6\u671f\u8d27");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "SGE");
		hm.put("_name", "\u4e0a\u6d77\u9ec4\u91d1");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "SHFE");
		hm.put("_name", "\u4e0a\u6d77\u671f\u8d27");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "TJPME");
		hm.put("_name", "\u6d25\u8d35\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "CJMEX");
		hm.put("_name", "\u957f\u6c5f\u8054\u5408");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "SHXME");
		hm.put("_name", "\u9655\u91d1\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "PMEC");
		hm.put("_name", "\u5e7f\u8d35\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "HBOT");
		hm.put("_name", "\u65b0\u534e\u5927\u5b97");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "PGOLD");
		hm.put("_name", "\u7eb8\u9ec4\u91d1");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "TMRE");
		hm.put("_name", "\u5929\u77ff\u6240");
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
		hm.put("_key", "BECCT");
		hm.put("_name", "\u5317\u6587\u9752\u94dc");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "DZCE");
		hm.put("_name", "\u7535\u4ea4\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "HNCEC");
		hm.put("_name", "\u6d77\u5357\u5927\u5b97");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "NCCE");
		hm.put("_name", "\u4e1c\u76df\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "DYYCE");
		hm.put("_name", "\u5927\u5706\u94f6\u6cf0");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "QILUCE");
		hm.put("_name", "\u9f50\u9c81\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "JZMEX");
		hm.put("_name", "\u6c5f\u9634\u5468\u5e84");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "QDGJ");
		hm.put("_name", "\u9752\u5c9b\u56fd\u91d1");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "EHUOO");
		hm.put("_name", "\u53c1\u70b9\u96f6");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "NBDZCE");
		hm.put("_name", "\u752c\u5546\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "ZZBCE");
		hm.put("_name", "\u6d59\u5546\u6240");
		marketItems.add(hm);

		hm = new HashMap<String, String>();
		hm.put("_key", "SJCTM");
		hm.put("_name", "\u4e0a\u6d77\u91d1\u5c71");
		marketItems.add(hm);
	}

	/**
	 * Any failure of the cast is rethrown as a ClassCastException naming the activity, so a host
	 * of the wrong type fails as soon as it attaches the fragment.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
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
		// Stays -1 when v is not a drawer button. The loop does not break, so if ids repeated, the
		// last match would win.
		int selectedId = -1;
		// find view id that match id array's index
		for (int i = 0; i < drawerButtonIds.length; i++) {
			if (vId == drawerButtonIds[i]) {
				selectedId = i;
			}
		}
		// Example: the button at index 0 selects page 1, and an unmatched view (-1) selects page
		// 0.
		selectedId = selectedId + 1;

		// In flag_yb mode no drawer was set up, so the toggle is skipped and only the page
		// changes.
		if (!mode.equals("flag_yb")) {
			// Switch the visibility of the views depending on open/close
			// state.
			if (drawerLayout.isDrawerOpen(leftDrawer)) {
				// Which call runs depends on the drawer's real state, and the flag is flipped
				// after either call.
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

	/**
	 * Reads the static mode once to choose both the tab list and the layout. viewPager and
	 * tabLayout are only looked up here and are configured later in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = null;
		if (mode.equals("flag_yb")) {
			loadYbItems();
			rootView = inflater.inflate(
					R.layout.a1006_yb_sliding_fragment, container, false);
		} else {
			loadMarketItems();
			rootView = inflater
					.inflate(R.layout.a1006_sliding_f, container, false);
		}

		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabLayout = (ViewPagerTabStrip) rootView
				.findViewById(R.id.sliding_tabs);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Resets the shared mode, so the next instance shows the market list unless mode is set to
		// flag_yb again before its onCreateView.
		mode = "hq";
		// Clears the statics only when they point at this fragment's own drawer, so destroying one
		// instance does not cut off another live instance's drawer from the receiver.
		if (getView() != null && drawerLayout == getView().findViewById(R.id.drawer_layout)) {
			drawerLayout = null;
			leftDrawer = null;
		}
		super.onDestroyView();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The adapter and the page listener both receive this fragment, whose marketItems was
		// filled in onCreateView.
		viewPager.setAdapter(new PricelistPagerAdapter(this, this));

		// ViewPager raises any limit below 1 to 1, so the page on each side of the current one is
		// still kept.
		viewPager.setOffscreenPageLimit(0);// default is 1

		tabLayout.setNightMode(true);
		// Example: a display 1080 pixels wide gives a title offset of 540, half the screen.
		tabLayout.setTitleOffset(getScreenWidth() / 2);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new PricelistPageListener(this));

		tabLayout.setCurrentItem(0);
		// Drawer setup runs after the pager is configured, because drawer button clicks call
		// viewPager.setCurrentItem.
		setupDrawer(view);
	}

	/**
	 * Holds no fragment reference and works only through the static drawer fields. It ignores
	 * every action except the close action. The null check covers the time before any setupDrawer
	 * and after onDestroyView clears the fields.
	 */
	public static class PriceListDrawReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.pelviren.finance.a1006.receiver.close".equals(action)) {
				if (!mode.equals("flag_yb") && drawerLayout != null) {// yb version have no draw menu!
					// Same state-driven toggle as onClick.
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

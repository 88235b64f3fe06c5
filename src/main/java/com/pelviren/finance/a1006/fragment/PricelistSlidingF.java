/*
 * Hosts a paged list of markets with a side drawer of 30 buttons that jump to pages. The static
 * mode string picks the setup when the view is built: flag_yb loads a ten-market list and a layout
 * with no drawer wiring. Any other value loads a 31-market list, inflates a1006_sliding_f and
 * wires the buttons, the drawer and a drawer toggle. The drawer layout, its scroll view and
 * tabsVisible are static so the nested broadcast receiver can toggle the drawer the same way a
 * click does. onDestroyView sets mode back to hq, so flag_yb must be assigned again before each
 * view is built.
 */
package com.pelviren.finance.a1006.fragment;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pelviren.finance.db.CustomPriceDao;
import com.pelviren.finance.m1010.api.ViewCallback;
import com.pelviren.finance.m1010.chart.ViewPagerTabStrip;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PricelistSlidingF extends Fragment
        implements View.OnClickListener {
    /**
     * Chooses which of the two drawer calls runs next; it starts true, is flipped at every toggle
     * from onClick or the receiver, and is not reset when the view is destroyed.
     */
    static boolean tabsVisible;
    /**
     * Read in onCreateView, in initViews and by readStoredValue. The static block sets it to an
     * empty string and onDestroyView sets it to hq, and both values take the non-flag_yb path.
     */
    public static String mode;
    /**
     * Assigned from outside this class; initViews hands whatever it holds at that moment to the
     * drawer toggle.
     */
    public static Toolbar toolbar;
    /**
     * Rebuilt on each onCreateView by one of the two loaders; each entry maps _key to a code
     * string and _name to its label.
     */
    ArrayList<Map<String, String>> marketItems;
    int selectedIndex;
    /**
     * Static so PriceListDrawReceiver can reach them; only initViews assigns them, and only
     * outside flag_yb mode.
     */
    static ScrollView slidingTabs;
    static DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ViewPager viewPager;
    private ViewPagerTabStrip indicator;
    /**
     * Drawer button ids in page order: the button at index i opens page i + 1 in onClick.
     */
    private int[] drawButtonIds = new int[]{
            R.id.marketlist_draw_01, R.id.marketlist_draw_02, R.id.marketlist_draw_03, R.id.marketlist_draw_04, R.id.marketlist_draw_05, R.id.marketlist_draw_06, R.id.marketlist_draw_07,
            R.id.marketlist_draw_08, R.id.marketlist_draw_09, R.id.marketlist_draw_10, R.id.marketlist_draw_11, R.id.marketlist_draw_12, R.id.marketlist_draw_13, R.id.marketlist_draw_14,
            R.id.marketlist_draw_15, R.id.marketlist_draw_16, R.id.marketlist_draw_17, R.id.marketlist_draw_18, R.id.marketlist_draw_19, R.id.marketlist_draw_20, R.id.marketlist_draw_21,
            R.id.marketlist_draw_22, R.id.marketlist_draw_23, R.id.marketlist_draw_24, R.id.marketlist_draw_25, R.id.marketlist_draw_26, R.id.marketlist_draw_27, R.id.marketlist_draw_28,
            R.id.marketlist_draw_29, R.id.marketlist_draw_30};
    static {
        mode = "";
        tabsVisible = true;
    }
    ViewCallback listener;
    String currentKey;

    public PricelistSlidingF() {
        selectedIndex = -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ViewCallback; a failed cast is rethrown as
            // ClassCastException, so attaching fails at once.
            listener = (ViewCallback) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        // Scans the whole array for the clicked id; viewIndex stays -1 when no id matches.
        int viewIndex = -1;
        int i = 0;
        while (true) {
            if (i < drawButtonIds.length) {
                if (clickedId == drawButtonIds[i])
                    viewIndex = i;
                i++;
            } else {
                break;
            }
        }
        // Turns the position into a page number. The third button (index 2) opens page 3, and a
        // view not in the array opens page 0.
        viewIndex++;
        // Outside flag_yb mode, each click also toggles the drawer through the call that
        // tabsVisible selects, then flips the flag so the next toggle uses the other call.
        if (!mode.equals("flag_yb")) {
            if (tabsVisible)
                drawerLayout.i(slidingTabs);
            else
                drawerLayout.h(slidingTabs);
            tabsVisible = !tabsVisible;
        }
        viewPager.setCurrentItem(viewIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // The mode at this point decides both the market list and the layout. initViews reads mode
        // again later, so it has to stay unchanged until onViewCreated finishes.
        if (mode.equals("flag_yb")) {
            loadYbMarkets();
            view = inflater.inflate(R.layout.a1006_yb_sliding_fragment, container, false);
        } else {
            loadMarketList();
            view = inflater.inflate(R.layout.a1006_sliding_f, container, false);
        }
        viewPager = (ViewPager) view.findViewById(R.id.drawer_layout);
        indicator = (ViewPagerTabStrip) view.findViewById(R.id.line_red2);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Resets the shared mode so the next view falls back to the full market list unless
        // flag_yb is set again; the static drawer fields keep their last values.
        mode = "hq";
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager.setAdapter(new PricelistPagerAdapter(this, this));
        // ViewPager raises limits below 1 to 1, so one page on each side of the current page is
        // still kept.
        viewPager.setOffscreenPageLimit(0);
        indicator.setNightMode(true);
        // Half the screen width in pixels, for example 540 on a 1080-pixel-wide display.
        indicator.setTitleOffset(getScreenWidth() / 2);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new PricelistPageListener(this));
        // Page 1 is the page the first drawer button (index 0) opens.
        indicator.setCurrentItem(1);
        // Drawer wiring runs after the pager has its adapter, because button clicks call
        // setCurrentItem on it.
        initViews(view);
    }

    private void initViews(View view) {
        if (!mode.equals("flag_yb")) {
            // Each of the 30 ids must exist in the inflated layout, since the found view is used
            // without a null check.
            for (int i = 0; i < drawButtonIds.length; i++) {
                view.findViewById(drawButtonIds[i]).setOnClickListener(this);
            }
            // Stored in the static fields so the receiver can toggle this drawer from outside the
            // instance.
            slidingTabs = (ScrollView) view.findViewById(R.id.sliding_tabs);
            drawerLayout = (DrawerLayout) view.findViewById(R.id.tv_gn);
            drawerLayout.a(R.drawable.dot_red, Gravity.START);
            // syncState runs once here so the toggle matches the drawer's current state before it
            // is registered to receive drawer events.
            drawerToggle = new PricelistDrawerToggle(this, getActivity(), drawerLayout, toolbar, R.string.mxxxx_pswd_digits, R.string.mxxxx_login_title);
            drawerToggle.syncState();
            drawerLayout.setDrawerListener(drawerToggle);
        }
    }

    /**
     * Builds the ten-entry flag_yb list: CUSTOM first, then nine more codes, each in its own new
     * map.
     */
    private void loadYbMarkets() {
        marketItems = new ArrayList<>();
        HashMap<String, String> item = new HashMap<>(); // 自选
        item.put("_key", "CUSTOM");
        item.put("_name", "自选");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "NJSCAE");
        item.put("_name", "南京");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "ZNYPJY");
        item.put("_name", "中南");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "JINMAJIA");
        item.put("_name", "金马甲");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "CNSCEE");
        item.put("_name", "南方");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "JSCAEE");
        item.put("_name", "江苏");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "WJYBK");
        item.put("_name", "福丽特");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "HUAXIACAE");
        item.put("_name", "华夏");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "HBCPRE");
        item.put("_name", "华中");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "LNDDWJS");
        item.put("_name", "辽宁当代");
        marketItems.add(item);
    }

    private int getScreenWidth() {
        // Display.getWidth is deprecated but still returns the display width in pixels.
        @SuppressWarnings("deprecation")
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        return screenWidth;
    }

    /**
     * Opens a CustomPriceDao for the current mode, takes its serializeAll result and closes the
     * DAO before returning it. The DAO is built from getActivity, so the fragment must be
     * attached.
     */
    final String readStoredValue() {
        CustomPriceDao customPriceDao = new CustomPriceDao(getActivity(), mode);
        String storedValue = customPriceDao.serializeAll();
        customPriceDao.close();
        return storedValue;
    }

    /**
     * Rebuilds the full list from scratch: 31 entries, CUSTOM first and then 30 more, the same
     * count as drawButtonIds. Being synchronized on this fragment, two calls cannot interleave
     * their writes to marketItems.
     */
    public synchronized void loadMarketList() {
        marketItems = new ArrayList<>();
        HashMap<String, String> item = new HashMap<>(); // 自选
        item.put("_key", "CUSTOM");
        item.put("_name", "自选");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "GJZS");
        item.put("_name", "股指");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "WGJS");
        item.put("_name", "黄金");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "WH");
        item.put("_name", "外汇");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "LME");
        item.put("_name", "LME");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "NYMEX");
        item.put("_name", "NYMEX");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "COMEX");
        item.put("_name", "COMEX");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "IPE");
        item.put("_name", "IPE");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "NYBOT");
        item.put("_name", "纽约期货");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "SGE");
        item.put("_name", "上海黄金");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "SHFE");
        item.put("_name", "上海期货");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "TJPME");
        item.put("_name", "津贵所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "TMRE");
        item.put("_name", "天矿所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "SHXME");
        item.put("_name", "陕金所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "HBOT");
        item.put("_name", "新华大宗");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "BLJYZX");
        item.put("_name", "保利商品");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "SJCTM");
        item.put("_name", "上海金山");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "PMEC");
        item.put("_name", "广贵所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "JZCEC");
        item.put("_name", "九州商品");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "CCDPT");
        item.put("_name", "甬交所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "HJ");
        item.put("_name", "汇金所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "DLPMEC");
        item.put("_name", "大交所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "BECCT");
        item.put("_name", "北文青铜");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "DZCE");
        item.put("_name", "电交所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "HNCEC");
        item.put("_name", "海南大宗");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "NCCE");
        item.put("_name", "东盟所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "DYYCE");
        item.put("_name", "大圆银泰");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "QILUCE");
        item.put("_name", "齐鲁所");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "JZMEX");
        item.put("_name", "江阴周庄");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "XMPEX");
        item.put("_name", "厦石油");
        marketItems.add(item);
        item = new HashMap<>();
        item.put("_key", "QDGJ");
        item.put("_name", "青岛国金");
        marketItems.add(item);
    }

    // Toggles the market drawer when the close broadcast arrives.
    public static class PriceListDrawReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            // Acts only on the close action and only when mode is not flag_yb, the mode in which
            // initViews leaves the drawer fields unassigned. It reads the static fields, so it
            // toggles whichever drawer was stored last.
            if ("com.pelviren.finance.a1006.receiver.close".equals(actionName) && !PricelistSlidingF.mode.equals("flag_yb")) {
                if (PricelistSlidingF.tabsVisible)
                    PricelistSlidingF.drawerLayout.i(PricelistSlidingF.slidingTabs);
                else
                    PricelistSlidingF.drawerLayout.h(PricelistSlidingF.slidingTabs);
                // Flipped here as well as in onClick, so both paths follow one shared toggle
                // sequence.
                PricelistSlidingF.tabsVisible = !PricelistSlidingF.tabsVisible;
            }
        }
    }


}

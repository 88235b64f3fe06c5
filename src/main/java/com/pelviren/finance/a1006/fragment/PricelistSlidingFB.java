/*
 * Hosts a paged market list with a 30-button side drawer, built one of two ways by the static mode
 * string. flag_yb loads ten markets and a layout without drawer wiring. Any other value loads a
 * single GJZS entry, inflates a1006_sliding_fb and wires the buttons and the drawer, with no
 * drawer toggle. The drawer and its scroll view are static so the nested receiver can toggle them,
 * and onDestroyView clears them, which the receiver's null check relies on.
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
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pelviren.finance.m1010.api.ViewCallback;
import com.pelviren.finance.m1010.chart.ViewPagerTabStrip;
import com.fx678.shenyin7.finace.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PricelistSlidingFB extends Fragment
        implements View.OnClickListener {
    /**
     * Chooses which drawer call runs next; it starts true and is flipped at each toggle from
     * onClick or the receiver.
     */
    static boolean tabsVisible;
    /**
     * Starts as hq and returns to hq in onDestroyView; only flag_yb changes the layout and the
     * market list.
     */
    public static String mode;
    public static Toolbar toolbar;
    ArrayList<Map<String, String>> marketItems;

    int selectedIndex;
    /**
     * Static for the receiver; initViews sets them outside flag_yb mode, and onDestroyView clears
     * them.
     */
    static ScrollView slidingTabs;
    static DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private ViewPagerTabStrip indicator;
    /**
     * Button ids in page order; index i opens page i + 1.
     */
    private int[] drawButtonIds = new int[]{
            R.id.marketlist_draw_01, R.id.marketlist_draw_02, R.id.marketlist_draw_03, R.id.marketlist_draw_04, R.id.marketlist_draw_05, R.id.marketlist_draw_06, R.id.marketlist_draw_07,
            R.id.marketlist_draw_08, R.id.marketlist_draw_09, R.id.marketlist_draw_10, R.id.marketlist_draw_11, R.id.marketlist_draw_12, R.id.marketlist_draw_13, R.id.marketlist_draw_14,
            R.id.marketlist_draw_15, R.id.marketlist_draw_16, R.id.marketlist_draw_17, R.id.marketlist_draw_18, R.id.marketlist_draw_19, R.id.marketlist_draw_20, R.id.marketlist_draw_21,
            R.id.marketlist_draw_22, R.id.marketlist_draw_23, R.id.marketlist_draw_24, R.id.marketlist_draw_25, R.id.marketlist_draw_26, R.id.marketlist_draw_27, R.id.marketlist_draw_28,
            R.id.marketlist_draw_29, R.id.marketlist_draw_30};
    static {
        mode = "hq";
        tabsVisible = true;
    }
    ViewCallback listener;

    public PricelistSlidingFB() {
        selectedIndex = -1;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ViewCallback, or attaching fails with a
            // ClassCastException.
            listener = (ViewCallback) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement ConfigNewsListener");
        }
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        // Stays -1 unless the scan below finds the clicked id.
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
        // Example: marketlist_draw_05 sits at index 4 and opens page 5, while an id not in the
        // array leaves -1 and opens page 0.
        viewIndex++;
        // Outside flag_yb mode, each click toggles the drawer and flips tabsVisible, keeping the
        // same sequence the receiver uses.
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
        // mode is read here and again in initViews, so it must not change before onViewCreated
        // completes.
        if (mode.equals("flag_yb")) {
            loadYbMarkets();
            view = inflater.inflate(R.layout.a1006_yb_sliding_fragment, container, false);
        } else {
            loadMarketList();
            view = inflater.inflate(R.layout.a1006_sliding_fb, container, false);
        }
        viewPager = (ViewPager) view.findViewById(R.id.drawer_layout);
        indicator = (ViewPagerTabStrip) view.findViewById(R.id.line_red2);
        return view;
    }

    @Override
    public void onDestroyView() {
        mode = "hq";
        // With these cleared, the receiver skips close broadcasts that arrive while no view
        // exists.
        slidingTabs = null;
        drawerLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager.setAdapter(new PricelistPagerAdapterB(this, this));
        // ViewPager treats limits below 1 as 1.
        viewPager.setOffscreenPageLimit(0);
        indicator.setNightMode(true);
        // Half the screen width in pixels, for example 360 on a 720-pixel-wide display.
        indicator.setTitleOffset(getScreenWidth() / 2);
        indicator.setViewPager(viewPager);

        indicator.setOnPageChangeListener(new PricelistPageListenerB(this));
        // Page 1 is the page the first drawer button opens.
        indicator.setCurrentItem(1);
        initViews(view);
    }

    private void initViews(View view) {
        if (!mode.equals("flag_yb")) {
            for (int i = 0; i < drawButtonIds.length; i++) {
                // Every listed id must be present in a1006_sliding_fb, since the found view is
                // used without a check.
                view.findViewById(drawButtonIds[i]).setOnClickListener(this);
            }
            slidingTabs = (ScrollView) view.findViewById(R.id.sliding_tabs);
            drawerLayout = (DrawerLayout) view.findViewById(R.id.tv_gn);
            drawerLayout.a(R.drawable.dot_red, Gravity.START);
        }
    }

    /**
     * Builds the ten-entry flag_yb list, CUSTOM first, each entry in its own map.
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
        @SuppressWarnings("deprecation")
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        return screenWidth;
    }

    /**
     * Builds a one-entry list holding only GJZS; this list has no CUSTOM entry.
     */
    public synchronized void loadMarketList() {
        marketItems = new ArrayList<>();
        HashMap<String, String> item = new HashMap<>();
        item = new HashMap<>();
        item.put("_key", "GJZS");
        item.put("_name", "股指");

        marketItems.add(item);
    }

    // Toggles the market drawer when the close broadcast arrives.
    public static class PriceListDrawReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            // Acts only on the close action, outside flag_yb mode, and while a drawer is stored,
            // so broadcasts after onDestroyView do nothing.
            if ("com.pelviren.finance.a1006.receiver.close".equals(actionName) && !PricelistSlidingFB.mode.equals("flag_yb")
                    && PricelistSlidingFB.drawerLayout != null) {
                if (PricelistSlidingFB.tabsVisible)
                    PricelistSlidingFB.drawerLayout.i(PricelistSlidingFB.slidingTabs);
                else
                    PricelistSlidingFB.drawerLayout.h(PricelistSlidingFB.slidingTabs);
                // The flip is shared with onClick, so the next toggle from either path uses the
                // other call.
                PricelistSlidingFB.tabsVisible = !PricelistSlidingFB.tabsVisible;
            }
        }
    }


}

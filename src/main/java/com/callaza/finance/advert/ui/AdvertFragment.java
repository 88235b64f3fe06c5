/*
 * One page of the intro pager. It inflates the layout picked by the position argument from a table
 * of four. On the last page only, it attaches AdvertClickListener to the img_click view, so
 * tapping that view leaves the pager for HomeActivity.
 */
package com.callaza.finance.advert.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.shenyin7.finace.R;

//ViewPager child fragment
public class AdvertFragment extends Fragment {
    private static int[] layoutIds = new int[] { R.layout.a1000_view_01,
            R.layout.a1000_view_02,
            R.layout.a1000_view_03,
            R.layout.a1000_view_04
    };

    /**
     * AdvertPagerAdapter.getCount returns this value, so adding a layout to the table adds a page.
     */
    public static final int count = layoutIds.length;
    private int position; // record current position

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set by AdvertPagerAdapter.getItem, and it must be a valid index into layoutIds.
        position = getArguments().getInt("position");
        // inflate the layout for this page
        View view = inflater.inflate(layoutIds[position], container, false);
        if (position == count - 1) { // last fragment
            View enter = view.findViewById(R.id.img_click);
            enter.setOnClickListener(new AdvertClickListener(this));
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

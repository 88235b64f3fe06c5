/*
 * Feeds a ViewPager with AdvertFragment pages, one for each layout that AdvertFragment lists, and
 * builds each page when it is needed with its index and the source string in its arguments.
 */
package com.callaza.finance.advert.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.callaza.finance.advert.ui.AdvertFragment;

public class AdvertPagerAdapter extends FragmentPagerAdapter {

    private String source;

    public AdvertPagerAdapter(FragmentManager fm, String source) {
        super(fm);
        this.source = source;
    }

    @Override
    public int getCount() {
        return AdvertFragment.count;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new AdvertFragment();
        Bundle args = new Bundle();
        // AdvertFragment reads this index back to choose its layout, so positions run from 0 to
        // count - 1.
        args.putInt("position", position);
        args.putString("come4", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}

/*
 * Supplies a fixed pair of ad pages, each an AdFragment that gets its index through a "position"
 * argument. getItemPosition reports every page as gone, so each data-set change makes the pager
 * rebuild its pages. On each rebuild, instantiateItem swaps whatever fragment the base class found
 * or made for a new one under the same tag, so a page always shows a newly created fragment.
 */
package com.pelviren.finance.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.callaza.finance.home.ui.AdFragment;

class AdPagerAdapter extends FragmentPagerAdapter {
    final HomeActivity activity;
    FragmentManager fragmentManager;

    public AdPagerAdapter(HomeActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        // The fragment reads its index under this key; instantiateItem sets the same key.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "" + position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on each
        // notifyDataSetChanged instead of keeping the current fragments.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        try {
            // The base class either reattaches the fragment stored under this page's tag or builds
            // one through getItem; that tag is given to the replacement so the same lookup finds
            // it next time.
            Object obj = super.instantiateItem(container, position);
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(f);//移除旧的fragment
            ft.add(container.getId(), fragment, tag);//换成新的fragment
            ft.attach(fragment);
            ft.commit();
            // Runs the remove and add at once, so the fragment manager already holds the new
            // fragment when the pager receives it.
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {;
        }
        // If any step of the swap throws, the exception is dropped and the new fragment is
        // returned anyway.
        return fragment;
    }

}

/*
 * Maps the checked text size button to an index from 0 to 4 and saves it as the stored web view
 * text size. It then rebuilds the detail fragment so the page is shown with the new size.
 */
package com.pelviren.finance.m1010.news;

import android.widget.RadioGroup;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

class FontSizeListener implements RadioGroup.OnCheckedChangeListener {

        private final NewsDetailActivity activity;

        FontSizeListener(NewsDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // The index is the button's position in the group. onCreate checks the button at that
            // child position when it restores the saved size, so the layout order and this mapping
            // must agree.
            switch (checkId) {
            case R.id.textsize_smallest:
                activity.fontSize = 0;
                break;
            case R.id.textsize_smaller:
                activity.fontSize = 1;
                break;
            case R.id.textsize_normal:
                activity.fontSize = 2;
                break;
            case R.id.textsize_larger:
                activity.fontSize = 3;
                break;
            case R.id.textsize_largest:
                activity.fontSize = 4;
                break;
            // An unknown id leaves the previous fontSize unchanged, but that value is still saved
            // and the fragment is still rebuilt.
            default:
                break;
            }

            LoginPrefs.setWebViewTextSize(activity, activity.fontSize);
            activity.showDetailFragment();
        }
    }

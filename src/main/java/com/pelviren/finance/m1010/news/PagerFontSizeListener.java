/*
 * Turns the checked text size button into an index from 0 to 4 and saves it. It then has the pager
 * adapter recreate its pages so they use the new size.
 */
package com.pelviren.finance.m1010.news;

import android.widget.RadioGroup;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

class PagerFontSizeListener implements RadioGroup.OnCheckedChangeListener {

        private final NewsDetailActivity2 activity;

        PagerFontSizeListener(NewsDetailActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // Button order must match these indexes, because onCreate checks the child at the
            // saved index.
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
            default:
                break;
            }

            // Saving and refreshing happen only once pager and adapter exist. Before that, only
            // the in-memory fontSize changes.
            if (activity.adapter != null && activity.pager != null) {
                LoginPrefs.setWebViewTextSize(activity, activity.fontSize);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

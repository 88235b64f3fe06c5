/*
 * Maps the five text-size radio buttons to levels 0 through 4 on the single-article news detail
 * activity, then saves the level and reloads the page.
 */
package com.callaza.finance.news.ui;

import android.widget.RadioGroup;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

class NewsDetailTextSizeListener implements RadioGroup.OnCheckedChangeListener {
    NewsDetailTextSizeListener(NewsDetailViewA newsA) {
        this.activity = newsA;
    }

    final NewsDetailViewA activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.textsize_smallest:
                activity.textSize = 0;
                break;
            case R.id.textsize_smaller:
                activity.textSize = 1;
                break;
            case R.id.textsize_normal:
                activity.textSize = 2;
                break;
            case R.id.textsize_larger:
                activity.textSize = 3;
                break;
            case R.id.textsize_largest:
                activity.textSize = 4;
                break;
            default:
                break;
        }
        // An unrecognised id leaves the previous level in place, but that level is still saved and
        // the page still reloaded.
        LoginPrefs.setWebViewTextSize(activity, activity.textSize);
        activity.reload();
    }

}

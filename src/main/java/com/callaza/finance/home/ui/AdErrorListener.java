/*
 * Error callback paired with AdResponseListener on the advert request from Tab_Home2015A; it
 * ignores the error and leaves stored values as they were.
 */
package com.callaza.finance.home.ui;

import com.a.a.t;
import com.a.a.z;

class AdErrorListener implements t {

    final Tab_Home2015A activity;

    AdErrorListener(Tab_Home2015A activity) {
        this.activity = activity;
    }

    @Override
    public void a(z volleyError) {

    }
}

/*
 * Receives Volley failures for the advert-config request built in HomeActivity and ignores them,
 * leaving stored banner values unchanged.
 */
package com.pelviren.finance.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdConfigErrorListener implements Response.ErrorListener {
    final HomeActivity homeActivity;

    AdConfigErrorListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

package com.pelviren.finance.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AdConfigErrorListener implements Response.ErrorListener {
    final HomeActivity homeActivity;

    AdConfigErrorListener(HomeActivity homeActivity0) {
        this.homeActivity = homeActivity0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

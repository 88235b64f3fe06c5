/*
 * Click handler for the last intro page: it opens HomeActivity and finishes the host activity, so
 * back does not return to the pages.
 */
package com.callaza.finance.advert.ui;

import android.content.Intent;
import android.view.View;

import com.pelviren.finance.ui.HomeActivity;

class AdvertClickListener implements View.OnClickListener {
    final AdvertFragment fragment;

    AdvertClickListener(AdvertFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), HomeActivity.class));
        fragment.getActivity().finish();
    }
}

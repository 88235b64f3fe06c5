/*
 * Carries M1006CountryF's load steps as message codes: 903 calls loadCountries, 902 rebuilds the
 * radio buttons from countries, and 899 ends the spinner with a poor-network toast.
 */
package com.callaza.finance.m1006.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Drives M1006CountryF loading through message codes, like BankFragmentHandler.
 */
class CountryHandler extends Handler {
    final M1006CountryF owner;

    CountryHandler(M1006CountryF fragment) {
        owner = fragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 899:
                owner.refreshLayout.setRefreshing(false);
                Toast.makeText(owner.getActivity(), "（●—●）您的网络环境比较差...", Toast.LENGTH_SHORT).show();
                break;
            case 903:
                owner.loadCountries();
                break;
            case 902:
                // A null or empty list leaves the existing buttons untouched and only shows the
                // no-data toast.
                if ((owner.countries != null) && (owner.countries.size() != 0)) {
                    owner.updateRadioButtons();
                } else {
                    Toast.makeText(owner.getActivity(), "暂无公布信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}

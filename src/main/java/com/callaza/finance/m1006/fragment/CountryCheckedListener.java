package com.callaza.finance.m1006.fragment;

import android.widget.RadioGroup;

/**
 * The checked button's id is its country's index, so it selects the country to show.
 */
class CountryCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final M1006CountryF owner;

    CountryCheckedListener(M1006CountryF fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.showCountry(checkedId);
    }
}

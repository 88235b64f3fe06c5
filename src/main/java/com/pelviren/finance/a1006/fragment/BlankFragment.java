/*
 * Shows a fixed layout and nothing else: onCreateView inflates a1006_fragment_blank into the
 * container without attaching it, so the fragment manager does the attaching.
 */
package com.pelviren.finance.a1006.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.shenyin7.finace.R;

public class BlankFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.a1006_fragment_blank, container, false);
    }
}

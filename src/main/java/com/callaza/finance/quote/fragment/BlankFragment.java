/*
 * Inflates one fixed layout as the fragment's view and does nothing else.
 */
package com.callaza.finance.quote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx678.shenyin7.finace.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class BlankFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container is passed only so the layout root gets matching layout params; with
		// attachToRoot false the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.a1006_fragment_blank,
				container, false);
		return rootView;
	}

}

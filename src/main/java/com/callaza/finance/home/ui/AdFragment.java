/*
 * Inflates one of two home layouts, chosen by the position argument, and shows an advert title
 * from stored settings when they apply. It then reports that title and its URL to the host
 * activity. onAttach must run first so that the listener exists when onCreateView calls
 * bindAdvert.
 */
package com.callaza.finance.home.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelviren.finance.callback.ResultListener;
import com.fx678.shenyin7.finace.R;

public class AdFragment extends Fragment {
	private String title = "实时解盘";
	private int position;
	private ResultListener listener;
	private String defaultUrl = "http://www.adreg.example/web/M_AdReg.aspx?kind=appreg";
	private TextView titleView;
	private SharedPreferences prefs;

	/**
	 * Indexed by the position argument, so only 0 and 1 are valid; any other value throws.
	 */
	private int[] layouts = new int[] { R.layout.a1005_home_f1_1,
			R.layout.a1005_home_f2_1 };

	/**
	 * Reads the same advert prefs file as Tab_Home2015A.loadPrefs. When the stored key is
	 * ADVERT_HOME_G9, the stored URL replaces defaultUrl, or becomes empty if absent. The title is
	 * shown and passed to the listener only if the view exists and the title is not the "jsonkey"
	 * missing marker.
	 */
	private void bindAdvert(View tv_advert) {
		titleView = (TextView) tv_advert.findViewById(R.id.tv_09);
		prefs = getActivity().getSharedPreferences("com.fx678.finance.ad",
				4);
		String ad_key = prefs.getString("keyADVERT_HOME_G9", "");
		if ("ADVERT_HOME_G9".equals(ad_key)) {
			title = prefs.getString("titleADVERT_HOME_G9", "jsonkey");
			defaultUrl = prefs.getString("urlADVERT_HOME_G9", "");
			if (titleView != null && !(title.equals("jsonkey"))) {
				titleView.setText(title);
				listener.onResult(title, defaultUrl);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement ResultListener, or a ClassCastException naming the activity
			// is thrown.
			listener = (ResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ResultListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments must be set; getInt returns 0 when the position key is missing.
		Bundle bd = getArguments();

		position = bd.getInt("position");
		View rootView = inflater.inflate(layouts[position], container, false);
		bindAdvert(rootView);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}

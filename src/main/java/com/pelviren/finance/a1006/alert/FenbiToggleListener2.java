/*
 * Toggles the tick panel on the landscape chart screen; tickEnabled holds its current state.
 * Turning the panel off unchecks the button, unregisters the tick receiver when one is registered,
 * saves fenbi_show as false and hides the panel. Turning it on checks the button, saves true,
 * shows the panel and registers the receiver.
 */
package com.pelviren.finance.a1006.alert;

import android.view.View;
import android.widget.RadioButton;

import com.callaza.finance.mxxxx.user.LoginPrefs;
import com.fx678.shenyin7.finace.R;

//=======================================================
//行情分笔按钮
//=======================================================
class FenbiToggleListener2 implements View.OnClickListener {
	final LandKlineActivity activity;

	FenbiToggleListener2(LandKlineActivity activity) {
		this.activity = activity;
	}

	public void onClick(View paramView) {
		// When tickShown is set, fragment 2 is shown first, whichever way the toggle then goes.
		if (activity.tickShown)
			activity.showFragment(2);

		if (activity.tickEnabled) {
			((RadioButton) paramView).setTextColor(activity.getResources()
					.getColor(R.color.text_color_dark_sub));
			((RadioButton) paramView).setChecked(false);
			// tickRegistered stops a second unregister of a receiver that is not registered, which
			// Android rejects with an exception. The flag is cleared only after unregisterReceiver
			// returns.
			if (activity.tickRegistered) {
                try{
                    activity.unregisterReceiver(activity.tickReceiver);
				    activity.tickRegistered = false;
                }catch(Exception e){}
			}
			// commit() writes the preference synchronously, before the panel is hidden.
			activity.prefs.edit().putBoolean("fenbi_show", false).commit();
			activity.findViewById(R.id.fragment_fenbi).setVisibility(View.GONE);
		} else {
			if (LoginPrefs.isAlwaysTrue(activity.getContext())) {
				((RadioButton) paramView).setTextColor(activity.getResources()
						.getColor(R.color.text_color_dark_sub));
			} else {
				((RadioButton) paramView).setTextColor(activity.getResources()
						.getColor(R.color.text_color_dark_black));
			}
			((RadioButton) paramView).setChecked(true);
			activity.prefs.edit().putBoolean("fenbi_show", true).commit();
			activity.findViewById(R.id.fragment_fenbi)
					.setVisibility(View.VISIBLE);
			activity.registerTickReceiver();
		}

		// The flag is flipped last so both branches above read the state from before the click.
		activity.tickEnabled = !activity.tickEnabled;
	}
}

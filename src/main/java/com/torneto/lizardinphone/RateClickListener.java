package com.torneto.lizardinphone;

import android.view.View;

/**
 * Listens for click to Rate button
 * 
 */
class RateClickListener implements View.OnClickListener {
	final MainActivity	activity;
	RateClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The user has clicked the button
		SettingsPrefs.setRated(activity);

		// Rated is stored before launching. The own package is passed as both the main and the
		// fallback target.
		String appPackageName = activity.getPackageName();
		activity.moreAppsLauncher.launch(activity, appPackageName, appPackageName);
	}
}

/*
 * Stores the transparent-icon checkbox state in SettingsPrefs on each change. startLizardService
 * later passes it to LizardService as bundle.transparent.icon.
 */
package com.torneto.lizardinphone;

import android.widget.CompoundButton;

class TransparentIconListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;

	TransparentIconListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// change preference
		SettingsPrefs.setTransparentIcon(activity, isChecked);
	}

}

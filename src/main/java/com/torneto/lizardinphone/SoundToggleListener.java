/*
 * Writes the sound checkbox state to SettingsPrefs on each change. MainActivity attaches it after
 * restoring the checkbox, so the restore itself is not saved.
 */
package com.torneto.lizardinphone;

import android.widget.CompoundButton;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

	final MainActivity activity;

	SoundToggleListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// change preference
		SettingsPrefs.setSoundEnabled(activity, isChecked);
	}

}

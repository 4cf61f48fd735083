/*
 * Saves the delay mode picked in the settings radio group as its index in
 * MainActivity.delayRadioIds. For example, the third button, rg_custom, stores 2.
 */
package com.torneto.lizardinphone;

import android.widget.RadioGroup;

class DelayModeChangeListener implements RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;

	DelayModeChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int i=0;
		while(true) {
			// unknown id falls back to mode 1
			if (i >= MainActivity.delayRadioIds.length) {
				i = 1;
				break;
			}
			if (checkedId == MainActivity.delayRadioIds[i]) break;
			i++;
		}
		SettingsPrefs.setDelay(activity, i);
	}

}

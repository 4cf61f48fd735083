/*
 * Click handler that asks the owning activity to start the lizard service, whatever view was
 * clicked.
 */
package com.torneto.lizardinphone;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
	final MainActivity activity;
	MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		activity.startLizardService();
	}
}

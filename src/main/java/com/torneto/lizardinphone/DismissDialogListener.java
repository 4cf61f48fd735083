/*
 * Dialog button handler that, whichever button was pressed, asks the owning activity to request
 * overlay permission.
 */
package com.torneto.lizardinphone;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.requestOverlayPermission();
	}
}

/*
 * Posted with a 500 ms delay after the overlay settings screen returns, so the permission is
 * checked again on the activity.
 */
package com.torneto.lizardinphone;

class DeferredServiceStartTask implements Runnable {

	final MainActivity activity;

	DeferredServiceStartTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkOverlayAfterResult();
	}

}

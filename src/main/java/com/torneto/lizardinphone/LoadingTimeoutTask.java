/*
 * Runnable for LoadingActivity.LoadingTimeoutFallback that sends the loading activity on to the
 * main screen through goToMain.
 */
package com.torneto.lizardinphone;

class LoadingTimeoutTask implements Runnable {

	final LoadingActivity.LoadingTimeoutFallback owner;

	LoadingTimeoutTask(LoadingActivity.LoadingTimeoutFallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.goToMain();
	}
}

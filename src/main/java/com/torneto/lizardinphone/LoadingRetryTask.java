/*
 * Runnable for LoadingActivity.LoadingFallback that only calls goToMain on the owner's loading
 * activity.
 */
package com.torneto.lizardinphone;

class LoadingRetryTask implements Runnable {

	final LoadingActivity.LoadingFallback owner;

	LoadingRetryTask(LoadingActivity.LoadingFallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.goToMain();
	}
}

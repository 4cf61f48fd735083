/*
 * Shows the loading screen's interstitial if one exists and reports ready. Otherwise it moves
 * straight on to the main screen through goToMain.
 */
package com.torneto.lizardinphone;

class LoadingAdReadyCheckTask implements Runnable{

	final LoadingActivity.LoadingAdRouter owner;
	
	LoadingAdReadyCheckTask(LoadingActivity.LoadingAdRouter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.interstitial != null && owner.activity.interstitial.isReady()) {
			owner.activity.showInterstitial();
		}
		else owner.activity.goToMain();
	}

}

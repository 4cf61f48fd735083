/*
 * When the ad SDK finishes initializing, this loads the interstitial only if LoadingActivity set
 * pendingLoad. The flag is cleared first, so a repeated callback does not load again.
 */
package com.torneto.lizardinphone;

import com.mopub.common.SdkInitializationListener;

class LoadingSdkInitListener implements SdkInitializationListener {

	final LoadingActivity loadingActivity;
	
	LoadingSdkInitListener(LoadingActivity loadingActivity) {
		this.loadingActivity = loadingActivity;
	}

	@Override
	public void onInitializationFinished() {
		if (loadingActivity.pendingLoad) {
			loadingActivity.pendingLoad = false;
			loadingActivity.interstitial.load();
		}
	}

}

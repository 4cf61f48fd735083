package com.mopub.common;

/**
 * Stand-in for the MoPub ad SDK: told when MoPub.initializeSdk has finished.
 */
public interface SdkInitializationListener {
	void onInitializationFinished();
}

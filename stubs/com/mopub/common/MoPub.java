package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub ad SDK's entry point: initialising needs nothing and finishes later, on
 * the main thread.
 */
public class MoPub {

	public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
		// Arguments are ignored and finishing is always reported, unlike MoPub.
		new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
	}
}

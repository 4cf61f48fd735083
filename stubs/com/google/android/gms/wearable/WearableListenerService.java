package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Play services' wearable API: the service that the wearable host hands each
 * message to. Messages are ignored unless a subclass handles them.
 */
public class WearableListenerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Always null here, unlike Play services, which returns its own binder.
		return null;
	}

	public void onMessageReceived(MessageEvent messageEvent) {}
}

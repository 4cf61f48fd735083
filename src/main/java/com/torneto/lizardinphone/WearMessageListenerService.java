/*
 * Starts the lizard service when a paired wearable sends a message on the /button_pressed path,
 * matched ignoring case; other paths go to the default handler. The start is immediate, with delay
 * mode 0 and a delay of 0, and takes the icon, size and sound settings from SettingsPrefs. On API
 * 23 and later it starts only if overlays are already allowed, and otherwise shows a long toast.
 */
package com.torneto.lizardinphone;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

public class WearMessageListenerService extends WearableListenerService {

	@Override
	public void onMessageReceived(MessageEvent messageEvent) { 
		String path = messageEvent.getPath();
		if (path.equalsIgnoreCase("/button_pressed")) {
			startLizardByVersion();
		}
		else super.onMessageReceived(messageEvent);
	}
	
	private void startLizard(){
		Intent serviceIntent = new Intent(this, LizardService.class);
		// delay mode
		serviceIntent.putExtra("bundle.delay.index", 0);
		// custom delay
		serviceIntent.putExtra("bundle.delay.time", 0);
		// transparent icon
		serviceIntent.putExtra("bundle.transparent.icon", SettingsPrefs.isTransparentIcon(this));
		// animal size
		serviceIntent.putExtra("bundle.lizard_size", SettingsPrefs.getLizardSize(this));
		// animal sound
		serviceIntent.putExtra("bundle.lizard_sound", SettingsPrefs.isSoundEnabled(this));

		startService(serviceIntent);
		// Records the press as MainActivity does, so the next app launch goes to the loading
		// screen.
		SettingsPrefs.setPressedStart(this, true);
	}
	
	@TargetApi(23)
	private void checkOverlayAndStart() {
		if (!Settings.canDrawOverlays(this)) {
			Toast.makeText(this, R.string.wearable_run_info, Toast.LENGTH_LONG).show();
		}
		else startLizard();
	}
	
	@TargetApi(23)
	private final void startLizardByVersion() {
		if (Build.VERSION.SDK_INT>=23) checkOverlayAndStart();
		else startLizard();
	}
	
}

/*
 * Restart button handler: clears stored consent through GDPRCheckActivity, then finishes this
 * activity and starts the app's launch activity afresh.
 */
package com.torneto.lizardinphone;

import android.content.Intent;
import android.view.View;

import com.torneto.lizardinphone.gdpr.GDPRCheckActivity;

/**
 * Listens for click to restart button
 * 
 */
class RestartClickListener implements View.OnClickListener {
	final MainActivity	activity;
	RestartClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The user has clicked the button
		GDPRCheckActivity.resetConsent(this.activity);
		 // Builds the app's own launch intent; CLEAR_TOP removes activities above its target in
		 // the task.
		 Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
	     mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 activity.finish();
		 activity.startActivity(mStartActivity);
		
	}
}

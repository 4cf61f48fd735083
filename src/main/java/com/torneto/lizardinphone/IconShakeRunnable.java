package com.torneto.lizardinphone;

import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Random;

class IconShakeRunnable implements Runnable {
	final MainActivity.UiPollingThread		thread;
	IconShakeRunnable(final MainActivity.UiPollingThread thread) {
		this.thread = thread;
	}
	@Override
	public void run() {
		// shake one random icon if activity is visible
		if (thread.owner.resumed) {
			// topAppIds must not be empty, since nextInt(0) throws. A hidden or missing pick skips
			// this tick without retrying.
			int i = new Random().nextInt(thread.owner.topAppIds.length);
			View v = thread.owner.findViewById(thread.owner.topAppIds[i]);
			// app icon can be invisible, shake only visible ones
			if (v != null && v.getVisibility() == View.VISIBLE) 
				v.startAnimation(AnimationUtils.loadAnimation(thread.owner, R.anim.icon_shake));
		}
	}
}

package com.torneto.lizardinphone;

import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.Random;

class IconShakeRunnable implements Runnable {
	final MainActivity.UiPollingThread		item;
	IconShakeRunnable(final MainActivity.UiPollingThread item) {
		this.item = item;
	}
	@Override
	public void run() {
		// shake one random icon if activity is visible
		if (item.owner.resumed) {
			// topAppIds must not be empty, since nextInt(0) throws. A hidden or missing pick skips
			// this tick without retrying.
			int i = new Random().nextInt(item.owner.topAppIds.length);
			View v = item.owner.findViewById(item.owner.topAppIds[i]);
			// app icon can be invisible, shake only visible ones
			if (v != null && v.getVisibility() == View.VISIBLE) 
				v.startAnimation(AnimationUtils.loadAnimation(item.owner, R.anim.icon_shake));
		}
	}
}

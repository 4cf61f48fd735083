/*
 * Runnable that makes the owning activity's loading layout invisible, reaching it through the
 * given banner timeout task.
 */
package com.torneto.lizardinphone;

import android.view.View;

class HideViewRunnable implements Runnable {
	final MainActivity.BannerTimeoutTask target;
	HideViewRunnable(final MainActivity.BannerTimeoutTask target) {
		this.target = target;
	}
	@Override
	public void run() {
		target.owner.loadingLayout.setVisibility(View.INVISIBLE);
	}
}

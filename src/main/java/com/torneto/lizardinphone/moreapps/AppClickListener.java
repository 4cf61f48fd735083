/*
 * Click handler for one advertised app slot: it launches the item's main package, with its
 * fallback, through the helper that MoreAppsManager.initialize stored.
 */
package com.torneto.lizardinphone.moreapps;

import android.app.Activity;
import android.view.View;

final class AppClickListener implements View.OnClickListener {
	final Activity	activity;
	final AppIconItem			item;
	
	AppClickListener(Activity activity, AppIconItem item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		MoreAppsManager.linker.launch(activity, MoreAppsManager.getPackageName(item.iconIndex), MoreAppsManager.getFallbackPackageName(item.iconIndex));
	}
}

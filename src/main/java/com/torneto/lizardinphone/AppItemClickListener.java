/*
 * Sends a tap in the more-apps list to the store, using the tapped position as an index into the
 * same AppInfo array the list adapter was built from.
 */
package com.torneto.lizardinphone;

import android.view.View;
import android.widget.AdapterView;

import com.torneto.lizardinphone.moreapps.AppInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	final AppInfo[] apps;
	
 	AppItemClickListener(MainActivity activity, AppInfo[] apps){
		this.activity = activity;
		this.apps = apps;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null package name marks the developer entry, which opens the developer's store page
		// instead of a single app's listing.
		if (apps[position].packageName==null) {
			activity.moreAppsLauncher.openDeveloperStore(activity, "Example Studio");
		}
		else {
			activity.moreAppsLauncher.openStoreApp(activity, apps[position].packageName, apps[position].fallbackPackageName);
		}

	}

}

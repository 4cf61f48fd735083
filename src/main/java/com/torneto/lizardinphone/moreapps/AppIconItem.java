package com.torneto.lizardinphone.moreapps;

import android.content.Context;

public class AppIconItem {
	int						iconIndex; // unique id provided in constructor.
	int						viewId; // set in showAppList to view id that matches this item.
	boolean					installed;
	
	public AppIconItem(int iconId) {
		this.iconIndex = iconId;
	}

	/**
	 * gets app drawable resource id of this item using context.
	 *
	 * @param context
	 * @return resource Id
	 */
	public int getIconResId(Context context) {
		// Resolves the drawable named apps_<iconIndex>, for example apps_201. getIdentifier
		// returns 0 when no such drawable exists.
		return context.getResources().getIdentifier("apps_" + iconIndex, "drawable", context.getPackageName());
	}
}

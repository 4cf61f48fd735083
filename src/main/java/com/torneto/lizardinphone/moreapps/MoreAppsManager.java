/*
 * Chooses which not-installed sibling apps to advertise and builds listings for them, keeping all
 * of its state in static fields. initialize must run first, because it stores the slot view ids
 * and the IntentHelper that AppClickListener uses to launch a chosen package. countVisibleApps
 * marks an item installed if its main or fallback package is present. getAppInfos turns the
 * remaining items into an AppInfo array, and showAppList fills the image slots from a rotating
 * start index persisted through SettingsPrefs. Titles, descriptions and package names are looked
 * up by each item's id through parallel switch statements.
 */
package com.torneto.lizardinphone.moreapps;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torneto.lizardinphone.R;
import com.torneto.lizardinphone.SettingsPrefs;

import java.util.ArrayList;

public class MoreAppsManager {
    /**
     * Slot view ids from initialize; their count caps how many apps showAppList displays and sets
     * the rotation step.
     */
    static int[] 				iconViewIds; 
	/**
	 * Set by initialize and read by AppClickListener.onClick, so it is still null if a click
	 * happens before initialize.
	 */
	static IntentHelper				linker;
	// ids used by the title, description and package getters below
	public static final AppIconItem[] items = new AppIconItem[] {
			new AppIconItem(3),
			new AppIconItem(201),
			new AppIconItem(4),
			new AppIconItem(6),
			new AppIconItem(1),
			new AppIconItem(5),
			new AppIconItem(7),
			new AppIconItem(200),
			new AppIconItem(8),
			new AppIconItem(9),
			new AppIconItem(10),
			new AppIconItem(12),
			new AppIconItem(14),
			new AppIconItem(15),
			new AppIconItem(16),
			new AppIconItem(17)
	};
	/**
	 * Items displayed by the latest showAppList, in slot order; each call replaces it with a new
	 * list.
	 */
	static ArrayList<AppIconItem> 				shownItems;

	/**
	 * Inits 
	 *
	 * @param activity
	 */
	public static void initialize(Context activity, int[] iconIds) {
		// The caller's array is kept by reference, so later changes to it change the slots that
		// are used.
		iconViewIds = iconIds;
		linker = IntentHelper.getInstance(activity);
	}

	/**
	 * Updates the installed flag of every item and counts the apps that are not installed.
	 *
	 * @param context
	 * @return
	 */
	private static int countVisibleApps(Context context) {
		// Despite the name, the result counts items that are not installed. As a side effect it
		// writes the installed flag on the shared static items, which getAppInfos and showAppList
		// read right afterwards.
		int apps = 0;
		for (int i=0; i < items.length; i++) {
			// check the main package, then the fallback one
			items[i].installed = IntentHelper.isInstalled(getPackageName(items[i].iconIndex), context);
			// The fallback is only checked when the main package is missing; for ids whose two
			// names match, the same check simply repeats.
			items[i].installed = items[i].installed ? true : IntentHelper.isInstalled(getFallbackPackageName(items[i].iconIndex), context);
			if (!items[i].installed) apps++;
		}

		return apps;
	}
	/**
	 * @return list of apps info that are not installed on the device, followed by the J4F Apps entry.
	 */
	static public AppInfo[] getAppInfos(Context context) {
		// For example, with 16 items of which 13 are not installed, the array has length 14: slots
		// 0 to 12 hold apps in items order and slot 13 holds the trailing entry.
		int arrSize = countVisibleApps(context);
		AppInfo[] vals = new AppInfo[arrSize + 1]; // +1 to hold J4F Apps preference
		int index = 0;
		for (int i=0 ; i < items.length; i++) {
			AppIconItem app = items[i]; // save index to use in packageName getter
			if  (!app.installed) {
				// Same lookup as AppIconItem.getIconResId; it yields 0 when no drawable with that
				// name exists.
				int iconId = context.getResources().getIdentifier("apps_"+app.iconIndex, "drawable", context.getPackageName());
				vals[index] = new AppInfo(iconId,  
						getTitle(app.iconIndex), 
						getDescription(app.iconIndex), 
						getPackageName(app.iconIndex), getFallbackPackageName(app.iconIndex));
				++index;
				if (index > vals.length-1) break;
			}
		}
		// The trailing entry has null package names, so consumers of this array must handle null
		// packages.
		vals[vals.length-1] = new AppInfo(R.drawable.j4f_logo, 
				context.getResources().getString(R.string.moreApps_j4fapps_title), 
				context.getResources().getString(R.string.moreApps_j4fapps_desc), 
				null, null);
		return vals;
	}
	

	/**
	 * Switches on the item id, not the array position; an unknown id returns the four-letter
	 * string "null", not a null reference.
	 */
	static private final String getTitle(int index) {
		switch(index) {
		case 0: return "Mouse on Screen Scary Joke";
		case 1: return "Snake On Screen Hissing Joke";
		case 200: return "Bunny in Phone cute joke";
		case 201: return "Cat Walks in Phone Cute Joke";
		case 3: return "Ants on screen funny joke";
		case 4: return "Spider in phone funny joke";
		case 5: return "Mega Zoom Camera";
		case 6: return "Fire Phone Screen effect";
		case 7: return "Gecko in Phone scary joke";
		case 8: return "Virtual Cola drinking";
		case 9: return "Easy Voice Changer";
		case 10: return "Bug in Phone funny joke";
		case 11: return "Lizard in phone funny joke";
		case 12: return "Butterfly in Phone lovely joke";
		case 14: return "Frog walking on screen joke";
		case 15: return "Ladybug in Phone Funny joke";
		case 16: return "Snail in Phone best joke";
		case 17: return "Fly in phone funny joke";
		}
		return "null";
	}
	
	static private final String getDescription(int index) {
		switch(index) {
		case 0: return "Realistic effect of mouse on the screen. Scare all of your friends!";
		case 1: return "A snake is crawling on the screen of your phone.";
		case 200: return "A bunny is hopping on the screen of your phone. Realistic animation.";
		case 201: return "Cute cat walking and meowing on the screen of your phone. Realistic animation.";
		case 3: return "Very realistic Ants walks on the screen of your phone.";
		case 4: return "Frightful spider walking on the screen of your phone!";
		case 5: return "Take a photo even with x50 zoom. Download to check you zoom level.";
		case 6: return "Fire simulator on the screen of your phone.";
		case 7: return "Gecko is walking on the screen of your phone.";
		case 8: return "Drink a virtual Cola using your mobile phone or a tablet";
		case 9: return "Change your voice into voice of child, alien, robot or cyborg.";
		case 10: return "Throw animated bugs on the screen of your mate's phone.";
		case 11: return "Crawling lizard on the screen of your phone.";
		case 12: return "A butterfly is flying on the screen of your phone.";
		case 14: return "A green frog walks on the screen of your phone";
		case 15: return "Ladybug walking on the screen of your phone - cool effect!";
		case 16: return "A snail is crawling on the screen of your phone.";
		case 17: return "Flies walking on the screen of your phone or tablet.";
		}
		return "null";
	}
	
	/**
	 * Used both for the installed check and for launching. A new item id needs a case here, in the
	 * fallback, title and description switches, and a drawable named apps_ followed by the id.
	 */
	static final String getPackageName(int index) {
		switch(index) {
			case 0: return "com.torneto.mouseonscreen";
			case 1: return "com.torneto.snakeonscreen";
			case 200: return "com.just4funmobile.bunnyinphone";
			case 201: return "com.just4funmobile.catwalksinphone";
			case 3: return "com.torneto.antsonscreen";
			case 4: return "com.torneto.spiderinphone";
			case 5: return "com.usefullapps.megazoomcamera";
			case 6: return "com.torneto.firephonescreen";
			case 7: return "com.jut4fun.geckoinphone";
			case 8: return "com.torneto.virtualcola";
			case 9: return "com.torneto.simplevoicechanger";
			case 10: return "com.torneto.buginphone";
			case 11: return "com.torneto.lizardinphone";
			case 12: return "com.torneto.butterflyinphone";
			case 14: return "com.torneto.frogwalkingonscreen";
			case 15: return "com.torneto.ladybuginphone";
			case 16: return "com.torneto.snailinphone";
			case 17: return "com.torneto.flyinphone";
		}
		return "null";
	}

    /**
     * Consulted only when the main package is not installed or was not found by the launcher; for
     * several ids it equals the main name.
     */
    static final String getFallbackPackageName(int index) {
        switch(index) {
            case 0: return "com.sam.mouseonscreen";
            case 1: return "com.torneto.snakeonscreen";
            case 200: return "com.just4funmobile.bunnyinphone";
            case 201: return "com.just4funmobile.catwalksinphone";
            case 3: return "com.torneto.earthworminphone";
            case 4: return "com.sam.spiderinphone";
            case 5: return "com.sam.megazoomcamera";
            case 6: return "com.sam.firephonescreen";
            case 7: return "com.jut4fun.geckoinphone";
            case 8: return "com.sam.virtualcola";
            case 9: return "com.sam.simplevoicechanger";
            case 10: return "com.sam.buginphone";
            case 11: return "com.sam.lizardinphone";
            case 12: return "com.torneto.butterflyinphone";
            case 14: return "com.torneto.frogwalkingonscreen";
            case 15: return "com.torneto.ladybuginphone";
            case 16: return "com.torneto.snailinphone";
            case 17: return "com.sam.flyinphone";
        }
        return "null";
    }

	/**
	 *  Update other apps slots
	 *
	 */
	public static void showAppList(Activity a) {
		// rotate apps if long time
		long lastRotationTime = SettingsPrefs.getOtherGamesRotationTime(a);
		// On the first call there is no stored time, so the current time is saved and rotation
		// waits a full two minutes.
		if (lastRotationTime == Long.MIN_VALUE) {
			lastRotationTime = System.currentTimeMillis(); // time is not set
			SettingsPrefs.updateOtherGamesRotationTime(a);
		}
		int nextIndex = SettingsPrefs.getOtherGamesRotationIndex(a);
		// More than 120000 ms since the last rotation advances the start by slots minus one; with
		// 4 slots, index 0 becomes 3.
		if (System.currentTimeMillis() - lastRotationTime > 120000l) { // 2 minutes. 
			nextIndex = nextIndex + iconViewIds.length - 1;
			// Wraps to 0 rather than taking a modulo: with 16 items and 4 slots, index 14 gives
			// 17, which becomes 0.
			if (nextIndex > items.length - 1) 	nextIndex = 0;
			SettingsPrefs.setOtherGamesRotationIndex(a, nextIndex);
			SettingsPrefs.updateOtherGamesRotationTime(a);
		}
		// Refreshes the installed flags so that apps installed since the last call drop out of the
		// slots.
		countVisibleApps(a);
		shownItems = new ArrayList<AppIconItem>();
		// Hides every slot first, so that slots left unfilled stay invisible; there is no null
		// check here, so each id must resolve to an ImageView in this activity.
		for (int i=0 ; i < iconViewIds.length; i++) {// this is maximum
			ImageView v = (ImageView) a.findViewById(iconViewIds[i]);
			v.setVisibility(View.INVISIBLE); 
		}

		// Visits each item at most once, starting at the rotation index and wrapping, and stops as
		// soon as every slot is filled.
		for (int i=0, viewIndex = 0 ; i < items.length && viewIndex < iconViewIds.length; i++) {
			// Wraps only the local copy; the persisted rotation index is not changed by this loop.
			if (nextIndex > items.length-1) nextIndex = 0;
			AppIconItem app = items[nextIndex]; // save index to use in packageName getter
			if  (!app.installed) {
				ImageView v = (ImageView) a.findViewById(iconViewIds[viewIndex]); // cache ref
				// A slot whose view is missing is still used up, because viewIndex advances below
				// regardless.
				if (v != null) {
					shownItems.add(app);
					v.setImageResource(app.getIconResId(a));
					v.setVisibility(View.VISIBLE);
					v.setOnClickListener(new AppClickListener(a, app));
					// Records which slot shows this item.
					app.viewId = iconViewIds[viewIndex];
				}
				++viewIndex;
			}
			++nextIndex;
		}
	}

}
